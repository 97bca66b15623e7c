/*
 * Base for screens with a title bar: findViews passes the bar's TextView to the subclass's
 * setTitle and makes the left button finish the screen, so the layout must contain both views.
 */
package com.obdera.frame.activity;

import android.view.View;
import android.widget.TextView;

import com.obdera.R;

/**
 * 带标题栏的基类：titlebarTextView 显示标题，leftButton 返回
 */
public abstract class BaseTitleActivity extends BaseActivity {

	@Override
	protected void findViews() {
		setTitle((TextView) findViewById(R.id.titlebarTextView));
		findViewById(R.id.leftButton).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
	}

	/** 设置标题 */
	public abstract void setTitle(TextView titleTextView);
}
