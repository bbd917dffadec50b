/*
 * Holds the result of a QQ login response. parse copies ret and, only when ret is 0, the open id,
 * tokens, expiry and pf values. String fields start empty and ret starts at -1, so the getters
 * return those defaults until a successful parse.
 */
package com.ralbeFen;

import org.json.JSONException;
import org.json.JSONObject;

public class QQLoginAccessParam
{
    private String openid;
    private String accessToken = "";
    private String payToken;

    private String expires_in;
    private String pf;
    private String pfKey;

    private int ret;
    public QQLoginAccessParam() {
        this.payToken = "";
        this.expires_in = "";
        this.pf = "";
        this.pfKey = "";
        this.ret = -1;
        this.openid = "";
    }

    public String getAccessToken() {
        return this.accessToken;
    }

    public String getExpireIn() {
        return this.expires_in;
    }

    public String getOpenId() {
        return this.openid;
    }

    public String getPayToken() {
        return this.payToken;
    }

    public String getPf() {
        return this.pf;
    }

    public String getPfKey() {
        return this.pfKey;
    }

    public int getRet() {
        return this.ret;
    }

    /**
     * Without a ret key nothing changes. If a later key is missing, getString throws and the
     * exception is logged; fields read before it keep their new values and ret stays 0. For
     * example, a reply lacking pfkey leaves ret at 0 with pfKey still empty.
     */
    public void parse(final JSONObject jsonObject) {
        if (jsonObject.has("ret")) {
            try {
                this.ret = jsonObject.getInt("ret");
                if (this.ret == 0) {
                    this.openid = jsonObject.getString("openid");
                    this.accessToken = jsonObject.getString("access_token");
                    this.payToken = jsonObject.getString("pay_token");
                    this.expires_in = jsonObject.getString("expires_in");
                    this.pf = jsonObject.getString("pf");
                    this.pfKey = jsonObject.getString("pfkey");
                }
            }
            catch (JSONException ex) {
                ex.printStackTrace();
            }
        }
    }
}
