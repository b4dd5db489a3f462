/*
 * Pairs a user name with a coterie id; the constructor stores both as given, with no checks.
 */
package com.quanoto.cloud.discovery.bean;

public class CoteriesDetailRequestBean {

    public String userName;
    public String coterieId;

    public CoteriesDetailRequestBean(String userName, String coterieId) {
        this.userName = userName;
        this.coterieId = coterieId;
    }
}
