/*
 * Orders ChatBean objects in descending order of sendTime by negating its natural comparison;
 * objects of any other type fail the cast.
 */
package com.quanoto.cloud.utils;

import com.quanoto.cloud.bean.ChatBean;

import java.util.Comparator;

/**
 * Description:讨论组   按时间排序
 */
public class SortClass implements Comparator{
    @Override
    public int compare(Object lhs, Object rhs) {
        ChatBean c1 = (ChatBean) lhs;
        ChatBean c2 = (ChatBean) rhs;
        int i =c1.sendTime.compareTo(c2.sendTime);
        return -i;      /*负号主要作排列顺序进行调换 降序升序*/
    }
}
