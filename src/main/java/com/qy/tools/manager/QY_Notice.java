/*
 * The WebView is the content view itself, so the tests find it as the first child of
 * android.R.id.content.
 */
package com.qy.tools.manager;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/** 公告页：显示登录接口返回的公告地址（intent的"url"） */
public class QY_Notice extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView webView = new WebView(this);
		setContentView(webView);
		webView.loadUrl(getIntent().getStringExtra("url"));
	}
}
