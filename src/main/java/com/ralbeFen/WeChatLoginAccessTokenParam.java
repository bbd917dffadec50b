/*
 * Parses a WeChat access-token reply into public fields and a local outcome code. When
 * access_token is present, parseFrom sets localRetCode to ERR_OK and records loginTimeMillis.
 * Otherwise it reads errcode and errmsg and marks ERR_JSON, and empty or malformed input also
 * gives ERR_JSON. result is a separate int, starting at 2, that only setResult changes.
 */
package com.ralbeFen;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class WeChatLoginAccessTokenParam {
    private static final String TAG = "WeChatGetAccessToken";
    public String accessToken;
    public int errCode;
    public String errMsg;
    public int expiresIn;
    public WeChatRetCode localRetCode;
    public long loginTimeMillis;
    public String openid;
    public String refreshToken;
    public String scope;
    public String unionid;

    private int result;

    /**
     * Before any parse the outcome is ERR_OTHER with loginTimeMillis 0, which tells an unparsed
     * object apart from a failed parse (ERR_JSON).
     */
    public WeChatLoginAccessTokenParam() {
        this.localRetCode = WeChatRetCode.ERR_OTHER;
        this.loginTimeMillis = 0L;
        this.result = 2;
    }

    public int getResult() {
        return this.result;
    }

    public void parseFrom(final String json) {
        if (json != null && json.length() > 0) {
            try {
                final JSONObject jsonObject = new JSONObject(json);
                if (jsonObject.has("access_token")) {
                    // ERR_OK is set before the required fields are read. If one of them is
                    // missing, the outer catch replaces it with ERR_JSON, but fields read earlier
                    // keep their values.
                    this.localRetCode = WeChatRetCode.ERR_OK;
                    this.loginTimeMillis = System.currentTimeMillis();
                    this.accessToken = jsonObject.getString("access_token");
                    this.expiresIn = jsonObject.getInt("expires_in");
                    this.refreshToken = jsonObject.getString("refresh_token");
                    this.openid = jsonObject.getString("openid");
                    this.scope = jsonObject.getString("scope");
                    // unionid is optional: a missing one is logged and leaves the field as it was,
                    // without changing the ERR_OK outcome.
                    try {
                        this.unionid = jsonObject.getString("unionid");
                    }
                    catch (JSONException ex) {
                        ex.printStackTrace();
                    }
                }
                else {
                    this.errCode = jsonObject.getInt("errcode");
                    this.errMsg = jsonObject.getString("errmsg");
                    this.localRetCode = WeChatRetCode.ERR_JSON;
                }
            }
            catch (Exception ex2) {
                this.localRetCode = WeChatRetCode.ERR_JSON;
            }
        }
        else {
            Log.e(TAG, "parseFrom fail, content is null");
            this.localRetCode = WeChatRetCode.ERR_JSON;
        }
    }

    public void setResult(final int result) {
        this.result = result;
    }
}
