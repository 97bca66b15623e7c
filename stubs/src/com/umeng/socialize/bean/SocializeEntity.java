// Stand-in for the social share SDK (a sign-in based service not rebuilt here).
package com.umeng.socialize.bean;

/** 分享完成时随结果交回的实体 */
public class SocializeEntity {
}
