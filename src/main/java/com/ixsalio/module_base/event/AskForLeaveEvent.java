package com.ixsalio.module_base.event;

/**
 * Position of the student row whose leave button was tapped.
 */
public class AskForLeaveEvent {
    private int id;

    public AskForLeaveEvent(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
