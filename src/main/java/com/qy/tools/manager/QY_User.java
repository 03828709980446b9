/*
 * Immutable value of five strings: the server's userId and token, and the channel's account id,
 * name and token.
 */
package com.qy.tools.manager;

/** 登录成功后交给游戏的用户 */
public class QY_User {
	private final String userId;
	private final String token;
	private final String channelUserId;
	private final String channelUserName;
	private final String channelToken;

	public QY_User(String userId, String token, String channelUserId, String channelUserName, String channelToken) {
		this.userId = userId;
		this.token = token;
		this.channelUserId = channelUserId;
		this.channelUserName = channelUserName;
		this.channelToken = channelToken;
	}

	public String getUserId() {
		return userId;
	}

	public String getToken() {
		return token;
	}

	public String getChannelUserId() {
		return channelUserId;
	}

	public String getChannelUserName() {
		return channelUserName;
	}

	public String getChannelToken() {
		return channelToken;
	}

	@Override
	public String toString() {
		// Lists all five fields, both tokens included; the test Game prints it for each login and
		// switch callback.
		return "QY_User{userId=" + userId + ", token=" + token + ", channelUserId=" + channelUserId
				+ ", channelUserName=" + channelUserName + ", channelToken=" + channelToken + "}";
	}
}
