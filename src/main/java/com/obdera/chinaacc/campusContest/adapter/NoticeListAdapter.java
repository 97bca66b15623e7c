package com.obdera.chinaacc.campusContest.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdera.chinaacc.campusContest.R;

import java.util.List;

/** 通告列表适配器 */
public class NoticeListAdapter extends BaseAdapter {

	private Context context;
	private List<String> list;

	public NoticeListAdapter(Context context, List<String> list) {
		this.context = context;
		this.list = list;
	}

	public void setData(List<String> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView title_notice;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_notice_list, null);
			title_notice = (TextView) convertView.findViewById(R.id.title_notice);
			convertView.setTag(title_notice);
		} else {
			title_notice = (TextView) convertView.getTag();
		}
		title_notice.setText(list.get(position));
		return convertView;
	}

}
