/*
 * Pays through WeChatPayApi by price and description, using feedata_wx.xml only to supply a
 * description when the caller gave none. init starts the API with a WeChatInitListener but does
 * not set mIsInited itself. It returns true even if the fee table failed to load.
 */
package com.lanreLio.PayAgents;

import android.content.Context;

import com.lanreLio.FeeInfo.FeeItem;
import com.lanreLio.PayAgent;
import com.lanreLio.PayParams;
import com.ralbeFen.WeChat.WeChatPayApi;

public class WeChatAgent extends PayAgent
{
    private final int payType = 11;

    @Override
    public String getFeeInfoFileName() {
        return "feedata_wx.xml";
    }

    @Override
    public int getPayType() {
        return payType;
    }

    @Override
    public boolean init(final PayParams payParams) {
        if (!this.mIsInited) {
            final Context context = payParams.getContext();
            this.initFeeInfo(context);
            WeChatPayApi.getInstance().init(context, new WeChatInitListener(this));
        }
        return true;
    }

    @Override
    public void pay(final PayParams payParams) {
        // Until mIsInited is set, each pay call runs init again and fails with -2.
        if (!this.mIsInited) {
            this.init(payParams);
            payParams.setPayResult(-2);
            this.onPayFinish(payParams);
            return;
        }
        final int payId = payParams.getPayId();
        final int payPrice = payParams.getPayPrice();
        String payDesc = payParams.getPayDesc();
        if (payDesc == null || payDesc.length() <= 0) {
            final FeeItem feeItem = this.mFeeInfo.getFeeItemByPrice(payId, payPrice);
            if (feeItem != null) {
                payDesc = feeItem.getPayDesc();
                payParams.setPayDesc(payDesc);
            }
        }
        // A description is required: if neither the caller nor the fee table provides one, the
        // request ends with -3.
        if (payDesc != null && payDesc.length() > 0) {
            WeChatPayApi.getInstance().pay(payPrice, payDesc, new WeChatPayListener(this, payParams));
            return;
        }
        payParams.setPayResult(-3);
        this.onPayFinish(payParams);
    }
}
