package com.obdera.chinaacc.campusContest.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.chinaacc.campusContest.R;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.recommand.MoreAppInfo;

import java.util.List;

/** 推荐应用适配器 */
public class GridViewAdapter extends BaseAdapter {

	private Context context;
	private List<MoreAppInfo> list;

	public GridViewAdapter(Context context, List<MoreAppInfo> list) {
		this.context = context;
		this.list = list;
	}

	public void setData(List<MoreAppInfo> list) {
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

	static class ViewHolder {
		ImageView app_icon;
		TextView app_name;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_more_app, null);
			holder = new ViewHolder();
			holder.app_icon = (ImageView) convertView.findViewById(R.id.app_icon);
			holder.app_name = (TextView) convertView.findViewById(R.id.app_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MoreAppInfo info = list.get(position);
		holder.app_name.setText(info.getName());
		// 图标由应用的ImageLoader加载
		((BaseApplication) context.getApplicationContext()).mImageLoader.displayImage(info.getIcon(), holder.app_icon);
		return convertView;
	}

}
