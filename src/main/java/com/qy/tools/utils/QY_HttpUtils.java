/*
 * Each doPost starts a new thread that sends a form-encoded POST and parses the reply.
 * urlRequestStart runs synchronously on the caller's thread, and end or exception is then posted
 * to the main looper. The two static helpers build the login and pay forms that doPost encodes.
 */
package com.qy.tools.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.qy.tools.manager.QY_PayParams;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public class QY_HttpUtils {
	private static final int TIMEOUT = 15000;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	/**
	 * 表单POST：在子线程请求，在主线程回调开始、结束（带解析后的对象）或异常。
	 */
	public void doPost(Activity activity, final String url, final Map<String, String> params,
			final UrlRequestCallBack callBack, final QY_ResultJsonParse parser) {
		final QY_CallBackResult result = new QY_CallBackResult();
		result.url = url;
		// Encoded here on the caller's thread, so urlRequestStart already sees the form body.
		result.param = encode(params);
		callBack.urlRequestStart(result);
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setRequestMethod("POST");
					conn.setConnectTimeout(TIMEOUT);
					conn.setReadTimeout(TIMEOUT);
					conn.setDoOutput(true);
					conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
					try (OutputStream out = conn.getOutputStream()) {
						out.write(result.param.getBytes(StandardCharsets.UTF_8));
					}
					// HttpURLConnection throws here on an HTTP error status, so a 4xx or 5xx reply
					// takes the exception path.
					try (InputStream in = conn.getInputStream()) {
						result.backString = new String(in.readAllBytes(), StandardCharsets.UTF_8);
					}
					// A parse failure also lands in the catch, so urlRequestEnd only ever receives
					// a parsed obj.
					result.obj = parser.parse(result.backString);
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							callBack.urlRequestEnd(result);
						}
					});
				} catch (Exception e) {
					QY_Log.e("doPost " + url + ":" + e);
					// On failure backString holds the exception text, not a reply, and obj stays
					// null.
					result.backString = e.toString();
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							callBack.urlRequestException(result);
						}
					});
				}
			}
		}).start();
	}

	private static String encode(Map<String, String> params) {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> entry : params.entrySet()) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			// A null value is sent as an empty field: {userId=10001, token=null} becomes
			// userId=10001&token=.
			String value = entry.getValue() == null ? "" : entry.getValue();
			sb.append(URLEncoder.encode(entry.getKey(), StandardCharsets.UTF_8)).append('=')
					.append(URLEncoder.encode(value, StandardCharsets.UTF_8));
		}
		return sb.toString();
	}

	/** 登录：用渠道token换取用户信息 */
	public static Map<String, String> getLoginInfoRequest(QY_UserInfoVo userInfo) {
		// LinkedHashMap keeps insertion order, so the fields are sent in the order they are put.
		Map<String, String> map = new LinkedHashMap<String, String>();
		map.put("channelToken", userInfo.getChannelToken());
		return map;
	}

	/** 下单：用户id、token，金额（分）和商品名称 */
	public static Map<String, String> getPayInfoRequest(QY_PayParams payParams, QY_UserInfoVo userInfo) {
		Map<String, String> map = new LinkedHashMap<String, String>();
		map.put("userId", userInfo.getUserId());
		map.put("token", userInfo.getToken());
		map.put("amount", String.valueOf(payParams.getAmount()));
		map.put("productName", payParams.getProductName());
		return map;
	}
}
