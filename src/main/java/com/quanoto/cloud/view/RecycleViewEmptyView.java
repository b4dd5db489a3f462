/*
 * Placeholder for an empty list: an image above a message, inflated into this LinearLayout.
 * Whenever NetUtil reports no connection, the caller's text and image are replaced by NO_NET and
 * empty_nonet, both at construction and in each setter.
 */
package com.quanoto.cloud.view;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.cloud.R;
import com.quanoto.cloud.utils.NetUtil;

public class RecycleViewEmptyView extends LinearLayout {
    //默认的
    String emptyString;
    @DrawableRes
    int emptyImg;
    TextView textView;
    ImageView img_emptyImg;
    public static final String NO_NET = "网络中断,请检查你的网络连接！";

    public RecycleViewEmptyView(Context context,String text,@DrawableRes int imgId){
        super(context);
        emptyString = text;
        emptyImg =  imgId;
        // Checked before initView so that the replacement values are the ones displayed.
        if (!NetUtil.isNetworkConnected(context)) {
            emptyImg = R.drawable.empty_nonet;
            emptyString = NO_NET;
        }
        initView();
    }

    public RecycleViewEmptyView(Context context,int resText,@DrawableRes int imgId){
        this(context,context.getResources().getString(resText),imgId);
    }
    /**
     * Leaves emptyString null and emptyImg 0, so initView keeps the layout's own text and hides
     * the image.
     */
    public RecycleViewEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public void initView(){
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(R.layout.layout_recycleview_emputy, this);
        textView = (TextView) view.findViewById(R.id.tv_emputyText);
        img_emptyImg = (ImageView) view.findViewById(R.id.img_emputyImg);
        if(emptyString!=null){
            textView.setText(emptyString);
        }
        // Zero means no image, and the ImageView is hidden rather than left blank.
        if(emptyImg!=0){
            img_emptyImg.setImageResource(emptyImg);
        }else{
            img_emptyImg.setVisibility(GONE);
        }
    }

    public void setEmptyText(String text){
        // The connection is checked again on every call, so the message reflects the state at call
        // time rather than at construction.
        if(!NetUtil.isNetworkConnected(getContext())){
            text = NO_NET;
        }
        textView.setText(text);
    }

    public void setEmptyImg(int resImgId){
        if(!NetUtil.isNetworkConnected(getContext())){
            resImgId = R.drawable.empty_nonet;
        }
        img_emptyImg.setImageResource(resImgId);
    }


}
