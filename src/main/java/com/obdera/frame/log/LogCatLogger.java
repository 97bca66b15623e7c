/*
 * ILogger that passes each call to android.util.Log at the same level.
 */
package com.obdera.frame.log;

import android.util.Log;

/**
 * 输出到 LogCat
 */
public class LogCatLogger implements ILogger {

	@Override
	public void i(String tag, String msg) {
		// String.valueOf writes a null msg as "null" instead of handing null to Log.
		Log.i(tag, String.valueOf(msg));
	}

	@Override
	public void d(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}

	@Override
	public void w(String tag, String msg) {
		Log.w(tag, String.valueOf(msg));
	}

	@Override
	public void e(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}
}
