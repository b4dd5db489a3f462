/*
 * Base class for items sorted by first letter. getFirstLetter computes the letter once from the
 * first character of getPinYin through PinYinUtil and caches it in firstLetter. After that, every
 * call returns the cached letter, whatever isUserName is passed. Subclasses supply getPinYin and
 * getInstance, and isStar returns false unless a subclass overrides it.
 */
package com.quanoto.cloud.chat.bean;

import com.quanoto.cloud.utils.PinYinUtil;

import java.io.Serializable;

public abstract class LetterSortInterface implements Serializable {
    public String firstLetter;

    public LetterSortInterface(String firstLetter) {
        this.firstLetter = firstLetter;
    }

    public LetterSortInterface() {
    }

    public abstract String getPinYin(boolean isUserName);

    public String getFirstLetter(boolean isUserName) {
        if (this.firstLetter != null) {
            return this.firstLetter;
        } else {
            this.firstLetter = PinYinUtil.getFirstSpell(getPinYin(isUserName).charAt(0));
            return this.firstLetter;
        }
    }

    public abstract LetterSortInterface getInstance(String firstLetter, String name);

    public boolean isStar() {
        return false;
    }


}
