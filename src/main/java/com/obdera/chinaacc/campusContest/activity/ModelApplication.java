/*
 * Holds the session for the whole process: the user id, exam number and login flag that
 * LogoinActivity sets on success and MainActivity clears on logout, plus the ActivityManager both
 * activities use. None of these fields is persisted, so a new process starts logged out. It also
 * loads config.properties and creates a folder on external storage.
 */
package com.obdera.chinaacc.campusContest.activity;

import android.app.Activity;
import android.os.Environment;

import com.obdera.chinaacc.campusContest.entity.User;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.config.BaseConfig;
import com.obdera.frame.log.Logger;
import com.obdera.lib.utils.FileUtil;
import com.obdera.lib.utils.SDCardUtil;

import java.io.File;

public class ModelApplication extends BaseApplication {
	/**
	 * Created in onCreate, so it is null until the application's onCreate has run.
	 */
	public ActivityManager activityManager;
	private String uid;
	public Activity delActivity;
	private String examNum;
	private User registUser;
	private boolean isLogin;
	public User getRegistUser() {
		return registUser;
	}

	public void setRegistUser(User registUser) {
		this.registUser = registUser;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		activityManager = new ActivityManager();
		// Each process starts logged out; the flag turns true only through setIsLogin.
		isLogin=false;	
	}

	public void setUid(String uid){
		this.uid = uid;
	}
	
	public String getUid(){
		return this.uid;
	}
	
	public String getExamNum() {
		return examNum;
	}

	public void setExamNum(String examNum) {
		this.examNum = examNum;
	}

	public boolean getIsLogin() {
		return isLogin;
	}

	public void setIsLogin(boolean isLogin) {
		this.isLogin = isLogin;
	}
	@Override
	protected void initDirs() {
		//如果sdcard存在，则在sdcard上创建文件夹
		if (SDCardUtil.detectAvailable()) {
			String sdcardDir = Environment.getExternalStorageDirectory().getAbsolutePath();
			// The folder path is the external storage root plus the dbpath property from
			// BaseConfig, which initDomain fills from config.properties.
			createDir(sdcardDir, BaseConfig.getInstance().getConfig()
					.getProperty("dbpath"));
		} else {
			Logger.i("BaseApplication", "没有SD卡!");
		}
	}
	
	private void createDir(String sdcardDir, String path) {
		// A log line is written only when createFolder reports success.
		if (FileUtil.createFolder(sdcardDir + File.separator
				+ path)) {
			Logger.i("BaseApplication", "成功创建SD卡目录" + path);
		}
	}

	@Override
	protected void initDomain() {
		 BaseConfig.getInstance().init(mContext, "config.properties");
	}
}
