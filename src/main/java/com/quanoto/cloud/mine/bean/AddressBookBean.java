package com.quanoto.cloud.mine.bean;

/**
 * One phone-book contact: its display name and up to five numbers (fields of AddressBookBeanKV).
 * Sent in contact backups and contact matching, and read back from a backup for restore.
 */
public class AddressBookBean extends AddressBookBeanKV {

    public String name;
}
