package com.ixsalio.module_base.event;

/**
 * Asks to push the end-of-class notice: id is the class id, number the class hour number.
 */
public class PushEventTwo {
    private int id;
    private int number;

    public PushEventTwo(int id, int number) {
        this.id = id;
        this.number = number;
    }

    public int getId() {
        return id;
    }

    public int getNumber() {
        return number;
    }
}
