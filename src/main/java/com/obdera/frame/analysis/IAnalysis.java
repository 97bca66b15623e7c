package com.obdera.frame.analysis;

/**
 * 统计接口
 */
public interface IAnalysis {
	/**
	 * 各个需要统计的部分，参数是自己的实际情况
	 * 
	 * @param strings
	 */
	public void upload(String... strings);
}
