/*
 * Builds one greenDAO session over an open SQLite database that holds a DAO for each of the ten
 * entity types, each DAO working on its own copy of the shared configuration. The constructor
 * clones each template config from the map and gives the clone an identity scope of the requested
 * type. It then builds the DAO on that clone and registers it under its entity class, so the
 * session's generic entity calls find the right DAO. The getters hand out those same DAO
 * instances, and clear() empties every entity cache the session owns.
 */
package com.quanoto.cloud.dao;

import android.database.sqlite.SQLiteDatabase;

import com.quanoto.cloud.bean.Action;
import com.quanoto.cloud.bean.ChatBean;
import com.quanoto.cloud.bean.ChatBeanRecord;
import com.quanoto.cloud.bean.DownloadInfo;
import com.quanoto.cloud.bean.FileBean;
import com.quanoto.cloud.bean.FriendItem;
import com.quanoto.cloud.bean.PreviewDownloadPath;
import com.quanoto.cloud.bean.UnReadCountBean;
import com.quanoto.cloud.bean.UploadInfo;
import com.quanoto.cloud.bean.UserInfo;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {

	/**
	 * Per-session copies of the template configs; each carries the identity scope that its DAO
	 * caches loaded entities in, which is how clear() reaches those caches.
	 */
	private final DaoConfig userInfoDaoConfig;
	private final DaoConfig uploadInfoDaoConfig;
	private final DaoConfig downloadInfoDaoConfig;
	private final DaoConfig fileBeanDaoConfig;
	private final DaoConfig chatBeanDaoConfig;
	private final DaoConfig chatBeanRecordDaoConfig;
	private final DaoConfig friendItemDaoConfig;

	private final DaoConfig unReadCountBeanDaoConfig;
	
	private final DaoConfig previewDownloadPathDaoConfig;

	private final DaoConfig actionDaoConfig;

	private final UserInfoDao userInfoDao;
	private final UploadInfoDao uploadInfoDao;
	private final DownloadInfoDao downloadInfoDao;
	private final FileBeanDao fileBeanDao;
	private final ChatBeanDao chatBeanDao;
	private final ChatBeanRecordDao chatBeanRecordDao;
	private final FriendItemDao friendItemDao;
	private final UnReadCountBeanDao unReadCountBeanDao;
	private final PreviewDownloadPathDao previewDownloadPathDao;
	private final ActionDao actionDao;

	/**
	 * daoConfigMap must hold an entry for every one of the ten DAO classes; a missing one makes
	 * get return null and the clone call fails. A new entity type needs its config in the map plus
	 * its own clone, DAO and registration here.
	 */
	public DaoSession(SQLiteDatabase db, IdentityScopeType type,
			Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
		super(db);

		// Cloning keeps the identity scope created for this session off the shared template, so
		// two sessions built from the same map do not share cached entities.
		userInfoDaoConfig = daoConfigMap.get(UserInfoDao.class).clone();
		userInfoDaoConfig.initIdentityScope(type);

		uploadInfoDaoConfig = daoConfigMap.get(UploadInfoDao.class).clone();
		uploadInfoDaoConfig.initIdentityScope(type);

		downloadInfoDaoConfig = daoConfigMap.get(DownloadInfoDao.class).clone();
		downloadInfoDaoConfig.initIdentityScope(type);

		fileBeanDaoConfig = daoConfigMap.get(FileBeanDao.class).clone();
		fileBeanDaoConfig.initIdentityScope(type);

		chatBeanDaoConfig = daoConfigMap.get(ChatBeanDao.class).clone();
		chatBeanDaoConfig.initIdentityScope(type);

		chatBeanRecordDaoConfig = daoConfigMap.get(ChatBeanRecordDao.class)
				.clone();
		chatBeanRecordDaoConfig.initIdentityScope(type);

		friendItemDaoConfig = daoConfigMap.get(FriendItemDao.class).clone();
		friendItemDaoConfig.initIdentityScope(type);

		unReadCountBeanDaoConfig = daoConfigMap.get(UnReadCountBeanDao.class)
				.clone();
		unReadCountBeanDaoConfig.initIdentityScope(type);
		
		previewDownloadPathDaoConfig = daoConfigMap.get(PreviewDownloadPathDao.class).clone();
		previewDownloadPathDaoConfig.initIdentityScope(type);

		actionDaoConfig = daoConfigMap.get(ActionDao.class).clone();
		actionDaoConfig.initIdentityScope(type);

		// DAOs are built only after every config has its identity scope, since each DAO takes the
		// scope from its config; passing this lets each DAO reach the session.
		userInfoDao = new UserInfoDao(userInfoDaoConfig, this);
		uploadInfoDao = new UploadInfoDao(uploadInfoDaoConfig, this);
		downloadInfoDao = new DownloadInfoDao(downloadInfoDaoConfig, this);
		fileBeanDao = new FileBeanDao(fileBeanDaoConfig, this);
		chatBeanDao = new ChatBeanDao(chatBeanDaoConfig, this);
		chatBeanRecordDao = new ChatBeanRecordDao(chatBeanRecordDaoConfig,
				this);
		friendItemDao = new FriendItemDao(friendItemDaoConfig, this);
		unReadCountBeanDao = new UnReadCountBeanDao(unReadCountBeanDaoConfig,
				this);
		
		previewDownloadPathDao  = new PreviewDownloadPathDao(previewDownloadPathDaoConfig,this);

		actionDao = new ActionDao(actionDaoConfig, this);

		// Registration maps each entity class to its DAO, so the inherited generic insert, load
		// and delete calls on the session dispatch by the entity's class.
		registerDao(UserInfo.class, userInfoDao);
		registerDao(UploadInfo.class, uploadInfoDao);
		registerDao(DownloadInfo.class, downloadInfoDao);
		registerDao(FileBean.class, fileBeanDao);
		registerDao(ChatBean.class, chatBeanDao);
		registerDao(ChatBeanRecord.class, chatBeanRecordDao);
		registerDao(FriendItem.class, friendItemDao);
		registerDao(UnReadCountBean.class, unReadCountBeanDao);
		registerDao(PreviewDownloadPath.class,previewDownloadPathDao);
		registerDao(Action.class, actionDao);
	}

	/**
	 * Empties the cache of each of the ten configs, so entities loaded afterward are read again
	 * from the database instead of returned from memory; rows in the database are not touched.
	 */
	public void clear() {
		userInfoDaoConfig.getIdentityScope().clear();
		uploadInfoDaoConfig.getIdentityScope().clear();
		downloadInfoDaoConfig.getIdentityScope().clear();
		fileBeanDaoConfig.getIdentityScope().clear();
		chatBeanDaoConfig.getIdentityScope().clear();
		chatBeanRecordDaoConfig.getIdentityScope().clear();
		friendItemDaoConfig.getIdentityScope().clear();
		unReadCountBeanDaoConfig.getIdentityScope().clear();
		previewDownloadPathDaoConfig.getIdentityScope().clear();
		actionDaoConfig.getIdentityScope().clear();
	}

	public UserInfoDao getUserInfoDao() {
		return userInfoDao;
	}

	public UploadInfoDao getUploadInfoDao() {
		return uploadInfoDao;
	}

	public DownloadInfoDao getDownloadInfoDao() {
		return downloadInfoDao;
	}

	public FileBeanDao getFileBeanDao() {
		return fileBeanDao;
	}

	public ChatBeanDao getChatBeanDao() {
		return chatBeanDao;
	}

	public ChatBeanRecordDao getChatBeanRecordDao() {
		return chatBeanRecordDao;
	}

	public FriendItemDao getFriendItemDao() {
		return friendItemDao;
	}

	public UnReadCountBeanDao getUnReadCountBeanDao() {
		return unReadCountBeanDao;
	}
	public PreviewDownloadPathDao getPreviewDownloadPathDao(){
		return previewDownloadPathDao;
	}
	public ActionDao getActionDao() {
		return actionDao;
	}

}
