/*
 * Builds a WeChat SendAuth login request with the snsapi_userinfo scope. It registers
 * WXAgent.appId first, then sends the request through the agent's api.
 */
package com.ralbeFen.WeChat;

class SendAuthRunnable implements Runnable{
    final AuthDelayRunnable authDelay;

    SendAuthRunnable(AuthDelayRunnable authDelay) {
        this.authDelay = authDelay;
    }

    public void run() {
        com.tencent.mm.sdk.modelmsg.SendAuth.Req req = new com.tencent.mm.sdk.modelmsg.SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_demo_test";

        authDelay.agent.api.registerApp(WXAgent.appId);
        authDelay.agent.api.sendReq(req);
    }
}
