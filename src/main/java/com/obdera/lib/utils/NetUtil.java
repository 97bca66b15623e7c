/*
 * Reports whether the active network exists and is connected.
 */
package com.obdera.lib.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态
 */
public class NetUtil {

	/**
	 * 当前网络是否已连接
	 */
	public static boolean detectAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// A network that is still connecting counts as unavailable, and so does having no active
		// network.
		return info != null && info.isConnected();
	}
}
