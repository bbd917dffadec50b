/*
 * Hosts the game. onCreate wires the pay manager, the ad manager and the WeChat agent to this
 * activity, and the lifecycle callbacks and activity results are forwarded to them. The
 * engine-facing methods only build requests and hand them off. Answers come back through
 * onPayFinish and onResult, and each one prints the result and bumps answers, which the test run
 * polls to know that a request has ended. onDestroy releases the managers and WeChat before the
 * activity itself is torn down.
 */
package com.example.game;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lanreLio.PayAgents.QPAgent;
import com.lanreLio.PayManager;
import com.lanreLio.PayParams;
import com.norneVio.ADManager;
import com.norneVio.ADParam;
import com.ralbeFen.ResultParam;
import com.ralbeFen.SocialLoginListener;
import com.ralbeFen.WeChat.WXAgent;

/** The game's Activity: starts payments, ads and WeChat, forwards its lifecycle, and prints each result. */
public class GameActivity extends Activity implements PayManager.PayListener, SocialLoginListener {
	/**
	 * Set in onCreate; the test run polls its isReady before playing.
	 */
	WXAgent weChat;
	/**
	 * Counts finished pay and WeChat requests; waitForAnswers compares it against a target taken
	 * before each request.
	 */
	int answers = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View gameView = new View(this);
		gameView.setFocusable(true);
		gameView.setFocusableInTouchMode(true);
		setContentView(gameView);

		PayManager.getInstance().setPayListener(this);
		PayManager.getInstance().init(this);
		ADManager.getInstance().init(this);
		weChat = WXAgent.getInstance();
		weChat.init(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		PayManager.getInstance().onPause();
		ADManager.getInstance().onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		PayManager.getInstance().onResume();
	}

	@Override
	protected void onDestroy() {
		PayManager.getInstance().onDestroy();
		ADManager.getInstance().onDestroy();
		weChat.release();
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		PayManager.getInstance().onActivityResult(requestCode, resultCode, data);
		ADManager.getInstance().onActivityResult(requestCode, resultCode, data);
		weChat.onActivityResult(requestCode, resultCode, data);
	}

	/** The engine buys item payId at price (in fen) through the agent of payType. */
	public void pay(int payType, int payId, int price) {
		// An empty description is passed. PayManager picks the agent of payType, else the first
		// agent holding payId at this price, else ends at once with -2 or -3.
		PayManager.getInstance().pay(new PayParams(this, payId, price, "", payType));
	}

	/** QPay's second mode: pay by price. */
	public void payByPrice(int payId, int price) {
		((QPAgent) PayManager.getInstance().getPayAgent(1)).payWithDefaultMode(new PayParams(this, payId, price, "", 1));
	}

	@Override
	public void onPayFinish(PayParams params) {
		answers++;
		System.out.println("[game] pay type " + params.getPayType() + " item " + params.getPayId() + " result " + params.getPayResult()
				+ " code " + params.getPayCode() + " trade " + params.getTradeId() + " reason " + params.getReason() + " (" + params.getReasonCode() + ")");
	}

	public void loadAd(String agentName, String type, int adKey, String appId, String code) {
		ADParam param = new ADParam();
		param.put("adKey", String.valueOf(adKey));
		param.put("appid", appId);
		param.put("code", code);
		// SID is derived from the key, e.g. adKey 10 gives sid10.
		param.put("SID", "sid" + adKey);
		param.put("apiurl", "http://ads.example/api");
		ADManager.getInstance().loadAD(agentName, type, param);
	}

	public void openAd(int adKey) {
		ADManager.getInstance().openAD(adKey);
	}

	public void closeAd(int adKey) {
		ADManager.getInstance().closeAD(adKey);
	}

	public void loginWeChat() {
		weChat.doLogin(true, this);
	}

	public void shareWeChat(String url) {
		// Shares the url through the agent's login call with a title and description, passing this
		// activity as listener, so the answer arrives at onResult like a login's.
		weChat.login(url, "Play with me", "A game worth a try", 0, this);
	}

	@Override
	public void onResult(ResultParam param) {
		answers++;
		System.out.println("[game] wechat result " + param.getResult() + " reason " + param.getReason());
		// A result counts as an answer even when the agent has no user info to print.
		if (weChat.getUserInfo() != null) {
			System.out.println("[game] wechat user " + weChat.getUserInfo().getNickName());
		}
	}
}
