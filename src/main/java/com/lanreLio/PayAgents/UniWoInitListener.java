package com.lanreLio.PayAgents;

import android.util.Log;

import com.unicom.dcLoader.Utils;

/**
 * Answer to the SDK init started by UniWoAgent.onApplicationCreate. Success lets UniWoAgent pay.
 */
class UniWoInitListener implements Utils.InitListener
{
    @Override
    public void onInitResult(final int result, final String reason) {
        Log.d("UniWoAgent", "SDK init result " + result + ": " + reason);
        if (result == Utils.SUCCESS) {
            UniWoAgent.mIsSDKInited = true;
        }
    }
}
