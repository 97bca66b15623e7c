/*
 * Shows a pull-to-refresh list of notices and opens one in a detail screen when it is tapped. The
 * base class's hooks build the screen: findViews fills data with fifty generated entries and binds
 * them through fillData, and setListeners wires up the drop-down listener and item clicks. A
 * drop-down records the pull direction in isListViewPullUp and at once calls loadDataComplete,
 * which ends the refresh with a time stamp. A clicked row's text goes to NoticeDescriptionActivity
 * as the "content" extra.
 */
package com.obdera.chinaacc.campusContest.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.obdera.chinaacc.campusContest.R;
import com.obdera.chinaacc.campusContest.adapter.NoticeListAdapter;
import com.obdera.chinaacc.campusContest.view.DropDownListView;
import com.obdera.frame.log.Logger;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class NoticeActivity extends BaseUiActivity {
	private DropDownListView notice_list;

	private static final int LIST_VIEW_IS_PULL_UP = 1;
	private static final int LIST_VIEW_IS_PULL_DOWN = 2;
	private  List<String> data = new ArrayList<String>();
	private NoticeListAdapter adapter;
	/**
	 * Holds 0, LIST_VIEW_IS_PULL_UP or LIST_VIEW_IS_PULL_DOWN; loadDataComplete picks its
	 * completion call from this value and does nothing for 0.
	 */
	private int isListViewPullUp = 0;
	@Override
	protected void setContentView() {
		super.setContentView();
		setContentView(R.layout.activity_notice_list);
	}

	@Override
	protected void findViews() {
		super.findViews();
		titlebar.hideRightButton();
		titlebar.setMiddleText("通告栏");
		notice_list = (DropDownListView) this.findViewById(R.id.notice_list);
		getData();
		fillData();
	}

	@Override
	protected void setListeners() {
		super.setListeners();
		notice_list.setOnDropDownListener(dropDownLsn);

		notice_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(NoticeActivity.this,NoticeDescriptionActivity.class);
				// Each row item is the notice string itself, so it is cast and passed under the
				// key that the detail screen reads.
				intent.putExtra("content", (String) parent.getItemAtPosition(position));
				startActivity(intent);
			}
		});

	}

	DropDownListView.OnDropDownListener dropDownLsn = new DropDownListView.OnDropDownListener() {

		@Override
		public void onDropDown() {
			isListViewPullUp = LIST_VIEW_IS_PULL_DOWN;
			Logger.i(TAG, "onDropDown");
			loadDataComplete();

		}

		@Override
		public void onLoadMore() {
			isListViewPullUp = LIST_VIEW_IS_PULL_UP;
		}
	};


	private void getData() {
		for (int i = 0; i < 50; i++) {
			data.add("通告数据     " + i);
		}
	}

	private void fillData() {
		// The first call creates and attaches the adapter. Later calls reuse it, pushing in the
		// list and notifying it so the rows redraw.
		if (adapter == null) {
			adapter = new NoticeListAdapter(this, data);
			notice_list.setAdapter(adapter);
		} else {
			adapter.setData(data);
			adapter.notifyDataSetChanged();
		}
		// Resets the list view's pull state and gives it the item count, which is 50 after
		// getData.
		notice_list.resetListView();
		notice_list.setAllItemsCount(data.size());

	}

	@Override
	protected void onLeftButtonClick() {
		finish();
	}
	
	private void loadDataComplete() {
		switch (isListViewPullUp) {
			case LIST_VIEW_IS_PULL_UP:
				notice_list.onBottomComplete();// 加载完毕
				break;
			case LIST_VIEW_IS_PULL_DOWN:
				// The stamp shows month, day and 24-hour time, with no year.
				SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm:ss");
				notice_list.onDropDownComplete("上次更新时间:" + format.format(new Date()));// 刷新完毕
				break;
			default:
				break;
		}

	}

}
