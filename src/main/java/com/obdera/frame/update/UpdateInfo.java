/*
 * Holds the update details a server returns: version name and code, apk URL, force flag and
 * release notes, all as strings.
 */
package com.obdera.frame.update;

/**
 * 服务器返回的更新信息
 */
public class UpdateInfo {
	private String verName;
	/**
	 * Kept as text, so it must be parsed before comparing with the int from PhoneUtil.getVerCode.
	 */
	private String verCode;
	private String path;// apk 下载地址
	private String isForce;// "1" 为强制更新
	private String newInfo;// 更新说明

	public String getVerName() {
		return verName;
	}

	public void setVerName(String verName) {
		this.verName = verName;
	}

	public String getVerCode() {
		return verCode;
	}

	public void setVerCode(String verCode) {
		this.verCode = verCode;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getIsForce() {
		return isForce;
	}

	public void setIsForce(String isForce) {
		this.isForce = isForce;
	}

	public String getNewInfo() {
		return newInfo;
	}

	public void setNewInfo(String newInfo) {
		this.newInfo = newInfo;
	}
}
