/*
 * Uploads a chosen image as the user's share-circle cover. It reads the file at the given path,
 * Base64-encodes its bytes, and sends them in a ChangeCoverBean with the file name and current
 * username through CloudRetrofitUtils.uploadUserCover. On response it stores the returned UserInfo
 * in AppContext and then notifies the listener.
 */
package com.quanoto.cloud.discovery.model;

import android.content.Context;
import android.util.Base64;

import com.quanoto.cloud.app.AppContext;
import com.quanoto.cloud.bean.UserInfo;
import com.quanoto.cloud.discovery.bean.ChangeCoverBean;
import com.quanoto.cloud.network.ProgressSubscriber;
import com.quanoto.cloud.utils.CloudHttpUtils;
import com.quanoto.cloud.utils.CloudRetrofitUtils;
import com.quanoto.cloud.utils.FileUtils;

import java.io.File;
import java.util.Map;

public class ChangeShareCircleCoverModel {

    private ChangeShareCircleCoverResultListener mListener;
    private String content;
    private Map<String, File> files;

    public ChangeShareCircleCoverModel(ChangeShareCircleCoverResultListener listener) {
        this.mListener = listener;
    }

    public void change(Context context, String imagePath) {
        ChangeCoverBean bean = new ChangeCoverBean();
        File file = new File(imagePath);
        bean.fileName = file.getName();
        bean.userName = AppContext.getInstance().getUsername();
        // The whole file is read into memory before encoding. NO_WRAP keeps the encoded payload
        // free of line breaks.
        String base64 = Base64.encodeToString(FileUtils.getBytes(imagePath), Base64.NO_WRAP);
        bean.data = base64;
        CloudRetrofitUtils.uploadUserCover(bean,
                new ProgressSubscriber<UserInfo>(context) {
                    @Override
                    public void onResponse(UserInfo userInfo) {
                        // The user info is stored before onSuccess runs, so a listener that reads
                        // AppContext already sees the updated user.
                        AppContext.getInstance().setUserInfo(userInfo);
                        if (mListener != null) {
                            mListener.onSuccess();
                        }
                    }
                });
    }

    /**
     * Clears the listener, so a reply that still arrives updates AppContext but notifies no one.
     */
    public void removeCallback() {
        CloudHttpUtils.cancel(this);
        mListener = null;
    }

    // 更改封面监听接口
    public interface ChangeShareCircleCoverResultListener {
        void onSuccess();
    }
}
