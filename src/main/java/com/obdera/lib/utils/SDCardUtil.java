/*
 * Tells whether external storage is mounted and writable.
 */
package com.obdera.lib.utils;

import android.os.Environment;

/**
 * SD卡状态
 */
public class SDCardUtil {

	/**
	 * SD卡是否已挂载
	 */
	public static boolean detectAvailable() {
		// A card mounted read-only reports a different state, so it gives false.
		return Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState());
	}
}
