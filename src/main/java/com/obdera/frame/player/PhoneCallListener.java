package com.obdera.frame.player;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

/**
 * 电话监听
 * 
 */

public class PhoneCallListener extends PhoneStateListener {
	private IPlugInListener plugInListener;
	private IPlugOutListener plugOutListener;

	public void setPlugInListenr(IPlugInListener plugInListener) {
		this.plugInListener = plugInListener;
	}

	public void setPlugOutListenr(IPlugOutListener plugOutListener) {
		this.plugOutListener = plugOutListener;
	}

	@Override
	public void onCallStateChanged(int state, String incomingNumber) {
		// Ringing and off-hook report plugOut, so playback reacts as to an unplugged headset;
		// idle, including the end of a call, reports plugIn. Other states are ignored.
		switch (state) {
		case TelephonyManager.CALL_STATE_IDLE:
			// 闲置
			if (plugInListener != null) {
				plugInListener.plugIn();
			}
			break;
		case TelephonyManager.CALL_STATE_RINGING:
			// 来电响铃
			if (plugOutListener != null) {
				plugOutListener.plugOut();
			}
			break;
		case TelephonyManager.CALL_STATE_OFFHOOK:
			// 通话中
			if (plugOutListener != null) {
				plugOutListener.plugOut();
			}
			break;
		}
		super.onCallStateChanged(state, incomingNumber);
	}
}
