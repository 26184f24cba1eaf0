/*
 * Declares an empty class with no fields or methods.
 */
package com.ixsalio.myapplication.bean;

public class AssociatedSendCodeBean {

}
