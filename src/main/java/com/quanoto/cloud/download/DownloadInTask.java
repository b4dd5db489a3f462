/*
 * Holds the in-memory lists of download records and turns download requests into DownloadOption
 * events posted on EventBus. init loads stored records from the DAO and splits them. Unfinished
 * records (DownState not 1) of type 1 go to downloadList and of type 2 to downloadShareList.
 * Finished records (DownState 1) of any type go to downloadListSuccess. It then starts
 * DownLoadService and posts START_ALL. addTask checks the wifi lock and duplicates, stores the
 * record and posts START, so init must run first or the list loops hit null lists.
 */
package com.quanoto.cloud.download;

import android.content.Intent;
import android.widget.Toast;

import com.quanoto.cloud.R;
import com.quanoto.cloud.app.AppContext;
import com.quanoto.cloud.bean.DownloadInfo;
import com.quanoto.cloud.dao.DownloadInfoDao;
import com.quanoto.cloud.upload.UploadService;
import com.quanoto.cloud.utils.NetUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class DownloadInTask {
	/**
	 * Created lazily by instance(); init is a separate call that fills the lists.
	 */
	private static DownloadInTask manager = null;
	public List<DownloadInfo> downloadList;
	public List<DownloadInfo> downloadShareList;
	public List<DownloadInfo> downloadListSuccess;
	private DownloadInTask() {
	}

	public void init(){
		downloadList = new ArrayList<>();
		downloadShareList = new ArrayList<>();
		downloadListSuccess = new ArrayList<>();
		DownloadInfoDao dao = AppContext.getInstance().daoSession.getDownloadInfoDao();
		// Only pending records are loaded here; finished ones are loaded on the next line whatever
		// their type.
		downloadList.addAll(dao.queryBuilder().where(DownloadInfoDao.Properties.DownState.notEq(1),DownloadInfoDao.Properties.Type.eq(1)).list());
		downloadShareList.addAll(dao.queryBuilder().where(DownloadInfoDao.Properties.DownState.notEq(1),DownloadInfoDao.Properties.Type.eq(2)).list());
		downloadListSuccess.addAll(dao.queryBuilder().where(DownloadInfoDao.Properties.DownState.eq(1)).list());
		AppContext.getInstance().startService(new Intent(AppContext.getInstance(), DownLoadService.class));
		DownloadOption downloadOption = new DownloadOption();
		downloadOption.option = DownloadOption.START_ALL;
		EventBus.getDefault().post(downloadOption);
	}
	public static DownloadInTask instance() {
		if(manager == null){
			manager = new DownloadInTask();
			
		}
		return manager;
	}
	
	public void addTask(String fileId,String fileName,long fileSize,int cloudType){
		DownloadInfo info = new DownloadInfo();
		info.setTime(System.currentTimeMillis());
		info.setCompleteSize(0L);
		info.setLastCompleteSize(0L);
		info.setLastTime(System.currentTimeMillis());
		info.setFileId(fileId);
		info.setFileName(fileName);
		info.setFileSize(fileSize);
		// A new record starts with DownState -1, which is not 1, so a reload puts it back in a
		// pending list.
		info.setDownState(-1);
		info.type = cloudType;
		addTask(info);
	}
	
	public void addTask(DownloadInfo info){
		// With the wifi lock on and the active network not a connected wifi network, the task is
		// dropped with a toast and nothing is stored.
		if(AppContext.getInstance().isWifiOpenLcok()){
			if(!NetUtil.isWiFiActive(AppContext.getInstance())){
				Toast.makeText(AppContext.getInstance(), R.string.transfer_no_wifi, Toast.LENGTH_SHORT).show();
				return;
			}
		}
		// Duplicates are checked by fileId against the two pending lists only, so a file already
		// in downloadListSuccess can be queued again.
		for(DownloadInfo downloadInfo : downloadList){
			if(downloadInfo.fileId.equals(info.fileId)){
				Toast.makeText(AppContext.getInstance(), R.string.cloud_download_same, Toast.LENGTH_SHORT).show();
				return;
			}
		}
		for(DownloadInfo downloadInfo : downloadShareList){
			if(downloadInfo.fileId.equals(info.fileId)){
				Toast.makeText(AppContext.getInstance(), R.string.cloud_download_same, Toast.LENGTH_SHORT).show();
				return;
			}
		}
		DownloadOption downloadOption = new DownloadOption();
		// Any type other than 1 maps to cloudType 2; for example a record of type 3 is posted with
		// cloudType 2.
		if(info.type == 1)
		downloadOption.cloudType = 1;
		else
			downloadOption.cloudType = 2;
		downloadOption.option = DownloadOption.START;
		downloadOption.info = info;
		// The record is persisted before the event is posted, and insertOrReplace overwrites an
		// existing row with the same key.
		AppContext.getInstance().daoSession.getDownloadInfoDao().insertOrReplace(info);
		EventBus.getDefault().post(downloadOption);
	}
	
	public void removeAllTask(){
		DownloadOption downloadOption = new DownloadOption();
		downloadOption.option = DownloadOption.REMOVE_ALL;
		EventBus.getDefault().post(downloadOption);
	}
	
	public void startAllTask(){
		// Sets the upload service's static start flag as well before asking for all downloads to
		// start.
		UploadService.isStart = true;
		DownloadOption downloadOption = new DownloadOption();
		downloadOption.option = DownloadOption.START_ALL;
		EventBus.getDefault().post(downloadOption);
	}
	
}
