// Stand-in for the social share SDK (a sign-in based service not rebuilt here).
package com.umeng.socialize.controller;

import android.app.Activity;
import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;
import com.umeng.socialize.sso.SinaSsoHandler;

/**
 * 分享服务。此处未装任何平台客户端，分享总是失败。
 */
public class UMSocialService {
	/** 失败时交给 onComplete 的状态码（成功为 200） */
	private static final int NO_CLIENT = 40000;
	private Config config = new Config();

	UMSocialService() {
	}

	public void setShareContent(String content) {
	}

	public Config getConfig() {
		return config;
	}

	/** 直接分享到 platform：先 onStart，再以非 200 的状态码 onComplete */
	public void directShare(Context context, SHARE_MEDIA platform, SnsPostListener listener) {
		listener.onStart();
		listener.onComplete(platform, NO_CLIENT, new SocializeEntity());
	}

	/** 各平台的配置；无平台客户端，只记下 QQ 分享的链接 */
	public static class Config {
		private String qqTargetUrl;

		public void setSsoHandler(SinaSsoHandler handler) {
		}

		public void supportQQPlatform(Activity activity, boolean isSso, String targetUrl) {
			qqTargetUrl = targetUrl;
		}

		/** 最近一次交给 QQ 平台的分享链接 */
		public String getQQTargetUrl() {
			return qqTargetUrl;
		}

		public void supportWXPlatform(Context context, String appId, String targetUrl) {
		}
	}
}
