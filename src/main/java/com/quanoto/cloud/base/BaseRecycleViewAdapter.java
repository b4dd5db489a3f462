/*
 * Generic RecyclerView adapter that inflates the same layoutId for every row and hands each item
 * to the subclass through setViewData. All methods share one list, mData, which may stay null
 * until setData or an insert creates an ArrayList; getItemCount treats null as zero rows. The
 * notify helpers change mData and fire the matching RecyclerView notification in the same call, so
 * callers do not also need notifyDataSetChanged. Subclasses with several row layouts override
 * bindHolder, because onBindViewHolder is final and always routes through it.
 */
package com.quanoto.cloud.base;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecycleViewAdapter<M> extends RecyclerView.Adapter<BaseRecycleViewHolder> {
    int layoutId;
    private List<M> mData;

    public void setData(List<M> mData) {
        this.mData = mData;
    }

    public List<M> getData() {
        return mData;
    }

    public BaseRecycleViewAdapter(int layoutId) {
        this(layoutId, null);
    }

    public BaseRecycleViewAdapter(int layoutId, List<M> mData) {
        this.layoutId = layoutId;
        this.mData = mData;
    }

    /**
     * 可以不调用notifyDataSetChange()刷新
     *
     * @param position
     * @param m
     */
    public final void notifyItemInserted(int position, M m) {
        // The list is created on first insert, so an adapter built without data can still take
        // items.
        if (mData == null) {
            mData = new ArrayList<>();
        }
        mData.add(position, m);
        notifyItemInserted(position);
        // The item is already at position, so this removes it and re-adds the same m; the list
        // size stays the same and a change event is also sent for that row.
        notifyItemChange(position, m);
    }

    /**
     * 同notifyItemInserted(int, M)
     *
     * @param start
     * @param addItems
     */
    public final void notifyItemRangeInserted(int start, List<M> addItems) {
        if (addItems == null || addItems.size() == 0) {
            return;
        }
        if (mData == null) {
            mData = new ArrayList<>();
        }
        // start equal to size is allowed and appends: with 3 items, start 3 adds after the last
        // row, while start 4 throws.
        if (start > mData.size()) {
            throw new IllegalArgumentException("start必须＜数据源的size");
        }
        // Announces addItems.size() new rows at start, then puts the items into mData at that same
        // index.
        notifyItemRangeInserted(start, addItems.size());
        mData.addAll(start, addItems);
    }

    /**
     * 不过滤
     *
     * @param position
     * @param m
     */
    public final void notifyItemChange(int position, M m) {
        // Rejects an empty adapter and any position above the item count; other out-of-range
        // values, such as a negative position or one equal to the count, reach List.remove, which
        // throws IndexOutOfBoundsException.
        if (getItemCount() == 0 || position > getItemCount()) {
            throw new IllegalArgumentException("先给adapter设置数据吧");
        }
        // Removing and then adding at the same index replaces the element in place, so the list
        // size does not change.
        mData.remove(position);
        mData.add(position, m);
        notifyItemChanged(position);
    }

    /**
     * 删除之间的数据
     *
     * @param startPosition
     * @param endPosition
     */
    public final void notifyItemRangeRemove(int startPosition, int endPosition) {
        if (mData == null) {
            throw new IllegalArgumentException("Adapter 数据为null");
        }
        // subList uses a half-open range: start 2 and end 5 removes the items at 2, 3 and 4, and
        // the notification below reports a count of 3.
        mData.subList(startPosition, endPosition).clear();
        notifyItemRangeRemoved(startPosition, endPosition - startPosition);
    }

    /**
     * 单个删除
     *
     * @param position
     */
    public final void notifyItemRemove(int position) {
        if (mData == null) {
            throw new IllegalArgumentException("Adapter 数据为null");
        }
        // position is an int, so this calls the index-based remove, not remove(Object).
        mData.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public BaseRecycleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false lets the parent's layout params apply while
        // RecyclerView attaches the view itself.
        View converView = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        return new BaseRecycleViewHolder(converView, viewType);
    }


    @Override
    public final void onBindViewHolder(BaseRecycleViewHolder holder, int position) {
        // Final, so subclasses change binding through bindHolder or setViewData instead.
        bindHolder(holder, position);
    }

    /**
     * 如果是多布局的话，请重写它
     * @param holder
     * @param position
     */
    public void bindHolder(BaseRecycleViewHolder holder, int position) {
        // Single-layout default: looks up the item at position and passes it to setViewData
        // together with that position.
        setViewData(holder, mData.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    /**
     * 设置默认的布局
     *
     * @param holder
     * @param item
     * @param position
     */
    public abstract void setViewData(BaseRecycleViewHolder holder, M item, int position);
}
