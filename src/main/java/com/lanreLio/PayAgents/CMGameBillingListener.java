package com.lanreLio.PayAgents;

import cn.cmgame.billing.api.GameInterface;

import com.lanreLio.PayParams;

/**
 * One instance per billing. Maps the SDK's answer onto paid, failed or cancelled and ends through
 * the agent's onPayFinish.
 */
class CMGameBillingListener implements GameInterface.IPayCallback {
	private final CMGameAgent agent;
	private final PayParams payParams;

	public CMGameBillingListener(CMGameAgent agent, PayParams payParams) {
		this.agent = agent;
		this.payParams = payParams;
	}

	@Override
	public void onResult(int result, String tradeId, String reason) {
		payParams.setTradeId(tradeId);
		payParams.setReason(reason);
		payParams.setReasonCode("" + result);
		if (result == GameInterface.BILLING_SUCCESS) {
			payParams.setPayResult(0);
		} else if (result == GameInterface.BILLING_CANCELLED) {
			payParams.setPayResult(2);
		} else {
			payParams.setPayResult(1);
		}
		agent.onPayFinish(payParams);
	}
}
