/*
 * Holds one record with an int id, two String fields xqh and xqmc, and eleven Object-typed fields,
 * each exposed through a getter and setter that only reads or assigns it.
 */
package com.ixsalio.module_base.bean;

public class SchAreaBean {

    /**
     * Fields typed Object accept any value, so a reader must check and cast before use. getSyncId
     * and the other Object getters return whatever was set, or null.
     */
    private Object syncId;
    private Object defaultAdmin;
    private Object idParent;
    private Object level;
    /**
     * id is the only primitive field, so it reads 0 rather than null when never set.
     */
    private int id;
    /**
     * The underscore in sch_ID carries into getSch_ID and setSch_ID, so callers must use those
     * exact names.
     */
    private Object sch_ID;
    /**
     * xqh and xqmc are the only String-typed fields, and neither is validated.
     */
    private String xqh;
    private String xqmc;
    private Object xqdz;
    private Object xqyzbm;
    private Object xqlxdh;
    private Object xqczdh;
    private Object xqfzrh;

    public Object getSyncId() {
        return syncId;
    }

    public void setSyncId(Object syncId) {
        this.syncId = syncId;
    }

    public Object getDefaultAdmin() {
        return defaultAdmin;
    }

    public void setDefaultAdmin(Object defaultAdmin) {
        this.defaultAdmin = defaultAdmin;
    }

    public Object getIdParent() {
        return idParent;
    }

    public void setIdParent(Object idParent) {
        this.idParent = idParent;
    }

    public Object getLevel() {
        return level;
    }

    public void setLevel(Object level) {
        this.level = level;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Object getSch_ID() {
        return sch_ID;
    }

    public void setSch_ID(Object sch_ID) {
        this.sch_ID = sch_ID;
    }

    public String getXqh() {
        return xqh;
    }

    public void setXqh(String xqh) {
        this.xqh = xqh;
    }

    public String getXqmc() {
        return xqmc;
    }

    public void setXqmc(String xqmc) {
        this.xqmc = xqmc;
    }

    public Object getXqdz() {
        return xqdz;
    }

    public void setXqdz(Object xqdz) {
        this.xqdz = xqdz;
    }

    public Object getXqyzbm() {
        return xqyzbm;
    }

    public void setXqyzbm(Object xqyzbm) {
        this.xqyzbm = xqyzbm;
    }

    public Object getXqlxdh() {
        return xqlxdh;
    }

    public void setXqlxdh(Object xqlxdh) {
        this.xqlxdh = xqlxdh;
    }

    public Object getXqczdh() {
        return xqczdh;
    }

    public void setXqczdh(Object xqczdh) {
        this.xqczdh = xqczdh;
    }

    public Object getXqfzrh() {
        return xqfzrh;
    }

    public void setXqfzrh(Object xqfzrh) {
        this.xqfzrh = xqfzrh;
    }
}
