/*
 * Binds a list of question beans to list rows for answering an exam. Each row shows the question
 * text and rebuilds its option views from scratch on every getView call. The option layout depends
 * on the question type string, "1", "2" or "3". Each option view carries its index as view id and
 * the bean as tag. A tap toggles the view, records the choice in the bean through setChoice and
 * calls notifyDataSetChanged, so every visible row is redrawn from the bean's select flags.
 */
package com.obdera.chinaacc.campusContest.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.text.Html;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdera.chinaacc.campusContest.R;
import com.obdera.chinaacc.campusContest.entity.CquestionBean;

import java.util.List;

public class ExamAdapter extends BaseAdapter
{
	/**
	 * Used to inflate the row layout and every option layout.
	 */
	private Context context;
	/**
	 * Held by reference, not copied. Answers are written into these same beans, so the caller sees
	 * each selection.
	 */
	private List<CquestionBean> questions;

	public ExamAdapter(Context context, List<CquestionBean> questions)
	{
		this.context = context;
		this.questions = questions;
	}

	@Override
	public int getCount()
	{
		return questions.size();
	}

	@Override
	public Object getItem(int position)
	{
		return null;
	}

	@Override
	public long getItemId(int position)
	{
		return 0;
	}

	public void setData()
	{
	
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null)
		{
			convertView = View.inflate(context, R.layout.item_exam_center, null);
			holder = new ViewHolder();
			holder.webview_content = (WebView) convertView.findViewById(R.id.webview_content);
			holder.tv_options = (ViewGroup) convertView.findViewById(R.id.tv_options);
			holder.tv_exam_content = (TextView) convertView.findViewById(R.id.tv_exam_content);
		

			holder.webview_content.getSettings().setDefaultTextEncodingName("utf-8");    // 设置字符编码   
			holder.webview_content.getSettings().setUseWideViewPort(true);
			// The holder is stored as the tag so a recycled row skips the findViewById lookups.
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_options.removeAllViews();// 需要先清空，否则会累加。
		// getCount reports this list's size, so position stays within its bounds.
		final CquestionBean bean = questions.get(position);
		// Question text may contain HTML markup, which Html.fromHtml turns into styled text for
		// the TextView.
		holder.tv_exam_content.setText(Html.fromHtml(bean.getQuestion().gettContent()));
		// For types 1 and 2 this count sets how many option views are built. Each index is also
		// read from bean.select, which has 24 slots.
		int num = bean.getQuestion().gettSelNum();// 选项个数
		String quesType = bean.getQuestion().gettType();// 题型 1 单选 2 多选 3 判断
		if ("1".equals(quesType))// 单选题
		{
			
			  
			for (int i = 0; i <num; i++)
			{
				
				// A fresh view is inflated for each option. Nothing carries over between calls
				// because the container was emptied above.
				View child = View.inflate(context, R.layout.opion_item_single, null);
				TextView textView = (TextView) child.findViewById(R.id.single_option);
				getHitRect(textView);//扩大textview的点击区域
				textView.setText(getOptionStr(i, quesType));//文字用本地文字
				// The id is the option index that setChoice receives on click, and the same index
				// into bean.select.
				textView.setId(i);
				// The handler reads the bean from this tag rather than the enclosing variable, so
				// it updates the bean this view was built for.
				textView.setTag(bean);
				// Selection is restored from the bean, since the view is new on every call.
				if (bean.select[i])
				{
					textView.setSelected(true);
				}
				textView.setOnClickListener(new View.OnClickListener()
				{

					@Override
					public void onClick(View v)
					{
						CquestionBean bean = (CquestionBean) v.getTag();
						// Toggling here gives instant feedback. notifyDataSetChanged then rebuilds
						// the row from select, where setChoice for single choice has cleared every
						// other option, so clicking B after A leaves only B lit.
						v.setSelected(!v.isSelected());
						bean.setChoice(v.getId());
						notifyDataSetChanged();

					}
				});
				holder.tv_options.addView(child);

			}
		}
		else if ("2".equals(quesType))// 多选
		{
			for (int i = 0; i <num; i++)
			{

				View child = View.inflate(context, R.layout.opion_item_mult, null);
				TextView textView = (TextView) child.findViewById(R.id.mult_option);
				getHitRect(textView);//扩大textview的点击区域
				textView.setText(getOptionStr(i, quesType));
				textView.setId(i);
				textView.setTag(bean);
				if (bean.select[i])
				{
					textView.setSelected(true);
				}
				textView.setOnClickListener(new View.OnClickListener()
				{

					@Override
					public void onClick(View v)
					{
						CquestionBean bean = (CquestionBean) v.getTag();
						v.setSelected(!v.isSelected());
						bean.setChoice(v.getId());
						notifyDataSetChanged();
						

					}
				});
				holder.tv_options.addView(child);

			}
		}
		else if ("3".equals(quesType))// 判断
		{
		
			// True/false always shows two options, ids 0 and 1. These match the two slots
			// setChoice and getChoice use for this type.
			View childTrue = View.inflate(context, R.layout.opion_item_true, null);
			TextView textView = (TextView) childTrue.findViewById(R.id.true_option);
			getHitRect(textView);//扩大textview的点击区域
			textView.setText("正确");
			textView.setId(0);
			textView.setTag(bean);
			if (bean.select[0])
			{
				textView.setSelected(true);
			}
			textView.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					CquestionBean bean = (CquestionBean) v.getTag();
					v.setSelected(!v.isSelected());
					bean.setChoice(v.getId());
					notifyDataSetChanged();
					
				
					

				}
			});
			holder.tv_options.addView(childTrue);
			View childFalse = View.inflate(context, R.layout.opion_item_false, null);
			TextView textViewFalse = (TextView) childFalse.findViewById(R.id.false_option);
			textViewFalse.setText("错误");
			textViewFalse.setId(1);
			textViewFalse.setTag(bean);
			if (bean.select[1])
			{
				textViewFalse.setSelected(true);
				
			}
			textViewFalse.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					CquestionBean bean = (CquestionBean) v.getTag();
					v.setSelected(!v.isSelected());
					bean.setChoice(v.getId());
					notifyDataSetChanged();
					
				

				}
			});
			holder.tv_options.addView(childFalse);

		}


		return convertView;
	}

	/**
	 * Maps an option index to its label. For type "1" or "2", 0 gives "A" and 2 gives "C"; for
	 * type "3", 0 gives "正确" and 1 gives "错误". Indexes outside 0..23, the 24 slots of the bean's
	 * select array, and any other type give the empty string.
	 */
	private String getOptionStr(int i, String quesType)
	{
		String s = "";
		if (i>23||i<0)
		{
			return s;
		}
		if ("1".equals(quesType) || "2".equals(quesType))
		{

			String[] number = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };

			s = number[i];

		}
		else if ("3".equals(quesType))
		{
			String[] YN =
			{ "正确", "错误" };
			s = YN[i];

		}

		return s;
	}
	
	
	/**
	 * Installs a TouchDelegate on the view's parent that widens the area where touches reach the
	 * view. Example: a hit rect with right 100 and top 10, on a view with bottom 40 and top 10,
	 * gives right 152 and top -3.
	 */
	public  void getHitRect(final View view )
	{
		final View parent = (View) view.getParent();
		parent.post( new Runnable() {
		// Post in the parent's message queue to make sure the parent
		// lays out its children before we call getHitRect()
		public void run() {
		Rect r = new Rect();
		view.getHitRect(r);
		// 扩大点击区域，点击延展区域时触发的是view的点击事件
		r.right=(int)(r.right+view.getBottom()*1.3);
		r.top=(int)(r.top-1.3*view.getTop());
		// A parent holds one TouchDelegate, so this replaces any delegate set on it earlier.
		parent.setTouchDelegate( new TouchDelegate(r , view));
		}
		});
		}

	/**
	 * 辅助
	 */
	class ViewHolder
	{
		WebView webview_content;
		/**
		 * This container is emptied and refilled with option views on every getView call.
		 */
		ViewGroup tv_options;
		View tv_exam_description;
		TextView tv_exam_content;

	}

}
