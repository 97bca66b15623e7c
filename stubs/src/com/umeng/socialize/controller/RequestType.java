// Stand-in for the social share SDK (a sign-in based service not rebuilt here).
package com.umeng.socialize.controller;

public enum RequestType {
	SOCIAL
}
