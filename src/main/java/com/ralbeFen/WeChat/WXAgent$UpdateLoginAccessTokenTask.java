package com.ralbeFen.WeChat;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.ralbeFen.SocialLoginParam;
import com.ralbeFen.Util;
import com.ralbeFen.WeChatLoginAccessTokenParam;
import com.ralbeFen.WeChatRetCode;

class WXAgent$UpdateLoginAccessTokenTask extends AsyncTask<Void, Void, Void> {
	final WXAgent agent;

	SocialLoginParam loginParam = null;

	ProgressDialog progressDialog;
	Context context;

	public WXAgent$UpdateLoginAccessTokenTask(WXAgent agent, SocialLoginParam param) {
		this.agent = agent;
		this.loginParam = param;
		this.context = this.agent.context;
	}

	@Override
	protected Void doInBackground(Void... params) {
		WeChatLoginAccessTokenParam param1 = loginParam.getWeChatLoginAccessTokenParam();
		String refreshToken = param1.refreshToken;

		StringBuilder url = new StringBuilder();
		url.append("https://api.weixin.qq.com/sns/oauth2/refresh_token?");
		url.append("appid=%s&refresh_token=%s&");
		url.append("grant_type=refresh_token");

		String paramUrl = String.format(url.toString(), WXAgent.appId, refreshToken);
		Log.d("WXAgent", "refresh access token, appid = " + WXAgent.appId);
		byte[] response = Util.httpGet(paramUrl);

		if (response == null || response.length == 0) {
			param1.localRetCode = WeChatRetCode.ERR_HTTP;
			param1.setResult(0);
			loginParam.setResult(0);
			loginParam.setReason("登录微信失败，更新微信参数错误");
		} else {
			String jsonString = new String(response);
			param1.parseFrom(jsonString);

			if (param1.localRetCode == WeChatRetCode.ERR_OK) {
				Log.d("WXAgent", "onPostExecute, accessToken received");
				param1.setResult(1);
				loginParam.setResult(1);
				loginParam.setReason("登录微信成功");
				agent.loginState = 2;
				agent.loginParam = loginParam;
			} else {
				param1.setResult(0);
				loginParam.setResult(0);
				loginParam.setReason("登录微信失败，原因" + param1.localRetCode.name());
			}
		}
		return null;
	}

	@Override
	protected void onPreExecute() {
		progressDialog = ProgressDialog.show(context, "提示", "正在更新微信登录信息...");
	}

	@Override
	protected void onPostExecute(Void result) {
		if (progressDialog != null)
			progressDialog.dismiss();
		if (loginParam.getResult() == 1) {
			agent.listener.onResult(loginParam);
		} else {
			agent.setListener(agent.listener);
		}
	}
}
