package com.ralbeFen.WeChat;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

// WeChat's answers on the game's WXEntryActivity: an authorisation goes to the login, anything else to the share
public class WeChatEventHandler implements IWXAPIEventHandler {

	public void onReq(BaseReq req) {
	}

	public void onResp(BaseResp resp) {
		if (resp instanceof SendAuth.Resp) {
			WXAgent.getInstance().onAuthResponse(resp);
		} else {
			WXAgent.getInstance().onShareResponse(resp);
		}
	}
}
