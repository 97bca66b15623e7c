/*
 * FilenameFilter that accepts a name ending with any of the added suffixes.
 */
package com.obdera.lib.utils;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.List;

/**
 * 按后缀过滤文件名
 */
public class MyFileNameFilter implements FilenameFilter {

	private List<String> types = new ArrayList<String>();

	public void addType(String type) {
		types.add(type);
	}

	@Override
	public boolean accept(File dir, String filename) {
		for (String type : types) {
			// The match is case sensitive: with ".mp4" added, "a.MP4" is rejected. With no types
			// added, nothing is accepted.
			if (filename.endsWith(type)) {
				return true;
			}
		}
		return false;
	}
}
