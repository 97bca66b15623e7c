/*
 * Process-wide setup: onCreate runs a fixed chain of initialisers for domain, loggers,
 * directories, preferences, API cache, database, image loader and the activity list. The instance
 * also keeps a list of activities that callers register and later finish in bulk. Preferences and
 * the database are set up only when BaseConfig supplies the needed properties. Database updates
 * run on a new background thread started through updateDB.
 */
package com.obdera.frame.activity;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageInfo;
import android.os.Environment;

import com.obdera.frame.cache.ApiCache;
import com.obdera.frame.config.BaseConfig;
import com.obdera.frame.db.AppPreference;
import com.obdera.frame.db.BaseUpdateDBService;
import com.obdera.frame.db.DBHelper;
import com.obdera.frame.db.UpdateDBThread;
import com.obdera.frame.log.FileLogger;
import com.obdera.frame.log.LogCatLogger;
import com.obdera.frame.log.Logger;
import com.obdera.lib.utils.AppUtil;
import com.obdera.lib.utils.FileUtil;
import com.obdera.lib.utils.MyFileNameFilter;
import com.obdera.lib.utils.SDCardUtil;
import com.obdera.lib.utils.StringUtil;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public abstract class BaseApplication extends Application {
	 final protected String TAG = "BaseApplication";
	public BaseApplication mContext;
	private List<Activity> activitys;
	public ImageLoader mImageLoader;

	@Override
	public void onCreate() {
		super.onCreate();
		mContext = this;
		initDomain();
		// initLog comes after initDomain, so the file and LogCat loggers are registered only from
		// this point on.
		initLog();
		initDirs();
		initCrash();
		initSP();
		initCache();
		initDB();
		initImage();
		initActivity();
		Logger.i(TAG, "创建");
	}
	//初始化activity的list
	private void initActivity() {
		if (activitys == null) {
			activitys = new ArrayList<Activity>();
		}
		
	}
	private void initCache() {
			ApiCache.init(mContext);

	}

	protected void initImage() {
		mImageLoader = ImageLoader.getInstance();
		ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(mContext);
		// 线程优先级
		builder.threadPriority(Thread.MIN_PRIORITY);
		// 不缓存多张图片到内存
		builder.denyCacheImageMultipleSizesInMemory();
		builder.discCacheFileNameGenerator(new Md5FileNameGenerator());
		// LIFO makes the most recently requested image load first.
		builder.tasksProcessingOrder(QueueProcessingType.LIFO);
		// Disk cache is capped at 100 * 1024 * 1024 = 104,857,600 bytes.
		builder.discCacheSize(100 * 1024 * 1024);
		builder.enableLogging();
		mImageLoader.init(builder.build());
	}

	protected void initDB() {
		Properties pro = BaseConfig.getInstance().getConfig();
		if (pro != null) {
			String dbpath = pro.getProperty("dbpath");
			String dbname = pro.getProperty("dbname");
			// Both dbpath and dbname must be present; if either is missing, or there is no config,
			// DBHelper is left uninitialised.
			if (StringUtil.isNotNull(dbname) && StringUtil.isNotNull(dbpath)) {
				DBHelper.getInstance().init(mContext, dbpath, dbname, true);
			}
		}

	}
	
	protected void initSP() {
		Properties properties = BaseConfig.getInstance().getConfig();
		if (properties != null) {
			String appname = properties.getProperty("appname");
			if (StringUtil.isNotNull(appname)) {
				// The appname property is passed as the preference name.
				AppPreference.init(mContext,appname);
			}
		}
	}

	/**
	 * 更新数据库
	 *
	 * @param baseUpdateDBService
	 */
	public void updateDB(BaseUpdateDBService baseUpdateDBService) {
		if (baseUpdateDBService != null) {
			// Each call starts its own new thread; a null service does nothing.
			new Thread(new UpdateDBThread(baseUpdateDBService)).start();
		}
	}

	/**
	 * 初始化文件目录
	 */
	protected abstract void initDirs();

	/**
	 * 初始化域名
	 */
	protected abstract void initDomain();

	private void initCrash() {
		
	}

	private void initLog() {
		Logger.addLogger(new FileLogger(mContext));
		Logger.addLogger(new LogCatLogger());
	}

	/**
	 * Deletes .txt files in the external storage root whose names contain the package name, and
	 * only when SDCardUtil reports the storage available.
	 */
	private void deleteLog() {
		PackageInfo pi = AppUtil.getPackageInfo(mContext);
		// 目录
		if (SDCardUtil.detectAvailable()) {
			String sdcardDir = Environment.getExternalStorageDirectory()
					.getAbsolutePath();
			File sdFile = new File(sdcardDir);
			if (sdFile.exists()) {
				MyFileNameFilter filenameFilter = new MyFileNameFilter();
				filenameFilter.addType(".txt");
				File[] files = sdFile.listFiles(filenameFilter);
				int len = files.length;
				if (len >= 1) {
					for (int i = 0; i < len; i++) {
						File file = files[i];
						if (file.isFile() && file.getName().contains(pi.packageName)) {
							FileUtil.delete(file.getAbsolutePath());
						}
					}
				}
			}
		}
	}

	public List<Activity> getActivities(){
		return this.activitys;
	}
	
	public void addActivity(Activity activity){
		if(activity != null && activitys != null){
			activitys.add(activity);
		}
	}
	
	public void removeActivity(Activity activity){
		if(activity != null && activitys != null && activitys.size()>0){
			// List.remove drops only the first matching entry, so an activity added twice stays
			// listed once.
			activitys.remove(activity);
		}
	}
	
	/**
	 * 保持活动路径的activity清空
	 */
	public void finishClearActivity() {		
		if (activitys != null && activitys.size() > 0) {
			for (Activity activity : activitys) {
				if (activity != null){
					// finish only requests closing, so activities may still be alive when the list
					// is cleared below.
					activity.finish();
				}				
			}
			activitys.clear();
		}
	}

	/**
	 * 清空除obj外的其他活动activity
	 * @param obj activity的class
	 */
	public void finishExceptActivity(Object obj) {	
		if (activitys != null && activitys.size() > 0) {
			// Iterates over a copy because entries are removed from the live list inside the loop;
			// removing while iterating the list itself would throw
			// ConcurrentModificationException.
			for (Activity activity : new ArrayList<Activity>(activitys)) {
				// obj is compared with each activity's Class, so callers pass a class literal;
				// activities of exactly that class, not subclasses, stay open and listed.
				if (!activity.getClass().equals(obj)) {
					if (activity != null){
						activity.finish();
						activitys.remove(activity);
					}						
				}
			}			
		}
	}
	
}
