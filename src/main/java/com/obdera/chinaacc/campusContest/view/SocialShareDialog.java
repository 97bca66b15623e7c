/*
 * Shows a share dialog anchored to the bottom of the screen. Its buttons post fixed text straight
 * to one of four social platforms, and it fetches the link to share from the server.
 * showShareDialog runs the steps in a fixed order. getData queues the signed request. initView
 * inflates the layout from the constructor and routes every button to onClick. initShareConfig
 * creates mController, and then the dialog is built and shown. The response arrives asynchronously
 * on SuccessListener, which stores the returned link in shareUrl and hands it to the QQ setup
 * again through mController.
 */
package com.obdera.chinaacc.campusContest.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.RequestManager;
import com.obdera.chinaacc.campusContest.R;
import com.obdera.chinaacc.campusContest.config.Constants;
import com.obdera.chinaacc.campusContest.request.ShareUrlRequest;
import com.obdera.chinaacc.campusContest.util.DateUtil;
import com.obdera.frame.log.Logger;
import com.obdera.lib.crypto.MD5;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.sso.SinaSsoHandler;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description:自定义分享等级弹窗组件
 */
public class SocialShareDialog implements View.OnClickListener {

	private Context context;
	/**
	 * Null until showShareDialog runs, which is why closeDialog checks for null.
	 */
	Dialog alertDialog;
	private Button sina_weibo_btn,renren_btn,qq_btn,weixin_btn,share_cancel;
	/**
	 * Set only in initShareConfig. onClick and SuccessListener both dereference it, so they rely
	 * on showShareDialog having run first.
	 */
	private UMSocialService mController ;
	private int layoutResId;
	private View view;
	/**
	 * Default link, replaced by the server's link only when the request succeeds.
	 */
	private String shareUrl = "http://www.share.example/download/index.shtml";
	
	public SocialShareDialog(Context _context,int layoutResId){
		this.context=_context;
		this.layoutResId = layoutResId;
	}
	
