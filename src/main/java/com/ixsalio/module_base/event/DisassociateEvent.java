package com.ixsalio.module_base.event;

/**
 * Mutable holder: every field has a setter, and nothing here checks either id for null or limits
 * the int.
 */
public class DisassociateEvent {
    private String teacherId;
    private String bindTeacherId;
    private int n;

    public DisassociateEvent(String teacherId, String bindTeacherId, int n) {
        this.teacherId = teacherId;
        this.bindTeacherId = bindTeacherId;
        this.n = n;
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

    public int getN() {
        return n;
    }

    public void setN(int n) {
        this.n = n;
    }
}
