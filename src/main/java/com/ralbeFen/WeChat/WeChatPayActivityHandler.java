/*
 * Sends pay activity intents either to a WXAPI handler with a new WeChatPayEventHandler, when no
 * delegate is set, or to the delegate, which is first attached to the context. handle must run
 * before handleIntent, because it creates api.
 */
package com.ralbeFen.WeChat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WeChatPayActivityHandler {

	public static ContextIntentReceiver delegate = null;

	private IWXAPI api;

	public void handle(Context context) {
		// made whatever the delegate, for a later intent that comes after pay cleared it
		api = WXAPIFactory.createWXAPI(context, WXAgent.appId);
		if (delegate == null) {
			api.handleIntent(((Activity) context).getIntent(), new WeChatPayEventHandler());
		} else {
			delegate.attach(context);
		}
	}
	
	public void handleIntent(Intent intent) {
		if (delegate == null) {
			api.handleIntent(intent, new WeChatPayEventHandler());
		} else {
			delegate.handleIntent(intent);
		}
	}
}
