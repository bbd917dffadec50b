/*
 * Connects pay requests to a carrier SDK reached through com.unicom.dcLoader.Utils, with pay codes
 * taken from feedata_uni_wo.xml. onApplicationCreate starts the SDK through initSDK. The static,
 * package-visible mIsSDKInited flag then gates onPause, onResume and pay, and this class itself
 * only sets it to false. init checks that the SDK class is present, loads the fee table and
 * registers with PayManager. pay requires both the SDK flag and init.
 */
package com.lanreLio.PayAgents;

import android.content.Context;

import com.lanreLio.FeeInfo.FeeItem;
import com.lanreLio.PayAgent;
import com.lanreLio.PayManager;
import com.lanreLio.PayParams;
import com.unicom.dcLoader.Utils;

import java.io.File;
import java.io.IOException;

public class UniWoAgent extends PayAgent
{
    private static final String TAG = "UniWoAgent";
    static boolean mIsSDKInited;
    private final int mPayType = 5;

    static {
        UniWoAgent.mIsSDKInited = false;
    }

    /**
     * Returns false, without starting the SDK, if the fee asset cannot be opened or the SDK class
     * is absent; the asset is opened only to test that it exists. A failure to create the empty
     * file x900082.dat is logged and does not stop startup.
     */
    public static boolean onApplicationCreate(final Context context) {
        try {
            context.getAssets().open("feedata_uni_wo.xml");
            Class.forName("com.unicom.dcLoader.Utils");
            try {
                final File file = new File(context.getFilesDir(), "x900082.dat");
                if (!file.exists()) {
                    file.createNewFile();
                }
            }
            catch (IOException ex) {
                ex.printStackTrace();
            }
            Utils.getInstances().initSDK(context, new UniWoInitListener());
            return true;
        }
        catch (IOException ex2) {
            ex2.printStackTrace();
        }
        catch (ClassNotFoundException ex3) {
            ex3.printStackTrace();
        }
        return false;
    }

    @Override
    public String getFeeInfoFileName() {
        return "feedata_uni_wo.xml";
    }

    @Override
    public int getPayType() {
        return mPayType;
    }

    @Override
    public boolean init(final PayParams payParams) {
        boolean result = true;
        if (!this.mIsInited) {
            try {
                // Class.forName confirms the SDK is on the classpath before the fee table is
                // loaded.
                Class.forName("com.unicom.dcLoader.Utils");
            }
            catch (ClassNotFoundException ex) {
                ex.printStackTrace();
                result = false;
            }
            if (result) {
                if (this.initFeeInfo(payParams.getContext())) {
                    PayManager.getInstance().addPayAgent(this);
                    this.mIsInited = true;
                    result = true;
                }
                else {
                    result = false;
                }
            }
        }
        return result;
    }

    @Override
    public void onPause(final Context context) {
        if (UniWoAgent.mIsSDKInited) {
            Utils.getInstances().onPause(context);
        }
    }

    @Override
    public void onResume(final Context context) {
        if (UniWoAgent.mIsSDKInited) {
            Utils.getInstances().onResume(context);
        }
    }

    @Override
    public void pay(final PayParams payParams) {
        if (!UniWoAgent.mIsSDKInited) {
            payParams.setPayResult(-2);
            this.onPayFinish(payParams);
            return;
        }
        // An uninitialized agent runs init now but still fails this request with -2, so the caller
        // has to pay again.
        if (!this.mIsInited) {
            this.init(payParams);
            payParams.setPayResult(-2);
            this.onPayFinish(payParams);
            return;
        }
        final Context context = payParams.getContext();
        final int payId = payParams.getPayId();
        final int payPrice = payParams.getPayPrice();
        final FeeItem feeItem = this.mFeeInfo.getFeeItemByPrice(payId, payPrice);
        if (feeItem != null) {
            final String payCode = feeItem.getPayCode();
            // Here the fee item's description overwrites any description the caller supplied.
            final String payDesc = feeItem.getPayDesc();
            payParams.setPayCode(payCode);
            payParams.setPayDesc(payDesc);
            if (payCode != null && payCode.length() > 0) {
                Utils.getInstances().pay(context, payCode, new UniWoPayListener(this, payParams));
                return;
            }
        }
        // No fee item for this id and price, or an empty pay code, gives -3.
        payParams.setPayResult(-3);
        this.onPayFinish(payParams);
    }
}
