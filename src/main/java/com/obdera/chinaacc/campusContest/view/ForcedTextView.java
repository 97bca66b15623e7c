package com.obdera.chinaacc.campusContest.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 始终处于焦点状态的TextView，使跑马灯(ellipsize="marquee")一直滚动
 */
public class ForcedTextView extends TextView {

	public ForcedTextView(Context context) {
		super(context);
	}

	public ForcedTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ForcedTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean isFocused() {
		return true;
	}
}
