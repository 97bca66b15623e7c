/*
 * Picks device identifiers: ANDROID_ID, or the phone device ID with ANDROID_ID as its fallback.
 */
package com.obdera.lib.utils;

import android.content.Context;

/**
 * 设备标识
 */
public class KeyUtil {

	/**
	 * ANDROID_ID
	 */
	public static String getKeyAndroidId(Context context) {
		return PhoneUtil.getAndroidID(context);
	}

	/**
	 * 设备号，取不到时用ANDROID_ID
	 */
	public static String getKeyDeviceId(Context context) {
		String deviceId = PhoneUtil.getDeviceID(context);
		// isNotNull trims, so an empty or blank device ID, for example when permission is missing,
		// also falls back.
		if (!StringUtil.isNotNull(deviceId)) {
			deviceId = PhoneUtil.getAndroidID(context);
		}
		return deviceId;
	}
}
