/*
 * Lists families for the shared cloud in an XRecycleView, with section title rows mixed into the
 * data and a header row that acts as a "create family" entry. getViewType marks title rows by
 * returning their layout id, and setViewData branches on that id. Clicks on the header and on
 * family rows go to one optional listener, and the header reports -1 so it can be told apart from
 * data rows.
 */
package com.quanoto.cloud.cloud.adapter;

import android.support.annotation.LayoutRes;
import android.view.View;
import android.widget.TextView;

import com.quanoto.cloud.R;
import com.quanoto.cloud.app.AppContext;
import com.quanoto.cloud.base.BaseRecycleViewHolder;
import com.quanoto.cloud.chat.activity.MyGroupListActivity;
import com.quanoto.cloud.cloud.bean.FamilyResponseBean;
import com.quanoto.cloud.utils.StringUtil;
import com.quanoto.cloud.view.xrecycleview.XRecycleView;

public class ShareCloudAdapter extends XRecycleView.XRecycleViewAdapter<FamilyResponseBean> {
    /**
     * This listener is optional, and clicks are ignored while it is null.
     */
    private OnItemClickListener listener;

    public ShareCloudAdapter(@LayoutRes int layoutId) {
        super(layoutId);
    }

    public void setOnItemListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void setHeaderData(BaseRecycleViewHolder holder, final View headerView, int position) {
        // The header reuses the family row layout, so the arrow is hidden and the icon, text and
        // colour are overridden.
        holder.getView(R.id.iv_arrow).setVisibility(View.GONE);
        holder.setImageRes(R.id.iv_pic, R.mipmap.ic_cloud_create_home);
        ((TextView) holder.getView(R.id.tv_family_name)).setTextColor(headerView.getResources().getColor(R.color.ff9e2b));
        holder.setText(R.id.tv_family_name, headerView.getContext().getString(R.string.cloud_create_family));
        headerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // -1 marks the header and is never a data index.
                    listener.onItemClick(headerView, -1);
                }
            }
        });
    }

    @Override
    public void setViewData(final BaseRecycleViewHolder holder, FamilyResponseBean bean, final int position) {
        // The view type is the layout id that getViewType returned for this position.
        if (holder.getItemViewType() == R.layout.layout_xrecycle_title) {
            holder.setText(R.id.tv_title, bean.familyName);
        } else {
            if (StringUtil.isNotNull(bean.familyAvatar)) {
                holder.disPlayImage(R.id.iv_pic, bean.familyAvatar);
            } else {
                // When there is no avatar, a fallback picture is taken from
                // MyGroupListActivity.headerPhoto, indexed by what AppContext returns for this
                // family id.
                holder.setImageRes(R.id.iv_pic, MyGroupListActivity.headerPhoto[AppContext.getInstance().getHomeHeaderIndex(bean.familyId)]);
            }
            holder.setText(R.id.tv_family_name, bean.familyName);
            holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // The position is captured at bind time.
                        listener.onItemClick(holder.getConvertView(), position);
                    }
                }
            });
        }
    }

    @Override
    public int getViewType(int position) {
        // An entry whose familyId and creator are both null is a section title. For example, a
        // bean with only familyName set is shown as title text. Every other entry uses the
        // parent's view type.
        return getData().get(position).familyId == null && getData().get(position).creator == null ? R.layout.layout_xrecycle_title : super.getViewType(position);
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
