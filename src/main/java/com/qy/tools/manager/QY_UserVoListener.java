/*
 * One callback that carries a QY_User.
 */
package com.qy.tools.manager;

/** 获取到用户对象 */
public interface QY_UserVoListener {
	void onGotAuthorizationCode(QY_User user);
}
