package com.qy.tools.manager;

/** 游戏实现：支付结果，1 下单失败，2 支付界面关闭，3 支付处理中 */
public interface QY_PayCallBack {
	void onPayCallback(int code, String msg);
}
