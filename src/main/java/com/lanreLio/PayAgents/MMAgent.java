package com.lanreLio.PayAgents;

import android.app.Application;
import android.content.Context;

import com.chinaMobile.MobileAgent;
import com.google.extra.platform.Utils;
import com.lanreLio.FeeInfo$FeeItem;
import com.lanreLio.PayAgent;
import com.lanreLio.PayManager;
import com.lanreLio.PayParams;
import com.secneo.mmb.Helper;

import mm.purchasesdk.Purchase;

public class MMAgent extends PayAgent {
	/**
	 * Shadows the base constant. getPayType must stay overridden.
	 */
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
			
			if (appId == null || appKey == null || appId.length() <= 0 || appKey.length() <= 0) {
				return false;
			}
			
			// Pending before SDK init so the listener can move it to the active list. It is
			// removed again if init throws.
			PayManager.getInstance().addPendingAgent(this);
			
			Helper.install((Application) context.getApplicationContext());
			Purchase purchase = Purchase.getInstance();
			try {
				purchase.setAppInfo(appId, appKey, 1);
				purchase.init(context, new MMAgent$PayAgentListener(this, params));
				// Set before the callback arrives, so later init calls return early and do not
				// restart the SDK while waiting.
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
		// MobileAgent is called only after the SDK callback confirmed init.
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
		// A pay before init finishes retries init and fails this attempt with -2. The caller has
		// to pay again.
		if (!this.initDone || !mIsInited) {
			this.init(params);
			params.setPayResult(-2);
			this.onPayFinish(params);
			return;
		}
		
		Context context = params.getContext();
		// Checked before the fee lookup, so these failures carry a reason text but no pay code.
		if (PayManager.getInstance().isAirplaneModeOn(context)) { // 飞行模式不让MM支付
			params.setPayResult(-4);
			params.setReason("抱歉！飞行模式下无法支付！");
			this.onPayFinish(params);
			return;
		}
		if (Utils.get_imsi().length() == 0) {
			params.setPayResult(-4);
			params.setReason("无法获取手机信息，支付失败！");
			this.onPayFinish(params);
			return;
		}
		
		int payId = params.getPayId();
		int payPrice = params.getPayPrice();
		FeeInfo$FeeItem item = mFeeInfo.getFeeItemByPrice(payId, payPrice);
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

		try {
			// Each order gets its own listener, carrying these params to onBillingFinish. If order
			// throws, the result is -3 through onPayFinish.
			Purchase.getInstance().order(context, payCode, new MMAgent$PayAgentListener(this, params));
		} catch (Exception e) {
			e.printStackTrace();
			params.setPayResult(-3);
			this.onPayFinish(params);
		}
	}
	
}
