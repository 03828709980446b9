/*
 * Reads this app's manifest meta-data as strings; getAppId reads the QY_APPID key.
 */
package com.qy.tools.manager;

import android.app.Activity;
import android.content.pm.PackageManager;

public class QY_Utils {
	/** 读取manifest的meta-data；数字值由Android读成Integer，这里统一转成字符串，缺少时为"null" */
	public static String getManifestMeta(Activity activity, String key) {
		try {
			// Returns null only when the package lookup fails; an absent key gives the text "null"
			// instead, so callers must check for both.
			return String.valueOf(activity.getPackageManager().getApplicationInfo(activity.getPackageName(),
					PackageManager.GET_META_DATA).metaData.get(key));
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	public static String getAppId(Activity activity) {
		return getManifestMeta(activity, "QY_APPID");
	}
}
