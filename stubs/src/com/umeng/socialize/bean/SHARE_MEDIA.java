// Stand-in for the social share SDK (a sign-in based service not rebuilt here).
package com.umeng.socialize.bean;

/** 分享平台 */
public enum SHARE_MEDIA {
	SINA, RENREN, QQ, WEIXIN
}
