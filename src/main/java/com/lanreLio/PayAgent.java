/*
 * Defines the default payment agent that each concrete agent subclass overrides. The base methods
 * do nothing, or report no support, so only overridden methods do real work. The shared fee table
 * in mFeeInfo is filled by initFeeInfo from the file named by getFeeInfoFileName, and the
 * haveFeeItem methods query it. onPayFinish hands every finished request to the PayManager
 * singleton.
 */
package com.lanreLio;

import android.content.Context;
import android.content.Intent;

public class PayAgent {
	
	private static final int mPayType = 0;
	private static final int mPayTypeAttribute = -1;
	
	public int getPayType() {
		return mPayType;
	}
	public int getPayTypeAttribute() {
		return mPayTypeAttribute;
	}
	
	protected FeeInfo mFeeInfo = null;
	
	public boolean mIsInited = false;
	
	/**
	 * The base agent never initializes, so a subclass must override this to become usable.
	 */
	public boolean init(PayParams params) {
		return false;
	}
	
	public boolean isInited() {
		return mIsInited;
	}

	public String getFeeInfoFileName() {
		return "";
	}
	
	public FeeInfo getFeeInfo() {
		return mFeeInfo;
	}

	public boolean haveFeeItem(int payId) {
		// Returns false both before any fee table is loaded and when the id is absent.
		return (mFeeInfo != null && mFeeInfo.getFeeItem(payId) != null);
	}

	public boolean haveFeeItem(int payId, int price) {
		return (mFeeInfo != null && mFeeInfo.getFeeItemByPrice(payId, price) != null);
	}
	
	
	public void pay(PayParams params) {
	}
	
	public void onPayFinish(PayParams params) {
		PayManager.getInstance().onPayFinish(params);
	}

	public void onPause(Context context) {
	}
	
	public void onResume(Context context) {
	}
	
	public void onDestroy(Context context) {
	}
	
	public void onActivityResult(int requestCode, int resultCode, Intent data){
	}

	protected boolean initFeeInfo(Context context) {
		return initFeeInfo(context, this.getFeeInfoFileName());
	}

	/**
	 * mFeeInfo is replaced before loading, so it keeps the new table even when loading finds no
	 * items. Success means at least one fee item was read.
	 */
	protected boolean initFeeInfo(Context context, String feeInfoFileName) {
		mFeeInfo = new FeeInfo();
		mFeeInfo.loadFeeInfo(context, feeInfoFileName);
		if (mFeeInfo.getFeeItemCount() > 0) {
			return true;
		} else {
			return false;
		}
	}
	
	public boolean isSupportLogin() {
		return false;
	}
}
