/*
 * Callback that reports a click on a list item view together with its position.
 */
package com.quanoto.cloud.album.impl;

import android.view.View;

/**
 * ItemView点击事件监听
 */
public interface OnCompatItemClickListener {

    void onItemClick(View view, int position);

}
