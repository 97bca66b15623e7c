/*
 * ILogger that appends each message as one line, "time level tag: msg", to a text file named after
 * the package. The file goes in external storage when it is mounted and in the app's files
 * directory otherwise. The four level methods differ only in the letter they write.
 */
package com.obdera.frame.log;

import android.content.Context;
import android.os.Environment;

import com.obdera.lib.utils.SDCardUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 输出到文本文件，文件名含包名：有SD卡时放在SD卡根目录，否则放在 files 目录。
 * 每行格式为“时间 级别 tag: msg”
 */
public class FileLogger implements ILogger {
	private File logFile;
	private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	public FileLogger(Context context) {
		File dir;
		if (SDCardUtil.detectAvailable()) {
			dir = Environment.getExternalStorageDirectory();
		} else {
			dir = context.getFilesDir();
		}
		// The folder is chosen once here, so mounting or removing the card later does not move the
		// log.
		logFile = new File(dir, context.getPackageName() + "_log.txt");
	}

	@Override
	public void i(String tag, String msg) {
		write("I", tag, msg);
	}

	@Override
	public void d(String tag, String msg) {
		write("D", tag, msg);
	}

	@Override
	public void w(String tag, String msg) {
		write("W", tag, msg);
	}

	@Override
	public void e(String tag, String msg) {
		write("E", tag, msg);
	}

	/**
	 * synchronized keeps lines from different threads whole and guards the shared
	 * SimpleDateFormat. The file is opened in append mode and closed for each line. I/O errors are
	 * printed and never reach the caller.
	 */
	private synchronized void write(String level, String tag, String msg) {
		try {
			Writer writer = new OutputStreamWriter(new FileOutputStream(logFile, true), "UTF-8");
			writer.write(format.format(new Date()) + " " + level + " " + tag + ": " + msg + "\r\n");
			writer.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
