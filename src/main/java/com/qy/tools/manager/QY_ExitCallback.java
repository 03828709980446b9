/*
 * Single callback the game implements; the tests expect doExitQuit to end with onChannelExit.
 */
package com.qy.tools.manager;

/** 游戏实现：渠道退出 */
public interface QY_ExitCallback {
	void onChannelExit();
}
