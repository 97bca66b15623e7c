/*
 * Shows the text of one notice, taken from the launching intent's "content" extra and rendered as
 * HTML into description_notice. findViews sets the title bar and triggers this load, and the left
 * button closes the screen with an animation.
 */
package com.obdera.chinaacc.campusContest.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import com.obdera.chinaacc.campusContest.R;

public class NoticeDescriptionActivity extends BaseUiActivity {
	private TextView description_notice;
	private String noticeContent;
	@Override
	protected void setContentView() {
		super.setContentView();
		setContentView(R.layout.activity_notice_description);
	}

	@Override
	protected void findViews() {
		super.findViews();
		description_notice = (TextView)findViewById( R.id.description_notice);
		titlebar.hideRightButton();
		titlebar.setMiddleText("通告详情");
		getData();
	}
	private void getData(){
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// With no extras, or no "content" string, the text view keeps whatever text its layout
		// gives it.
		if(bundle!=null){
			 noticeContent = bundle.getString("content");
			 fillData();
		}
	}
	private void fillData(){
		if(noticeContent!=null){
			description_notice.setText(Html.fromHtml(noticeContent));
		}
	}
	@Override
	protected void onLeftButtonClick() {
		finishActivityWithAnim();
	}
}
