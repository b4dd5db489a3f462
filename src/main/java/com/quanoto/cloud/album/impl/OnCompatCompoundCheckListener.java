/*
 * Callback for a checkbox toggle in a list, passing the button, its item position and the new
 * checked state.
 */
package com.quanoto.cloud.album.impl;

import android.widget.CompoundButton;

/**
 * Checkbox点击事件监听
 */
public interface OnCompatCompoundCheckListener {

    void onCheck(CompoundButton buttonView, int position, boolean isChecked);

}
