/*
 * Maps a JSON reply field by field onto QY_ResponseResultVO.
 */
package com.qy.tools.utils;

import org.json.JSONObject;

public class QY_UserInfoParser implements QY_ResultJsonParse {
	@Override
	public Object parse(String body) throws Exception {
		JSONObject json = new JSONObject(body);
		QY_ResponseResultVO vo = new QY_ResponseResultVO();
		// transType and code are required: if either is missing, JSONObject throws and doPost
		// reports an exception; the other fields default to "".
		vo.transType = json.getString("transType");
		vo.code = json.getInt("code");
		vo.msg = json.optString("msg");
		vo.userId = json.optString("userId");
		vo.token = json.optString("token");
		vo.ext = json.optString("ext");
		vo.orderId = json.optString("orderId");
		vo.notice = json.optString("notice");
		return vo;
	}
}
