/*
 * Field-less event that ExceptionHandler posts on the default EventBus after clearing cached login
 * state.
 */
package com.ixsalio.module_base.event;

public class LogoutEvent {
    public LogoutEvent() {


    }
}
