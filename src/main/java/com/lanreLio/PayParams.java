package com.lanreLio;

import android.content.Context;

/**
 * One payment: the game's request (pay id, price, description, the agent type it asks for) and
 * the answer the agent fills in. Results: 0 paid, 1 failed, 2 cancelled, -2 not inited, -3 no fee
 * item or pay code, -4 refused.
 */
public class PayParams {
	private Context context = null;
	private int payId = 0;
	private int payPrice = 0;
	private String payDesc = "";
	private int payType = 0;

	private int payResult = 1;
	private String payCode = "";
	private String tradeId = "";
	private String reason = "";
	private String reasonCode = "";

	public PayParams(Context context) {
		this.context = context;
	}

	public PayParams(Context context, int payId, int payPrice, String payDesc, int payType) {
		this.context = context;
		this.payId = payId;
		this.payPrice = payPrice;
		this.payDesc = payDesc;
		this.payType = payType;
	}

	public Context getContext() { return context; }
	public int getPayId() { return payId; }
	public int getPayPrice() { return payPrice; }
	public String getPayDesc() { return payDesc; }
	public void setPayDesc(String payDesc) { this.payDesc = payDesc; }
	public int getPayType() { return payType; }

	public int getPayResult() { return payResult; }
	public void setPayResult(int payResult) { this.payResult = payResult; }
	public String getPayCode() { return payCode; }
	public void setPayCode(String payCode) { this.payCode = payCode; }
	public String getTradeId() { return tradeId; }
	public void setTradeId(String tradeId) { this.tradeId = tradeId; }
	public String getReason() { return reason; }
	public void setReason(String reason) { this.reason = reason; }
	public String getReasonCode() { return reasonCode; }
	public void setReasonCode(String reasonCode) { this.reasonCode = reasonCode; }
}
