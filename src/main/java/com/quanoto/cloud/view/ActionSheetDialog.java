/*
 * Builds the whole sheet in code rather than from a layout. builder creates a grey column that
 * holds an item container above a fixed cancel row, then wraps it in a Dialog pinned to the bottom
 * of the screen. Each addSheetItem call appends a row to that container and numbers it from a
 * shared counter. builder must run first, because dialog and itemLayout stay null until it does.
 * Every row click goes through the same dialog field to dismiss the sheet.
 */
package com.quanoto.cloud.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.cloud.R;

/**
 * Bottom action sheet: a column of choices above a "取消" row. Use: new ActionSheetDialog(ctx)
 * .builder(), optional setCancelable / setCanceledOnTouchOutside, addSheetItem for each choice,
 * then show(). Tapping a choice dismisses the sheet and calls its listener.
 */
public class ActionSheetDialog {
    private final Context context;
    private Dialog dialog;
    private LinearLayout itemLayout;
    /**
     * Counts the items added so far. Its value at the moment an item is added becomes that item's
     * number for the listener.
     */
    private int itemCount;

    public enum SheetItemColor {
        Black(0xFF333333);

        /**
         * An ARGB value; the 0xFF prefix makes it fully opaque.
         */
        final int color;

        SheetItemColor(int color) {
            this.color = color;
        }
    }

    public interface OnSheetItemClickListener {
        /**
         * @param which the item's place in the sheet, counting from 1
         */
        void onClick(int which);
    }

    public ActionSheetDialog(Context context) {
        this.context = context;
    }

    /**
     * Builds the dialog; must be called before the other methods.
     */
    public ActionSheetDialog builder() {
        // Converts dp sizes to pixels, e.g. a 50dp row is 100 px at density 2.
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFEFEFF4);

        itemLayout = new LinearLayout(context);
        itemLayout.setOrientation(LinearLayout.VERTICAL);
        // The item container goes in before the cancel row, so items added later still appear
        // above the cancel row.
        root.addView(itemLayout, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView cancel = createRow("取消", SheetItemColor.Black.color);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only dismisses the sheet; no item listener runs.
                dialog.dismiss();
            }
        });
        LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, (int) (50 * density));
        // This 8dp margin lets the root's grey background show as a gap between the choices and
        // the cancel row.
        cancelParams.topMargin = (int) (8 * density);
        root.addView(cancel, cancelParams);

        dialog = new Dialog(context, R.style.dialog);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            // Replaces the theme's window background, so only the sheet's own views are visible.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Bottom gravity with x and y at 0 pins the sheet to the lower edge, and MATCH_PARENT
            // width makes it span the screen.
            window.setGravity(Gravity.BOTTOM | Gravity.LEFT);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.x = 0;
            lp.y = 0;
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
        }
        return this;
    }

    public ActionSheetDialog setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }

    public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public ActionSheetDialog addSheetItem(String text, SheetItemColor color, final OnSheetItemClickListener listener) {
        float density = context.getResources().getDisplayMetrics().density;
        // Pre-increment numbers the items 1, 2, 3 in the order they are added.
        final int which = ++itemCount;
        // Dividers go only between items, never above the first. The height of 1 is in pixels, not
        // dp.
        if (which > 1) {
            View line = new View(context);
            line.setBackgroundColor(0xFFDDDDDD);
            itemLayout.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        // A null colour falls back to Black.
        TextView row = createRow(text, (color == null ? SheetItemColor.Black : color).color);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sheet is dismissed before the listener runs. A null listener makes the row
                // only dismiss the sheet.
                dialog.dismiss();
                if (listener != null) {
                    listener.onClick(which);
                }
            }
        });
        // Items use the same 50dp height as the cancel row.
        itemLayout.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (50 * density)));
        return this;
    }

    public void show() {
        dialog.show();
    }

    private TextView createRow(String text, int color) {
        TextView row = new TextView(context);
        row.setText(text);
        row.setTextColor(color);
        row.setTextSize(16);
        row.setGravity(Gravity.CENTER);
        row.setBackgroundColor(Color.WHITE);
        return row;
    }
}
