/*
 * Holds a user name, file name and data string as public fields, with no logic.
 */
package com.quanoto.cloud.discovery.bean;

public class ChangeCoverBean {
    public String userName;
    public String fileName;
    public String data;
}
