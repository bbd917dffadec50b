package com.ralbeFen.WeChat;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.ralbeFen.SocialLoginParam;
import com.ralbeFen.Util;
import com.ralbeFen.WeChatLoginAccessTokenParam;
import com.ralbeFen.WeChatLoginAuthParam;
import com.ralbeFen.WeChatRetCode;

public class WXAgent$GetLoginAccessTokenTask extends AsyncTask<Void, Void, Void> {

	final WXAgent agent;
	SocialLoginParam loginParam = null;

	ProgressDialog progressDialog;
	Context context;

	public WXAgent$GetLoginAccessTokenTask(WXAgent agent, SocialLoginParam param) {
		this.agent = agent;
		this.loginParam = param;
		this.context = this.agent.context;
	}

	@Override
	protected Void doInBackground(Void... params) {
		WeChatLoginAuthParam param2 = loginParam.getWeChatLoginAuthParam();
		WeChatLoginAccessTokenParam param1 = loginParam
				.getWeChatLoginAccessTokenParam();
		StringBuilder url = new StringBuilder();
		url.append("https://api.weixin.qq.com/sns/oauth2/access_token?");
		url.append("appid=%s&secret=%s&code=%s&grant_type=authorization_code");
		String paramUrl = String.format(url.toString(), WXAgent.appId,
				WXAgent.appSecret, param2.code);

		Log.d("WXAgent", "get access token, appid = " + WXAgent.appId);
		agent.loginState = 0;
		byte[] response = Util.httpGet(paramUrl);

		if (response == null || response.length == 0) {
			param1.localRetCode = WeChatRetCode.ERR_HTTP;
			param1.setResult(0);
			loginParam.setResult(0);
			loginParam.setReason("登录微信失败，获取授权信息错误");
			return null;
		}

		String jsonString = new String(response);
		param1.parseFrom(jsonString);

		if (param1.localRetCode == WeChatRetCode.ERR_OK) {
			agent.loginState = 2;
			Log.d("WXAgent", "onPostExecute, accessToken received");
			param1.setResult(1);
			loginParam.setResult(1);
			loginParam.setReason("登录微信成功");
			agent.loginParam = loginParam;
			agent.onUserInfoError();
		} else {
			param1.setResult(0);
			loginParam.setResult(0);
			loginParam.setReason("登录微信失败，原因" + param1.localRetCode.name());
		}
		return null;
	}

	@Override
	protected void onPreExecute() {
		progressDialog = ProgressDialog.show(context, "提示", "正在登录中...");
	}

	@Override
	protected void onPostExecute(Void result) {
		if (progressDialog != null)
			progressDialog.dismiss();
		agent.listener.onResult(loginParam);
	}
}
