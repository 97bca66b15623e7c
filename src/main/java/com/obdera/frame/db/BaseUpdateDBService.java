/*
 * Runs a subclass's alterTable inside one transaction on the inherited mDB, committing only when
 * it returns normally and rolling back otherwise.
 */
package com.obdera.frame.db;

import android.content.Context;

import com.obdera.frame.log.Logger;

/**
 * 需要升级表结构的数据库服务，由 UpdateDBThread 调用 updateDB
 */
public abstract class BaseUpdateDBService extends BaseDBService {
	private static final String TAG = "BaseUpdateDBService";

	public BaseUpdateDBService(Context context) {
		super(context);
	}

	/**
	 * 修改表结构
	 */
	protected abstract void alterTable() throws Exception;

	/**
	 * 在一个事务中执行 alterTable，出错时回滚
	 */
	public void updateDB() {
		if (mDB == null) {
			Logger.w(TAG, "数据库实例为空!");
			return;
		}
		mDB.beginTransaction();
		try {
			alterTable();
			// Reached only if alterTable throws nothing; without this mark, endTransaction undoes
			// every change.
			mDB.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
			Logger.e(TAG, e.toString());
		} finally {
			mDB.endTransaction();
		}
	}
}
