/*
 * Mutable holder of two teacher ids and an int position, filled together by the constructor and
 * then read or replaced one at a time through getters and setters. Nothing is validated, so null
 * ids or any position value pass through unchanged.
 */
package com.ixsalio.module_base.event;

public class DisassociateEvent {
    private String teacherId;
    private String bindTeacherId;
    private int position;

    public DisassociateEvent(String teacherId, String bindTeacherId, int position) {
        this.teacherId = teacherId;
        this.bindTeacherId = bindTeacherId;
        this.position = position;
    }

    public String getTeacherId() {
        return teacherId;
    }

    public void setTeacherId(String teacherId) {
        this.teacherId = teacherId;
    }

    public String getBindTeacherId() {
        return bindTeacherId;
    }

    public void setBindTeacherId(String bindTeacherId) {
        this.bindTeacherId = bindTeacherId;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
