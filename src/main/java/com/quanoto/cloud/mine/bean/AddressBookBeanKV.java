/*
 * Holds five phone-number fields for one address-book entry, paired with keys that match the field
 * names. Both methods walk the fields in a fixed priority order (mobile, home, work, other,
 * iPhone) and return the key of the first field StringUtil.isNotNull accepts, or an empty string
 * when none does.
 */
package com.quanoto.cloud.mine.bean;

import com.quanoto.cloud.utils.StringUtil;

public class AddressBookBeanKV {

    public String mobile;                       /*手机号  type：一一对应*/
    public String mobile_home;                  /*住宅电话                */
    public String mobile_work;                  /*工作电话                */
    public String mobile_other;                 /*其他电话                */
    public String mobile_iPhone;                /*iPhone 电话             */

    /**
     * Key order matches the checks below: index 0 is mobile up to index 4 for mobile_iPhone.
     */
    static String[] phoneTypes = new String[]{"mobile", "mobile_home", "mobile_work", "mobile_other", "mobile_iPhone"};

    public String getMobileType() {
        // Stays empty when no field passes the check; for example, with only mobile_work set the
        // result is "mobile_work".
        String mobileType = "";
        if (StringUtil.isNotNull(mobile)) //手机号
            mobileType = phoneTypes[0];
        else if (StringUtil.isNotNull(mobile_home)) //住宅电话
            mobileType = phoneTypes[1];
        else if (StringUtil.isNotNull(mobile_work)) //工作电话
            mobileType = phoneTypes[2];
        else if (StringUtil.isNotNull(mobile_other)) //其他电话
            mobileType = phoneTypes[3];
        else if (StringUtil.isNotNull(mobile_iPhone)) //iPhone 电话
            mobileType = phoneTypes[4];
        return mobileType;
    }

    public String setMobileType(int index, String value) {
        // Returns the same key getMobileType picks, by the same priority order.
        String mobileType = "";
        if (StringUtil.isNotNull(mobile)) //手机号
            mobileType = phoneTypes[0];
        else if (StringUtil.isNotNull(mobile_home)) //住宅电话
            mobileType = phoneTypes[1];
        else if (StringUtil.isNotNull(mobile_work)) //工作电话
            mobileType = phoneTypes[2];
        else if (StringUtil.isNotNull(mobile_other)) //其他电话
            mobileType = phoneTypes[3];
        else if (StringUtil.isNotNull(mobile_iPhone)) //iPhone 电话
            mobileType = phoneTypes[4];
        return mobileType;
    }
}
