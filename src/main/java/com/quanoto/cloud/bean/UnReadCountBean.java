/*
 * Pairs an unread count with one user-or-group id string; the count is a boxed Integer, so it
 * stays null until set.
 */
package com.quanoto.cloud.bean;

public class UnReadCountBean {
    /**
     * 未读个数
     */
    public Integer unReadCount;

    /**
     * id
     */
    public String userOrFamilyId;

    public UnReadCountBean() {
    }

    /**
     * Sets only the id and leaves the count null, not 0.
     */
    public UnReadCountBean(String userOrFamilyId) {
        this.userOrFamilyId = userOrFamilyId;
    }

    public UnReadCountBean(Integer unReadCount, String userOrFamilyId) {
        this.unReadCount = unReadCount;
        this.userOrFamilyId = userOrFamilyId;
    }

    /**
     * Returns null when no count was given; unboxing it to int then throws NullPointerException.
     */
    public Integer getUnReadCount() {
        return unReadCount;
    }

    public void setUnReadCount(Integer unReadCount) {
        this.unReadCount = unReadCount;
    }

    public String getUserOrFamilyId() {
        return userOrFamilyId;
    }

    public void setUserOrFamilyId(String userOrFamilyId) {
        this.userOrFamilyId = userOrFamilyId;
    }
}
