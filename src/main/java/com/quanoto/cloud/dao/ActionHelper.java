/*
 * Stores Action rows through the shared session's ActionDao, reads back at most 1000 of them, and
 * deletes a given list of them in one transaction.
 */
package com.quanoto.cloud.dao;

import com.quanoto.cloud.app.AppContext;
import com.quanoto.cloud.bean.Action;

import java.util.Iterator;
import java.util.List;

public class ActionHelper {

	private static final int LIMIT_MAX_ACTION_LIST_SIZE = 1000;

	/**
	 * 数据表中当前存储Action
	 */
	public static void storeAction(String action, String operation, String meta, long time) {

		Action actionTemp = new Action();
		actionTemp.setAction(action);
		actionTemp.setMeta(meta);
		actionTemp.setOperation(operation);
		actionTemp.setTime(time);
		ActionDao dao = AppContext.getInstance().daoSession.getActionDao();

		dao.insert(actionTemp);

	}

	public static List<Action> getActionData() {
		ActionDao dao = AppContext.getInstance().daoSession.getActionDao();
		// No order is set, so which rows make up the 1000 is left to SQLite.
		return dao.queryBuilder().limit(LIMIT_MAX_ACTION_LIST_SIZE).list();
	}

	public static void deleteAllActionData(final List<Action> ations) {
		// deleteInTx takes an Iterable; each iterator() call walks the caller's list as it is at
		// that moment.
		Iterable<Action> entities = new Iterable<Action>() {
			@Override
			public Iterator<Action> iterator() {
				return ations.iterator();
			}
		};
		AppContext.getInstance().daoSession.getActionDao().deleteInTx(entities);
	}

}
