/*
 * Loads qy_config.properties from assets once, in the constructor, and serves keys from it.
 */
package com.qy.tools.utils;

import android.app.Activity;

import java.io.InputStream;
import java.util.Properties;

/** assets中的渠道配置 */
public class QY_DataFromAssets {
	private static final String FILE_NAME = "qy_config.properties";
	private final Properties properties = new Properties();

	public QY_DataFromAssets(Activity activity) {
		// Any failure, a missing file included, is only logged; properties stay empty and
		// getChannelCallbackUrl returns null.
		try (InputStream in = activity.getAssets().open(FILE_NAME)) {
			properties.load(in);
		} catch (Exception e) {
			QY_Log.e("读取" + FILE_NAME + "失败:" + e);
		}
	}

	/** 支付结果的回调地址 */
	public String getChannelCallbackUrl() {
		return properties.getProperty("channelCallbackUrl");
	}

	@Override
	public String toString() {
		return "QY_DataFromAssets" + properties;
	}
}
