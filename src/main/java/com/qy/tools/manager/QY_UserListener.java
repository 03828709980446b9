/*
 * Logout code and message, or the new user after an account switch.
 */
package com.qy.tools.manager;

/** 游戏实现：注销和切换账号的通知 */
public interface QY_UserListener {
	void onLogout(int code, String msg);
	void onSwitchUser(QY_User user, int code);
}
