/*
 * Records when each API key was last refreshed, in a private SharedPreferences file, and tells
 * whether that time is at least a given number of days old. init must run before either method,
 * because both read mSP.
 */
package com.obdera.frame.cache;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 接口缓存标志：记录每个接口上次请求成功的时间，按天数（见 CacheLevel）判断是否需要重新请求
 */
public class ApiCache {
	private static final long DAY = 24 * 60 * 60 * 1000L;
	private static SharedPreferences mSP;

	public static void init(Context context) {
		mSP = context.getSharedPreferences("apicache", Context.MODE_PRIVATE);
	}

	/**
	 * @param days
	 *            缓存天数
	 * @param key
	 *            接口
	 * @return 从未标记过，或标记已满 days 天时返回true
	 */
	public static boolean isUpdateCache(int days, String key) {
		long flag = mSP.getLong(key, 0);
		// 0 is the default for a key that is missing, so a key that was never marked always needs
		// an update.
		if (flag == 0) {
			return true;
		}
		// With days=1, a mark made 23 h ago gives false and one made 24 h ago gives true. With
		// days=0 the result is always true.
		return System.currentTimeMillis() - flag >= days * DAY;
	}

	/**
	 * 将接口标记为此刻已更新
	 */
	public static void setNowCacheFlag(String key) {
		mSP.edit().putLong(key, System.currentTimeMillis()).commit();
	}
}
