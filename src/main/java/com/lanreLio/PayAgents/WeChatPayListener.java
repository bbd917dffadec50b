package com.lanreLio.PayAgents;

import com.lanreLio.PayParams;
import com.ralbeFen.WeChat.PayCallback;
import com.ralbeFen.WeChat.WeChatPayParam;

/**
 * Maps WeChat's result (1 paid, 0 failed, 2 cancelled) and reason onto its PayParams and ends the
 * payment through its WeChatAgent.
 */
class WeChatPayListener implements PayCallback
{
    final WeChatAgent agent;
    private final PayParams payParams;

    WeChatPayListener(final WeChatAgent agent, final PayParams payParams) {
        this.agent = agent;
        this.payParams = payParams;
    }

    @Override
    public void onPayResult(final WeChatPayParam param) {
        final int result = param.getResult();
        this.payParams.setPayResult(result == 1 ? 0 : (result == 2 ? 2 : 1));
        this.payParams.setReason(param.getReason());
        agent.onPayFinish(this.payParams);
    }
}
