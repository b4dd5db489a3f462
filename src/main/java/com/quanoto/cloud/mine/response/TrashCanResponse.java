/*
 * One page of trash-can items, plus the paging figures sent with it: totals, start, page size and
 * the previous and next indexes.
 */
package com.quanoto.cloud.mine.response;

import com.quanoto.cloud.mine.bean.TrashCanItemBean;

import java.util.List;

public class TrashCanResponse {
	public int totalCount;
    public int startResult;
    public int totalResult;
    public int nextIndex;
    public int previousIndex;
    public int indexes;
    public int pageSize;
    public List<TrashCanItemBean> items;
}
