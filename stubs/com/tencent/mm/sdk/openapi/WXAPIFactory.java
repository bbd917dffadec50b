// Stand-in for the WeChat SDK's factory of its API object. payAnswer is what the stand-in WeChat app
// answers a payment: cancelled unless a test sets ERR_OK.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelbase.BaseResp;

public class WXAPIFactory {
    public static int payAnswer = BaseResp.ErrCode.ERR_USER_CANCEL;

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new WXApp(context, appId);
    }
}
