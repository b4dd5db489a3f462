/*
 * Callback that reports a click on a RecyclerView item, with the clicked view and its position.
 */
package com.quanoto.cloud.cloud.listener;

import android.view.View;

/**
 * Recycler Item点击 回调
 */
public interface RecyclerItemClickListener {
    void itemClickListener(View view, int position);
}
