package com.ixsalio.module_base.event;

/**
 * Opens the sign-in screen for a lesson: id is its class hour number, teacherId its teach id.
 */
public class JumpTwoEvent {
    private int id;
    private int teacherId;

    public JumpTwoEvent(int id, int teacherId) {
        this.id = id;
        this.teacherId = teacherId;
    }

    public int getId() {
        return id;
    }

    public int getTeacherId() {
        return teacherId;
    }
}
