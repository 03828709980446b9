/*
 * The user listener is the only concrete state; everything else is abstract for each channel to
 * supply, including one method per Activity lifecycle step that the game calls from its own
 * Activity. Subclasses reach the listener through getUserListener.
 */
package com.qy.tools.manager;

import android.app.Activity;
import android.content.Intent;

/**
 * 渠道管理的基类：游戏通过它调用各渠道的初始化、登录、支付、注销、退出，并转发Activity的生命周期。
 */
public abstract class QY_UserManagerBase {
	/**
	 * null until setUserListener is called; a later call replaces the earlier listener.
	 */
	private QY_UserListener mUserListener;

	/** 游戏设置的用户监听（注销、切换账号） */
	public void setUserListener(QY_UserListener listener) {
		mUserListener = listener;
	}

	public QY_UserListener getUserListener() {
		return mUserListener;
	}

	public abstract void appInit(Activity activity, boolean isLandscape);
	public abstract void doLogin(Activity activity, QY_LoginCallBack callback);
	public abstract void doLogout(Activity activity, Object object);
	public abstract void doStartPay(Activity activity, QY_PayParams payParams, QY_PayCallBack callback);
	public abstract void doExitQuit(Activity activity, QY_ExitCallback exitCallback);
	public abstract void setRoleData(Activity activity, QY_GameRoleInfo gameRoleInfo);
	public abstract void onStart(Activity activity);
	public abstract void onStop(Activity activity);
	public abstract void onResume(Activity activity);
	public abstract void onPause(Activity activity);
	public abstract void onRestart(Activity activity);
	public abstract void onDestroy(Activity activity);
	public abstract void onNewIntent(Intent intent);
	public abstract void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
}
