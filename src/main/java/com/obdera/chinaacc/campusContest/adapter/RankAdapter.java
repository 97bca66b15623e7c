/*
 * Fills ranking rows, one per user, showing the rank followed by a dot, then name, phone number,
 * school and region. Rows are recycled through a tagged ViewHolder. The row whose user id equals
 * the uid held by the application object is drawn in blue, and every other row in black.
 */
package com.obdera.chinaacc.campusContest.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdera.chinaacc.campusContest.R;
import com.obdera.chinaacc.campusContest.activity.ModelApplication;
import com.obdera.chinaacc.campusContest.entity.User;

import java.util.List;

/** 排行榜适配器 */
public class RankAdapter extends BaseAdapter {

	/**
	 * Used to inflate rows and to reach the application object that holds the current uid.
	 */
	private Context contetxt;
	private List<User> list;

	public RankAdapter(Context context, List<User> list) {
		this.contetxt = context;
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
		// The position doubles as the id, so ids change when the list is reordered.
		return position;
	}

	/** 排名、姓名、 手机号、学校、所在地点 */
	static class ViewHolder {
		TextView rank;
		TextView rank_name;
		TextView rank_mobile;
		TextView rank_school;
		TextView rank_region;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			// Inflated once per row. Recycled rows only get their texts and colors reset below.
			convertView = LayoutInflater.from(contetxt).inflate(R.layout.rank_item, null);
			holder = new ViewHolder();
			holder.rank = (TextView) convertView.findViewById(R.id.rank);
			holder.rank_name = (TextView) convertView.findViewById(R.id.rank_name);
			holder.rank_mobile = (TextView) convertView.findViewById(R.id.rank_mobile);
			holder.rank_school = (TextView) convertView.findViewById(R.id.rank_school);
			holder.rank_region = (TextView) convertView.findViewById(R.id.rank_region);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// A rank of 3 is shown as "3.".
		holder.rank.setText(list.get(position).getRank() + ".");
		holder.rank_name.setText(list.get(position).getRealName());
		holder.rank_mobile.setText(list.get(position).getMobile());
		holder.rank_school.setText(list.get(position).getSchool());
		holder.rank_region.setText(list.get(position).getRegion());
		
		// With no uid on the application object, colors are left untouched, so a recycled row
		// keeps whatever color it had before.
		if(((ModelApplication)contetxt.getApplicationContext()).getUid() != null)
		{
		// Colors are set in both branches because convertView may come from a highlighted row.
		if (((ModelApplication)contetxt.getApplicationContext()).getUid().equals(list.get(position).getUserId())) {
			// 本人的成绩
			holder.rank.setTextColor(Color.rgb(0, 141, 255));
			holder.rank_name.setTextColor(Color.rgb(0, 141, 255));
			holder.rank_mobile.setTextColor(Color.rgb(0, 141, 255));
			holder.rank_school.setTextColor(Color.rgb(0, 141, 255));
			holder.rank_region.setTextColor(Color.rgb(0, 141, 255));
		} else {
			holder.rank.setTextColor(Color.rgb(0, 0, 0));
			holder.rank_name.setTextColor(Color.rgb(0, 0, 0));
			holder.rank_mobile.setTextColor(Color.rgb(0, 0, 0));
			holder.rank_school.setTextColor(Color.rgb(0, 0, 0));
			holder.rank_region.setTextColor(Color.rgb(0, 0, 0));
		}
		}

		return convertView;
	}

}
