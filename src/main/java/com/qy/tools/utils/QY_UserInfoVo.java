/*
 * Mutable holder whose fields all start null; isValid checks only the server pair.
 */
package com.qy.tools.utils;

import android.text.TextUtils;

/** 渠道用户信息：应用服务器的用户id和token，渠道的账号、昵称和token */
public class QY_UserInfoVo {
	private String userId;
	private String token;
	private String channelUserId;
	private String channelUserName;
	private String channelToken;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getChannelUserId() {
		return channelUserId;
	}

	public void setChannelUserId(String channelUserId) {
		this.channelUserId = channelUserId;
	}

	public String getChannelUserName() {
		return channelUserName;
	}

	public void setChannelUserName(String channelUserName) {
		this.channelUserName = channelUserName;
	}

	public String getChannelToken() {
		return channelToken;
	}

	public void setChannelToken(String channelToken) {
		this.channelToken = channelToken;
	}

	/** 应用服务器的用户id和token都有 */
	public boolean isValid() {
		// TextUtils.isEmpty treats null and "" alike, so userId "10001" with token "" is invalid;
		// the channel fields are not checked.
		return !TextUtils.isEmpty(userId) && !TextUtils.isEmpty(token);
	}
}
