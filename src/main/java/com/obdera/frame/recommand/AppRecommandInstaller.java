/*
 * Keeps the Activity it was built with, in a single field.
 */
package com.obdera.frame.recommand;

import android.app.Activity;

/**
 * 推荐应用的安装器，持有所在的 Activity
 */
public class AppRecommandInstaller {
	private Activity activity;

	public AppRecommandInstaller(Activity activity) {
		this.activity = activity;
	}
}
