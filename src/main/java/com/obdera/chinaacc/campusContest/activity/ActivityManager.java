package com.obdera.chinaacc.campusContest.activity;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用的activity栈
 */
public class ActivityManager {
	private List<Activity> activities = new ArrayList<Activity>();

	/** 压入栈 */
	public void pushActivity(Activity activity) {
		activities.add(activity);
	}

	/** 结束并移除最后压入的activity */
	public void popActivity() {
		if (!activities.isEmpty()) {
			activities.remove(activities.size() - 1).finish();
		}
	}

	/** 结束栈中所有activity */
	public void popAllActivity() {
		for (Activity activity : activities) {
			activity.finish();
		}
		activities.clear();
	}
}
