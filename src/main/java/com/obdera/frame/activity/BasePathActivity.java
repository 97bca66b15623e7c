/*
 * A concrete BaseActivity whose lifecycle hooks all do nothing, so it sets no layout and binds no
 * views.
 */
package com.obdera.frame.activity;

public class BasePathActivity extends BaseActivity {

	@Override
	protected void setContentView() {
		
	}

	@Override
	protected void init() {
		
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
}
