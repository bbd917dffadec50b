/*
 * Loads WeChat app settings on a background thread. It requests them from a config server, parses
 * the reply into a map, and stores them only when resultCode is 0 and all five fields are present.
 * The values go into WXAgent's static fields, initState is set to 2, and PendingCallbackRunner is
 * posted to the activity UI thread. On every other outcome, initState returns to 0.
 */
package com.ralbeFen.WeChat;

import android.app.Activity;
import android.util.Log;

import com.google.daemonservice.Base64;

import java.util.Map;

// 从服务器获取微信应用配置，成功后在UI线程执行等待中的回调
class WxAppConfigFetcher extends Thread {
    final WXAgent agent;
    final String  value;

    WxAppConfigFetcher(WXAgent agent, String value) {
        this.agent = agent;
        this.value = value;
    }

    public void run() {
        // value's default-charset bytes go through Base64.a and are appended directly to the
        // query.
        String url = "https://wxconfig.example:8998/getWxApp?value=" + Base64.a(value.getBytes());

        byte[] data = com.ralbeFen.Util.httpGet(url);
        if (data != null) {
            String content = new String(data);
            Log.d("WXAgent", url);
            Map map = com.ralbeFen.Util.parseToMap(content);
            if (map != null) {
                String  resultCode = (String)map.get("resultCode");
                // resultCode must parse to the integer 0: "0" proceeds, while "1" skips loading
                // entirely.
                if ((resultCode != null) && (Integer.parseInt(resultCode) == 0)) {
                    String  appId = (String)map.get("appid");
                    String  partnerId = (String)map.get("mchid");
                    String  apiKey = (String)map.get("apikey");
                    String  appSecret = (String)map.get("appsecret");
                    String  notifyUrl = (String)map.get("notifyurl");
                    // If any one of the five values is missing, WXAgent's settings stay untouched
                    // and initState is reset to 0 below.
                    if ((appId != null) && (partnerId != null) && (apiKey != null) && (appSecret != null) && (notifyUrl != null)) {            
                        synchronized (this) {
                            WXAgent.appId = appId;
                            WXAgent.partnerId = partnerId;
                            WXAgent.apiKey = apiKey;
                            WXAgent.appSecret = appSecret;
                            WXAgent.notifyUrl = notifyUrl;
                            // initState is set before PendingCallbackRunner is posted, so queued
                            // callbacks run with the new settings and state already in place.
                            agent.initState = 2;
                        }
                        ((Activity)agent.context).runOnUiThread(new PendingCallbackRunner(this));
                    }   
                }
            }
        }
        // Every path reaches this check; after a successful load initState is already 2 and is
        // left unchanged.
        if (agent.initState != 2) {
            agent.initState = 0;    // nothing loaded: the next initAgent fetches again
        }
    }
}
