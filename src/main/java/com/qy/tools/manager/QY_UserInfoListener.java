/*
 * Server exchange outcome: user info with a login flag, or an error code.
 */
package com.qy.tools.manager;

import com.qy.tools.utils.QY_UserInfoVo;

/** 应用服务器换取用户信息的结果 */
public interface QY_UserInfoListener {
	void onGotUserInfo(QY_UserInfoVo userInfo, boolean isLogin);
	void onGotError(int errorCode);
}
