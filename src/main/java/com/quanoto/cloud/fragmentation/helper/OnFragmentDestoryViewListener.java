/*
 * Callback with no arguments for when a fragment's view is destroyed.
 */
package com.quanoto.cloud.fragmentation.helper;

public interface OnFragmentDestoryViewListener {
    void onDestoryView();
}
