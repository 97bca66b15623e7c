/*
 * Lazily created single instance that stores, in the SharedPreferences held as mSP by
 * AppPreference, the last user name and password and the last update time for each
 * region-and-school key. Each setter commits synchronously. Missing credentials read back as "",
 * and a missing update time reads back as "firstTime".
 */
package com.obdera.chinaacc.campusContest.config;

import android.content.SharedPreferences;

import com.obdera.frame.db.AppPreference;

public class Preference extends AppPreference {
	protected static Preference instance;

	public static Preference getInstance() {
		if (instance == null) {
			instance = new Preference();
		}
		return instance;
	}

	public String getLastUserName() {
		return mSP.getString("username", "");
	}

	public void setLastUserName(String userName) {
		SharedPreferences.Editor editor = mSP.edit();
		editor.putString("username", userName);
		editor.commit();
	}

	public String getLastPassword() {
		return mSP.getString("password", "");
	}

	public void setLastUserPwd(String password) {
		SharedPreferences.Editor editor = mSP.edit();
		editor.putString("password", password);
		editor.commit();
	}


	/**读取最后一次更新时间*/
	public String readLastUpdateTime(String regionAndSchool ) {
		// The caller's region-and-school string is itself the key, so each pair keeps its own
		// time.
		return mSP.getString(regionAndSchool, "firstTime");
	}

	/**保存最后一次更新时间*/
	public void setLastUpdateTime(String regionAndSchool, String date) {
		SharedPreferences.Editor editor = mSP.edit();
		editor.putString(regionAndSchool, date);
		editor.commit();
	}

}
