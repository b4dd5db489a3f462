/*
 * Callback for a tap or a long press on a list item, given by its position.
 */
package com.quanoto.cloud.app.listener;

public interface OnItemClickListener {
    void onClick(int position);
    void onLongClick(int position);
}
