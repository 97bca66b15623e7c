package com.obdera.frame.player;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 耳机插拔广播接收
 * 
 */
public class HeadPhonePlugReceiver extends BroadcastReceiver {

	private IPlugInListener plugInListener;
	private IPlugOutListener plugOutListener;

	public void setPlugInListenr(IPlugInListener plugInListener) {
		this.plugInListener = plugInListener;
	}

	public void setPlugOutListenr(IPlugOutListener plugOutListener) {
		this.plugOutListener = plugOutListener;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// state 0 means unplugged, 1 plugged in. Intents without state or with other values are
		// ignored, as are events once the listeners are set to null, and the unplugged state that
		// the sticky broadcast hands over on registration.
		if (intent.hasExtra("state")) {
			if (intent.getIntExtra("state", 0) == 0 && !isInitialStickyBroadcast()) {
				if (plugOutListener != null) {
					plugOutListener.plugOut();
				}
			} else if (intent.getIntExtra("state", 0) == 1) {
				if (plugInListener != null) {
					plugInListener.plugIn();
				}
			}
		}
	}

}
