package com.quanoto.cloud.utils;

import com.quanoto.cloud.chat.bean.LetterSortInterface;

import net.sourceforge.pinyin4j.PinyinHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Groups contacts by initial for the letter-indexed lists: a Latin letter gives its upper-case
 * form (A–Z), a Chinese character the initial of its pinyin (pinyin4j), anything else "#".
 */
public class PinYinUtil {

    /** Group of every name that does not start with a Latin letter. */
    public static final String OTHER = "#";

    /**
     * "A"–"Z" for a Latin letter (either case) or a Chinese character (its pinyin's initial), "#"
     * for anything else.
     */
    public static String getFirstSpell(char c) {
        String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(c);
        if (pinyin != null && pinyin.length > 0) {
            c = pinyin[0].charAt(0);
        }
        if (c >= 'a' && c <= 'z') {
            return String.valueOf((char) (c - 'a' + 'A'));
        }
        if (c >= 'A' && c <= 'Z') {
            return String.valueOf(c);
        }
        return OTHER;
    }

    /**
     * Same as {@link #getLetterSort(List, boolean)} with isUserName false (for group members:
     * sorted by their nickname in the group).
     */
    public static <T extends LetterSortInterface> List<T> getLetterSort(List<T> list) {
        return getLetterSort(list, false);
    }

    /**
     * Returns a new list grouped by initial, A to Z and then "#", each group led by a title row
     * made with {@code item.getInstance(letter, letter)} (the letter is both the title row's
     * firstLetter and its name, which is how the adapters recognise it). Inside a group items
     * are ordered by their sort text, ignoring case. isUserName is passed to
     * {@link LetterSortInterface#getFirstLetter(boolean)} / getPinYin to choose the text the
     * item is sorted by. The input list is not changed; null gives an empty list.
     */
    @SuppressWarnings("unchecked")
    public static <T extends LetterSortInterface> List<T> getLetterSort(List<T> list, final boolean isUserName) {
        List<T> result = new ArrayList<T>();
        if (list == null || list.isEmpty()) {
            return result;
        }
        List<T> sorted = new ArrayList<T>(list);
        Collections.sort(sorted, new Comparator<T>() {
            @Override
            public int compare(T a, T b) {
                String la = a.getFirstLetter(isUserName);
                String lb = b.getFirstLetter(isUserName);
                if (!la.equals(lb)) {
                    // "#" sorts after every letter
                    if (OTHER.equals(la)) {
                        return 1;
                    }
                    if (OTHER.equals(lb)) {
                        return -1;
                    }
                    return la.compareTo(lb);
                }
                return String.CASE_INSENSITIVE_ORDER.compare(a.getPinYin(isUserName), b.getPinYin(isUserName));
            }
        });
        Map<String, List<T>> groups = new LinkedHashMap<String, List<T>>();
        for (T item : sorted) {
            String letter = item.getFirstLetter(isUserName);
            List<T> group = groups.get(letter);
            if (group == null) {
                group = new ArrayList<T>();
                groups.put(letter, group);
            }
            group.add(item);
        }
        for (Map.Entry<String, List<T>> entry : groups.entrySet()) {
            String letter = entry.getKey();
            T first = entry.getValue().get(0);
            result.add((T) first.getInstance(letter, letter));
            result.addAll(entry.getValue());
        }
        return result;
    }
}
