package com.quanoto.cloud.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.quanoto.cloud.app.AppContext;
import com.quanoto.cloud.bean.ChatBean;
import com.quanoto.cloud.bean.ChatBeanRecord;
import com.quanoto.cloud.bean.FileBean;
import com.quanoto.cloud.bean.FriendItem;
import com.quanoto.cloud.bean.UnReadCountBean;

import de.greenrobot.dao.query.DeleteQuery;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CloudDaoManager {
	public static final String TAG = "CloudDaoManager";
	public static Map<String, CloudDaoManager> managerMap = new HashMap<String, CloudDaoManager>();
	private static volatile CloudDaoManager instance;

	private static FileBeanDao fileBeanDao;
	private static ChatBeanDao chatBeanDao;
	private static ChatBeanRecordDao chatBeanRecordDao;
	private static FriendItemDao friendItemDao;
	private static UnReadCountBeanDao unReadCountBeanDao;

	/**
	 * Created once under the class lock. The static DAOs come from AppContext's daoSession on
	 * first creation, so that session must exist before the first call.
	 */
	public static CloudDaoManager getInstance() {

		if (instance == null) {
			synchronized (CloudDaoManager.class) {
				if (instance == null) {
					instance = new CloudDaoManager();
					if (fileBeanDao == null) {
						fileBeanDao = AppContext.getInstance().daoSession.getFileBeanDao();
					}
					if (chatBeanDao == null) {
						chatBeanDao = AppContext.getInstance().daoSession.getChatBeanDao();
					}
					if (chatBeanRecordDao == null) {
						chatBeanRecordDao = AppContext.getInstance().daoSession.getChatBeanRecordDao();
					}
					if (friendItemDao == null) {
						friendItemDao = AppContext.getInstance().daoSession.getFriendItemDao();
					}
					if (unReadCountBeanDao == null) {
						unReadCountBeanDao = AppContext.getInstance().daoSession.getUnReadCountBeanDao();
					}
				}
			}
		}

		return instance;
	}

	public List<FileBean> QueryFileBeanByParent(String fp) {
		return fileBeanDao.queryRaw("where FILE_PARENT = ?", fp);
	}

	public void updateFileBean(List<FileBean> fileBeans) {
		fileBeanDao.insertOrReplaceInTx(fileBeans);
	}

	public void insertChatBeanIfNonExist(ChatBean chatBean) {
		// Insert or replace: a bean whose key is already stored overwrites that row.
		chatBeanDao.insertOrReplaceInTx(chatBean);
	}

	public static void insertGroupChatBeanIfNonExist(ChatBean chatBean){
		chatBeanDao.insertOrReplaceInTx(chatBean);
	}

	/** 按时间的降序排列的ChatBean */
	public List<ChatBean> queryChatBeanOrderByTime() {
		return chatBeanDao.queryRaw("order by SEND_TIME desc");
	}

	/** 插入Record */
	public void insertChatRecord(ChatBeanRecord record) {
		chatBeanRecordDao.insertOrReplace(record);
	}

	public void updateRepealChatRecord(ChatBeanRecord record){
		// Only the first record with this messageId is changed. Its contentType is set to text and
		// the row is written back by key.
		List<ChatBeanRecord> listBean = chatBeanRecordDao.queryRaw("where MESSAGE_ID = ?", record.messageId);
		if(!listBean.isEmpty()){
			ChatBeanRecord tempBean = listBean.get(0);
			tempBean.messageType = record.messageType;
			tempBean.contentType = "text";
			chatBeanRecordDao.insertOrReplace(tempBean);
		}
	}
	
	/**更新已有记录*/
	public void updateChatRecord(ChatBeanRecord record){
		// Only writes to an existing row. Unlike insertOrReplace, it never adds a row.
		chatBeanRecordDao.update(record);
	}

	/** 按userId查询聊天数据 */
	public List<ChatBeanRecord> queryChatRecordByUserId(String userOther) {
		return chatBeanRecordDao.queryRaw("where USER_OTHER = ?", userOther);
	}

	public List<ChatBeanRecord> queryChatRecordByFamilyId(String toFamily){
		return chatBeanRecordDao.queryRaw("where TO_FAMILY = ?", toFamily);
	}

	/** 按userId查询最近num条聊天数据(按时间升序返回) */
	public List<ChatBeanRecord> queryLastNumChatRecordByUserId(int num, String userOther,String chatType) {
		// Takes the newest num rows by SEND_TIME, then reverses them so the list runs oldest to
		// newest. Example: times 1 to 10 with num 3 give 10, 9, 8 from the query, and 8, 9, 10 are
		// returned.
		List<ChatBeanRecord> recordBeans = chatBeanRecordDao.queryRaw(
				"where USER_OTHER = ? and CHAT_TYPE = ? order by SEND_TIME desc limit " + num, userOther,chatType);
		Collections.reverse(recordBeans);
		return recordBeans;
	}

	/** 按userId和chatType清除聊天数据 */
	public void clearChatRecordByUserId(String userOther,String chatType) {
		QueryBuilder<ChatBeanRecord> qb = chatBeanRecordDao.queryBuilder();
		DeleteQuery<ChatBeanRecord> bd = qb.where(ChatBeanRecordDao.Properties.UserOther.eq(userOther),ChatBeanRecordDao.Properties.ChatType.eq(chatType)).buildDelete();
		// Deletes in the database without detaching. Entities for these rows already loaded in the
		// session's identity scope stay cached.
		bd.executeDeleteWithoutDetachingEntities();
	}
	
	/**
	 * 根据群id清除聊天记录
	 */
	public void clearChatRecordByfamilyId(String toFamily) {
		QueryBuilder<ChatBeanRecord> qb = chatBeanRecordDao.queryBuilder();
		DeleteQuery<ChatBeanRecord> bd = qb.where(ChatBeanRecordDao.Properties.ToFamily.eq(toFamily)).buildDelete();
		bd.executeDeleteWithoutDetachingEntities();
	}

	/* 根据主键 删除Record */
	public void deleteChatRecordByPrimaryKey(String primaryKey) {
		QueryBuilder<ChatBeanRecord> qb = chatBeanRecordDao.queryBuilder();
		DeleteQuery<ChatBeanRecord> bd = qb.where(ChatBeanRecordDao.Properties.PrimaryKey.eq(primaryKey)).buildDelete();
		bd.executeDeleteWithoutDetachingEntities();
	}

	/* 根据主键 删除Bean */
	public void deleteChatBeanByPrimaryKey(String userOther) {
		chatBeanDao.deleteByKey(userOther);
	}
	
	/**
	 * 获取chatBean集合未读数之和
	 */
	public void queryCountSumFromChatBean(){
		String tableName = chatBeanDao.getTablename();
		String sql = "select sum(unReadCount) from "+tableName;
		SQLiteDatabase db = chatBeanDao.getDatabase();
		Cursor cursor = db.rawQuery(sql, null);
		String countSum = cursor.getColumnName(1);
		
	}

	public List<ChatBeanRecord> queryLastNumChatRecordByFamilyId(int num, String familyId) {
		List<ChatBeanRecord> recordBeans = chatBeanRecordDao.queryRaw(
				"where TO_FAMILY = ? order by SEND_TIME desc limit " + num, familyId);
		Collections.reverse(recordBeans);
		return recordBeans;
	}

	/** 获得早于sendTime的最近num条数据 **/
	public List<ChatBeanRecord> queryNextChatRecordsByTimeAndUserId(int num, String userOther, String sendTime,
			String chatType) {
		// Pages backwards. It takes the num records strictly older than sendTime, newest first,
		// then reverses them to oldest first. Passing the earliest time of the current page gives
		// the next older page.
		List<ChatBeanRecord> list = chatBeanRecordDao.queryBuilder()
				.where(ChatBeanRecordDao.Properties.UserOther.eq(userOther), ChatBeanRecordDao.Properties.ChatType.eq(chatType),
						ChatBeanRecordDao.Properties.SendTime.lt(sendTime))
				.orderDesc(ChatBeanRecordDao.Properties.SendTime).limit(num).list();

		Collections.reverse(list);

		return list;
	}

	/** 获得chatBean 最近num条数据 **/
	public List<ChatBean> queryLastSizeChatBean(int num) {
		return chatBeanDao.queryRaw("order by SEND_TIME desc limit " + num);
	}

	public List<ChatBean> queryChatBeanBySearch(String search) {
		QueryBuilder<com.quanoto.cloud.bean.ChatBean> queryBuilder = chatBeanDao.queryBuilder();
		// The search text is wrapped in % on both sides, so it may appear anywhere in the
		// nickname.
		return queryBuilder.where(ChatBeanDao.Properties.Nickname.like("%"+search+"%"))
				.list();
	}
	
	/**
	 * 根据 群聊 时间获得聊天记录
	 */
	public List<ChatBeanRecord> queryNextChatRecordsByTimeAndFamilyId( int num, String toFamily, String sendTime) {
		List<ChatBeanRecord> list = chatBeanRecordDao.queryBuilder()
				.where(ChatBeanRecordDao.Properties.ToFamily.eq(toFamily), ChatBeanRecordDao.Properties.SendTime.lt(sendTime)).orderDesc(ChatBeanRecordDao.Properties.SendTime)
				.limit(num).list();

		Collections.reverse(list);

		return list;
	}

	public FriendItem queryFriendItemByUserId(String userId) {

		// If several rows share this USER_NAME, the first one returned is used. No match gives
		// null.
		List<FriendItem> friendItems = friendItemDao.queryRaw("where USER_NAME = ?", userId);
		if (friendItems != null && friendItems.size() > 0) {
			return friendItems.get(0);
		}

		return null;

	}

	public void insertUnReadCount(UnReadCountBean count){
		unReadCountBeanDao.insertOrReplaceInTx(count);
	}

	public List<UnReadCountBean> queryUnReadCount(){
		return unReadCountBeanDao.loadAll();
	}
	
	/**
	 * 清除单个未读数量
	 */
	public void clearSingleUnreadCount(String userId){
		// The stored row for this id is replaced as a whole by a new bean whose count is 0.
		UnReadCountBean countBean = new UnReadCountBean();
		countBean.userOrFamilyId = userId;
		countBean.unReadCount = 0;
		unReadCountBeanDao.insertOrReplace(countBean);
		
	}

	/**
	 * After this, the next getInstance call builds a new instance and reads the DAOs from
	 * daoSession again.
	 */
	public void closeDao() {
		fileBeanDao = null;
		chatBeanDao = null;
		chatBeanRecordDao = null;
		friendItemDao = null;
		instance = null;
		unReadCountBeanDao = null;

	}
}
