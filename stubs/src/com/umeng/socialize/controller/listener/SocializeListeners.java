// Stand-in for the social share SDK (a sign-in based service not rebuilt here).
package com.umeng.socialize.controller.listener;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;

public class SocializeListeners {

	/** 分享过程的回调 */
	public interface SnsPostListener {
		void onStart();

		/** eCode 为 200 表示成功 */
		void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity);
	}
}
