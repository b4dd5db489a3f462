/*
 * Keeps the app-wide upload queues. init loads unfinished private uploads, unfinished shared
 * uploads and finished uploads from the greenDAO store, starts UploadService and broadcasts
 * START_ALL over EventBus. Later commands are not run here; they are posted as UploadOption events
 * for the service side to act on, and a new task is saved to the store before it is posted. The
 * three list fields stay null until init has run.
 */
package com.quanoto.cloud.upload;

import android.content.Intent;
import android.widget.Toast;

import com.quanoto.cloud.R;
import com.quanoto.cloud.app.AppContext;
import com.quanoto.cloud.bean.UploadInfo;
import com.quanoto.cloud.dao.UploadInfoDao;
import com.quanoto.cloud.utils.NetUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Cloud2.0描述: 文件上传任务
 */

public class UploadInTask {
    private static UploadInTask manager;
    public List<UploadInfo> uploadPrivateList;//上传到个人网盘的条件
    public List<UploadInfo> uploadShareList;//上传到团队或者群组的条件
    public List<UploadInfo> uploadListSuccess;//上传成功的文件集合

    private UploadInTask() {
    }

    /**
     * Each call replaces all three lists with new ones, so calling it again does not duplicate
     * entries.
     */
    public void init() {
        uploadPrivateList = new ArrayList<>();
        uploadShareList = new ArrayList<>();
        uploadListSuccess = new ArrayList<>();
        UploadInfoDao uploadInfoDao = AppContext.getInstance().daoSession.getUploadInfoDao();
        // State 1 marks a finished upload; type 1 selects the personal drive and type 2 team or
        // group space, matching UploadOption.cloudType.
        uploadPrivateList.addAll(uploadInfoDao.queryBuilder()
                .where(UploadInfoDao.Properties.UploadState.notEq(1)
                        , UploadInfoDao.Properties.Type.eq(1)).list());
        uploadShareList.addAll(uploadInfoDao.queryBuilder()
                .where(UploadInfoDao.Properties.UploadState.notEq(1),
                        UploadInfoDao.Properties.Type.eq(2)).list());
        uploadListSuccess.addAll(uploadInfoDao.queryBuilder()
                .where(UploadInfoDao.Properties.UploadState.eq(1)).list());
        AppContext.getInstance().startService(new Intent(AppContext.getInstance(), UploadService.class));
        UploadOption uploadOption = new UploadOption();
        uploadOption.option = UploadOption.START_ALL;
        EventBus.getDefault().post(uploadOption);
    }

    public static UploadInTask instance() {
        if (manager == null) {
            manager = new UploadInTask();
        }
        return manager;
    }

    public void addTask(UploadInfo uploadInfo) {
        // When isWifiOpenLcok() is true and the active network is not a connected wifi network,
        // a toast is shown and the task is neither saved nor posted.
        if (AppContext.getInstance().isWifiOpenLcok() && !NetUtil.isWiFiActive(AppContext.getInstance())) {
            Toast.makeText(AppContext.getInstance(), R.string.transfer_no_wifi, Toast.LENGTH_SHORT).show();
            return;
        }

        UploadOption option = new UploadOption();
        // Any type other than 1 is sent as cloudType 2.
        if (uploadInfo.type == 1)
            option.cloudType = 1;
        else
            option.cloudType = 2;
        option.option = UploadOption.START;
        option.info = uploadInfo;
        // Saved before posting, so an unfinished task is among those that init reloads after a
        // restart.
        AppContext.getInstance().daoSession.getUploadInfoDao().insertOrReplace(uploadInfo);
        EventBus.getDefault().post(option);
    }
    public void removeAllTask(){
        UploadOption option = new UploadOption();
        option.option = UploadOption.REMOVE_ALL;
        EventBus.getDefault().post(option);
    }

    public void startAllTask() {
        // The service flag is raised before the START_ALL event is posted.
        UploadService.isStart = true;
        UploadOption option = new UploadOption();
        option.option = UploadOption.START_ALL;
        EventBus.getDefault().post(option);
    }

}
