/*
 * Pays through the GameInterface billing SDK, using fee items read from feedata_cmgame.xml. init
 * loads the fee table, checks that the SDK class is present, initializes the SDK and then
 * registers with PayManager. pay rejects requests until init has succeeded. It then resolves the
 * pay code by id and price, and starts billing with a listener that holds this agent and the
 * request.
 */
package com.lanreLio.PayAgents;

import android.app.Activity;
import android.content.Context;

import cn.cmgame.billing.api.GameInterface;

import com.google.extra.platform.Utils;
import com.lanreLio.FeeInfo.FeeItem;
import com.lanreLio.PayAgent;
import com.lanreLio.PayManager;
import com.lanreLio.PayParams;

public class CMGameAgent extends PayAgent {
	private final int mPayType = 3;
	private static final String TAG = "CMGameAgent";

	@Override
	public int getPayType() {
		return mPayType;
	}
	
	@Override
	public String getFeeInfoFileName() {
		return "feedata_cmgame.xml";
	}

	/**
	 * Repeated calls return true at once. A missing SDK class yields false before any SDK call is
	 * made.
	 */
	@Override
	public boolean init(PayParams params) {
		if (this.mIsInited) {
			return true;
		}
		Context context = params.getContext();
		if (initFeeInfo(context)) {
			// CMGame init
			try {
				Class.forName("cn.cmgame.billing.api.GameInterface");
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
				return false;
			}
			
			// The context is cast to Activity, so the caller's params must carry an Activity.
			GameInterface.initializeApp((Activity)context, null, mFeeInfo.getCompanyName(), null, null, null);

			PayManager.getInstance().addPayAgent(this);
			mIsInited = true;
			return true;
		}
		else {
			return false;
		}
	}

	@Override
	public void pay(PayParams params) {
		// Result -2 is reported through onPayFinish without touching the SDK.
		if (!mIsInited) {
			params.setPayResult(-2);
			this.onPayFinish(params);
			return;
		}
		
		Context context = params.getContext();
		int payId = params.getPayId();
		int payPrice = params.getPayPrice();
		FeeItem item = mFeeInfo.getFeeItemByPrice(payId, payPrice);
		String payCode;
		if (item == null) {
			params.setPayResult(-3);
			this.onPayFinish(params);
			return;
		}
		else {
			payCode = item.getPayCode();
			String desc = item.getPayDesc();
			
			// Code and description are copied into params before the empty-code check, so even a
			// -3 result carries them.
			params.setPayCode(payCode);
			params.setPayDesc(desc);
			
			if (payCode == null || payCode.length() <= 0) {
				params.setPayResult(-3);
				this.onPayFinish(params);
				return;
			}
		}
		
		// 左侧补零到16位
		String mmid = Utils.get_mmid();
		String payPoint = "";
		for (int i = 0; i < (16 - mmid.length()); i++) {
			payPoint += "0";
		}
		payPoint += mmid;
		// This method returns without a result, and the outcome is left to the
		// CMGameBillingListener.
		GameInterface.doBilling(context, true, true, payCode, payPoint, new CMGameBillingListener(this, params));
	}
	
	
}
