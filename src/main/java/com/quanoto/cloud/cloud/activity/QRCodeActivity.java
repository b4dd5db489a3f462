/*
 * Shows a QR code that shares a list of cloud files. The list is read from the intent extra "bean"
 * in getContentViewLayoutId. initViewsAndEvents finishes on an empty or missing list; otherwise it
 * fills in the sharer's name, the first file's name with the item count, the first file's type
 * icon and the summed size. loadData builds the share string from the list and the user name and
 * renders it as a QR bitmap of size 240.
 */
package com.quanoto.cloud.cloud.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.format.Formatter;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.quanoto.cloud.R;
import com.quanoto.cloud.app.AppContext;
import com.quanoto.cloud.app.BaseSwipeBackActivity;
import com.quanoto.cloud.cloud.bean.FileListBean;
import com.quanoto.cloud.enumUtils.FileEnum;
import com.quanoto.cloud.utils.ShareUtil;

import java.util.List;

public class QRCodeActivity extends BaseSwipeBackActivity {


    @Bind(R.id.tv_ShareName)
    TextView tvShareName;
    @Bind(R.id.img_qr)
    ImageView imgQr;
    @Bind(R.id.img_file_type)
    ImageView imgFileType;
    @Bind(R.id.tv_fileName)
    TextView tvFileName;
    @Bind(R.id.tv_fileSize)
    TextView tvFileSize;
    List<FileListBean.ItemsBean> itemsBeans;

    @Override
    public int getBgColor() {
        // 0xFF alpha makes this an opaque dark background colour.
        return 0xFF323336;
    }

    @Override
    protected int getContentViewLayoutId() {
        setStatusBar();
        // Unchecked cast of the serialized extra; the list is null if the extra is missing, which
        // initViewsAndEvents handles by finishing.
        itemsBeans = (List<FileListBean.ItemsBean>) getIntent().getSerializableExtra("bean");
        return R.layout.activity_qrcode;
    }

    @Override
    protected void initViewsAndEvents(Bundle savedInstanceState) {

        setTitle("扫描二维码");

        if (itemsBeans == null || itemsBeans.size() == 0) {
            finish();
            return;
        }

        tvShareName.setText(getUserInfo().nickName + "的云语分享");

        FileListBean.ItemsBean itemBean = itemsBeans.get(0);
        // Label built from the first file plus the total count; for first file "a.txt" and 3 items
        // it reads "a.txt等3个文件".
        String fileName = itemsBeans.get(0).fileName + "等" + itemsBeans.size() + "个文件";
        tvFileName.setText(fileName);
        imgFileType.setImageResource(FileEnum.getType(itemBean.fileType, itemBean.isDir).imgRec);
        // Sizes are summed as a long. A total of 0 hides the size view instead of showing a
        // formatted zero.
        long countSize = 0;
        for (FileListBean.ItemsBean itemsBean : itemsBeans) {
            countSize += itemsBean.fileSize;
        }
        if(countSize == 0){
            tvFileSize.setVisibility(View.GONE);
        }else{
            tvFileSize.setText(Formatter.formatFileSize(AppContext.getInstance(), countSize));
        }
    }


    @Override
    protected void loadData() {
        String content = ShareUtil.getInstance().createQrString(itemsBeans, getUserName());
        Create2QR(content);
    }


    public void Create2QR(String content) {

        // A null bitmap leaves imgQr unchanged.
        Bitmap bitmap = ShareUtil.getInstance().Create2QR(content, 240);
        if (bitmap != null) {
            imgQr.setImageBitmap(bitmap);
        }
    }


}
