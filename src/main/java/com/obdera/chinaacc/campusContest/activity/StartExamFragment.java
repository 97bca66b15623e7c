/*
 * Fragment for starting an exam. It shows how many attempts remain from the exam count held in
 * ModelApplication. When the button is tapped, it either sends the user to login or downloads an
 * exam paper and opens ExamCenterActivity with it. The text is refreshed on every onResume, and
 * the host can also trigger that through reLoad or setMiddleText. The download runs through a
 * signed request whose success listener parses the paper before the exam screen starts.
 */
package com.obdera.chinaacc.campusContest.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.RequestManager;
import com.obdera.chinaacc.campusContest.R;
import com.obdera.chinaacc.campusContest.config.Constants;
import com.obdera.chinaacc.campusContest.entity.CexamPaper;
import com.obdera.chinaacc.campusContest.parse.JsonParser;
import com.obdera.chinaacc.campusContest.request.ExamQuestionRequest;
import com.obdera.chinaacc.campusContest.util.DateUtil;
import com.obdera.frame.log.Logger;
import com.obdera.lib.crypto.MD5;
import com.obdera.lib.utils.NetUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 
 * @url com.obdera.chinaacc.campusContest.activity.StartExamFragment
 * @Description 开始考试
 * 
 */
public class StartExamFragment extends Fragment
{

	// 控件
	private TextView mainTextView;
	private TextView start;
	
	/**
	 * Last parsed paper, filled by SuccessListener and read by startExam.
	 */
	private CexamPaper examPaper;
	
	private Context context;
	private ModelApplication app;
	
	private RequestQueue mQueue;
	private ProgressDialog pd;
	
	private String TAG = "StartExamFragment";
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		context = getActivity();
		app = (ModelApplication) getActivity().getApplication(); 
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.start_exam_layout, container,
				false);
		mainTextView = (TextView) view.findViewById(R.id.main_textview);
		start = (TextView) view.findViewById(R.id.start_answer_question);
		// Built here but not used by getDataFromNet, which obtains its own queue from
		// RequestManager.
		mQueue = RequestManager.getInstance().build(getActivity());
		initListener();
		return view;
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		initData();
	}

	/**
	 * Same mapping as initData() but for a count supplied by the caller. "0", "1" and "2" select
	 * the two, one and no chances text. Any other non-empty value leaves the text unchanged. Null
	 * or "" is treated as logged out, so the button reads as a login prompt.
	 */
	private void initData(String examNum)
	{
		if (examNum != null && !examNum.equals(""))
		{
			if (examNum.equals("0"))
			{

				Logger.i("info", "剩余两次");
				mainTextView.setText(R.string.exam_num_has_two_chance);
			} 
			else if (examNum.equals("1"))
			{
				mainTextView.setText(R.string.exam_num_has_one_chance);
			} 
			else if (examNum.equals("2"))
			{
				mainTextView.setText(R.string.exam_num_has_no_chance);
			}
		} 
		else
		{

			Logger.i("info", "未登录");
			mainTextView.setText(R.string.exam_num_has_two_chance);
			start.setText("立即登录");
		}
	}
	/**
	 * Reads the count from ModelApplication and applies the mapping described above for the
	 * overload.
	 */
	private void initData()
	{
		String examNum = ((ModelApplication) getActivity().getApplication())
				.getExamNum();
		if (examNum != null && !examNum.equals(""))
		{
			if (examNum.equals("0"))
			{

				Logger.i("info", "剩余两次");
				mainTextView.setText(R.string.exam_num_has_two_chance);
			} 
			else if (examNum.equals("1"))
			{
				mainTextView.setText(R.string.exam_num_has_one_chance);
			} 
			else if (examNum.equals("2"))
			{
				mainTextView.setText(R.string.exam_num_has_no_chance);
			}
		} 
		else
		{

			Logger.i("info", "未登录");
			mainTextView.setText(R.string.exam_num_has_two_chance);
			start.setText("立即登录");
		}
	}

	private void initListener()
	{
			start.setOnClickListener(listener);
	}
	
	//点击开始考试按钮之后先判断是否允许下次考试
		//是来获取试题;否则弹出相应的框
	View.OnClickListener listener = new View.OnClickListener()
	{

		@Override
		public void onClick(View v)
		{
			if(((ModelApplication) getActivity().getApplication())
					.getIsLogin()){
				String examNum=((ModelApplication) getActivity().getApplication()).getExamNum();
				// examNum must be a numeric string here, because Integer.parseInt throws
				// otherwise. A count of 2 or more, for example "2" or "3", blocks the download.
				if (Integer.parseInt(examNum)>=2)
				{
					Toast.makeText(getActivity(), "考试次数已经用完~", Toast.LENGTH_SHORT).show();
				} 
				else
				{
					if(NetUtil.detectAvailable(context)){
						getDataFromNet();
					}else {
						Toast.makeText(context, "网络未连接，请检查网络状态", Toast.LENGTH_SHORT).show();
					}
				}
			}else{
				//跳转到登录界面
				Intent intent=new Intent(getActivity(),LogoinActivity.class);
				startActivity(intent);
			}
		}
	};
	
	
	/**
	 * 刷新数据
	 */
	public void reLoad(){
		initData();
	}
	/**
	 * 修改中间数据显示
	 */
	public void setMiddleText(String examNum){
		initData(examNum);
	}
	
	/**
	 * 从网络获取考试数据
	 */
	private void getDataFromNet(){
		showLoadDialog("正在获取试题...");
		Map<String, String> map = new HashMap<String, String>();

		String Userid = app.getUid();
		String time = DateUtil.getString(new Date(), "yyyy-MM-dd HH:mm:ss");
		String key = MD5.getMD5Asp(Userid + time + Constants.SLAT);
		map.put("Userid", Userid);
		map.put("time", time);
		map.put("key", key);

		ExamQuestionRequest request = new ExamQuestionRequest(
				new SuccessListener(), new FailedListener(), map);
		RequestManager.getInstance().build(context).add(request);
	}
	
	
	
	class SuccessListener implements Response.Listener<String>
	{

		@Override
		public void onResponse(String response)
		{
			Logger.i(TAG, "response="+response);
			dismissLoadDialog();
			JsonParser parser = new JsonParser();
			examPaper = parser.parseCexamPaper(response);
			
			// A null paper or a paper without questions counts as a failed download, and the exam
			// screen is not opened.
			if (examPaper == null||examPaper.getQuestions()==null){
				Toast.makeText(context, "试题下载失败，请重试。",
						Toast.LENGTH_SHORT).show();
				return;
			}
			//下载并解析试题完成后，跳转到考试中心
			startExam();
		}

	}
	
	class FailedListener  implements Response.ErrorListener
	{
		@Override
		public void onErrorResponse(VolleyError error)
		{
			Logger.i(TAG, "onErrorResponse");
			dismissLoadDialog();
			Toast.makeText(context, "试题下载失败，请重试。",
					Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Hands the paper over as the "CexamPaper" intent extra, so CexamPaper must be storable in an
	 * Intent.
	 */
	private void startExam(){
        
        Intent intent = new Intent(context, ExamCenterActivity.class);
        intent.putExtra("CexamPaper", examPaper);
        
        context.startActivity(intent);
    }
	
	/**
	 * Reuses one ProgressDialog, created lazily on first use.
	 */
	protected void showLoadDialog(String msg) {
		if (pd == null) {
			pd = new ProgressDialog(context);
		}
		pd.setMessage(msg);
		pd.show();
	}

	protected void dismissLoadDialog() {
		if (pd != null) {
			pd.dismiss();
		}
	}
}
