/*
 * Holds one recommended app's name and icon URL, filled in by MoreAppRequest from each list item.
 */
package com.obdera.frame.recommand;

/**
 * 一个推荐的应用：名称与图标地址
 */
public class MoreAppInfo {
	private String name;
	private String icon;// 图标 URL

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}
}
