/*
 * Pays through the Purchase SDK, using appId, appKey and pay codes from feedata.xml, with
 * initialization in two stages. init registers the agent as pending with PayManager and starts the
 * SDK. It sets mIsInited when those calls return. Only the listener's onInitFinish, on status
 * 1010000, sets initDone and moves the agent from pending to active. pay and the lifecycle hooks
 * need both flags. pay also refuses in airplane mode or without an IMSI, and onBillingFinish maps
 * SDK status codes to results 0 or 1.
 */
package com.lanreLio.PayAgents;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.chinaMobile.MobileAgent;
import com.google.extra.platform.Utils;
import com.lanreLio.FeeInfo.FeeItem;
import com.lanreLio.PayAgent;
import com.lanreLio.PayManager;
import com.lanreLio.PayParams;
import com.secneo.mmb.Helper;

import java.util.HashMap;

import mm.purchasesdk.OnPurchaseListener;
import mm.purchasesdk.Purchase;

public class MMAgent extends PayAgent {
	private final int payType = 2;
	
	
	@Override
	public int getPayType() { return payType; }

	@Override
	public String getFeeInfoFileName() {
		return "feedata.xml";
	}

	// 由SDK初始化回调置为true
	boolean initDone = false;
	
	@Override
	public boolean init(PayParams params) {
		if (this.mIsInited) {
			return true;
		}
		
		// MM init
		try {
			Class.forName("mm.purchasesdk.Purchase");
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			return false;
		}
		
		Context context = params.getContext();
		if (this.initFeeInfo(context)) {
			final String appId = mFeeInfo.getAppId();
			final String appKey = mFeeInfo.getAppKey();
			
			// Without both credentials the agent is never registered or started.
			if (appId == null || appKey == null || appId.length() <= 0 || appKey.length() <= 0) {
				return false;
			}
			
			// Registered as pending before the SDK calls, so the init callback can promote it. It
			// is removed again if setAppInfo or init throws.
			PayManager.getInstance().addPendingAgent(this);
			
			// Helper.install is passed the application context, not the activity.
			Helper.install((Application) context.getApplicationContext());
			Purchase purchase = Purchase.getInstance();
			try {
				purchase.setAppInfo(appId, appKey, 1);
				purchase.init(context, new PayAgentListener(this, params));
				this.mIsInited = true;
				return true;
			} catch (Exception e) {
				e.printStackTrace();
				PayManager.getInstance().removePendingAgent(this);
				return false;
			}
		}
		else{
			return false;
		}
	}
	
	@Override
	public void onPause(Context context) {
		// These calls are skipped until the SDK has confirmed init.
		if (this.mIsInited && this.initDone) {
			try {
				MobileAgent.onPause(context);
			}catch(Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	public void onResume(Context context) {
		if (this.mIsInited && this.initDone) {
			try {
				MobileAgent.onResume(context);
			}catch(Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	public void pay(PayParams params) {
		// If mIsInited is already true, init returns at once. So while SDK init is still pending,
		// this only reports -2, and the caller must retry after onInitFinish.
		if (!this.initDone || !mIsInited) {
			this.init(params);
			params.setPayResult(-2);
			this.onPayFinish(params);
			return;
		}
		
		Context context = params.getContext();
		if (PayManager.getInstance().isAirplaneModeOn(context)) { // 飞行模式不让MM支付
			params.setPayResult(-4);
			params.setReason("抱歉！飞行模式下无法支付！");
			this.onPayFinish(params);
			return;
		}
		// An empty IMSI from Utils fails with -4 and a reason, just as airplane mode does.
		if (Utils.get_imsi().length() == 0) {
			params.setPayResult(-4);
			params.setReason("无法获取手机信息，支付失败！");
			this.onPayFinish(params);
			return;
		}
		
		int payId = params.getPayId();
		int payPrice = params.getPayPrice();
		// The lookup matches both payId and payPrice, so a known id with a different price gives
		// -3.
		FeeItem item = mFeeInfo.getFeeItemByPrice(payId, payPrice);
		String payCode;
		if (item == null) {
			params.setPayResult(-3);
			this.onPayFinish(params);
			return;
		} else {
			payCode = item.getPayCode();
			String desc = item.getPayDesc();
			params.setPayCode(payCode);
			params.setPayDesc(desc);
			if (payCode == null || payCode.length() <= 0) {
				params.setPayResult(-3);
				this.onPayFinish(params);
				return;
			}
		}

		// A synchronous exception from order gives -3. Otherwise the result arrives later through
		// onBillingFinish.
		try {
			Purchase.getInstance().order(context, payCode, new PayAgentListener(this, params));
		} catch (Exception e) {
			e.printStackTrace();
			params.setPayResult(-3);
			this.onPayFinish(params);
		}
	}

	/**
	 * A new instance is built for each init and each order, so every callback reports on the
	 * PayParams it was created with.
	 */
	static class PayAgentListener implements OnPurchaseListener {
		private PayParams payParams;
		final MMAgent agent;

		public PayAgentListener(MMAgent agent, PayParams payParams) {
			this.agent = agent;
			this.payParams = payParams;
		}

		@Override
		public void onAfterApply() {
		}

		@Override
		public void onAfterDownload() {
		}

		@Override
		public void onBeforeApply() {
		}

		@Override
		public void onBeforeDownload() {
		}

		@Override
		public void onBillingFinish(String statusCode, HashMap result) {
			// Any status outside the three listed codes counts as failure (result 1) with an empty
			// trade id. The success path reads TradeID from the result map and reports result 0.
			// Both paths keep the SDK reason text and the raw status code.
			Log.d("MMAgent", "billing finish, status code = " + statusCode);
			// 以下三个状态码视为支付成功
			if(!"1030000".equalsIgnoreCase(statusCode) && !"1020000".equalsIgnoreCase(statusCode) && !"1090003".equalsIgnoreCase(statusCode)) {
				this.payParams.setTradeId("");
				this.payParams.setReason(Purchase.getReason(statusCode));
				this.payParams.setReasonCode("" + statusCode);
				this.payParams.setPayResult(1);
			} else {
				String tradeId = (String)result.get("TradeID");
				this.payParams.setTradeId(tradeId);
				this.payParams.setReason(Purchase.getReason(statusCode));
				this.payParams.setReasonCode("" + statusCode);
				this.payParams.setPayResult(0);
			}

			this.agent.onPayFinish(this.payParams);
		}

		@Override
		public void onInitFinish(String statusCode) {
			Log.d("MMAgent", "Init finish, status code = " + statusCode);
			// Other statuses leave the agent pending with initDone false, so pay keeps answering
			// -2.
			if("1010000".equalsIgnoreCase(statusCode)) {
				PayManager.getInstance().removePendingAgent(this.agent);
				PayManager.getInstance().addPayAgent(this.agent);
				this.agent.initDone = true;
			}

		}

		@Override
		public void onQueryFinish(String statusCode, HashMap result) {
			Log.d("MMAgent", "license finish, status code = " + statusCode);
		}

		@Override
		public void onUnsubscribeFinish(String statusCode) {
			Log.d("MMAgent", "退订结果：" + Purchase.getReason(statusCode));
		}
	}
}
