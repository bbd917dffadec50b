/*
 * Turns one Egame SDK payment answer into the shared PayParams result codes: paid is 0 with the
 * SDK's trade id, failed is 1 with its error code and reason, and cancelled is 2. Each path then
 * hands the params back to the agent's onPayFinish.
 */
package com.lanreLio.PayAgents;

import cn.egame.terminal.paysdk.EgamePay;

import com.lanreLio.PayParams;

import java.util.Map;

/**
 * One instance per payment. Writes the SDK's answer into its params and ends through the agent's
 * onPayFinish.
 */
class EgamePayListener implements EgamePay.Listener {
	private final EgameAgent agent;
	private final PayParams payParams;

	public EgamePayListener(EgameAgent agent, PayParams payParams) {
		this.agent = agent;
		this.payParams = payParams;
	}

	@Override
	public void paySuccess(Map<String, String> request, String tradeId) {
		finish(0, tradeId, "paid", "" + EgamePay.PAID);
	}

	@Override
	public void payFailed(Map<String, String> request, int errorCode, String reason) {
		finish(1, "", reason, "" + errorCode);
	}

	@Override
	public void payCancel(Map<String, String> request) {
		finish(2, "", "cancelled by the user", "" + EgamePay.CANCELLED);
	}

	/**
	 * Failed and cancelled payments store an empty trade id, overwriting any earlier one.
	 */
	private void finish(int result, String tradeId, String reason, String reasonCode) {
		payParams.setTradeId(tradeId);
		payParams.setReason(reason);
		payParams.setReasonCode(reasonCode);
		payParams.setPayResult(result);
		agent.onPayFinish(payParams);
	}
}
