package com.example.game.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ralbeFen.WeChat.WeChatActivityHandler;

/** The game's WeChat callback activity: WeChat starts it with its answer to a login or share. */
public class WXEntryActivity extends Activity {
	private final WeChatActivityHandler handler = new WeChatActivityHandler();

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
