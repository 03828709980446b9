/*
 * Turns a reply body into an object; a throw makes doPost report urlRequestException.
 */
package com.qy.tools.utils;

/** 解析服务器返回的内容 */
public interface QY_ResultJsonParse {
	Object parse(String body) throws Exception;
}
