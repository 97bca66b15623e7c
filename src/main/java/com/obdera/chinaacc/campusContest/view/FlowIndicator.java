package com.obdera.chinaacc.campusContest.view;

/**
 * <p>
 * 导航指示器接口
 * </p>
 * 
 **/
public interface FlowIndicator extends ViewFlow.ViewSwitchListener {

	/**
	 * <p>
	 * 设置与导航指示器关联的ViewFlow
	 * </p>
	 * 
	 * @param view
	 */
	public void setViewFlow(ViewFlow view);

	/**
	 * <p>
	 * 当ViewFlow滚动时调用此方法
	 * </p>
	 * 
	 * @param h
	 * @param v
	 * @param oldh
	 * @param oldv
	 */
	public void onScrolled(int h, int v, int oldh, int oldv);
}
