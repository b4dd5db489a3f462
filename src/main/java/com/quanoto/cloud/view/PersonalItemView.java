/*
 * Builds one settings-style row whose layout is picked once by the showType attribute: 0 is a
 * horizontal row with left icon, left text, optional text beneath it, right text and right icon; 1
 * stacks a top text over a bottom text; 2 puts an image over a bottom text. The constructor copies
 * all attributes into fields, then initView inflates the shared layout, shows only that type's
 * block and looks up only that block's views, and initText fills the type 0 row. Each setter works
 * only for the type whose branch assigned its view.
 */
package com.quanoto.cloud.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.cloud.R;
import com.quanoto.cloud.utils.DensityUtil;

/**
 * 功能：个人中心Item
 * 三种显示类型 showType={0,1,2}
 */

public class PersonalItemView extends LinearLayout {
    //显示类型 0 横向 1 上下两行 2 顶部图片+底部文字
    int showType = 0;

    //需要控制的view
    TextView tv_left;
    TextView tv_right;
    ImageView iv_left;
    ImageView iv_right;

    //左侧底部的text
    TextView tv_left_bottom;

    TextView tv_top;
    TextView tv_bottom;

    TextView tv_bottom_2;

    ImageView img_top;

    //三种类型的不同布局。
    LinearLayout ll_horizontal,ll_type_1,ll_type_2;

    CharSequence top_text;

    //从attrs中获取数值。
    //左侧默认text+图片+右侧text+箭头
    CharSequence left_text,right_text,left_bottomText;
    int left_img,right_img,right_text_color;
    int img_topId;//类型2的顶部图片
    float leftTextSize;
    //为false时使用默认背景
    boolean hasBackGround;

    public PersonalItemView(Context context) {
        this(context,null);
    }

    public PersonalItemView(Context context, AttributeSet attrs) {
        super(context, attrs);

        //获取attrs中的值。
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.PersonalItemView);
        left_text = attributes.getText(R.styleable.PersonalItemView_left_default_text);
        right_text = attributes.getText(R.styleable.PersonalItemView_right_text);
        left_bottomText = attributes.getText(R.styleable.PersonalItemView_left_bottom_text);
        left_img = attributes.getResourceId(R.styleable.PersonalItemView_left_img,0);
        right_img =attributes.getResourceId(R.styleable.PersonalItemView_right_img,0);
        // Resolved first so that right_text_color falls back to this gray, not 0, when the
        // attribute is absent.
        int colorDefault = getResources().getColor(R.color.color_999999);
        right_text_color = attributes.getColor(R.styleable.PersonalItemView_right_text_color,colorDefault);
        // A value other than 0, 1 or 2 matches no branch in initView, so no child view is looked
        // up and initText does nothing.
        showType = attributes.getInt(R.styleable.PersonalItemView_showType,0);
        img_topId = attributes.getResourceId(R.styleable.PersonalItemView_imgId,0);
        leftTextSize = attributes.getDimension(R.styleable.PersonalItemView_lefttextsize
                , DensityUtil.sp2px(getContext(),18));
        hasBackGround = attributes.getBoolean(R.styleable.PersonalItemView_has_backgroundColor
                ,false);
        attributes.recycle();

