/*
 * Orientation is read once at launch and counts as landscape only for ORIENTATION_LANDSCAPE, so an
 * undefined orientation is passed as portrait.
 */
package com.qy.game.handle;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * 启动页：保存唤起信息（intent的data），按当前横竖屏初始化渠道。
 */
public class JiuYou_InitActivity extends Activity {
	/** 唤起信息，初始化SDK时传给SDK */
	public static String pullupInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// null when the launch intent carries no data; set before appInit so the init step can
		// read it.
		pullupInfo = getIntent().getDataString();
		boolean landscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
		JiuYou_ChannelManager.getInstance().appInit(this, landscape);
	}
}