	/**
	 * @description：显示对话框
	 */
	public void showShareDialog(){
		// The request is queued before the view exists, and its answer is handled only after this
		// method has run.
		getData();
		initView();
		initShareConfig();
		alertDialog = new Dialog(context,R.style.bottomDialog);
		alertDialog.setContentView(view);
		Window dialogWindow = alertDialog.getWindow();
		Display d = dialogWindow.getWindowManager().getDefaultDisplay();
		int width = d.getWidth();  
		WindowManager.LayoutParams p = dialogWindow.getAttributes();
		p.width = width;
		p.gravity = Gravity.BOTTOM;
		// A touch outside does not close the dialog, but Back still cancels it, and the cancel
		// listener adds nothing.
		alertDialog.setCanceledOnTouchOutside(false);
		alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) {
			}
		});
		alertDialog.show();
	}

	/**
	 * <p>初始化数据
	 * </p>
	 */
	private void getData() {
		// The request carries the current time string plus a key computed by MD5.getMD5Asp over
		// that time followed by Constants.SLAT.
		Map<String, String> map = new HashMap<String, String>();
		String time = DateUtil.getString(new Date(), "yyyy-MM-dd HH:mm:ss");
		String key = MD5.getMD5Asp(time + Constants.SLAT);
		map.put("time",time);
		map.put("key",key);
		ShareUrlRequest request = new ShareUrlRequest(new SuccessListener(), new FailedListener(), map);
		// Only queues the request. The result comes back later on SuccessListener or
		// FailedListener.
		RequestManager.getInstance().build(context).add(request);
	}

	/**
	 * <p>初始化UI
	 * </p>
	 */
	private void initView() {
		// The layout must contain all five button ids below, or findViewById returns null and
		// setting its listener throws.
		view =LayoutInflater.from(context).inflate(layoutResId , null);
		sina_weibo_btn = (Button) view.findViewById(R.id.sina_weibo_btn);
		renren_btn = (Button) view.findViewById(R.id.renren_btn);
		qq_btn = (Button) view.findViewById(R.id.qq_btn);
		weixin_btn = (Button) view.findViewById(R.id.weixin_btn);
		share_cancel = (Button) view.findViewById(R.id.share_cancel);
		
		sina_weibo_btn.setOnClickListener(this);
		renren_btn.setOnClickListener(this);
		qq_btn.setOnClickListener(this);
		weixin_btn.setOnClickListener(this);
		share_cancel.setOnClickListener(this);
	}
    
	
    /**
     * Expects a JSON object whose int Result is 0 on success, with the link in Message. Any other
     * Result, or malformed JSON, keeps the default shareUrl.
     */
    class SuccessListener implements Response.Listener<String> {
		@Override
		public void onResponse(String response) {
			Logger.d("TAG", response);
			try {
				JSONObject jsonObject = new JSONObject(response);
				int Result = jsonObject.getInt("Result");
				if (Result == 0) {
					shareUrl = jsonObject.getString("Message");
					// Hands the new link to the QQ setup again; no other platform setting is
					// refreshed here.
					mController.getConfig().supportQQPlatform((Activity) context, false, shareUrl);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

	}

	/**
	 * Failures are ignored, leaving shareUrl at its default.
	 */
	class FailedListener implements Response.ErrorListener {

		@Override
		public void onErrorResponse(VolleyError error) {

		}

	}

    /**
     * @description：初始化配置信息
     */
    private void initShareConfig() {
		mController = UMServiceFactory.getUMSocialService("com.umeng.share",RequestType.SOCIAL);
		// 设置分享内容
		mController.setShareContent("我在参加示例网每年一次的校园会计大赛，你要不要也试试？");
		mController.getConfig().setSsoHandler(new SinaSsoHandler());
		// context must be an Activity or this cast throws. The QQ platform takes the default link
		// here; the server's link is handed on again when PublicShare.aspx answers.
		mController.getConfig().supportQQPlatform((Activity) context,false, shareUrl);
		String WXappId="121";
		String targeturl="121";
		mController.getConfig().supportWXPlatform(context, WXappId, targeturl);
	}

	@Override
	public void onClick(View v) {
		// Each platform button shares at once and leaves the dialog open. Only the cancel button,
		// Back or closeDialog close it.
		switch (v.getId()) {
			case R.id.sina_weibo_btn:
				shareByPlatform(SHARE_MEDIA.SINA);
				break;
	       case R.id.renren_btn:
				shareByPlatform(SHARE_MEDIA.RENREN);
				break;
			case R.id.qq_btn:
	    	    shareByPlatform(SHARE_MEDIA.QQ);
				break;
			case R.id.weixin_btn:
			    shareByPlatform(SHARE_MEDIA.WEIXIN);
				break;
			case R.id.share_cancel:
                closeDialog();
				break;
			default:
				break;
			}
		}

    /** 指定用户分享的平台,点击指定的用户头像直接分享，不再弹出分享编辑页面
     * @param flag QQ---SHARE_MEDIA.QQ
     *             新浪微博---SHARE_MEDIA.SINA
     *             人人网---SHARE_MEDIA.RENREN
     *             微信----SHARE_MEDIA.WEIXIN
     */
    private void shareByPlatform(SHARE_MEDIA flag) {
    	// onStart does nothing, so only onComplete reacts to the result.
    	mController.directShare(context, flag, new SocializeListeners.SnsPostListener() {
			
			@Override
			public void onStart() {
				//开始分享
			}
			
			@Override
			public void onComplete(SHARE_MEDIA platform, int eCode,
					SocializeEntity entity) {
				   // Any code other than 200 shows the same failure toast, whichever platform was
				   // chosen.
				   if (eCode != 200) {
				       Toast.makeText( context,"分享失败，请检查是否已成功安装qq客户端！", Toast.LENGTH_LONG).show();     
				   }
				
			}
		});
    }
    
    /**
     * 关闭对话框
     */
    public  void closeDialog(){
		if(alertDialog!=null){
			// cancel dismisses the dialog and fires the empty OnCancelListener, so the dismiss
			// that follows finds it already closed.
			alertDialog.cancel();
			alertDialog.dismiss();
		}
		
	}
}
