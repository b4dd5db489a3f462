/*
 * Lists members in a RecyclerView. The owner supplies rows through setData and a tap listener
 * through setOnItemClickListener, in either order. Each bind fills the name and avatar from the
 * MemberBean at that position. A tap is reported with the row's position at the moment of the tap.
 */
package com.quanoto.cloud.chat.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanoto.cloud.R;
import com.quanoto.cloud.app.AppContext;
import com.quanoto.cloud.chat.bean.MemberBean;
import com.quanoto.cloud.cloud.listener.RecyclerItemClickListener;

import java.util.List;

/**
 * One row per person (avatar and nickname, the user name when there is no nickname); a tap
 * reports the row's position.
 */
public class SharePersonAdapter extends RecyclerView.Adapter<SharePersonAdapter.PersonViewHolder> {

    private List<MemberBean> list;
    /**
     * May stay null or be set after rows are bound; each tap checks it then.
     */
    private RecyclerItemClickListener onItemClickListener;

    public SharePersonAdapter() {
    }

    /**
     * The list is kept by reference; a null list shows no rows.
     */
    public void setData(List<MemberBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(RecyclerItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public PersonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_share_person_item, parent, false);
        return new PersonViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final PersonViewHolder holder, int position) {
        // Binds only happen for positions below getItemCount, so the list is non-null here.
        MemberBean member = list.get(position);
        holder.tvName.setText(TextUtils.isEmpty(member.nickName) ? member.userName : member.nickName);
        // The avatar comes from member.portrait, with the default head picture passed to the
        // shared image loader.
        AppContext.getInstance().disPlayImage(holder.ivAvatar.getContext(), member.portrait, holder.ivAvatar,
                R.mipmap.img_default_head);
        // The listener is set again on every bind because holders are reused across rows. A row
        // already removed gives NO_POSITION and reports nothing.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = holder.getAdapterPosition();
                if (onItemClickListener != null && pos != RecyclerView.NO_POSITION) {
                    onItemClickListener.itemClickListener(v, pos);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    /**
     * Looks up the row's views once per inflated row, so binds don't repeat findViewById.
     */
    static class PersonViewHolder extends RecyclerView.ViewHolder {
        ImageView ivAvatar;
        TextView tvName;

        PersonViewHolder(View itemView) {
            super(itemView);
            ivAvatar = (ImageView) itemView.findViewById(R.id.iv_share_person_avatar);
            tvName = (TextView) itemView.findViewById(R.id.tv_share_person_name);
        }
    }
}
