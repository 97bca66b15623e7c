/*
 * Splash screen: when the network is up, init uploads phone info and asks Updater to check for
 * updates, unless the level-7 cache for its API has not expired. Every path ends in delayLaunch,
 * which calls the subclass's launchCompleteDoNext after DELAY_TIME milliseconds.
 */
package com.obdera.frame.activity;

import android.os.Handler;

import com.obdera.frame.analysis.APhoneInfo;
import com.obdera.frame.cache.ApiCache;
import com.obdera.frame.cache.CacheLevel;
import com.obdera.frame.download.IErrorListener;
import com.obdera.frame.download.IOnResponseListener;
import com.obdera.frame.log.Logger;
import com.obdera.frame.update.Updater;
import com.obdera.lib.utils.NetUtil;

public abstract class BaseSplashActivity extends BaseActivity {
	/**
	 * Static and not final, so a change affects every splash instance; 2000 ms is 2 seconds.
	 */
	public static int DELAY_TIME = 2000;

	@Override
	protected void init() {
		if (NetUtil.detectAvailable(mContext)) {
			detectSign();// 检查签名
			uploadPhoneInfo();
			Updater updater = new Updater(mContext, true);
			// Both the response and the error callback go on to delayLaunch, so a failed update
			// check still leads to launch.
			updater.setOnResponse(new IOnResponseListener() {
				@Override
				public void onResponse(int code, String msg) {
					Logger.i(TAG, "code=" + code + " msg=" + msg);
					delayLaunch();
				}
			});
			updater.setOnError(new IErrorListener() {
				@Override
				public void onError(String msg) {
					Logger.w(TAG, msg);
					delayLaunch();
				}
			});
			
			if (ApiCache.isUpdateCache(CacheLevel.LEVEL7, Updater.API)) {
				updater.checkUpdate();
			} else {
				Logger.i(TAG, "缓存未过期不请求升级");
				delayLaunch();
			}
		} else {
			delayLaunch();
		}
	}

	private void detectSign() {

	}

	private void delayLaunch() {
		// Reuses the BaseActivity handler if one is already set.
		if (mHandler == null) {
			mHandler = new Handler();
		}
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
			
				launchCompleteDoNext();
			}
		}, DELAY_TIME);
	}

	/**
	 * 初始化完成后如何启动下一个Activity
	 */
	protected abstract void launchCompleteDoNext();

	private void uploadPhoneInfo() {
		APhoneInfo aPhoneInfo = new APhoneInfo(mContext);
		aPhoneInfo.upload();
	}

	/**
	 * The empty override ignores the back key, so the splash cannot be left before launch.
	 */
	@Override
	public void onBackPressed() {
	}
}
