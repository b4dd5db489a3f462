/*
 * Shows a user's QR card: a header image, a name, a prompt line and a square QR code, all inside a
 * bounce scroll view. getInstance stores the QrShowBean in the fragment arguments under the key
 * "bean". initViewsAndEvents sizes the QR view, reads the bean back and fills the text and header.
 * loadData then draws the QR bitmap, so it needs initViewsAndEvents to have set bean and qrWidth
 * first. getContent hands out the scroll view that holds the whole card.
 */
package com.quanoto.cloud.mine.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.quanoto.cloud.R;
import com.quanoto.cloud.app.AppContext;
import com.quanoto.cloud.app.BaseFragment;
import com.quanoto.cloud.mine.activity.QrActivity;
import com.quanoto.cloud.utils.DensityUtil;
import com.quanoto.cloud.utils.ShareUtil;
import com.quanoto.cloud.view.BounceScrollView;
import com.quanoto.cloud.view.ShareCircleImageView;

/**
 * 个人二维码页面
 */
public class MyQrFragment extends BaseFragment {
    //头像
    @Bind(R.id.siv_header)
    ShareCircleImageView siv_header;
    //姓名
    @Bind(R.id.tv_name)
    TextView tv_name;
    //二维码
    @Bind(R.id.img_qr)
    ImageView img_qr;
    //提示语
    @Bind(R.id.tv_msg)
    TextView tv_msg;
    @Bind(R.id.bsv)
    BounceScrollView bsv;
    //当前数据
    QrActivity.QrShowBean bean;
    //二维码宽度
    int qrWidth;

    public MyQrFragment() {
    }

    public static MyQrFragment getInstance(QrActivity.QrShowBean bean) {
        MyQrFragment fragment = new MyQrFragment();
        // With a null bean no arguments are attached, so initViewsAndEvents finds none and the
        // views stay empty.
        if (bean != null) {
            Bundle bd = new Bundle();
            bd.putSerializable("bean", bean);
            fragment.setArguments(bd);
        }
        return fragment;
    }

    public View getContent() {
        return bsv;
    }

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.fragment_myqr;
    }

    @Override
    protected void initViewsAndEvents() {
        ViewGroup.LayoutParams lp = img_qr.getLayoutParams();
        // The side is the screen width less 160. For example, a width of 1080 gives a 920 by 920
        // QR view, and 920 is also kept in qrWidth.
        int width = DensityUtil.getWidth(getActivity()) - 80 - 80;
        lp.width = width;
        lp.height = width;
        qrWidth = width;
        img_qr.setLayoutParams(lp);

        //取出数据并设置到界面
        Bundle arguments = getArguments();
        bean = arguments != null ? (QrActivity.QrShowBean) arguments.getSerializable("bean") : null;
        if (bean != null) {
            AppContext.getInstance().disPlayImage(this, bean.header, siv_header);
            tv_name.setText(bean.name);
            tv_msg.setText(bean.msg);
        }
    }

    @Override
    protected void loadData() {
        if (bean != null) {
            // The QR side is converted from pixels to dip before it goes to Create2QR; the raw
            // pixel width is not passed.
            Bitmap bitmap = ShareUtil.getInstance().Create2QR(bean.qr, DensityUtil.px2dip(getActivity(), qrWidth));
            img_qr.setImageBitmap(bitmap);
        }
    }
}
