package com.ralbeFen.WeChat;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

// WeChat's answer to a payment, handed to WeChatPayApi
class WeChatPayEventHandler implements IWXAPIEventHandler {

    public void onReq(BaseReq req) {
    }

    public void onResp(BaseResp resp) {
        WeChatPayApi.getInstance().onResp(resp);
    }
}
