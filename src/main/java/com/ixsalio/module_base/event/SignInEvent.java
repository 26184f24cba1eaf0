package com.ixsalio.module_base.event;

/**
 * A school sign-in request for the class with this id.
 */
public class SignInEvent {
    private int id;

    public SignInEvent(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
