/*
 * Fetches the WeChat user profile JSON on a background thread, using the access token and openid
 * from the agent's login parameters, and fills agent.userInfo from the reply.
 */
package com.ralbeFen.WeChat;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

class UserInfoFetcher extends Thread {
    final WXAgent agent;

    UserInfoFetcher(WXAgent agent) {
        this.agent = agent;
    }
    public void run() {
        String userinfoUrl = String.format("https://api.weixin.qq.com/sns/userinfo?access_token=%s&openid=%s", agent.loginParam.getWeChatLoginAccessTokenParam().accessToken, agent.loginParam.getWeChatLoginAccessTokenParam().openid);
        Log.d("WXAgent", "userinfo openid = " + agent.loginParam.getWeChatLoginAccessTokenParam().openid);
        byte[] bytes  = com.ralbeFen.Util.httpGet(userinfoUrl);

        try{
            // The reply is parsed only when bytes arrived and userInfo.getRet() is non-zero; a
            // malformed body is caught and only printed.
            if(bytes != null && agent.userInfo.getRet() != 0)
                agent.userInfo.parse(new JSONObject(new String(bytes)));
        }catch(JSONException e){
            e.printStackTrace();
        }
    }
}