        // Order matters: initView assigns the child views that initText and its setters
        // dereference.
        initView();
        initText();

    }

    public void initView() {
        LayoutInflater inflater = (LayoutInflater)getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.item_personal_normal, this);

        // 获取各类型的布局
        ll_horizontal = (LinearLayout) findViewById(R.id.ll_horizontal);
        ll_type_1 = (LinearLayout)findViewById(R.id.ll_type_1);
        ll_type_2 =(LinearLayout) findViewById(R.id.ll_type_2);

        if(showType==0) {
            ll_horizontal.setVisibility(VISIBLE);
            ll_type_1.setVisibility(GONE);
            ll_type_2.setVisibility(GONE);
            tv_left = (TextView) findViewById(R.id.tv_left);
            tv_right = (TextView) findViewById(R.id.tv_right);
            iv_left = (ImageView) findViewById(R.id.iv_left);
            iv_right = (ImageView) findViewById(R.id.iv_right);
            tv_left_bottom = (TextView) findViewById(R.id.tv_left_bottom);
            // Set on the paint rather than through setTextSize, so the value is used as raw
            // pixels, just as getDimension returned it; the check only skips an attribute
            // explicitly set to zero, which leaves the layout's size.
            if(leftTextSize!=0){
                tv_left.getPaint().setTextSize(leftTextSize);
            }
        }else if(showType==1){
            ll_horizontal.setVisibility(GONE);
            ll_type_1.setVisibility(VISIBLE);
            ll_type_2.setVisibility(GONE);
            tv_top = (TextView) findViewById(R.id.tv_top);
            tv_bottom = (TextView) findViewById(R.id.tv_bottom);
            // Types 1 and 2 reuse left_text as their bottom label; when it is null the layout's
            // own text stays.
            if (left_text!=null) {
                tv_bottom.setText(left_text);
            }

        }else if(showType==2){
            ll_horizontal.setVisibility(GONE);
            ll_type_1.setVisibility(GONE);
            ll_type_2.setVisibility(VISIBLE);
            img_top = (ImageView) findViewById(R.id.img_top);
            if(img_topId!=0){
                img_top.setImageResource(img_topId);
            }
            tv_bottom_2 = (TextView)findViewById(R.id.tv_bottom_2);
            if(left_text!=null){
                tv_bottom_2.setText(left_text);
            }
        }
        // When the attribute is true, any background applied from the XML attributes by the super
        // constructor is kept.
        if(!hasBackGround){
            setBackgroundResource(R.drawable.bg_press_normal_white);
        }
    }

    /**
     * 设置底部的text
     * @param text1
     */
    public void setBottomText(String text1){
        // For type 0 neither branch runs, so the call changes nothing.
        if(showType==1){
            tv_bottom.setText(text1);
        }else if(showType==2){
            tv_bottom_2.setText(text1);
        }
    }

    /**
     * 初始化显示数据
     */
    public void initText() {
        // Only type 0 is filled here; types 1 and 2 got their text and image in initView.
        if(showType==0) {
            setLeftText(left_text);
            setRightText(right_text);
            //设置左侧底部文字
            setLeftBottomText(left_bottomText);
            //图片为0就隐藏左侧图片
            if (left_img == 0) {
                iv_left.setVisibility(GONE);
            }else{
                iv_left.setVisibility(VISIBLE);
                iv_left.setImageResource(left_img);
            }
            setRightIcon(right_img);
        }

    }
    //设置左侧底部文字
    public void setLeftBottomText(CharSequence text){
        // Visibility follows the text, so a later call with null or an empty string hides a label
        // shown before.
        if(text==null||"".equals(text)){
            tv_left_bottom.setVisibility(GONE);
        }else {
            tv_left_bottom.setVisibility(VISIBLE);
            tv_left_bottom.setText(text);
        }
    }

    /**
     * Needs showType 1, the only branch that assigns tv_top; null or empty text hides the top
     * label.
     */
    public void setTop_text(String top_text) {
        this.top_text = top_text;
        if(TextUtils.isEmpty(top_text)){
            tv_top.setVisibility(GONE);
        }else{
            tv_top.setVisibility(VISIBLE);
            tv_top.setText(top_text);
        }
    }

    //设置左边的文字
    public void setLeftText(CharSequence text){
        if(TextUtils.isEmpty(text)){
            tv_left.setVisibility(GONE);
        }else{
            tv_left.setVisibility(VISIBLE);
            tv_left.setText(text);
        }
    }

    //设置右边的文字
    public void setRightText(CharSequence text){
        // right_text_color is applied only when text is shown, so it replaces any color from an
        // earlier setRightTextColor call.
        if(TextUtils.isEmpty(text)){
            tv_right.setVisibility(GONE);
        }else{
            tv_right.setVisibility(VISIBLE);
            tv_right.setText(text);
            //设置初始颜色
            tv_right.setTextColor(right_text_color);
        }
    }

    public TextView getRightTextView() {
        return tv_right;
    }

    //设置右边的图片。
    public void setRightIcon(int resID) {
        // Zero marks no image, matching the right_img attribute's default, so initText hides the
        // icon when none is declared.
        if(resID == 0) {
            iv_right.setVisibility(GONE);
        }else{
            iv_right.setVisibility(VISIBLE);
            iv_right.setImageResource(resID);
        }
    }

    /**
     * 添加点击事件，指设置右侧Text
     * @param listener
     */
    public void setRightTextClickListener(OnClickListener listener){
        tv_right.setOnClickListener(listener);
    }

    /**
     * The color lasts until the next non-empty setRightText, which re-applies right_text_color.
     */
    public void setRightTextColor(int color){
        tv_right.setTextColor(color);
    }
}
