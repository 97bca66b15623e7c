/*
 * Returns the given map as is, or a new empty HashMap when null.
 */
package com.obdera.chinaacc.campusContest.util;

import java.util.HashMap;
import java.util.Map;

public class RandomUtil {
	public static Map<String, String> putRandom(Map<String, String> map) {
		if (map == null) {
			map = new HashMap<String, String>();
		}
		return map;
	}
}
