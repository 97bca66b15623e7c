/*
 * Fixes the order of activity setup: onCreate sets the layout, replaces TAG with the runtime class
 * name, stores the activity as mContext, then calls init, findViews, setListeners and
 * handleMessage in turn, logging creation and destruction.
 */
package com.obdera.frame.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.obdera.frame.log.Logger;

public abstract class BaseActivity extends Activity implements View.OnClickListener {
	protected String TAG = "BaseActivity";
	protected BaseActivity mContext;
	protected Handler mHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView();
		TAG = getClass().getName();
		mContext = this;
		// init runs before findViews, so subclass init code cannot rely on view fields yet.
		init();
		findViews();
		setListeners();
		handleMessage();
		Logger.i(TAG, "创建");
	}

	@Override
	protected void onResume() {
		super.onResume();
		
	}

	@Override
	protected void onPause() {
		super.onPause();
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Logger.i(TAG, "销毁");
	}

	@Override
	public void onClick(View v) {

	}

	protected abstract void setContentView();

	protected abstract void init();

	protected abstract void findViews();

	protected abstract void setListeners();

	protected abstract void handleMessage();
}
