/*
 * Holds a payment result code fixed at construction; MainActivityTest expects codes 0, 1 and 2 to
 * reach Unity as 1, 0 and 2.
 */
package com.talrario.homesdk;

/**
 * The outcome of a payment, as the TV platform reports it.
 */
public class PayResultInfo {
	private final int payResult;

	public PayResultInfo(int payResult) {
		this.payResult = payResult;
	}

	/**
	 * 0：成功，1：失败，2：取消
	 */
	public int getPayResult() {
		return payResult;
	}
}
