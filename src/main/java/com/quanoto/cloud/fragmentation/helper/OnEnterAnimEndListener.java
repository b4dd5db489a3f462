/*
 * Callback with no arguments for the end of an enter animation.
 */
package com.quanoto.cloud.fragmentation.helper;

public interface OnEnterAnimEndListener {
    void onAnimationEnd();
}
