/*
 * Drives sharing of cloud files from a dialog. showShare stores the activity and file list, then
 * shows a picker dialog. onClick routes each choice by view id or by the CustomerLogo tag: the
 * friend chooser, the share-circle screen, a link copied to the clipboard, or the QR code screen.
 * Friends chosen in ChooseShareFriendActivity come back as EventBus event 19. onEventMainThread
 * then opens a confirm dialog through shareDialog, whose positive button calls share to send IM
 * messages. The activity, dialog, shareFileList and view fields are shared between these calls, so
 * showShare must run before any click or event is handled.
 */
package com.quanoto.cloud.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.CustomerLogo;

import com.google.zxing.WriterException;
import com.quanoto.cloud.R;
import com.quanoto.cloud.app.AppContext;
import com.quanoto.cloud.app.model.ReceiveMsgEventBus;
import com.quanoto.cloud.cloud.activity.ChooseShareFriendActivity;
import com.quanoto.cloud.cloud.activity.QRCodeActivity;
import com.quanoto.cloud.cloud.bean.FileListBean;
import com.quanoto.cloud.cloud.utils.CloudFileUtils;
import com.quanoto.cloud.config.InterfaceMethod;
import com.quanoto.cloud.discovery.ui.ShareFilesToShareCircleActivity;
import com.quanoto.cloud.view.CircleImageView;
import com.quanoto.cloud.zxing.BitmapUtil;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 文件分享
 */
public class ShareUtil implements View.OnClickListener {
    /**
     * Activity from the latest showShare call; every later dialog, launch and formatter call uses
     * it.
     */
    Activity activity;
    private AlertDialog dialog;
    /**
     * Files from the latest showShare call. onClick, shareDialog and share read element 0 for
     * type, icon and directory checks, so an empty list throws IndexOutOfBoundsException there.
     */
    List<FileListBean.ItemsBean> shareFileList;
    /**
     * Content view of the latest confirm dialog. It is a field rather than a local because the
     * positive button reads et_notice from it when clicked, after shareDialog has returned.
     */
    View view;

    /**
     * Holder for the shared instance; it is created the first time Build is initialised, which
     * happens on the first getInstance call.
     */
    public static class Build {
        static ShareUtil shareUtil = new ShareUtil();
    }

    /**
     * Separator placed between file ids, in both the copied link and the fileIds string sent by
     * share.
     */
    public static final String fileSplit = "-";
    /**
     * Separates the three fields of a chosen-friend entry built by createSplitString and split
     * again in shareDialog and share.
     */
    public static final String header_split = "##";
    public static final String h5_username = "/#/?userName=";
    public static final String filedsFlag = "&fileIds=";
    /**
     * Computed once, when the class is initialised, from InterfaceMethod.getH5Url() followed by
     * the userName query prefix.
     */
    public static final String headerFlag = InterfaceMethod.getH5Url() + h5_username;

    public static ShareUtil getInstance() {
        return Build.shareUtil;
    }

    /**
     * Each instance registers itself with the default EventBus, so each one created receives
     * onEventMainThread calls.
     */
    public ShareUtil() {
        EventBus.getDefault().register(this);
    }

    /**
     * Builds a friend entry, for example ("u1", "a.png", "Tom") gives "u1##a.png##Tom". Splitting
     * it gives info[0] as the id, info[1] as the avatar and info[2] as the name; a part that
     * contains "##" would shift these indexes.
     */
    public static String createSplitString(String userName,
                                           String header,
                                           String name) {
        return userName + header_split + header + header_split + name;
    }


