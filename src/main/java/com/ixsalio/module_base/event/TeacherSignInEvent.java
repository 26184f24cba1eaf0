/*
 * Empty class with no fields or methods; an instance carries only its type.
 */
package com.ixsalio.module_base.event;

public class TeacherSignInEvent {
}
