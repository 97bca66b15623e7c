/*
 * Destination for log messages at four levels; Logger forwards each call to every added
 * implementation.
 */
package com.obdera.frame.log;

/**
 * 日志输出目标，由 Logger 统一分发
 */
public interface ILogger {

	public void i(String tag, String msg);

	public void d(String tag, String msg);

	public void w(String tag, String msg);

	public void e(String tag, String msg);
}
