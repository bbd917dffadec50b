// Stand-in for the WeChat SDK's API object and the WeChat app behind it: installed when the package manager
// knows com.tencent.mm, it answers a request by starting the game's <package>.wxapi.WXEntryActivity
// (a payment: WXPayEntryActivity) with the answer in the extras, which handleIntent reads back.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelpay.PayReq;

import java.math.BigInteger;
import java.security.SecureRandom;

class WXApp implements IWXAPI {
    static final int MIN_VERSION_CODE = 1000;      // older WeChat apps lack the API
    static final int MAX_THUMB = 32 * 1024;
    private static final SecureRandom random = new SecureRandom();
    private final Context context;
    private String appId;

    WXApp(Context context, String appId) {
        this.context = context;
        this.appId = appId;
    }

    private PackageInfo weChat() {
        try {
            return context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
        } catch (Exception e) {
            return null;
        }
    }

    public boolean isWXAppInstalled() {
        return weChat() != null;
    }

    public boolean isWXAppSupportAPI() {
        PackageInfo info = weChat();
        return info != null && info.versionCode >= MIN_VERSION_CODE;
    }

    public boolean registerApp(String appId) {
        this.appId = appId;
        return isWXAppInstalled();
    }

    public boolean sendReq(BaseReq req) {
        if (TextUtils.isEmpty(appId) || !isWXAppSupportAPI()) {
            return false;
        }
        Intent answer = new Intent();
        String activity = ".wxapi.WXEntryActivity";
        int errCode = BaseResp.ErrCode.ERR_OK;
        if (req instanceof SendAuth.Req) {
            answer.putExtra("wx_type", "auth");
            answer.putExtra("wx_code", String.format("%032x", new BigInteger(128, random)));
            answer.putExtra("wx_state", ((SendAuth.Req) req).state);
        } else if (req instanceof SendMessageToWX.Req) {
            SendMessageToWX.Req share = (SendMessageToWX.Req) req;
            if (share.message == null || share.message.thumbData != null && share.message.thumbData.length > MAX_THUMB) {
                return false;
            }
            answer.putExtra("wx_type", "share");
        } else if (req instanceof PayReq && !TextUtils.isEmpty(((PayReq) req).prepayId)) {
            answer.putExtra("wx_type", "pay");
            activity = ".wxapi.WXPayEntryActivity";
            errCode = WXAPIFactory.payAnswer;
        } else {
            return false;
        }
        answer.putExtra("wx_errcode", errCode);
        String pkg = context.getPackageName();
        answer.setClassName(pkg, pkg + activity).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(answer);
        return true;
    }

    public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
        String type = intent == null ? null : intent.getStringExtra("wx_type");
        if (type == null) {
            return false;
        }
        BaseResp resp = new BaseResp();
        if (type.equals("auth")) {
            SendAuth.Resp auth = new SendAuth.Resp();
            auth.code = intent.getStringExtra("wx_code");
            auth.state = intent.getStringExtra("wx_state");
            resp = auth;
        }
        resp.errCode = intent.getIntExtra("wx_errcode", BaseResp.ErrCode.ERR_COMM);
        handler.onResp(resp);
        return true;
    }
}