    /**
     * Replaces the stored activity and file list on every call, then shows a new picker dialog
     * whose entries all call back into onClick.
     */
    public void showShare(Activity activity, List<FileListBean.ItemsBean> shareFileList) {
        this.shareFileList = shareFileList;
        this.activity = activity;
        View dialog_view = LayoutInflater.from(activity).inflate(R.layout.dialog_share, null);
        dialog_view.findViewById(R.id.ll_share_friend).setOnClickListener(this);
        dialog_view.findViewById(R.id.ll_share_friendCircle).setOnClickListener(this);
        // The link and QR entries are tagged with their type's name; onClick reads the CustomerLogo
        // that replaces it.
        for (CustomerLogo.Type type : new CustomerLogo.Type[]{CustomerLogo.Type.COPY, CustomerLogo.Type.ERWEIMA}) {
            CustomerLogo customerLogo = new CustomerLogo();
            customerLogo.type = type;
            // The layout must tag these views "COPY" and "ERWEIMA"; without such a tag
            // findViewWithTag returns null and setTag throws.
            View entry = dialog_view.findViewWithTag(type.name());
            entry.setTag(customerLogo);
            entry.setOnClickListener(this);
        }
        // The field keeps only the newest dialog, which is the one onClick dismisses.
        dialog = new AlertDialog.Builder(activity).
                setView(dialog_view).
                show();
    }

    /**
     * Wraps a single file in a one-element list so that all later code handles lists only.
     */
    public void showShare(Activity activity, FileListBean.ItemsBean itemsBean) {
        List<FileListBean.ItemsBean> itemsBeans = new ArrayList<>();
        itemsBeans.add(itemsBean);
        showShare(activity, itemsBeans);
    }


    /**
     * 接收 ChooseShareFriendActivity 中选中的好友
     *
     * @param eventCenter
     */
    public void onEventMainThread(ReceiveMsgEventBus eventCenter) {
        // Only event code 19 is handled. Its data is cast without a check to a list of
        // createSplitString-form entries.
        if (eventCenter.getEvenCode() == 19) {
            ArrayList<String> hasChoose = (ArrayList<String>) eventCenter.getData();
            shareDialog(hasChoose);
        }
    }

    @Override
    public void onClick(View v) {
        // Friend sharing needs a network connection. The chosen friends come back asynchronously
        // through onEventMainThread, not through this method.
        if (v.getId() == R.id.ll_share_friend) {
            if (!NetUtil.isNetworkConnected(AppContext.getInstance())) {
                CommonUtils.showToast(R.string.net_fail_msg);
            } else {
                TurnToActivityUtils.turnToNormalActivity(activity, ChooseShareFriendActivity.class);
                dialog.dismiss();
            }
        } else if (v.getId() == R.id.ll_share_friendCircle) {
            if (!NetUtil.isNetworkConnected(AppContext.getInstance())) {
                CommonUtils.showToast(R.string.net_fail_msg);
            } else {
                ArrayList<ShareFilesToShareCircleActivity.ShareFileDetail> fileDetails = new ArrayList<>();
                String thumbnail = null;
                // The icon and thumbnail come from the first file only, and every ShareFileDetail
                // built below reuses that one thumbnail.
                int fileIconRes = CloudFileUtils.getFileIconByType(shareFileList.get(0).isDir, shareFileList.get(0).fileType, shareFileList.get(0).fileExt);
                if (TextUtils.isEmpty(shareFileList.get(0).thumbnailLoc)) {
                    // Without a server thumbnail, an android.resource URI pointing at the local
                    // icon resource id is used instead.
                    thumbnail = "android.resource://com.quanoto.cloud/" + fileIconRes;
                } else {
                    thumbnail = CloudFileUtils.getThumbnailsPath(shareFileList.get(0).thumbnailLoc);
                }
                long totalSize = 0;
                for (int i = 0; i < shareFileList.size(); i++) {
                    ShareFilesToShareCircleActivity.ShareFileDetail fileDetail = new ShareFilesToShareCircleActivity.ShareFileDetail(shareFileList.get(i).fileId,
                            shareFileList.get(i).fileName, thumbnail);
                    fileDetails.add(fileDetail);
                    totalSize += shareFileList.get(i).fileSize;
                }
                String totalSizeTxt = "";
                // Whether a size is shown depends only on whether the first file is a directory,
                // even when the selection mixes types.
                if (!shareFileList.get(0).isDir) {
                    totalSizeTxt = Formatter.formatFileSize(activity, totalSize);
                }

                ShareFilesToShareCircleActivity.startForResult(activity, fileDetails, totalSizeTxt, 0);
                dialog.dismiss();
            }
        } else {
            // Entries tagged by showShare, the copy-link and QR entries, carry a CustomerLogo tag
            // and are handled here.
            Object object = v.getTag();
            if (object instanceof CustomerLogo) {
                CustomerLogo customerLogo = (CustomerLogo) object;
                if (customerLogo.type == CustomerLogo.Type.FRIEND) {
                    TurnToActivityUtils.turnToNormalActivity(activity, ChooseShareFriendActivity.class);
                } else if (customerLogo.type == CustomerLogo.Type.FRIEND_CIRCLE) {

                } else if (customerLogo.type == CustomerLogo.Type.COPY) {
                    //获取剪贴板管理器：
                    ClipboardManager myClipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                    // Copies the same link that the QR code encodes, built for the current user.
                    String text = createQrString(shareFileList, AppContext.getInstance().getUsername());
                    ClipData myClip = ClipData.newPlainText("text/uri-list", text);
                    myClipboard.setPrimaryClip(myClip);
                    CommonUtils.showToast("复制成功");
                } else if (customerLogo.type == CustomerLogo.Type.ERWEIMA) {
                    TurnToActivityUtils.turnToNormalActivity(activity, QRCodeActivity.class, (Serializable) shareFileList);
                }
            }

        }
    }

