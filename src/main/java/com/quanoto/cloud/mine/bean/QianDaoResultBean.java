/*
 * Holds a result message string and a size as a long.
 */
package com.quanoto.cloud.mine.bean;

public class QianDaoResultBean {
    /**
     * message : 0061542e
     * size : 10485760
     */

    public String message;
    public long size;
}
