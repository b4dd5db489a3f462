/*
 * Builds and shows alert dialogs. The confirm dialogs report the pressed button as a boolean, and
 * the list dialog reports the index of the tapped row. Every button or row dismisses the dialog
 * before it calls the listener. SimpleOnDialogClickListener lets a caller override only the
 * callback it needs.
 */
package com.quanoto.cloud.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.ArrayAdapter;

import com.quanoto.cloud.R;

public class DialogUtils {
    OnDialogClickListener onDialogClickListener;

    /**
     * The dialog is shown at once and returned. It cannot be cancelled by back or by an outside
     * touch, so one of the two buttons must close it. Positive reports true and negative reports
     * false, and a null listener only dismisses.
     */
    public static AlertDialog getDialogDefault(Activity activity, String positiveName, String negativeName, String title, String message, final OnDialogClickListener onDialogClickListener) {
        return new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(positiveName, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        if (onDialogClickListener != null) {
                            onDialogClickListener.onClick(true);
                        }
                    }
                })
                .setNegativeButton(negativeName, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        if (onDialogClickListener != null) {
                            onDialogClickListener.onClick(false);
                        }
                    }
                }).show();


    }

    public static AlertDialog getDialog(Activity activity, String title, String message, final OnDialogClickListener onDialogClickListener) {
        // The same confirm dialog, with two fixed button labels.
        return getDialogDefault(activity, "好的", "取消", title, message, onDialogClickListener);
    }

    /**
     * The index reported matches the position in list, for example 0 for list[0]. A null listener
     * only dismisses.
     */
    public static AlertDialog showSettingDialog(Activity context, final String[] list, final SimpleOnDialogClickListener simpleOnDialogClickListener){
        return new AlertDialog.Builder(context).setAdapter(new ArrayAdapter<String>(context, R.layout.cloud_select_dialog, list), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                if (simpleOnDialogClickListener != null) {
                    simpleOnDialogClickListener.onClickPosition(i);
                }
            }
        }).show();
    }

    /**
     * Both methods do nothing by default, so a subclass overrides only what it needs.
     * showSettingDialog calls onClickPosition, while getDialogDefault calls onClick.
     */
    public static abstract class SimpleOnDialogClickListener implements OnDialogClickListener {
        public void onClickPosition(int position) {

        }

        public void onClick(boolean isOk) {

        }
    }

    public interface OnDialogClickListener {
        void onClick(boolean isOk);
    }

}
