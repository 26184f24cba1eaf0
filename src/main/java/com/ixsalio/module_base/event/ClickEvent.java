package com.ixsalio.module_base.event;

/**
 * Position of the picture whose delete button was tapped.
 */
public class ClickEvent {
    private int id;

    public ClickEvent(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
