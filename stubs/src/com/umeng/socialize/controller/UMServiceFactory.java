// Stand-in for the social share SDK (a sign-in based service not rebuilt here).
package com.umeng.socialize.controller;

public class UMServiceFactory {

	/** 取得分享服务；descriptor 与 type 在此不起作用 */
	public static UMSocialService getUMSocialService(String descriptor, RequestType type) {
		return new UMSocialService();
	}
}
