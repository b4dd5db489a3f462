/*
 * Shows a grid of room types, each a label and an icon taken from two parallel resource arrays
 * picked by cloud type. getView pairs the string and the drawable at the same index, and reuses
 * row views through a holder kept in the view tag.
 */
package com.quanoto.cloud.cloud.adapter;

import android.content.res.TypedArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanoto.cloud.R;
import com.quanoto.cloud.app.AppContext;

public class RoomAdapter extends BaseAdapter {

    private String[] typeTexts;
    private TypedArray typeIcon;

    /**
     * A cloudType of 2 selects the shared-cloud arrays, and any other value selects the private
     * ones. In each pair the text and drawable arrays must list entries in the same order, because
     * one position indexes both.
     */
    public RoomAdapter(int cloudType) {
        if (cloudType == 2) {
            typeTexts = AppContext.getInstance().getResources().getStringArray(R.array.shareCloudTypeTxt);
            typeIcon = AppContext.getInstance().getResources().obtainTypedArray(R.array.shareCloudTypeDrawable);
        } else {
            typeTexts = AppContext.getInstance().getResources().getStringArray(R.array.privateCloudTypeTxt);
            typeIcon = AppContext.getInstance().getResources().obtainTypedArray(R.array.privateCloudTypeDrawable);
        }
    }

    @Override
    public int getCount() {
        // The count comes from the text array alone, so the icon array must be at least as long.
        return typeTexts.length;
    }

    @Override
    public Object getItem(int position) {
        return typeTexts[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        ViewHolder holder = null;
        // A row is inflated only when there is no recycled view, and its holder is stored in the
        // tag so findViewById runs once per row view.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(parent.getContext(), R.layout.cloud_item_room, null);
            holder.iv = (ImageView) convertView.findViewById(R.id.iv_pic);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_room_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tvName.setText(typeTexts[position]);
        // getResourceId falls back to 0 when the entry at this position holds no resource
        // reference.
        holder.iv.setImageResource(typeIcon.getResourceId(position, 0));
        return convertView;
    }

    private class ViewHolder {
        ImageView iv;
        TextView tvName;
    }
}
