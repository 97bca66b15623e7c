/*
 * Static fan-out: each call goes to every ILogger added so far, in the order they were added. With
 * none added, messages are dropped.
 */
package com.obdera.frame.log;

import java.util.ArrayList;
import java.util.List;

/**
 * 日志工具，将每条日志发给所有已添加的 ILogger
 */
public class Logger {
	/**
	 * Shared by all threads; every method locks the class, so adding a target never overlaps a
	 * loop over the list.
	 */
	private static final List<ILogger> loggers = new ArrayList<ILogger>();

	/**
	 * 添加日志输出目标
	 */
	public static synchronized void addLogger(ILogger logger) {
		if (logger != null) {
			// Duplicates are kept, so a target added twice receives each message twice.
			loggers.add(logger);
		}
	}

	public static synchronized void i(String tag, String msg) {
		for (ILogger logger : loggers) {
			logger.i(tag, msg);
		}
	}

	public static synchronized void d(String tag, String msg) {
		for (ILogger logger : loggers) {
			logger.d(tag, msg);
		}
	}

	public static synchronized void w(String tag, String msg) {
		for (ILogger logger : loggers) {
			logger.w(tag, msg);
		}
	}

	public static synchronized void e(String tag, String msg) {
		for (ILogger logger : loggers) {
			logger.e(tag, msg);
		}
	}
}