    /**
     * 创建二维码中的字符串
     *
     * @param shareFileList 需要生成二维码的文件集合
     * @param userId        当前用户ID
     * @return 二维码的字符串
     */
    public String createQrString(List<FileListBean.ItemsBean> shareFileList, String userId) {
        // Builds the id part from the list's toString. For items printing as 12 and 34, "[12, 34]"
        // loses its brackets, giving "12, 34", then "12- 34", and once spaces are stripped the
        // link ends in userId + "&fileIds=12-34". An empty list leaves the id part empty.
        StringBuilder builder = new StringBuilder();
        builder.append(shareFileList);
        builder.delete(0, 1);
        builder.delete(builder.length() - 1, builder.length());
        String builderString = builder.toString();
        builderString = builderString.replaceAll(",", fileSplit);
        String headString = headerFlag + userId + filedsFlag + builderString;

        // Removes spaces from the whole link, including any in the H5 URL and the user id.
        return headString.replaceAll(" ", "");
    }

    /**
     * 生成二维码图片
     */
    public Bitmap Create2QR(String content, int with) {
        Bitmap bitmap = null;
        // The width argument is in dp and is converted to pixels before encoding, so the QR bitmap
        // is square in pixels.
        with = DensityUtil.dip2px(AppContext.getInstance(), with);
        try {
            LogUtils.log("--------生成二维码------->" + content);
            // Returns null when encoding fails with WriterException; callers must handle a null
            // bitmap.
            bitmap = BitmapUtil.createQRCode(content, with);
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    private void shareDialog(ArrayList<String> hasChoose) {
        // This local dialog shadows the field, so the picker dialog stays stored. The positive
        // button reads the view field when pressed, so view must be set before show().
        AlertDialog dialog = new AlertDialog.Builder(activity).setTitle("分享给").
                setNegativeButton(R.string.common_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).setPositiveButton("分享", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        EditText etNotice = (EditText) view.findViewById(R.id.et_notice);
                        share(hasChoose, etNotice.getText().toString());
                    }
                }).create();

        // One recipient shows a single avatar and name; two or more recipients use the multi
        // layout with an avatar row.
        if (hasChoose.size() == 1) {
            view = View.inflate(activity, R.layout.dialog_share_single, null);
            CircleImageView ivAvatar = (CircleImageView) view.findViewById(R.id.iv_avatar);
            TextView tvName = (TextView) view.findViewById(R.id.tv_name);
            TextView tvContent = (TextView) view.findViewById(R.id.tv_content);
            TextView tvSuffix = (TextView) view.findViewById(R.id.tv_suffix);
            TextView tvSize = (TextView) view.findViewById(R.id.tv_file_size);
            // Needs at least three ##-separated fields; info[1] is the avatar source and info[2]
            // is the display name.
            String[] info = hasChoose.get(0).split(header_split);
            AppContext.getInstance().disPlayImage(activity, info[1], ivAvatar);
            tvName.setText(info[2]);
            if (shareFileList.get(0).isDir) {
                tvContent.setText(shareFileList.get(0).fileName);
            } else {
                tvContent.setText(FileUtils.getFileName(shareFileList.get(0).fileName));
            }
            if (!shareFileList.get(0).isDir) {
                if (shareFileList.size() == 1) {
                    tvSuffix.setText(FileUtils.getFileSuff(shareFileList.get(0).fileName));
                } else {
                    tvSuffix.setText(FileUtils.getFileSuff(shareFileList.get(0).fileName) + "等" + shareFileList.size() + "个文件");
                }
            }
            long totalSize = 0;
            for (int i = 0; i < shareFileList.size(); i++) {
                totalSize += shareFileList.get(i).fileSize;
            }
            // Hides the size view for directories, though its text is still set below.
            if (shareFileList.get(0).isDir) {
                tvSize.setVisibility(View.GONE);
            }
            tvSize.setText(Formatter.formatFileSize(activity, totalSize));
            dialog.setView(view);
        } else {
            view = View.inflate(activity, R.layout.dialog_share_multi, null);
            // This local is named view and shadows the field, so the field is reached through
            // this.view in this branch.
            CircleImageView view = (CircleImageView) this.view.findViewById(R.id.iv_avatar);
            LinearLayout linTop = (LinearLayout) this.view.findViewById(R.id.lin_top);
            LinearLayout linBottom = (LinearLayout) this.view.findViewById(R.id.lin_bottom);
            TextView tvContent = (TextView) this.view.findViewById(R.id.tv_content);
            TextView tvSuffix = (TextView) this.view.findViewById(R.id.tv_suffix);
            TextView tvSize = (TextView) this.view.findViewById(R.id.tv_file_size);
            EditText text = (EditText) this.view.findViewById(R.id.et_notice);
            hasChoose.get(0).split(header_split);
            // Up to five avatars go in the top row. For example, seven recipients give five on top
            // and two in the bottom row. Each avatar is 40dp with an 18dp right margin, except the
            // fifth (i == 4), which has none.
            if (hasChoose.size() <= 5) {
                linBottom.setVisibility(View.GONE);
                for (int i = 0; i < hasChoose.size(); i++) {
                    String[] userInfo = hasChoose.get(i).split(header_split);
                    CircleImageView imageView = new CircleImageView(activity);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtil.dip2px(activity, 40), DensityUtil.dip2px(activity, 40));
                    if (i == 4) {
                        params.setMargins(0, 0, 0, 0);
                    } else {
                        params.setMargins(0, 0, DensityUtil.dip2px(activity, 18), 0);
                    }
                    imageView.setLayoutParams(params);
                    AppContext.getInstance().disPlayImage(activity, userInfo[1], imageView);
                    linTop.addView(imageView);
                }
            } else {
                linBottom.setVisibility(View.VISIBLE);
                for (int i = 0; i < 5; i++) {
                    String[] userInfo = hasChoose.get(i).split(header_split);
                    CircleImageView imageView = new CircleImageView(activity);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtil.dip2px(activity, 40), DensityUtil.dip2px(activity, 40));
                    if (i == 4) {
                        params.setMargins(0, 0, 0, 0);
                    } else {
                        params.setMargins(0, 0, DensityUtil.dip2px(activity, 18), 0);
                    }
                    imageView.setLayoutParams(params);
                    AppContext.getInstance().disPlayImage(activity, userInfo[1], imageView);
                    linTop.addView(imageView);
                }
                // Avatars after the fifth all keep the 18dp right margin, and the bottom row grows
                // with the number of recipients.
                for (int i = 5; i < hasChoose.size(); i++) {
                    String[] userInfo = hasChoose.get(i).split(header_split);
                    CircleImageView imageView = new CircleImageView(activity);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtil.dip2px(activity, 40), DensityUtil.dip2px(activity, 40));
                    params.setMargins(0, 0, DensityUtil.dip2px(activity, 18), 0);
                    imageView.setLayoutParams(params);
                    AppContext.getInstance().disPlayImage(activity, userInfo[1], imageView);
                    linBottom.addView(imageView);
                }
            }

            if (shareFileList.size() == 1) {
                tvContent.setText(shareFileList.get(0).fileName);
            } else {
                tvContent.setText(shareFileList.get(0).fileName + "等" + shareFileList.size() + "个文件");
            }
            long totalSize = 0;
            for (int i = 0; i < shareFileList.size(); i++) {
                totalSize += shareFileList.get(i).fileSize;
            }
            if (shareFileList.get(0).isDir) {
                tvSize.setVisibility(View.GONE);
            }
            // This later assignment decides tvContent's final text: the full name for a directory,
            // FileUtils.getFileName otherwise.
            if (shareFileList.get(0).isDir) {
                tvContent.setText(shareFileList.get(0).fileName);
            } else {
                tvContent.setText(FileUtils.getFileName(shareFileList.get(0).fileName));
            }
            if (!shareFileList.get(0).isDir) {
                if (shareFileList.size() == 1) {
                    tvSuffix.setText(FileUtils.getFileSuff(shareFileList.get(0).fileName));
                } else {
                    tvSuffix.setText(FileUtils.getFileSuff(shareFileList.get(0).fileName) + "等" + shareFileList.size() + "个文件");
                }
            }
            tvSize.setText(Formatter.formatFileSize(activity, totalSize));
            dialog.setView(this.view);
        }
        dialog.show();
    }

    /**
     * Sends the shared files to each chosen recipient. The ids are joined with '-' and the
     * trailing separator is removed, so ids 12 and 34 give "12-34". The total size, the first
     * file's icon and the summary text are reused for every recipient.
     */
    private void share(ArrayList<String> hasChoose, String notice) {
        long totalSize = 0;
        StringBuffer fileIds = new StringBuffer();
        for (int i = 0; i < shareFileList.size(); i++) {
            totalSize += shareFileList.get(i).fileSize;
            fileIds.append(shareFileList.get(i).fileId);
            fileIds.append(fileSplit.charAt(0));
        }
        int fileIconRes = CloudFileUtils.getFileIconByType(shareFileList.get(0).isDir, shareFileList.get(0).fileType, shareFileList.get(0).fileExt);
        fileIds.deleteCharAt(fileIds.length() - 1);
        LogUtils.e("fileIds" + fileIds);
        String text = "";
        if (shareFileList.size() == 1) {
            text = shareFileList.get(0).fileName;
        } else {
            text = shareFileList.get(0).fileName + "等" + shareFileList.size() + "个文件";
        }
        for (int i = 0; i < hasChoose.size(); i++) {
            String[] info = hasChoose.get(i).split(header_split);
            String chatType = "";
            // Entries whose id starts with "family" go out as familyChat messages; all others go
            // out as userChat.
            if (info[0].startsWith("family")) {
                chatType = "familyChat";
            } else {
                chatType = "userChat";
            }
            // One file message per recipient, each carrying the recipient count. When the notice
            // text is non-empty, a separate text message follows it.
            IMMessageUtils.sendShareFileMessage(chatType, text, fileIds.toString(), totalSize, info[0], info[1], info[2], fileIconRes, hasChoose.size());
            if (!TextUtils.isEmpty(notice)) {
                IMMessageUtils.sendShareTextMessage(chatType, notice, info[0], info[1], info[2]);
            }
        }
        LogUtils.log("-----ShareUtils---onEventMainThread-------->" + hasChoose);
    }

}
