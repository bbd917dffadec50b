/*
 * Pays through the EgamePay SDK, using fee items read from feedata_egame.xml. init checks for the
 * SDK class first, then loads the fee table, initializes the SDK and registers with PayManager.
 * pay rejects requests before init (-2) or without a matching, non-empty pay code (-3). Otherwise
 * it hands the request to EgamePay with a listener bound to this agent and params.
 */
package com.lanreLio.PayAgents;

import android.app.Activity;
import android.content.Context;

import cn.egame.terminal.paysdk.EgamePay;

import com.lanreLio.FeeInfo.FeeItem;
import com.lanreLio.PayAgent;
import com.lanreLio.PayManager;
import com.lanreLio.PayParams;

import java.util.HashMap;

public class EgameAgent extends PayAgent {
	private final int payType = 7;
	
	@Override public int getPayType() { return payType; }
	
	@Override public String getFeeInfoFileName() { return "feedata_egame.xml"; }

	@Override
	public boolean init(PayParams params) {
		// Idempotent: once initialized, later calls return true without reloading.
		if (mIsInited) {
			return true;
		}
		
		// Egame init
		try {
			Class.forName("cn.egame.terminal.paysdk.EgamePay");
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			return false;
		}
		
		Context context = params.getContext();
		if (this.initFeeInfo(context)) {
			// Requires the context in params to be an Activity, or the cast throws.
			EgamePay.init((Activity)context);
			
			PayManager.getInstance().addPayAgent(this);
			mIsInited = true;
			return true;
		}
		else{
			return false;
		}
	}

	@Override
	public void pay(PayParams params) {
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
		} else {
			payCode = item.getPayCode();
			String desc = item.getPayDesc();
			// Both values are stored on params before the empty-code check below.
			params.setPayCode(payCode);
			params.setPayDesc(desc);
			if (payCode == null || payCode.length() <= 0) {
				params.setPayResult(-3);
				this.onPayFinish(params);
				return;
			}
		}

		// The SDK receives the pay code under toolsAlias and a fixed priority of sms.
		HashMap<String,String> hashMap=new HashMap<String,String>();
		hashMap.put("toolsAlias", payCode);
		hashMap.put("priority", "sms");
		
		EgamePay.pay((Activity) context, hashMap, new EgamePayListener(this, params));
		
	}
	
	
}
