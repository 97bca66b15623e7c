// Stand-in for the social share SDK (a sign-in based service not rebuilt here).
package com.umeng.socialize.sso;

/** 新浪微博的单点登录处理 */
public class SinaSsoHandler {
}
