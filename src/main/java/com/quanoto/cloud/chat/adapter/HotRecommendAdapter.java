/*
 * Lists recommended groups with avatar, name, time and description, and adds a swipe-to-reveal
 * delete button on each row. openSwipeItem remembers the row that last started opening, so
 * touching another row first closes it. A delete removes the item from the backing list and
 * rebinds the rows after it. Both a tap and a long press on a row call the same
 * onItemClickListener.onClick with the position recorded at bind time.
 */
package com.quanoto.cloud.chat.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanoto.cloud.R;
import com.quanoto.cloud.app.AppContext;
import com.quanoto.cloud.app.listener.OnItemClickListener;
import com.quanoto.cloud.chat.activity.MyGroupListActivity;
import com.quanoto.cloud.chat.bean.HotRecommendBean;
import com.quanoto.cloud.cloud.view.SwipeItemLayout;
import com.quanoto.cloud.utils.StringUtil;
import com.quanoto.cloud.utils.TimeUtils;

import java.util.Date;
import java.util.List;

public class HotRecommendAdapter extends RecyclerView.Adapter<HotRecommendAdapter.MyViewHolder> {
    private List<HotRecommendBean> hotRecommendBeanList;
    private Activity context;
    private LayoutInflater inflater;
    /**
     * Set when a row starts to open, compared in onTouch to close it when a different row is
     * touched, and cleared after a delete.
     */
    public SwipeItemLayout openSwipeItem;
    private OnItemClickListener onItemClickListener;

    public HotRecommendAdapter(Activity context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void setData(List<HotRecommendBean> hotRecommendBeanList) {
        this.hotRecommendBeanList = hotRecommendBeanList;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.hot_recommend_item_layout, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // A non-empty avatar URL is loaded. Otherwise a built-in image is taken from
        // MyGroupListActivity.headerPhoto at an index AppContext computes from familyId.
        if (StringUtil.isNotNull(hotRecommendBeanList.get(position).familyAvatar)) {
            AppContext.getInstance().disPlayImage(holder.contactitem_avatar_iv.getContext(), hotRecommendBeanList.get(position).familyAvatar,
                    holder.contactitem_avatar_iv);
        } else {
            holder.contactitem_avatar_iv.setImageResource(MyGroupListActivity.headerPhoto[AppContext.getInstance().getHomeHeaderIndex(hotRecommendBeanList.get(position).familyId)]);
        }
        holder.txt_name.setText(hotRecommendBeanList.get(position).familyName);
        // createTime is parsed as milliseconds since the epoch; Long.parseLong throws
        // NumberFormatException for an empty or non-numeric string.
        holder.txt_time.setText(TimeUtils.getTimestampString(new Date(Long.parseLong(hotRecommendBeanList.get(position).createTime))));
        holder.txt_content.setText(hotRecommendBeanList.get(position).desc);

        // These listeners keep the bind-time position, which stays right only because a delete
        // rebinds the rows that follow.
        holder.contactitem_layout.setOnClickListener(new PositionClickListener(position));
        holder.contactitem_layout.setOnLongClickListener(new PositionLongClickListener(position));

        // onTouch returns true only when it had to close a different row that was open, and false
        // otherwise.
        holder.swipe.setSimpleSwipeItemLayoutDelegate(new SwipeItemLayout.SimpleSwipeItemLayoutDelegate() {
            @Override
            public boolean onTouch(SwipeItemLayout swipeItemLayout) {
                boolean flag = false;
                if (openSwipeItem != null && openSwipeItem != swipeItemLayout && openSwipeItem.getIsOpening()) {
                    openSwipeItem.closeWithAnim();
                    flag = true;
                }
                return flag;
            }

            @Override
            public void onSwipeItemLayoutStartOpen(SwipeItemLayout swipeItemLayout) {
                openSwipeItem = swipeItemLayout;
            }
        });

        holder.txt_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current adapter position is read at click time. notifyItemRangeChanged rebinds the
                // rows that follow so their listeners pick up the shifted positions.
                int adapterPosition = holder.getAdapterPosition();
                if (adapterPosition == RecyclerView.NO_POSITION) {
                    return;
                }
                // Removes the item from the list given to setData. Example: with 5 rows, deleting
                // index 1 leaves 4, so rows 1 to 3 (count 4 − 1 = 3) are rebound with new
                // positions.
                hotRecommendBeanList.remove(adapterPosition);
                notifyItemRemoved(adapterPosition);
                notifyItemRangeChanged(adapterPosition, hotRecommendBeanList.size() - adapterPosition);
                // The swiped row no longer exists, so nothing is tracked as open.
                openSwipeItem = null;
            }
        });

    }

    @Override
    public int getItemCount() {
        return hotRecommendBeanList == null ? 0 : hotRecommendBeanList.size();
    }

    /**
     * 点击事件监听器
     */
    private class PositionClickListener implements View.OnClickListener {
        private int position;

        public PositionClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Uses the position captured when the row was bound.
            onItemClickListener.onClick(position);
        }
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout contactitem_layout;
        ImageView contactitem_avatar_iv;
        TextView txt_name;
        TextView txt_content;
        TextView txt_time;
        TextView txt_del;
        SwipeItemLayout swipe;

        public MyViewHolder(View view) {
            super(view);
            contactitem_layout = (RelativeLayout) view.findViewById(R.id.contactitem_layout);
            contactitem_avatar_iv = (ImageView) view.findViewById(R.id.contactitem_avatar_iv);
            txt_name = (TextView) view.findViewById(R.id.txt_name);
            txt_content = (TextView) view.findViewById(R.id.txt_content);
            txt_time = (TextView) view.findViewById(R.id.txt_time);
            txt_del = (TextView) view.findViewById(R.id.txt_del);
            swipe = (SwipeItemLayout) view.findViewById(R.id.swipe);
        }
    }


    /**
     * 长按监听器
     */
    private class PositionLongClickListener implements View.OnLongClickListener {
        private int position;

        public PositionLongClickListener(int position) {
            this.position = position;
        }

        @Override
        public boolean onLongClick(View v) {
            // Forwards to the same callback as a tap. Returning true marks the long press as
            // consumed, so Android sends no click after it.
            onItemClickListener.onClick(position);
            return true;
        }
    }
}
