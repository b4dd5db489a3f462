/*
 * Moves progress-dialog show and dismiss requests onto the main looper, so code on any thread can
 * send message code 1 or 2 and only the main thread ever touches the dialog. The dialog is created
 * on the first show and kept in a field. Repeated shows reuse that one dialog. A dismiss drops it,
 * so the next show builds a new one.
 */
package com.quanoto.cloud.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Shows and dismisses a progress dialog on the main thread: message 1 shows it, message 2
 * dismisses it. When the dialog is cancellable and the user cancels it (back key), the
 * {@link ProgressCancelListener} is told.
 */
public class ProgressDialogHandler extends Handler {

    public static final int SHOW_PROGRESS_DIALOG = 1;
    public static final int DISMISS_PROGRESS_DIALOG = 2;

    private final Context context;
    private final ProgressCancelListener cancelListener;
    private final boolean cancelable;
    private ProgressDialog dialog;

    public ProgressDialogHandler(Context context, ProgressCancelListener cancelListener, boolean cancelable) {
        // Binding to the main looper is what lets handleMessage create and show the dialog even
        // when the messages come from a worker thread.
        super(Looper.getMainLooper());
        this.context = context;
        this.cancelListener = cancelListener;
        this.cancelable = cancelable;
    }

    private void showProgressDialog() {
        // Skips showing over an activity that is already finishing. A context that is not an
        // Activity skips this check.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        if (dialog == null) {
            dialog = new ProgressDialog(context);
            dialog.setMessage("加载中...");
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(false);
            if (cancelable) {
                dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface d) {
                        if (cancelListener != null) {
                            cancelListener.onCancelProgress();
                        }
                    }
                });
            }
        }
        // This check makes a second show message harmless while the dialog is already up.
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    private void dismissProgressDialog() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            // Clearing the field means the next show message builds and configures a new dialog.
            dialog = null;
        }
    }

    @Override
    public void handleMessage(Message msg) {
        // Codes other than 1 and 2 are ignored.
        switch (msg.what) {
            case SHOW_PROGRESS_DIALOG:
                showProgressDialog();
                break;
            case DISMISS_PROGRESS_DIALOG:
                dismissProgressDialog();
                break;
        }
    }
}
