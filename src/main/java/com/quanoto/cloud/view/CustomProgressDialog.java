package com.quanoto.cloud.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.quanoto.cloud.R;

/**
 * Loading dialog: a spinning ProgressBar above a message (layout dialog_custom_progress). The
 * message line is hidden while the message is empty.
 */
public class CustomProgressDialog extends Dialog {
    private TextView messageView;

    /**
     * @param style dialog theme, e.g. R.style.dialog
     */
    public CustomProgressDialog(Context context, int style) {
        super(context, style);
        setContentView(R.layout.dialog_custom_progress);
        messageView = (TextView) findViewById(R.id.tv_progress_message);
        setCanceledOnTouchOutside(false);
        setMessage(null);
    }

    /**
     * Uses R.style.dialog and shows the given message.
     */
    public CustomProgressDialog(Context context, String message) {
        this(context, R.style.dialog);
        setMessage(message);
    }

    public void setMessage(String message) {
        messageView.setText(message);
        messageView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
    }
}
