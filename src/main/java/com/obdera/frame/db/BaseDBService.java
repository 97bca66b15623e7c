/*
 * Base for database services, each storing its context and the shared handle from DBHelper, whose
 * init must run first.
 */
package com.obdera.frame.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * 数据库基础父类
 */
public abstract class BaseDBService {
    protected Context mContext = null;

    protected SQLiteDatabase mDB = null;

    public BaseDBService(Context context) {
        mContext = context;
        mDB = DBHelper.getInstance().getDatabase();
    }
}
