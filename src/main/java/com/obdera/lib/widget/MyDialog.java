/*
 * Builds loading dialogs that carry a message.
 */
package com.obdera.lib.widget;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 对话框
 */
public class MyDialog {

	/**
	 * 带提示文字的加载对话框
	 */
	public static ProgressDialog createLoadingDialog(Context context, String msg) {
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setMessage(msg);
		// Returned without being shown; the caller must call show() and later dismiss it.
		return dialog;
	}
}
