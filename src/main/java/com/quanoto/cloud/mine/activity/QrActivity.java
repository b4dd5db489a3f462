/*
 * Shows either the user's own QR card or a group's QR card inside a fragment, chosen by the "type"
 * extra that startActivity or startActivityFromGroup puts in the intent. The chosen QrShowBean
 * carries image, name, QR text and hint to MyQrFragment. The toolbar button opens a one-item menu
 * whose entry asks for storage access with SAVE_QR_REQUEST; onRequestPermissionsResult hands the
 * answer to MPermissions, which calls saveToSDCard or saveFail. Saving draws the fragment's
 * content view into a PNG file and asks the media scanner to index it.
 */
package com.quanoto.cloud.mine.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Bind;

import com.quanoto.cloud.R;
import com.quanoto.cloud.app.BaseSwipeBackActivity;
import com.quanoto.cloud.chat.bean.GroupDetailBean;
import com.quanoto.cloud.mine.fragment.MyQrFragment;
import com.quanoto.cloud.mine.util.DownLoadAndSaveUtils;
import com.quanoto.cloud.utils.PermissionUtils;
import com.quanoto.cloud.utils.TurnToActivityUtils;
import com.quanoto.cloud.view.PopupMenu;
import com.zhy.m.permission.MPermissions;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class QrActivity extends BaseSwipeBackActivity {


    /**
     * Prefixes that start the QR text and mark whether it names a user or a group.
     */
    public static final String group_qr_Header = "group:";
    public static final String user_qr_Header = "user:";

    /**
     * Folder name passed to savePicToSD for saved QR images.
     */
    public static final String PIC_STORE_PATH = "云语二维码";


    private static final String EXTRA_FAMILY_ID = "familyid";
    public static final int MY_QR = 1001;
    public static final int GROUP_QR = 1002;

    /**
     * Must match the value in the permission annotations below and in QrActivity$$PermissionProxy.
     */
    public static final int SAVE_QR_REQUEST = 1003;


    public static <T extends Activity> void startActivity(T context) {
        Intent intent = new Intent(context, QrActivity.class);
        intent.putExtra("type", MY_QR);
        context.startActivity(intent);
    }

    public static <T extends Activity> void startActivityFromGroup(T context, GroupDetailBean bean) {
        Intent intent = new Intent(context, QrActivity.class);
        // The whole GroupDetailBean travels as a Serializable extra under EXTRA_FAMILY_ID.
        intent.putExtra(EXTRA_FAMILY_ID, bean);
        intent.putExtra("type", GROUP_QR);
        context.startActivity(intent);
    }

    public String title;

    PopupMenu popupMenu;
    MyQrFragment myQrFragment;
    QrShowBean bean;
    MediaScannerConnection connection;
    MediaScannerConnection.MediaScannerConnectionClient connectionClient;

    Map<Integer, Integer> menuMap = new HashMap<>();
    @Bind(R.id.fl_fragmentContent)
    FrameLayout fl_fragmentContent;
    int contentId = R.id.fl_fragmentContent;

    @Override
    protected int getContentViewLayoutId() {
        setStatusBar();
        return R.layout.activity_qr;
    }

    @Override
    protected void initViewsAndEvents(Bundle savedInstanceState) {
        Intent intent = getIntent();
        int type = intent.getIntExtra("type", 0);
        switch (type) {
            case MY_QR:
                title = "二维码名片";
                // The QR text joins fields with ##: user name u1, portrait p.png and nickname Nick
                // give user:u1##p.png##Nick.
                bean = new QrShowBean(MY_QR, getUserInfo().portrait, getUserInfo().nickName, user_qr_Header + getUserName() + "##" + getUserInfo().portrait + "##" + getUserInfo().nickName, "扫一扫该二维码，加我为云语好友");
                break;
            case GROUP_QR:
                title = "群二维码";
                GroupDetailBean detailBean = (GroupDetailBean) intent.getSerializableExtra(EXTRA_FAMILY_ID);
                // For a group, familyId 7 and name Team give group:7##Team.
                bean = new QrShowBean(GROUP_QR, detailBean.family.familyAvatar, detailBean.family.familyName, group_qr_Header + detailBean.family.familyId + "##" + detailBean.family.familyName, "扫一扫该二维码，加入此群");
                break;
        }
        myQrFragment = MyQrFragment.getInstance(bean);
        TurnToActivityUtils.changeFragment(this, contentId, myQrFragment, null);
        setTitle(title);
        // The layout's right image button opens the save menu.
        toolbar.setOnOKClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onRightClick(view);
            }
        });
    }


    @Override
    public void onRightClick(View view) {
        // The same key is put each time, so the map keeps one entry however often the menu opens.
        menuMap.put(R.string.save_qr, R.mipmap.menu_icon_sao);
        popupMenu = new PopupMenu(this);
        popupMenu.setMenu(menuMap);
        popupMenu.setMenuItemClickListener(new PopupMenu.MenuItemClickListener() {
            @Override
            public void itemClickListener(int postion) {
                switch (postion) {
                    // Position 0 is the only entry, the save item.
                    case 0:
                        PermissionUtils.permissionReadSdCard(QrActivity.this, SAVE_QR_REQUEST);
                        break;
                }

            }
        });
        popupMenu.show(view);
    }


    @PermissionGrant(SAVE_QR_REQUEST)
    public void saveToSDCard() {
        // The bitmap takes the content view's current size, so the view must already be laid out;
        // drawing onto the canvas copies what it shows.
        View view = myQrFragment.getContent();
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(),
                view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        saveViewToPic(bitmap);

    }


    private void saveViewToPic(Bitmap btm) {
        File file = null;
        try {
            // The file name joins the shown name and current millis, e.g. Nick_123.png.
            file = DownLoadAndSaveUtils.getInstance().savePicToSD(btm, PIC_STORE_PATH, bean.name + "_" + System.currentTimeMillis() + ".png");
            showToast("图片保存在" + file.getAbsolutePath());
            sendBroadCast(file);
        } catch (IOException e) {
            e.printStackTrace();
            showToast("保存失败");
        }
    }

    /**
     * Broadcasts ACTION_MEDIA_SCANNER_SCAN_FILE for the file's URI so the media store picks up the
     * new image.
     */
    public void sendBroadCast(File file) {
        Uri uri = Uri.fromFile(file);
        Intent scannerIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
        sendBroadcast(scannerIntent);
    }

    @PermissionDenied(SAVE_QR_REQUEST)
    public void saveFail() {
        // Denial only shows a dialog telling the user to grant storage access in settings.
        PermissionUtils.getConstactsPermmissionDialog(this, "读取存储卡权限失败，请在设置中授权后再使用。");

    }

    @Override

    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Hands the result to MPermissions, which dispatches code 1003 to the annotated methods
        // through QrActivity$$PermissionProxy.
        MPermissions.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void loadData() {

    }


    /**
     * Card data handed to MyQrFragment: type is MY_QR or GROUP_QR, header the image, name the
     * shown name, qr the QR text and msg the hint text.
     */
    public class QrShowBean implements Serializable {
        public int type;
        public String header;
        public String name;
        public String qr;
        public String msg;

        public QrShowBean(int type, String header, String name, String qr, String msg) {
            this.type = type;
            this.header = header;
            this.name = name;
            this.qr = qr;
            this.msg = msg;
        }
    }
}
