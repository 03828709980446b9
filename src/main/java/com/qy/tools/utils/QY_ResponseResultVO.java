/*
 * Filled by QY_UserInfoParser; absent optional fields become empty strings, not null.
 */
package com.qy.tools.utils;

/** 应用服务器的返回 */
public class QY_ResponseResultVO {
	public String transType;
	public int code;
	public String msg;
	public String userId;
	public String token;
	public String ext;
	public String orderId;
	public String notice;
}
