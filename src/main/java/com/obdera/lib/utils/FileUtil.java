/*
 * Small file-system helpers: create a folder tree, delete one path, and change a file's mode
 * through the chmod command.
 */
package com.obdera.lib.utils;

import java.io.File;
import java.io.IOException;

/**
 * 文件操作
 */
public class FileUtil {

	/**
	 * 创建文件夹（含父目录），文件夹存在时返回true
	 */
	public static boolean createFolder(String path) {
		File folder = new File(path);
		// isDirectory answers first, so an existing folder gives true. An existing plain file at
		// the path makes mkdirs fail and the result false.
		return folder.isDirectory() || folder.mkdirs();
	}

	public static boolean delete(String path) {
		return new File(path).delete();
	}

	/**
	 * 修改文件权限，如chmod("644", path)
	 */
	public static void chmod(String mode, String path) throws IOException,
			InterruptedException {
		// Runs chmod as a separate process and blocks until it exits.
		Runtime.getRuntime().exec(new String[] { "chmod", mode, path })
				.waitFor();
	}
}
