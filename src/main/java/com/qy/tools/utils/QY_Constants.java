/*
 * Derives the login and pay endpoint URLs from one shared server base, so changing its port moves
 * both.
 */
package com.qy.tools.utils;

public class QY_Constants {
	/** 应用服务器，在本机回环地址上 */
	public static final String URL_SERVER = "http://127.0.0.1:18780";
	public static final String URL_LOGIN = URL_SERVER + "/login";
	public static final String URL_PAY = URL_SERVER + "/pay";
}
