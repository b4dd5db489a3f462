package com.quanoto.cloud.bean;

/**
 * One recorded user action, stored until it is uploaded. The row key is id, which SQLite assigns
 * on insert, so a new Action has a null id until it is inserted.
 */
public class Action {
    public Long id;
    public String action;
    public String operation;
    public String meta;
    /**
     * 发生时间（毫秒）
     */
    public long time;

    /**
     * Leaves id and the strings null and time at 0.
     */
    public Action() {
    }

    public Action(Long id, String action, String operation, String meta, long time) {
        this.id = id;
        this.action = action;
        this.operation = operation;
        this.meta = meta;
        this.time = time;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getOperation() {
        return operation;
    }

    public void setOperation(String operation) {
        this.operation = operation;
    }

    public String getMeta() {
        return meta;
    }

    public void setMeta(String meta) {
        this.meta = meta;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
