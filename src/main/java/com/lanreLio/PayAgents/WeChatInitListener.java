package com.lanreLio.PayAgents;

import com.lanreLio.PayManager;
import com.ralbeFen.WeChat.InitResultListener;

/**
 * Marks its WeChatAgent inited and registers it with PayManager once WeChat is ready.
 */
class WeChatInitListener implements InitResultListener
{
    final WeChatAgent agent;

    WeChatInitListener(final WeChatAgent agent) {
        this.agent = agent;
    }

    @Override
    public void onInitResult(final boolean ready) {
        if (ready) {
            agent.mIsInited = true;
            PayManager.getInstance().addPayAgent(agent);
        }
    }
}
