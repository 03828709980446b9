/*
 * Filled by doPost: url and param first, then the reply or the error.
 */
package com.qy.tools.utils;

/** 一次请求的结果：解析后的对象，地址，参数，返回的原文或异常 */
public class QY_CallBackResult {
	public Object obj;
	public String url;
	public String param;
	public String backString;
}
