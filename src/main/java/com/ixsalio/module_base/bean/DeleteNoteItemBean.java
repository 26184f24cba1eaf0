/*
 * Declares no fields or methods, so an instance carries no data.
 */
package com.ixsalio.module_base.bean;

public class DeleteNoteItemBean {
}
