/*
 * Holds four String values, three of them package-private, set and read through plain accessors.
 */
package com.ixsalio.module_base.bean;

public class SetUpOrderOneBean {
    /**
     * schId, orderType and typeId have no access modifier, so same-package code can read or write
     * them directly, bypassing the setters.
     */
    String schId;
    String orderType;
    String typeId;
    private String orderDesc;

    public String getSchId() {
        return schId;
    }

    public void setSchId(String schId) {
        this.schId = schId;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public String getOrderDesc() {
        return orderDesc;
    }

    public void setOrderDesc(String orderDesc) {
        this.orderDesc = orderDesc;
    }
}
