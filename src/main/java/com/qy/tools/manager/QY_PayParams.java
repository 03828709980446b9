/*
 * Payment request whose name and amount are fixed at construction; orderId is the one mutable
 * field.
 */
package com.qy.tools.manager;

/** 支付参数：商品名称，金额（分），订单号由应用服务器下单后设置 */
public class QY_PayParams {
	private final String productName;
	private final int amount;
	/**
	 * null until set; the tests check that the SDK's cpOrderId equals this value after doStartPay.
	 */
	private String orderId;

	public QY_PayParams(String productName, int amount) {
		this.productName = productName;
		this.amount = amount;
	}

	public String getProductName() {
		return productName;
	}

	public int getAmount() {
		return amount;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
}
