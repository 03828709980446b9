/*
 * doPost calls start on the caller's thread, then end or exception from the main looper.
 */
package com.qy.tools.utils;

/** 网络请求的回调，都在主线程 */
public interface UrlRequestCallBack {
	void urlRequestStart(QY_CallBackResult result);
	void urlRequestEnd(QY_CallBackResult result);
	void urlRequestException(QY_CallBackResult result);
}
