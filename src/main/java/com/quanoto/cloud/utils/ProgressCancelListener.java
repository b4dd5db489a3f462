package com.quanoto.cloud.utils;

/**
 * Told when the user cancels the progress dialog shown by {@link ProgressDialogHandler}.
 */
public interface ProgressCancelListener {
    void onCancelProgress();
}
