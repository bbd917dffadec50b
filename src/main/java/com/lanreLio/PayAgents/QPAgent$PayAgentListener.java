package com.lanreLio.PayAgents;

import android.util.Log;

import com.google.purchase.Purchase;
import com.google.purchase.a_2;
import com.lanreLio.PayParams;

import java.util.HashMap;

/**
 * Carries one PayParams and reports the outcome for it back to its QPAgent.
 */
class QPAgent$PayAgentListener implements a_2
{
    final QPAgent agent;
    private PayParams payParams;

    public QPAgent$PayAgentListener(final QPAgent agent, final PayParams payParams) {
        this.agent = agent;
        this.payParams = null;
        this.payParams = payParams;
    }

    @Override
    public void a() {
    }

    /**
     * Marks the agent inited whatever the code is.
     */
    @Override
    public void a(final int code) {
        agent.mIsInited = true;
    }

    /**
     * Maps status 102 and 104 to result 0, 401 to 2, and any other code to 1. Trade id, reason and
     * code are stored before onPayFinish so the receiver sees them. hashMap must not be null.
     */
    @Override
    public void a(final int code, final HashMap hashMap) {
        Log.d("QpayListener", "billing finish, status code = " + code);
        final String payCode = (String)hashMap.get("Paycode");
        final String tradeId = (String)hashMap.get("TradeID");
        final String payMode = (String)hashMap.get("Paymode");
        this.payParams.setTradeId(tradeId);
        this.payParams.setReason(Purchase.a(code));
        this.payParams.setReasonCode(code + "");
        if (code == 102 || code == 104) {
            this.payParams.setPayResult(0);
        }
        else if (code == 401) {
            this.payParams.setPayResult(2);
        }
        else {
            this.payParams.setPayResult(1);
        }
        agent.onPayFinish(this.payParams);
    }
}
