package com.lanreLio.PayAgents;

import android.util.Log;

import com.lanreLio.PayManager;
import com.lanreLio.PayParams;

import java.util.HashMap;

import mm.purchasesdk.OnPurchaseListener;
import mm.purchasesdk.Purchase;

/**
 * One instance per init or order call. It writes the SDK's result into the params it was built
 * with.
 */
class MMAgent$PayAgentListener implements OnPurchaseListener {
   private PayParams payParams;
   final MMAgent agent;

   public MMAgent$PayAgentListener(MMAgent agent, PayParams payParams) {
      this.agent = agent;
      this.payParams = null;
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
      Log.d("MMAgent", "billing finish, status code = " + statusCode);
      // 以下三个状态码视为支付成功
      if(!"1030000".equalsIgnoreCase(statusCode) && !"1020000".equalsIgnoreCase(statusCode) && !"1090003".equalsIgnoreCase(statusCode)) {
         this.payParams.setTradeId("");
         this.payParams.setReason(Purchase.getReason(statusCode));
         this.payParams.setReasonCode("" + statusCode);
         this.payParams.setPayResult(1);
      } else {
         // The trade id comes from the TradeID entry of the SDK result map.
         String tradeId = (String)result.get("TradeID");
         this.payParams.setTradeId(tradeId);
         this.payParams.setReason(Purchase.getReason(statusCode));
         this.payParams.setReasonCode("" + statusCode);
         this.payParams.setPayResult(0);
      }

      // Results go through the agent so PayManager is notified in every branch.
      this.agent.onPayFinish(this.payParams);
   }

   @Override
   public void onInitFinish(String statusCode) {
      Log.d("MMAgent", "Init finish, status code = " + statusCode);
      // Only this code completes init. Other codes leave the agent pending with initDone false,
      // and since mIsInited is already true, every pay keeps failing with -2.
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
