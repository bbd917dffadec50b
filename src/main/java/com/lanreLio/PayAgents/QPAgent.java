/*
 * Routes pay requests to a purchase SDK using fee tables loaded from two asset files, then turns
 * the SDK's billing callback into a pay result. init loads the main table through initFeeInfo and
 * a second table into aliFeeInfo. It then configures the Purchase singleton with the app id and
 * key from the main table and registers the agent with PayManager. pay and payWithDefaultMode both
 * go through payWithMode, which needs a successful init first. PayAgentListener carries each
 * request's PayParams back to onPayFinish.
 */
package com.lanreLio.PayAgents;

import android.content.Context;
import android.util.Log;

import com.google.daemonservice.Util;
import com.google.extra.platform.Utils;
import com.google.purchase.Purchase;
import com.google.purchase.a_2;
import com.lanreLio.FeeInfo;
import com.lanreLio.FeeInfo.FeeItem;
import com.lanreLio.PayAgent;
import com.lanreLio.PayManager;
import com.lanreLio.PayParams;

import java.util.HashMap;

public class QPAgent extends PayAgent
{
    /**
     * Second fee table, read from feedata_qpay_ali.xml. Only hasFeeItem and mode 1 consult it, and
     * it stays null until init gets past initFeeInfo.
     */
    private FeeInfo aliFeeInfo;
    private final int payType = 1;

    public QPAgent() {
        this.aliFeeInfo = null;
    }

    @Override
    public String getFeeInfoFileName() {
        return "feedata_qpay.xml";
    }

    @Override
    public int getPayType() {
        return payType;
    }

    /**
     * True only when init has loaded the second table and that table has an item for this id and
     * price; the main table that mode 0 uses is not checked.
     */
    public boolean hasFeeItem(final int payId, final int payPrice) {
        return this.aliFeeInfo != null && this.aliFeeInfo.getFeeItemByPrice(payId, payPrice) != null;
    }

    @Override
    public boolean init(final PayParams payParams) {
        boolean result = true;
        // An agent that is already initialized returns true without reloading anything.
        if (!this.mIsInited) {
            final Context context = payParams.getContext();
            if (this.initFeeInfo(context)) {
                (this.aliFeeInfo = new FeeInfo()).loadFeeInfo(context, "feedata_qpay_ali.xml");
                final String appId = this.mFeeInfo.getAppId();
                final String appKey = this.mFeeInfo.getAppKey();
                // Both the app id and the key must be non-empty; otherwise the SDK is not touched
                // and init falls through to return false.
                if (appId != null && appKey != null && appId.length() > 0 && appKey.length() > 0) {
                    try {
                        final Purchase purchase = Purchase.c();
                        purchase.a(appId, appKey);
                        purchase.a(context, new PayAgentListener(this, payParams));
                        // Registration with PayManager and the mIsInited flag happen only after
                        // both SDK calls return without throwing; an exception skips them and init
                        // returns false.
                        PayManager.getInstance().addPayAgent(this);
                        this.mIsInited = true;
                        return result;
                    }
                    catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
            result = false;
        }
        return result;
    }

    @Override
    public void pay(final PayParams payParams) {
        this.payWithMode(payParams, 0);
    }

    public void payWithDefaultMode(final PayParams payParams) {
        this.payWithMode(payParams, 1);
    }

    /**
     * Only modes 0 and 1 are handled. Any other mode, a missing fee item or pay code in mode 0, or
     * an exception from the SDK ends at the -3 result below. Each path that reaches the SDK
     * returns at once and leaves the result to PayAgentListener.
     */
    public void payWithMode(final PayParams payParams, final int mode) {
        // When the agent is not initialized, it reports -2 through onPayFinish without calling the
        // SDK.
        if (!this.mIsInited) {
            payParams.setPayResult(-2);
            this.onPayFinish(payParams);
            return;
        }
        final Context context = payParams.getContext();
        final int payId = payParams.getPayId();
        final int payPrice = payParams.getPayPrice();
        if (mode == 0) {
            final FeeItem feeItem = this.mFeeInfo.getFeeItemByPrice(payId, payPrice);
            if (feeItem != null) {
                final String payCode = feeItem.getPayCode();
                payParams.setPayCode(payCode);
                String payDesc;
                // A description supplied by the caller takes priority; the fee item's description
                // is used only when the caller's is null or empty.
                if ((payDesc = payParams.getPayDesc()) == null || payDesc.length() <= 0) {
                    payDesc = feeItem.getPayDesc();
                }
                payParams.setPayDesc(payDesc);
                if (payCode != null && payCode.length() > 0) {
                    try {
                        final int userId = Util.c();
                        final String imsi = Utils.get_imsi();
                        Purchase.c().a(context, payCode, imsi, "" + userId, new PayAgentListener(this, payParams));
                        return;
                    }
                    catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }
        else if (mode == 1) {
            // Mode 1 needs no pay code: the price itself is passed to the SDK, and the second
            // table only supplies a description when the caller gave none.
            String payDesc2 = payParams.getPayDesc();
            if (payDesc2 == null || payDesc2.length() <= 0) {
                final FeeItem aliFeeItem = this.aliFeeInfo.getFeeItemByPrice(payId, payPrice);
                if (aliFeeItem != null && (payDesc2 == null || payDesc2.length() <= 0)) {
                    payParams.setPayDesc(aliFeeItem.getPayDesc());
                }
            }
            try {
                final int userId2 = Util.c();
                final String imsi2 = Utils.get_imsi();
                final PayAgentListener payAgentListener = new PayAgentListener(this, payParams);
                // A fresh listener bound to this PayParams is handed to the singleton before the
                // price request is sent.
                Purchase.c().a(context, payAgentListener);
                Purchase.c().a(context, imsi2, payPrice, 0, "" + userId2);
                return;
            }
            catch (Exception ex2) {
                ex2.printStackTrace();
            }
        }
        // Reached by every failure after the init check: an unknown mode, no fee item, an empty
        // pay code, or a thrown exception.
        payParams.setPayResult(-3);
        this.onPayFinish(payParams);
    }

    /**
     * Passes SDK callbacks back to the agent and holds the PayParams of the request that created
     * it, so the result is written into that object.
     */
    static class PayAgentListener implements a_2
    {
        final QPAgent agent;
        private PayParams payParams;

        public PayAgentListener(final QPAgent agent, final PayParams payParams) {
            this.agent = agent;
            this.payParams = payParams;
        }

        @Override
        public void a() {
        }

        @Override
        public void a(final int code) {
            // Any call of this overload marks the agent initialized, whatever code it receives.
            agent.mIsInited = true;
        }

        @Override
        public void a(final int code, final HashMap hashMap) {
            Log.d("QpayListener", "billing finish, status code = " + code);
            // The map is read without a null check, so it must be non-null; the trade id is null
            // when the map has no TradeID entry.
            final String tradeId = (String)hashMap.get("TradeID");
            this.payParams.setTradeId(tradeId);
            this.payParams.setReason(Purchase.a(code));
            this.payParams.setReasonCode(code + "");
            // Codes 102 and 104 give result 0, 401 gives 2, and anything else gives 1. For
            // example, code 401 sets the result to 2 and the reason code to "401".
            if (code == 102 || code == 104) {
                this.payParams.setPayResult(0);
            }
            else if (code == 401) {
                this.payParams.setPayResult(2);
            }
            else {
                this.payParams.setPayResult(1);
            }
            agent.onPayFinish(this.payParams);
        }
    }
}
