/*
 * A collapsible bottom bar for a trash list. It shows either a single "delete all" text or a row
 * with delete and restore items, chosen first from XML attributes and later by show(). The
 * selection is held in two lists, one of file ids and one of beans. The add and remove methods
 * update both lists and then refresh the item captions with the selection count. Height animates
 * between zero and a fixed 60dp, and clicks are forwarded to the OnClickListener_ set by the
 * caller.
 */
package com.quanoto.cloud.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.cloud.R;
import com.quanoto.cloud.mine.bean.TrashCanItemBean;
import com.quanoto.cloud.utils.AnimationUtil;
import com.quanoto.cloud.utils.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class TrashCanDel_RestoreView extends LinearLayout implements OnClickListener {
	PersonalItemView piv_del, piv_restore;
	TextView tv_delAll;
	LinearLayout ll_bottom;
	boolean isShowDelAll = false;
	boolean isShowLine = true;
	int height;
	/**
	 * The id list and the bean list are filled in the same order, so index pos means the same item
	 * in both; removeBean(int) depends on this.
	 */
	List<String> mTrashCanBeanItems;
	List<TrashCanItemBean> choosBeans;
	public List<TrashCanItemBean> getChoosBeans() {
		return choosBeans;
	}

	TrashCanItemBean mBean;
	public TrashCanItemBean getBean() {
		return mBean;
	}

	public void setBean(TrashCanItemBean bean) {
		mBean = bean;
	}

	int colorTwoLayoutBg;
	View line;

	public TrashCanDel_RestoreView(Context context, AttributeSet attrs) {
		super(context, attrs);
		height = DensityUtil.dip2px(context, 60);
		mTrashCanBeanItems = new ArrayList<String>();
		choosBeans = new ArrayList<TrashCanItemBean>();
		TypedArray typedArray = context.obtainStyledAttributes(attrs,
				R.styleable.TrashCanDel_RestoreView);
		// Indices 0, 1 and 2 are read as the delete-all flag, the bar background and the divider
		// flag; the array is recycled once read.
		isShowDelAll = typedArray.getBoolean(0, false);
		colorTwoLayoutBg = typedArray.getColor(1, Color.TRANSPARENT);
		isShowLine = typedArray.getBoolean(2, true);
		typedArray.recycle();
		initView();
	}

	public void initView() {
		View mView = LayoutInflater.from(getContext()).inflate(
				R.layout.layout_trashcan_del_return, this);
		piv_del = (PersonalItemView) mView.findViewById(R.id.piv_del);
		piv_restore = (PersonalItemView) mView.findViewById(R.id.piv_restore);
		tv_delAll = (TextView) mView.findViewById(R.id.tv_delAll);
		ll_bottom = (LinearLayout) mView.findViewById(R.id.ll_bottom);
		ll_bottom.setBackgroundColor(colorTwoLayoutBg);
		line = mView.findViewById(R.id.line);
		line.setVisibility(isShowLine?View.VISIBLE:View.GONE);
		show(isShowDelAll);
		piv_restore.setOnClickListener(this);
		piv_del.setOnClickListener(this);
		tv_delAll.setOnClickListener(this);
	}

	public List<String> getTrashCanBeanItems() {
		return mTrashCanBeanItems;
	}

	public void addItems(TrashCanItemBean bean) {
		if (!mTrashCanBeanItems.contains(bean.fileId)) {//防止重复添加
			mTrashCanBeanItems.add(bean.fileId);
			choosBeans.add(bean);
		}
		// The captions are refreshed even when the id was already selected.
		setBottomText();
	}

	public void removeBean(TrashCanItemBean bean) {
		if (mTrashCanBeanItems.contains(bean.fileId)) {

			// Because fileId is a String, this calls remove(Object) and deletes the first equal id
			// rather than an index.
			mTrashCanBeanItems.remove(bean.fileId);
			choosBeans.remove(bean);
		}
		setBottomText();

	}
	/**
	 * pos must be within 0 to size-1 of both lists, or an IndexOutOfBoundsException is thrown.
	 */
	public void removeBean(int pos) {
		mTrashCanBeanItems.remove(pos);
		choosBeans.remove(pos);
		setBottomText();
	}

	public void removeBeans(List<String> fileIds, List<TrashCanItemBean> beans) {
		mTrashCanBeanItems.removeAll(fileIds);
		choosBeans.removeAll(beans);
		setBottomText();

	}

	public void clearAll() {
		choosBeans.clear();
		mTrashCanBeanItems.clear();
		setBottomText();
	}

	/**
	 * Replaces the whole selection. A null list empties both lists but leaves the captions as they
	 * were, since setBottomText runs only inside the null check.
	 */
	public void addAll(List<TrashCanItemBean> beans) {
		mTrashCanBeanItems.clear();
		choosBeans.clear();
		int size = null == beans ? 0 : beans.size();
		if (null != beans) {
			for (int i = 0; i < size; i++) {
				TrashCanItemBean bean = beans.get(i);
					mTrashCanBeanItems.add(bean.fileId);

			}
			choosBeans.addAll(beans);
			setBottomText();
		}
	}

	public boolean isContainsBean(TrashCanItemBean bean) {
		return mTrashCanBeanItems.contains(bean.fileId);
	}

	/**
	 * For example, with 2 selected the captions read 彻底删除(2) and 还原(2); with none, the count is
	 * dropped.
	 */
	public void setBottomText() {
		int size = mTrashCanBeanItems.size();
		if (size > 0) {
			piv_del.setBottomText("彻底删除" + "(" + size + ")");
			piv_restore.setBottomText("还原" + "(" + size + ")");
		} else {
			piv_del.setBottomText("彻底删除");
			piv_restore.setBottomText("还原");
		}
	}

	/**
	 * true shows only the delete-all text and false shows only the delete/restore row; the divider
	 * is made visible either way.
	 */
	public void show(boolean b) {
		tv_delAll.setVisibility(b ? View.VISIBLE : View.GONE);
		ll_bottom.setVisibility(b ? View.GONE : View.VISIBLE);
		line.setVisibility(View.VISIBLE);
	}

	/**
	 * Collapses at once without animation, so the view needs layout params from a parent.
	 */
	public void setGone() {
		ViewGroup.LayoutParams lp = this.getLayoutParams();
		lp.height = 0;
		this.setLayoutParams(lp);
	}

	public int getNowHeight() {
		ViewGroup.LayoutParams lp = this.getLayoutParams();
		return lp.height;
	}

	/**
	 * Unless the bar is already at full height, it animates from 0 to height over 300 ms, starting
	 * from 0 even when partly open.
	 */
	public void setOpen() {
		if (getNowHeight() != height) {
			AnimationUtil.openProperty(this, 0, height,
					300);
		}
	}
	/**
	 * Only the exact full height counts as open, so a bar mid-animation reads false.
	 */
	public boolean isOpen() {
		ViewGroup.LayoutParams lp = this.getLayoutParams();
		return lp.height == height;
	}
	public void setClose() {
		if (getNowHeight() != 0) {
			AnimationUtil.openProperty(this, height, 0,
					300);
		}
	}
	OnClickListener_ onClickListener_;

	public void setOnClickListener_(OnClickListener_ onClickListener_) {
		this.onClickListener_ = onClickListener_;
	}

	public interface OnClickListener_ {
		abstract void onClearAll();

		abstract void onDel();

		abstract void onReStore();

	}

	/**
	 * Clicks are dropped when no listener is set, and ids other than the three handled here are
	 * ignored.
	 */
	@Override
	public void onClick(View v) {
		if (null != onClickListener_) {
			switch (v.getId()) {
			case R.id.tv_delAll:
				onClickListener_.onClearAll();

				break;
			case R.id.piv_del:
				onClickListener_.onDel();
				break;
			case R.id.piv_restore:
				onClickListener_.onReStore();
				break;

			}
		}
	}
}
