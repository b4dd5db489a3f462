package com.quanoto.cloud.chat.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.quanoto.cloud.R;
import com.quanoto.cloud.app.AppContext;
import com.quanoto.cloud.app.MainActivity;
import com.quanoto.cloud.app.listener.OnItemClickListener;
import com.quanoto.cloud.app.model.ReceiveMsgEventBus;
import com.quanoto.cloud.bean.ChatBean;
import com.quanoto.cloud.chat.activity.MyGroupListActivity;
import com.quanoto.cloud.chat.bean.ImFileDesBean;
import com.quanoto.cloud.chat.common.IMConstants;
import com.quanoto.cloud.cloud.view.SwipeItemLayout;
import com.quanoto.cloud.utils.SmileUtils;
import com.quanoto.cloud.utils.TimeUtils;

import de.greenrobot.event.EventBus;

import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * The session list of the chat tab: one swipeable row per ChatBean (avatar, name, last message,
 * time, unread count from {@link MainActivity#unReadCountMap}). A tap goes to the item click
 * listener; the delete action under a swiped row posts {@link ReceiveMsgEventBus} 7 with the
 * session's key, and the list's owner removes the session.
 */
public class SessionListAdapter extends RecyclerView.Adapter<SessionListAdapter.SessionViewHolder> {

    private final Activity context;
    private final LayoutInflater inflater;
    private List<ChatBean> list;
    private OnItemClickListener onItemClickListener;
    /**
     * The row currently swiped open. Touching another row closes it first; it is cleared when
     * its row is deleted.
     */
    public SwipeItemLayout openSwipeItem;

    public SessionListAdapter(Activity context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * The list is kept by reference, so later changes by the owner show on the next notify.
     */
    public void setData(List<ChatBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public SessionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.chat_session_item, parent, false);
        return new SessionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final SessionViewHolder holder, int position) {
        final ChatBean bean = list.get(position);

        holder.txtName.setText(TextUtils.isEmpty(bean.name) ? bean.nickname : bean.name);
        showAvatar(holder, bean);
        holder.txtContent.setText(contentText(bean), TextView.BufferType.SPANNABLE);
        holder.txtTime.setText(timeText(bean.sendTime));

        // 1 to 99 shows the number, 100 or more "99+", none hides the badge.
        Integer unread = unreadCount(bean.primaryKey);
        if (unread != null && unread > 0) {
            holder.txtUnread.setVisibility(View.VISIBLE);
            holder.txtUnread.setText(unread > 99 ? "99+" : String.valueOf(unread));
        } else {
            holder.txtUnread.setVisibility(View.GONE);
        }
        // isAccept carries the do-not-disturb status: 1 normal, anything else silent or blocked.
        holder.ivSilent.setVisibility(bean.isAccept != null && bean.isAccept != 1 ? View.VISIBLE : View.GONE);

        holder.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = holder.getAdapterPosition();
                if (onItemClickListener != null && pos != RecyclerView.NO_POSITION) {
                    onItemClickListener.onClick(pos);
                }
            }
        });
        holder.contentLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int pos = holder.getAdapterPosition();
                if (onItemClickListener != null && pos != RecyclerView.NO_POSITION) {
                    onItemClickListener.onLongClick(pos);
                }
                return true;
            }
        });

        // Keeps at most one row swiped open at a time.
        holder.swipe.setSimpleSwipeItemLayoutDelegate(new SwipeItemLayout.SimpleSwipeItemLayoutDelegate() {
            @Override
            public boolean onTouch(SwipeItemLayout swipe) {
                if (openSwipeItem != null && openSwipeItem != swipe && openSwipeItem.getIsOpening()) {
                    openSwipeItem.closeWithAnim();
                    return true;
                }
                return false;
            }

            @Override
            public void onSwipeItemLayoutStartOpen(SwipeItemLayout swipe) {
                openSwipeItem = swipe;
            }
        });

        holder.txtDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.swipe.close();
                openSwipeItem = null;
                // The owner (ChatFragment) clears the unread count, deletes the stored session and
                // drops it from the list.
                EventBus.getDefault().post(new ReceiveMsgEventBus<>(7, bean.primaryKey));
            }
        });
    }

    private Integer unreadCount(String key) {
        Map<String, Integer> map = MainActivity.unReadCountMap;
        return key == null || map == null ? null : map.get(key);
    }

    /**
     * A group without an avatar gets one of the built-in group pictures, picked from its id.
     */
    private void showAvatar(SessionViewHolder holder, ChatBean bean) {
        if (IMConstants.IM_FAMILY_CHAT.equals(bean.chatType) && TextUtils.isEmpty(bean.avatar)
                && !TextUtils.isEmpty(bean.primaryKey)) {
            holder.ivAvatar.setImageResource(MyGroupListActivity.headerPhoto[
                    AppContext.getInstance().getHomeHeaderIndex(bean.primaryKey)]);
        } else {
            AppContext.getInstance().disPlayImage(context, bean.avatar, holder.ivAvatar, R.mipmap.img_default_head);
        }
    }

    /**
     * The last message: text (emoji shown as pictures) or a bracketed label for the other types.
     */
    private CharSequence contentText(ChatBean bean) {
        String type = bean.contentType == null ? "" : bean.contentType;
        switch (type) {
            case IMConstants.Type.PICTURE:
                return "[图片]";
            case IMConstants.Type.VEDIO:
                return "[视频]";
            case IMConstants.Type.AUDIO:
                return "[语音]";
            case IMConstants.Type.FILE:
                return "[文件]";
            case IMConstants.Type.SHARE_FILES:
                return "[共享文件]";
            default:
                String text = bean.content;
                try {
                    ImFileDesBean des = JSON.parseObject(bean.content, ImFileDesBean.class);
                    if (des != null) {
                        text = des.text;
                    }
                } catch (RuntimeException e) {
                    // not JSON: the content is the text
                }
                return SmileUtils.getSmiledText(context, text == null ? "" : text);
        }
    }

    private String timeText(String sendTime) {
        if (TextUtils.isEmpty(sendTime) || !TextUtils.isDigitsOnly(sendTime)) {
            return "";
        }
        return TimeUtils.getTimestampString(new Date(Long.parseLong(sendTime)));
    }

    static class SessionViewHolder extends RecyclerView.ViewHolder {
        SwipeItemLayout swipe;
        TextView txtDel;
        View contentLayout;
        ImageView ivAvatar;
        TextView txtUnread;
        TextView txtName;
        TextView txtTime;
        TextView txtContent;
        ImageView ivSilent;

        SessionViewHolder(View view) {
            super(view);
            swipe = (SwipeItemLayout) view.findViewById(R.id.swipe);
            txtDel = (TextView) view.findViewById(R.id.txt_del);
            contentLayout = view.findViewById(R.id.contactitem_layout);
            ivAvatar = (ImageView) view.findViewById(R.id.contactitem_avatar_iv);
            txtUnread = (TextView) view.findViewById(R.id.tv_unread_count);
            txtName = (TextView) view.findViewById(R.id.txt_name);
            txtTime = (TextView) view.findViewById(R.id.txt_time);
            txtContent = (TextView) view.findViewById(R.id.txt_content);
            ivSilent = (ImageView) view.findViewById(R.id.iv_session_silent);
        }
    }
}
