/*
 * Holds one process-wide SQLite database handle. init resolves the file path either on external
 * storage or in the app files directory. getDatabase opens the file read-write on demand, first
 * copying a bundled copy from the classpath when the file is missing. init must run before
 * getDatabase, because the path and the mIsonsd flag it sets decide where the copy goes and
 * whether backupSql appends statements to a text file beside the database. getDatabase returns
 * null when no file can be found or copied.
 */
package com.obdera.frame.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.text.TextUtils;

import com.obdera.frame.log.Logger;
import com.obdera.lib.utils.SDCardUtil;
import com.obdera.lib.utils.StringUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.InputStream;

public class DBHelper {
	private static String TAG = "DBHelper";

	private static DBHelper instance;
	protected SQLiteDatabase mDB = null;
	protected Context mContext;
	protected String mDbpath;
	protected String mDbname;
	protected boolean mIsonsd = false;

	private DBHelper() {
	}

	public static DBHelper getInstance() {
		if (instance == null) {
			instance = new DBHelper();
		}
		return instance;
	}

	public void init(Context context, String dbpath, String dbname,
			boolean isonsd) {
		// An empty name returns early and leaves every field as it was, so a helper that was never
		// initialised keeps a null path and getDatabase returns null.
		if (TextUtils.isEmpty(dbname)) {
			Logger.w(TAG, "数据库名称不能为空!");
			return;
		}
		mContext = context;
		mDbpath = dbpath;
		mDbname = dbname;
		mIsonsd = isonsd;
		// With storage present the path is root/dbpath/dbname; for example, "app" and "a.db" give
		// <external>/app/a.db. Otherwise dbpath is ignored, the file goes directly in the files
		// directory, and mIsonsd is forced to false.
		if (mIsonsd) {
			if (SDCardUtil.detectAvailable()) {
				mDbpath = Environment.getExternalStorageDirectory()
						+ File.separator + mDbpath + File.separator + mDbname;
			} else {
				mDbpath = mContext.getFilesDir().getAbsolutePath()
						+ File.separator + mDbname;
				mIsonsd = false;
			}
		} else {
			mDbpath = mContext.getFilesDir().getAbsolutePath() + File.separator
					+ mDbname;
			mIsonsd = false;
		}
	}

	public void closeDatabase() {
		if (mDB != null && mDB.isOpen()) {
			mDB.close();
			mDB = null;
			Logger.i(TAG, "数据库已关闭!");
		}
	}

	public SQLiteDatabase getDatabase() {
		if (mDB == null || !mDB.isOpen() || mDB.isReadOnly()) {
			// A null handle is opened only if hasDB finds or copies the file, and a closed handle
			// is reopened. A read-only handle is only logged, not reopened.
			if (mDB == null) {
				if (hasDB()) {
					openDB();
				}
			} else if (!mDB.isOpen()) {
				openDB();
			}
			if (mDB == null) {
				Logger.w(TAG, "数据库实例为空!");
			} else {
				if (mDB.isReadOnly()) {
					Logger.w(TAG, "数据库实例为只读模式!");
				}
			}
		}
		return mDB;
	}

	public void backupSql(String sql) {
		// Appends only when the database lives on external storage, writing each non-empty
		// statement as one line ending in ";" and CRLF to <dbpath>.txt.
		if (SDCardUtil.detectAvailable() && mIsonsd) {
			if (!"".equals(sql)) {
				File sqlFile = new File(mDbpath + ".txt");
				if (!sqlFile.exists()) {
					try {
						sqlFile.createNewFile();
					} catch (Exception e) {
						e.printStackTrace();
						return;
					}
				}
				try {
					FileWriter fw = new FileWriter(sqlFile, true);
					fw.write(sql + ";\r\n");
					fw.flush();
					fw.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	private boolean hasDB() {
		if (StringUtil.isNotNull(mDbpath)) {
			File dbfile = new File(mDbpath);
			if (dbfile.exists()) {
				return true;
			} else {
				// A missing file is copied from the bundled resource into the target area, and the
				// copy result becomes the answer.
				if (mIsonsd) {
					return copyToSD();
				} else {
					return copyToData();
				}
			}
		}
		return false;
	}

	private void openDB() {
		if (mDB == null || !mDB.isOpen()) {
			if (StringUtil.isNotNull(mDbpath)) {
				mDB = SQLiteDatabase.openDatabase(mDbpath, null,
						SQLiteDatabase.OPEN_READWRITE);
				Logger.i(TAG, "数据库实例已打开");
			}
		}
	}

	private boolean copyToData() {
		// 获取输入流
		// 获取输出流
		// 读取写入
		try {
			if (StringUtil.isNotNull(mDbname) && StringUtil.isNotNull(mDbpath)) {
				// The bundled database is looked up by its bare name through the class loader of
				// the context's class.
				InputStream in = mContext.getClass().getClassLoader()
						.getResourceAsStream(mDbname);
				FileOutputStream out = new FileOutputStream(mDbpath);
				byte[] buffer = new byte[7 * 1024];
				int rn = 0;
				// The loop copies in 7 KB chunks until read returns -1 at end of stream.
				while ((rn = in.read(buffer)) > 0) {
					out.write(buffer, 0, rn);
				}
				out.close();
				in.close();
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Deleting the partial file makes the next hasDB call see no file and try the copy
			// again.
			new File(mDbpath).delete();
			Logger.w(TAG, "拷贝数据库至data下失败!");
		}
		return false;
	}

	private boolean copyToSD() {
		try {
			if (StringUtil.isNotNull(mDbname) && StringUtil.isNotNull(mDbpath)) {
				InputStream in = mContext.getClass().getClassLoader()
						.getResourceAsStream(mDbname);
				// The external path can sit in folders that do not exist yet, so the parents are
				// created before writing.
				new File(mDbpath).getParentFile().mkdirs();
				FileOutputStream out = new FileOutputStream(mDbpath);
				byte[] buffer = new byte[7 * 1024];
				int rn = 0;
				while ((rn = in.read(buffer)) > 0) {
					out.write(buffer, 0, rn);
				}
				out.close();
				in.close();
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
			new File(mDbpath).delete();
			Logger.w(TAG, "拷贝数据库至data下失败!");
		}
		return false;
	}
}
