/*
 * Turns one UniWo SDK payment answer into PayParams. The SDK's trade id, reason and raw result
 * code are stored, and the result maps to 0 for success, 2 for cancelled and 1 for anything else
 * before the agent's onPayFinish gets the params.
 */
package com.lanreLio.PayAgents;

import com.lanreLio.PayParams;
import com.unicom.dcLoader.Utils;

/**
 * One instance per payment. Maps the SDK's answer onto paid, failed or cancelled and ends through
 * the agent's onPayFinish.
 */
class UniWoPayListener implements Utils.PayListener
{
    private final UniWoAgent agent;
    private final PayParams payParams;

    public UniWoPayListener(final UniWoAgent agent, final PayParams payParams) {
        this.agent = agent;
        this.payParams = payParams;
    }

    @Override
    public void onPayResult(final String payCode, final int result, final String tradeId, final String reason) {
        this.payParams.setTradeId(tradeId);
        this.payParams.setReason(reason);
        // Kept as text so the raw SDK code survives the mapping below.
        this.payParams.setReasonCode("" + result);
        if (result == Utils.SUCCESS) {
            this.payParams.setPayResult(0);
        } else if (result == Utils.CANCELLED) {
            this.payParams.setPayResult(2);
        } else {
            this.payParams.setPayResult(1);
        }
        this.agent.onPayFinish(this.payParams);
    }
}
