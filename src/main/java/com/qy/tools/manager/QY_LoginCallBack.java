/*
 * Login outcome for the game: a QY_User, or a code and message.
 */
package com.qy.tools.manager;

/** 游戏实现：登录结果 */
public interface QY_LoginCallBack {
	void onLoginSuccess(QY_User user);
	void onLoginFailed(int code, String msg);
}
