/*
 * Lazily created singleton that loads a Properties file from the app's assets and hands it out.
 * getConfig returns null until an init has succeeded.
 */
package com.obdera.frame.config;

import android.content.Context;

import com.obdera.frame.log.Logger;

import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Properties;

/**
 * 读取 assets 中的配置文件
 */
public class BaseConfig {
	private static final String TAG = "BaseConfig";
	private static BaseConfig instance;
	private Properties config;

	private BaseConfig() {
	}

	public static synchronized BaseConfig getInstance() {
		if (instance == null) {
			instance = new BaseConfig();
		}
		return instance;
	}

	/**
	 * 从 assets/name 加载配置
	 */
	public void init(Context context, String name) {
		Properties pro = new Properties();
		try {
			// Reading through a UTF-8 Reader lets values hold Chinese text, which Properties.load
			// on a raw stream would read as ISO-8859-1.
			Reader reader = new InputStreamReader(context.getAssets().open(name), "UTF-8");
			pro.load(reader);
			reader.close();
			// Assigned only after load succeeds, so a failed init keeps any earlier config.
			config = pro;
		} catch (Exception e) {
			e.printStackTrace();
			Logger.e(TAG, "加载配置文件失败:" + name);
		}
	}

	/**
	 * @return 配置，未加载时为null
	 */
	public Properties getConfig() {
		return config;
	}
}
