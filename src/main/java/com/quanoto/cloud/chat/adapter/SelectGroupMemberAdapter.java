/*
 * Shows group members under alphabetical letter headers. A row whose userNameTemp is one of
 * LetterSortView.letters is a header and uses the title layout, while the rest use the parent's
 * default type and show nickname and portrait. A tap on any row, header included, reports its
 * position through OnClickPosition.
 */
package com.quanoto.cloud.chat.adapter;

import android.view.View;

import com.quanoto.cloud.R;
import com.quanoto.cloud.base.BaseRecycleViewHolder;
import com.quanoto.cloud.chat.bean.FamilyMemberBean;
import com.quanoto.cloud.view.LetterSortView;
import com.quanoto.cloud.view.xrecycleview.XRecycleView;

import java.util.Arrays;
import java.util.List;

public class SelectGroupMemberAdapter extends XRecycleView.XRecycleViewAdapter<FamilyMemberBean> {
    private final OnClickPosition listener;

    public SelectGroupMemberAdapter(OnClickPosition listener) {
        super(R.layout.item_friendlist_layout);
        this.listener = listener;
    }

    @Override
    public void setViewData(final BaseRecycleViewHolder holder, final FamilyMemberBean bean, final int position) {
        // The position goes into the view's tag and is read back when tapped, so the one listener
        // reports whichever row the view was last bound to.
        holder.getConvertView().setTag(position);
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick((Integer) v.getTag());
            }
        });
        FamilyMemberBean item = getData().get(position);
        // The layout resource id doubles as the view type, as getViewType returns it.
        if (holder.getItemViewType() == R.layout.layout_xrecycle_title) { // 首字母
            holder.setText(R.id.tv_title, item.userNameTemp);
        } else { // 好友
            holder.setText(R.id.tv_name, item.familyNickname);
            holder.disPlayImage(R.id.img_header, item.portrait);
        }
    }

    @Override
    public int getViewType(int position) {
        FamilyMemberBean item = getData().get(position);
        // The letters array is wrapped each call. contains compares with equals, so only an exact
        // match to an entry makes a header row.
        List<String> title = Arrays.asList(LetterSortView.letters);
        if (title.contains(item.userNameTemp)) {
            return R.layout.layout_xrecycle_title;
        } else {
            return super.getViewType(position);
        }
    }

    public interface OnClickPosition {
        void onClick(int position);
    }
}
