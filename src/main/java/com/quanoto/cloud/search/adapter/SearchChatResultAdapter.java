/*
 * Binds chat search results, a list of ChatBean, into RecyclerView rows showing avatar, nickname,
 * a content preview and send time, and routes a tapped row by its message type. setData replaces
 * the list and refreshes. setChatType stores a type that is read when rows are created, but both
 * branches inflate the same row layout. Each bind parses the message content JSON into an
 * ImFileDesBean, and setContent turns it into the preview line.
 */
package com.quanoto.cloud.search.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.quanoto.cloud.R;
import com.quanoto.cloud.bean.ChatBean;
import com.quanoto.cloud.chat.ChatActivity;
import com.quanoto.cloud.chat.activity.VetifyMessageActivity;
import com.quanoto.cloud.chat.bean.ImFileDesBean;
import com.quanoto.cloud.utils.TimeUtils;
import com.quanoto.cloud.view.ShareCircleImageView;

import java.util.ArrayList;

public class SearchChatResultAdapter extends RecyclerView.Adapter<SearchChatResultAdapter.ViewHolder> {

    /**
     * Kept as an Activity because row clicks start new activities from it.
     */
    private Activity context;
    private ArrayList<ChatBean> chatList;
    private int chatType;

    public int getItemCount() {
        // A null list, before setData is first called, shows zero rows.
        return chatList == null ? 0 : chatList.size();
    }

    public SearchChatResultAdapter(Activity context) {
        this.context = context;
    }

    public void setData(ArrayList<ChatBean> chatList) {
        this.chatList = chatList;
        notifyDataSetChanged();
    }

    public void setChatType(int chatType) {
        this.chatType = chatType;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder viewHolder = null;
        if (chatType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_chat_result_item, null);
            viewHolder = new ViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_chat_result_item, null);
            viewHolder = new ViewHolder(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (chatList != null && chatList.size() > 0) {
            holder.mNameView.setText(chatList.get(position).getNickname());
            Glide.with(holder.mAvatarView.getContext())
                    .load(chatList.get(position).getAvatar()).placeholder(R.drawable.ic_discovery_defaule_header).into(holder.mAvatarView);
            // The content field is a JSON string that fastjson maps to ImFileDesBean. Its text is
            // used only for "text" messages.
            ImFileDesBean fileDesBean = JSON.parseObject(chatList.get(position).getContent(), ImFileDesBean.class);
            setContent(fileDesBean, chatList.get(position), holder);
            // sendTime is a numeric string that must parse as a long, or the bind fails with
            // NumberFormatException.
            holder.mTimeView.setText(TimeUtils.timeSecondFormat(Long.parseLong(chatList.get(position).sendTime)));
        }
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        private ShareCircleImageView mAvatarView;
        private TextView mNameView;
        private TextView mContentView;
        private TextView mTimeView;
        private TextView mRelationView;

        public ViewHolder(View itemView) {
            super(itemView);
            mAvatarView = (ShareCircleImageView) itemView.findViewById(R.id.avatar);
            mNameView = (TextView) itemView.findViewById(R.id.username);
            mContentView = (TextView) itemView.findViewById(R.id.content);
            mTimeView = (TextView) itemView.findViewById(R.id.time);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read at click time, so it follows later insertions or
                    // removals. NO_POSITION means the row is no longer bound to data, and the
                    // click is ignored.
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // normal messages open ChatActivity with the row's chat type, nickname,
                    // primary key, avatar and accept flag as an int. join messages open
                    // VetifyMessageActivity. system messages and any other type do nothing.
                    if (chatList.get(position).messageType.equals("normal")) {
                        String chatType = chatList.get(position).chatType;
                        ChatActivity.startChatActivity(chatType, chatList.get(position).nickname, chatList.get(position).primaryKey, chatList.get(position).avatar, chatList.get(position).isAccept.intValue(), context);
                    } else if ("join".equals(chatList.get(position).messageType)) {
                        Intent intent = new Intent(context, VetifyMessageActivity.class);
                        context.startActivity(intent);
                    } else if ("system".equals(chatList.get(position).messageType)) {
                    }
                }
            });
        }
    }


    /**
     * The label depends on contentType. "text" shows the parsed text, and the other known types
     * show a fixed bracketed label. Any other type clears the text.
     */
    public void setContent(ImFileDesBean fileBean, ChatBean bean, ViewHolder holder) {
        if (bean.getContentType().equals("text")) {
            holder.mContentView.setText(fileBean.text);
        } else if (bean.getContentType().equals("picture")) {
            holder.mContentView.setText("[图片]");
        } else if (bean.getContentType().equals("video")) {
            holder.mContentView.setText("[视频]");
        } else if (bean.getContentType().equals("audio")) {
            holder.mContentView.setText("[语音]");
        } else if (bean.getContentType().equals("file")) {
            holder.mContentView.setText("[文件]");
        } else {
            holder.mContentView.setText("");
        }
    }
}
