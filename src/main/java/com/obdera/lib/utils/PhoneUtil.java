/*
 * Static readers for app and device facts: manifest meta-data, the version from AppUtil's
 * PackageInfo, device IDs, OS version, brand and model, screen size, network type and carrier. The
 * methods that can fail return "" or 0 instead of throwing.
 */
package com.obdera.lib.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

/**
 * 手机与应用信息
 */
public class PhoneUtil {

	/**
	 * AndroidManifest中application的meta-data名
	 */
	public static final String META_APP_KEY = "APP_KEY";
	public static final String META_CHANNEL_ID = "CHANNEL_ID";

	public static String getAppKey(Context context) {
		return getMetaData(context, META_APP_KEY);
	}

	public static String getChannelID(Context context) {
		return getMetaData(context, META_CHANNEL_ID);
	}

	/**
	 * application的meta-data值，没有时返回""
	 */
	private static String getMetaData(Context context, String name) {
		try {
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			// Checking get(name) for null also covers a key that is present without a value.
			if (ai.metaData != null && ai.metaData.get(name) != null) {
				// String.valueOf also renders meta-data that Android stores as a number, e.g.
				// android:value="100" becomes "100".
				return String.valueOf(ai.metaData.get(name));
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return "";
	}

	public static int getVerCode(Context context) {
		PackageInfo pi = AppUtil.getPackageInfo(context);
		// 0 means the PackageInfo could not be read.
		return pi == null ? 0 : pi.versionCode;
	}

	public static String getVerName(Context context) {
		PackageInfo pi = AppUtil.getPackageInfo(context);
		return pi == null || pi.versionName == null ? "" : pi.versionName;
	}

	/**
	 * 电话设备号，无权限或取不到时返回""
	 */
	public static String getDeviceID(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			String id = tm.getDeviceId();
			return id == null ? "" : id;
		} catch (Exception e) {
			return "";
		}
	}

	public static String getAndroidID(Context context) {
		return Settings.Secure.getString(context.getContentResolver(),
				Settings.Secure.ANDROID_ID);
	}

	/**
	 * 系统版本
	 */
	public static String getPhoneVersion(Context context) {
		return Build.VERSION.RELEASE;
	}

	/**
	 * 品牌 型号
	 */
	public static String getBrandModel(Context context) {
		return Build.BRAND + " " + Build.MODEL;
	}

	/**
	 * 分辨率，宽x高
	 */
	public static String getResolution(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// Pixel size of the current display metrics, e.g. "1080x1920"; it follows the present
		// orientation.
		return dm.widthPixels + "x" + dm.heightPixels;
	}

	/**
	 * wifi或mobile，无网络时返回""
	 */
	public static String getNetWork(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		if (info == null) {
			return "";
		}
		// Every connected type that is not Wi-Fi, Ethernet included, is reported as "mobile".
		return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi"
				: "mobile";
	}

	/**
	 * 运营商名称
	 */
	public static String getOperator(Context context) {
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getNetworkOperatorName();
	}
}
