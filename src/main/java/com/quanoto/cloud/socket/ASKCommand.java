/*
 * Command codes, each stored as one byte narrowed from its int literal; 0x00 through 0x07 all fit
 * unchanged.
 */
package com.quanoto.cloud.socket;

public enum ASKCommand {
    UNKNOWN(0x00),
    LOGIN(0x01),
    REGIEST(0x02),
    GET_PRODUCTLIST(0x03),
    PUSHMSG(0x04),
    GET_COURSE_LIST(0x05),
    GET_PRODUCT_DETAIL(0x06),
    GET_KNOWLEDGE_LIST(0x07);

    public byte value;

    private ASKCommand(int value) {
        this.value = (byte) value;
    }
}
