/*
 * Builds a full-width dialog anchored to the bottom of the screen from a fluent Builder. The
 * Builder collects a title, a message, two button labels and two click listeners. makeDialog
 * inflates bottom_dialog_layout, copies each Builder field into its view and returns the dialog
 * without showing it, so callers call show() themselves. A listener gets the clicked button, and
 * LEFT_BTN_ID and RIGHT_BTN_ID let one listener tell the buttons apart. A click does not close the
 * dialog unless the listener does so.
 */
package com.obdera.chinaacc.campusContest.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.obdera.chinaacc.campusContest.R;

public class DialogUtil {

	/***************************************** 高级一点的对话框封装 **********************************************/	
	public static final int LEFT_BTN_ID = R.id.btn_dialog_cancel;
	public static final int RIGHT_BTN_ID = R.id.btn_dialog_commit;

	public static class Builder {
		String title;
		String msg;
		String leftBtnText;
		String rightBtnText;
		/**
		 * Only hides the left button: its text and listener are still applied, just never seen.
		 */
		boolean hideLeftBtn = false;

		public Builder title(String title) {
			this.title = title;
			return this;
		}

		public Builder msg(String msg) {
			this.msg = msg;
			return this;
		}

		public Builder hideLeftBtn() {
			this.hideLeftBtn = true;
			return this;
		}

		public Builder leftBtnText(String leftBtnText) {
			this.leftBtnText = leftBtnText;
			return this;
		}

		public Builder rightBtnText(String rightBtnText) {
			this.rightBtnText = rightBtnText;
			return this;
		}

		/**
		 * Either listener may stay null, and then that button has no click handler.
		 */
		View.OnClickListener leftBtnClickListener;
		View.OnClickListener rightBtnClickListener;

		public Builder leftBtnClickListener(View.OnClickListener leftBtnClickListener) {
			this.leftBtnClickListener = leftBtnClickListener;
			return this;
		}

		public Builder rightBtnClickListener(View.OnClickListener rightBtnClickListener) {
			this.rightBtnClickListener = rightBtnClickListener;
			return this;
		}
	}

	/**
	 * 创建底部弹出的对话框
	 * 
	 * @param context
	 * @param builder
	 * @return
	 */
	public static Dialog makeDialog(Context context, Builder builder) {
		Dialog dialog = new Dialog(context, R.style.bottomDialog);
		View v = View.inflate(context, R.layout.bottom_dialog_layout, null);
		TextView title = (TextView) v.findViewById(R.id.title);
		// Builder texts left unset are null, which TextView shows as empty text.
		title.setText(builder.title);
		TextView msg = (TextView) v.findViewById(R.id.msg);
		msg.setText(builder.msg);
		Button btn_dialog_cancel = (Button) v.findViewById(LEFT_BTN_ID);
		btn_dialog_cancel.setText(builder.leftBtnText);
		btn_dialog_cancel.setOnClickListener(builder.leftBtnClickListener);
		Button btn_dialog_commit = (Button) v.findViewById(RIGHT_BTN_ID);
		btn_dialog_commit.setText(builder.rightBtnText);
		btn_dialog_commit.setOnClickListener(builder.rightBtnClickListener);
		if (builder.hideLeftBtn) {
			btn_dialog_cancel.setVisibility(View.GONE);
		}
		dialog.setContentView(v);
		Window dialogWindow = dialog.getWindow();
		Display d = dialogWindow.getWindowManager().getDefaultDisplay();
		// Full display width in pixels, so with gravity BOTTOM the dialog spans the screen along
		// its lower edge.
		int width = d.getWidth();
		// The window's own attributes object is edited in place before the dialog is shown.
		WindowManager.LayoutParams p = dialogWindow.getAttributes();
		p.width = width;
		p.gravity = Gravity.BOTTOM;
		return dialog;
	}
}
