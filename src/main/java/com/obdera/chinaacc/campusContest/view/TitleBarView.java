/*
 * A title bar layout whose children are a middle and a right TextView and a left and a right
 * ImageView. These children are looked up by id only when an initTitleBar method runs. That call
 * must therefore come after the children exist and before any setter or show/hide method, all of
 * which use the view fields. Every show, hide and view setter goes through changeViewState, which
 * sets the view's visibility and records it in the matching hide flag. The flags start false and
 * record only changes made through this class, not visibility set in XML.
 */
package com.obdera.chinaacc.campusContest.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.chinaacc.campusContest.R;

/**
 * 标题栏
 */
public class TitleBarView extends RelativeLayout {
	/**
	 * The four view fields stay null until initTitleBar runs.
	 */
	private TextView middleText;

	private TextView rightText;

	private ImageView leftButton;

	private ImageView rightButton;

	/**
	 * Each flag records the last visibility set through changeViewState, where true means GONE.
	 */
	private boolean hideLeftButton;

	private boolean hideRightButton;

	private boolean hideMiddleText;

	private boolean hideRightText;

	public TitleBarView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public TitleBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TitleBarView(Context context) {
		super(context);
	}

	public ImageView getLeftButton() {
		return leftButton;
	}

	public ImageView getRightButton() {
		return rightButton;
	}

	public TextView getMiddleText() {
		return middleText;
	}

	public TextView getRightText() {
		return rightText;
	}

	public boolean isHideLeftButton() {
		return hideLeftButton;
	}

	public boolean isHideRightButton() {
		return hideRightButton;
	}

	public boolean isHideMiddleText() {
		return hideMiddleText;
	}

	public boolean isHideRightText() {
		return hideRightText;
	}

	/**
	 * 初始化控件
	 * 
	 * @param middleText
	 * @param leftBtnRes
	 *            左边按钮图片资源
	 * @param rightBtnRes
	 *            右边按钮背景资源
	 * @param listener
	 */
	public void initTitleBar(String middleText, int leftBtnRes, int rightBtnRes,
			OnClickListener listener) {
		this.middleText = (TextView) findViewById(R.id.middleText);
		this.leftButton = (ImageView) findViewById(R.id.leftButton);
		this.rightButton = (ImageView) findViewById(R.id.rightButton);
		this.rightText = (TextView) findViewById(R.id.rightText);

		// Empty text, a zero resource id or a null listener leaves that part as the layout defines
		// it, so the overloads below pass these values to skip a part.
		if (!TextUtils.isEmpty(middleText)) {
			setMiddleText(middleText);
		}

		if (leftBtnRes != 0) {
			this.leftButton.setImageResource(leftBtnRes);
		}

		if (rightBtnRes != 0) {
			// The right button takes its resource as a background, while the left one takes it as
			// an image source.
			this.rightButton.setBackgroundResource(rightBtnRes);
		}

		// One listener serves all three clickable parts and must tell them apart by view id; the
		// middle text gets no listener.
		if (listener != null) {
			this.leftButton.setOnClickListener(listener);
			this.rightButton.setOnClickListener(listener);
			this.rightText.setOnClickListener(listener);
		}
	}

	/**
	 * 初始化控件<br>
	 */
	public void initTitleBarWithText(String middleText) {
		initTitleBar(middleText, 0, 0, null);
	}

	/**
	 * 初始化控件
	 * 
	 * @param btnId
	 *            左边按钮图片资源
	 * @param listener
	 */
	public void initTitleBarWithLeft(int btnId, OnClickListener listener) {
		initTitleBar(null, btnId, 0, listener);
	}

	/**
	 * 初始化控件<br>
	 * @param rightBtnId
	 *            右边按钮背景资源
	 */
	public void initTitleBarWithRight(int rightBtnId, OnClickListener listener) {
		initTitleBar(null, 0, rightBtnId, listener);
	}

	/**
	 * 初始化控件<br>
	 * 
	 * @param leftBtnResId
	 *            左边按钮图片资源
	 */
	public void initTitleBar(int leftBtnResId, int rightBtnResId,OnClickListener listener) {
		initTitleBar(null, leftBtnResId, rightBtnResId, listener);
	}

	/**
	 * 初始化控件<br>
	 */
	public void initTitleBarWithLitener(OnClickListener listener) {
		initTitleBar(null, 0, 0, listener);
	}


	public void hideLeftButton() {
		changeViewState(leftButton, true);
	}

	public void hideRightButton() {
		changeViewState(rightButton, true);

	}

	public void showLeftButton() {
		changeViewState(leftButton, false);

	}

	public void showRightButton() {
		changeViewState(rightButton, false);
	}

	public void setMiddleText(String middleText) {
		// Empty or null text is ignored, keeping the current text and visibility; setRightText
		// follows the same rule.
		if (!TextUtils.isEmpty(middleText)) {
			this.middleText.setText(middleText);
			changeViewState(this.middleText, false);
		}
	}

	public void setRightText(String rightText) {
		if (!TextUtils.isEmpty(rightText)) {
			this.rightText.setText(rightText);
			changeViewState(this.rightText, false);
		}

	}

	public void setMiddleTextBackground(int resid) {
		// Applied even for resid 0, which clears the background while the text is still made
		// visible.
		this.middleText.setBackgroundResource(resid);
		changeViewState(this.middleText, false);
	}

	public void hideMiddleText() {
		changeViewState(this.middleText, true);
	}

	public void showMiddleText() {
		changeViewState(this.middleText, false);
	}

	public void hideRightText() {
		changeViewState(this.rightText, true);
	}

	public void showRightText() {
		changeViewState(this.rightText, false);
	}

	public void setLeftButtonText(String text) {
		if (!TextUtils.isEmpty(text)) {
			changeViewState(leftButton, false);
		}
	}

	public void setLeftButtonBackground(int resid) {
		this.leftButton.setImageResource(resid);
		changeViewState(leftButton, false);
	}

	public void setRightButtonText(String text) {
		if (!TextUtils.isEmpty(text)) {
			changeViewState(rightButton, false);
		}
	}

	public void setRightButtonBackground(int resid) {
		this.rightButton.setBackgroundResource(resid);
		changeViewState(rightButton, false);

	}
	private void changeViewState(View v, boolean hide) {
		// The view id selects the flag to update. A view with any other id only has its visibility
		// changed.
		switch (v.getId()) {
		case R.id.leftButton:
			hideLeftButton = hide;
			break;
		case R.id.rightButton:
			hideRightButton = hide;
			break;
		case R.id.middleText:
			hideMiddleText = hide;
			break;
		case R.id.rightText:
			hideRightText = hide;
			break;
		}
		// GONE rather than INVISIBLE, so a hidden part gives up its space in the RelativeLayout.
		v.setVisibility(hide ? View.GONE : View.VISIBLE);
	}

}
