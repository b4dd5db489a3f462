package com.quanoto.cloud.base;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

/**
 * Row holder of BaseRecycleViewAdapter. Child views are looked up once by id and then kept, so
 * rebinding a recycled row does not search the view tree again.
 */
public class BaseRecycleViewHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();
    private final View convertView;

    /**
     * @param viewType the adapter's view type of this row (for XRecycleView adapters, the layout id)
     */
    public BaseRecycleViewHolder(View itemView, int viewType) {
        super(itemView);
        this.convertView = itemView;
    }

    /**
     * The child view with this id, or null when the row has none.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            if (view != null) {
                views.put(viewId, view);
            }
        }
        return (T) view;
    }

    /**
     * The row's root view.
     */
    public View getConvertView() {
        return convertView;
    }

    public void setText(int viewId, CharSequence text) {
        TextView textView = getView(viewId);
        textView.setText(text);
    }

    public void setImageRes(int viewId, int resId) {
        ImageView imageView = getView(viewId);
        imageView.setImageResource(resId);
    }

    /**
     * Loads the image at the url into the ImageView with this id (Glide, no fade).
     */
    public void disPlayImage(int viewId, String url) {
        ImageView imageView = getView(viewId);
        Glide.with(imageView.getContext()).load(url).dontAnimate().into(imageView);
    }
}
