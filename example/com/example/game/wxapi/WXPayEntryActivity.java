package com.example.game.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ralbeFen.WeChat.WeChatPayActivityHandler;

/** The game's WeChat pay callback activity: WeChat starts it with its answer to a payment. */
public class WXPayEntryActivity extends Activity {
	private final WeChatPayActivityHandler handler = new WeChatPayActivityHandler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		handler.handle(this);
		finish();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		handler.handleIntent(intent);
	}
}
