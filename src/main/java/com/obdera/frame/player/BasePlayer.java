/*
 * Base player screen that turns headset plug events and phone call state into two hooks,
 * plugInPhone and plugOutPhone, that subclasses must implement. The headset receiver and the call
 * listener share the same two anonymous listener objects, so unplugging the headset and an
 * incoming call both reach plugOutPhone. Lifecycle calls come in pairs: onStart registers the
 * headset receiver and onStop unregisters it, and onResume takes a screen wake lock that onPause
 * releases. onCreate starts an IP lookup request, and onDestroy stops call-state listening and
 * drops the listener references.
 */
package com.obdera.frame.player;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.PowerManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.RequestManager;
import com.obdera.frame.activity.BaseActivity;
import com.obdera.frame.cache.ApiCache;
import com.obdera.frame.cache.CacheLevel;
import com.obdera.frame.log.Logger;
import com.obdera.lib.utils.NetUtil;

/**
 * 基本播放类
 *
 */
@SuppressWarnings("deprecation")
public abstract class BasePlayer extends BaseActivity {
	// 是否显示菜单,由于默认有菜单，所以为true
	protected boolean mIsShowingTool = true;
	// 是否购买
	protected boolean mIsBuy = false;
	// 是否video
	protected boolean mIsVideo = false;
	// 是否seekbar
	protected boolean mIsSeekBar = false;
	// 是否volume
	protected boolean mIsVolume = false;

	protected boolean misVitamioSupport = true;
	protected boolean misVideoView = true;
	protected int mVolume = -1; // 声音
	protected int mSeekBar = -1; // 拖动的进度条
	protected int mMaxVolume; // 最大音量
	protected float mBrightness = -1f; // 亮度
	// 电源管理器
	private PowerManager.WakeLock wakeLock;
	private KeyguardManager.KeyguardLock keyManager;
	// 用于监听耳机的拔出
	protected HeadPhonePlugReceiver mPhoneReceiver;
	// 用于监听耳机拔出之后，接到电话的处理
	private TelephonyManager telManager;
	private PhoneCallListener phoneCall;
	// 耳机插入监听
	private IPlugInListener plugInListener = new IPlugInListener() {

		// Forwards both headset plug-in and a return to an idle call state to the subclass hook.
		@Override
		public void plugIn() {
			plugInPhone();

		}
	};
	// 耳机拔出监听
	private IPlugOutListener plugOutListener = new IPlugOutListener() {

		// Forwards headset unplugging and a ringing or active call to the subclass hook.
		@Override
		public void plugOut() {
			plugOutPhone();
		}
	};

	/**
	 * Called when the headset receiver sees state 1, and when the call state becomes idle.
	 */
	protected abstract void plugInPhone();

	/**
	 * Called on a headset unplug other than the sticky broadcast delivered at registration, and
	 * when a call rings or is taken.
	 */
	protected abstract void plugOutPhone();

	@Override
	protected void setContentView() {
	}

	@Override
	protected void init() {
		// KEYGUARD_SERVICE：关键是获得系统的锁屏服务,当然这个锁屏服务可以锁住系统的锁屏功能
		KeyguardManager km = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
		// The keyguard lock is tagged with this activity's class name.
		keyManager = km.newKeyguardLock(getLocalClassName());

		telManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		phoneCall = new PhoneCallListener();
		phoneCall.setPlugInListenr(plugInListener);
		phoneCall.setPlugOutListenr(plugOutListener);
		// Only call-state changes are requested; onDestroy undoes this with LISTEN_NONE before the
		// listener is dropped.
		telManager.listen(phoneCall, PhoneStateListener.LISTEN_CALL_STATE);
	}

	@Override
	protected void findViews() {

	}

	@Override
	protected void setListeners() {

	}

	@Override
	protected void handleMessage() {

	}

	/**
	 * 装载检测IP接口
	 * 
	 */
	private void getIP() {

		//判断缓存是否有效以及网络环境
		final int duration = CacheLevel.LEVEL30;
		// The API path doubles as the cache key, so the lookup is throttled per endpoint.
		String key = IPRequest.API;
		// The request is sent only when ApiCache reports that this key needs updating for the
		// LEVEL30 duration and a network is available; otherwise nothing happens.
		if (ApiCache.isUpdateCache(duration, key)
				&& NetUtil.detectAvailable(mContext)) {

			IPRequest ipRequest = new IPRequest(mContext, new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError e) {
					Logger.e(TAG, e.toString());
				}
			});
			// IPRequest handles the reply itself in deliverResponse, so only errors are handled
			// here, by logging them.
			RequestManager.getInstance().build(mContext).add(ipRequest);
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.i(TAG, "onCreate");
		getIP();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		Logger.i(TAG, newConfig.toString());
	}

	@Override
	protected void onStart() {
		super.onStart();
		// A new receiver is created on each start, so the onStop that follows must unregister this
		// instance before the next start replaces it.
		registerPhoneReceiver();
		Logger.i(TAG, "onStart");
	}

	@Override
	protected void onResume() {
		super.onResume();
		acquireWakeLock();
	}

	@Override
	protected void onPause() {
		super.onPause();
		releaseWakeLock();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// The receiver is unregistered first, then its listeners are cleared, so a broadcast still
		// being delivered finds null listeners and does nothing.
		unregisterReceiver(mPhoneReceiver);
		mPhoneReceiver.setPlugInListenr(null);
		mPhoneReceiver.setPlugOutListenr(null);
	}

	private void registerPhoneReceiver() {
		// 用于接受耳机的拔出广播调用
		mPhoneReceiver = new HeadPhonePlugReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("android.intent.action.HEADSET_PLUG");
		registerReceiver(mPhoneReceiver, intentFilter);
		mPhoneReceiver.setPlugInListenr(plugInListener);
		mPhoneReceiver.setPlugOutListenr(plugOutListener);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		releaseWakeLock();
		keyManager = null;
		// Telephony callbacks are stopped before the references are cleared, so the listener no
		// longer calls the hooks of a destroyed activity.
		telManager.listen(phoneCall, PhoneStateListener.LISTEN_NONE);
		telManager = null;
		mPhoneReceiver = null;
		if (phoneCall != null) {
			phoneCall.setPlugInListenr(null);
			phoneCall.setPlugOutListenr(null);
			phoneCall = null;
		}
		Logger.i(TAG, "onDestroy");
	}

	private void acquireWakeLock() {
		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		// SCREEN_BRIGHT_WAKE_LOCK keeps the screen on at full brightness, and ON_AFTER_RELEASE
		// resets the user-activity timer on release, so the screen stays lit for a while after
		// pause.
		int level = PowerManager.SCREEN_BRIGHT_WAKE_LOCK
				| PowerManager.ON_AFTER_RELEASE;
		// A new lock is created on each resume; because onPause releases it and sets the field to
		// null, only one lock is held at a time.
		wakeLock = pm.newWakeLock(level, this.getLocalClassName());
		wakeLock.acquire();
	}

	private void releaseWakeLock() {
		// The null check makes the second release in onDestroy a no-op after onPause has already
		// released the lock.
		if (this.wakeLock != null) {
			this.wakeLock.release();
			this.wakeLock = null;
		}
	}
}
