/*
 * Shows an in-layout numeric keypad in a three-column grid and types into one EditText attached
 * through setEditText. Attaching makes the field non-focusable, so the system keyboard stays
 * closed, and makes any touch on it pop this view up. Keys come from data: digits append, the -1
 * cell is blank and inert, and the -2 cell deletes the last character. Appending stops at a
 * maximum length read by reflection from the field's LengthFilter when it is attached. show and
 * dismiss toggle visibility with enter and exit animations.
 */
package com.quanoto.cloud.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.cloud.R;

import java.lang.reflect.Field;

public class CustomNumberKeyBoard extends LinearLayout{
    /**
     * Twelve keys laid out row by row in three columns, with blank, 0 and delete as the last row;
     * clicks are handled by position (length-3 blank, length-1 delete) but cells are drawn by
     * value (-1, -2), so both must move together.
     */
    public int[] data = {1, 2, 3, 4, 5, 6, 7, 8, 9, -1, 0, -2};

    RecyclerView recyclerView;
    EditText editText;
    LinearLayout imageView;
    int height;

    /**
     * Set once in setEditText; a filter change made on the field later is not picked up.
     */
    int maxLength;//输入框允许的最大长度

    public interface OnKeyClickListener{
        void onDelClick();

        void onItemClick(String number);
    }

    OnKeyClickListener onKeyClickListener;

    public CustomNumberKeyBoard(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public void init(){
        LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInflater.inflate(R.layout.view_number_keyboard, this);
        imageView = (LinearLayout) findViewById(R.id.img_dis);
        recyclerView = (RecyclerView) findViewById(R.id.rcv_number);

        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(new NumberAdapter());

        // Tapping the img_dis area hides the keypad with its exit animation.
        imageView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
        });
    }

    public void setEditText(EditText editText){
        this.editText = editText;
        // Being non-focusable keeps the soft keyboard from opening; the touch listener then shows
        // this keypad and returns false so the touch is not consumed.
        this.editText.setFocusable(false);
        this.editText.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                show();
                return false;
            }
        });

        show();

        // Must come after editText is assigned, since getMaxLength reads that field's filters.
        maxLength = getMaxLength();
    }

    /**
     * 获取输入框最大长度
     */
    public int getMaxLength() {
        // Stays 0 when the field has no LengthFilter or reflection throws, and with 0 the digit
        // branch appends nothing.
        int length = 0;

        try {
            InputFilter[] inputFilters = editText.getFilters();
            for (InputFilter filter : inputFilters) {
                Class<?> c = filter.getClass();
                // Matches the platform LengthFilter by class name, then reads its private mMax
                // field through reflection.
                if (c.getName().equals("android.text.InputFilter$LengthFilter")) {
                    Field[] f = c.getDeclaredFields();
                    for (Field field : f) {
                        if (field.getName().equals("mMax")) {
                            field.setAccessible(true);
                            length = (Integer) field.get(filter);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return length;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

    }

    public void show(){
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.dialog_enter);
        setAnimation(animation);
        setVisibility(View.VISIBLE);
    }

    public void dismiss(){
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.dialog_exit);
        setAnimation(animation);
        setVisibility(View.GONE);
    }

    public class NumberAdapter extends RecyclerView.Adapter<NumberHolder>{

        @Override
        public NumberHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater mInflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            View view = mInflater.inflate(R.layout.item_number_keyboard, parent, false);
            return new NumberHolder(view);
        }

        @Override
        public void onBindViewHolder(NumberHolder holder, final int position) {
            // setEditText must have been called before any key is tapped, since the click handler
            // dereferences editText.
            final int num = data[position];
            holder.itemView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (!editText.isEnabled()) {
                        return; // the field is locked (too many wrong tries)
                    }
                    // Trims the final character only when the text is non-empty and
                    // getSelectionStart() is above 0.
                    if(position == data.length -1){
                        int start = editText.getSelectionStart();
                        String n = editText.getText().toString();
                        if(n.length() > 0 && start > 0){
                            n = n.substring(0, n.length() - 1);
                            editText.setText(n);
                        }

                    }else if(position == data.length -3){
                        //空白键不处理
                    } else{
                        int start = editText.getSelectionStart();
                        String n = editText.getText().toString();
                        // Both the cursor index and the text length must be below maxLength; e.g.
                        // with maxLength 6 and "12345" typed, one more digit is appended and
                        // further taps are ignored.
                        if (start < maxLength && n.length() < maxLength) {
                            n = n + String.valueOf(num);
                            editText.setText(n);
                        }
                    }
                }
            });
            // Holders are recycled, so every branch sets the visibility of both the label and the
            // delete icon.
            if(num == -1){
                holder.textView.setText("");
                holder.textView.setBackgroundColor(0xffe0e0e0);
                holder.textView.setVisibility(View.VISIBLE);
                holder.img_del.setVisibility(View.GONE);
            }else if(num == -2){
                holder.textView.setVisibility(View.GONE);
                holder.img_del.setVisibility(View.VISIBLE);
            }else{
                holder.textView.setVisibility(View.VISIBLE);
                holder.img_del.setVisibility(View.GONE);
                holder.textView.setText(String.valueOf(num));
            }
        }

        @Override
        public int getItemCount() {
            return data.length;
        }
    }

    /**
     * Each cell holds both a label and a delete icon, and binding shows one of them.
     */
    public class NumberHolder extends RecyclerView.ViewHolder{
        public TextView textView;
        public ImageView img_del;
        public NumberHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.tv_number);
            img_del = (ImageView) itemView.findViewById(R.id.img_del);
        }
    }

}
