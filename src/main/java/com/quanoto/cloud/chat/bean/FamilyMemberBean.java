/*
 * Describes one family member and supplies the text that LetterSortInterface turns into a sort
 * letter. getPinYin returns userNameTemp when asked for the user name and familyNickname
 * otherwise. In either case "#" stands in for null, so getFirstLetter always receives a string.
 * getInstance returns a reduced instance that carries only the first letter and a name, as the
 * base class requires.
 */
package com.quanoto.cloud.chat.bean;

import java.io.Serializable;

public class FamilyMemberBean extends LetterSortInterface implements Serializable {
    public int type;
    public String userName;
    public String familyId;
    public String nickName;
    public String familyNickname;
    public String portrait;
    public String mobile;
    public String userId;
    /**
     * Text used by getPinYin for user-name sorting; the two-argument constructor fills it.
     */
    public String userNameTemp;

    public FamilyMemberBean(String firstLetter, String userNameTemp) {
        super(firstLetter);
        this.userNameTemp = userNameTemp;
    }

    public FamilyMemberBean() {
        this.userNameTemp = userName;
    }

    @Override
    public String toString() {
        return "FamilyMemberBean{" +
                "type=" + type +
                ", userName='" + userName + '\'' +
                ", familyId='" + familyId + '\'' +
                ", nickName='" + nickName + '\'' +
                ", familyNickname='" + familyNickname + '\'' +
                ", portrait='" + portrait + '\'' +
                ", mobile='" + mobile + '\'' +
                ", userId='" + userId + '\'' +
                '}';
    }

    @Override
    public String getPinYin(boolean isUserName) {
        String pinyin = null;
        if (isUserName) {
            pinyin = userNameTemp;
        } else {
            pinyin = familyNickname;
        }
        // Null becomes "#", so charAt(0) in getFirstLetter has a string to read; an empty string
        // is passed through unchanged.
        if (pinyin == null) {
            pinyin = "#";
        }
        return pinyin;
    }

    @Override
    public LetterSortInterface getInstance(String firstLetter, String name) {
        return new FamilyMemberBean(firstLetter, name);
    }
}
