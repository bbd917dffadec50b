/*
 * Connects an Android app to the WeChat SDK for login and sharing on top of SocialAgent. initAgent
 * fetches app config once, queuing callbacks while the fetch runs, and registerWithWeChat creates
 * the SDK handle and sets ready. Login goes doLogin, then a cached token, a refresh task or a
 * fresh auth request; the auth reply reaches onAuthResponse, which starts GetLoginAccessTokenTask
 * to trade the code for a token and then ask for user info. Sharing goes login, then
 * ShareDelayTask, then onShareResponse. The static app settings feed registration and both token
 * URLs.
 */
package com.ralbeFen.WeChat;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.google.extra.platform.Utils;
import com.ralbeFen.ResultParam;
import com.ralbeFen.SocialAgent;
import com.ralbeFen.SocialLoginListener;
import com.ralbeFen.SocialLoginParam;
import com.ralbeFen.Util;
import com.ralbeFen.WeChatLoginAccessTokenParam;
import com.ralbeFen.WeChatLoginAuthParam;
import com.ralbeFen.WeChatRetCode;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

public class WXAgent extends SocialAgent {

	/**
	 * The shown code only reads these: appId registers the SDK handle, names the platform and
	 * fills both token URLs, while appSecret is used only in the code exchange.
	 */
	public static String appId = "";
	public static String appSecret = "";

	public static String partnerId = "";
	public static String apiKey = "";
	public static String notifyUrl = "";

	public static String appName = "";

	public static String scope = "";

	IWXAPI api;
	String state = "";
	String packageName = "";
	// 0 = not started, 1 = fetching config, 2 = config loaded
	protected int initState = 0;

	/**
	 * Holds callbacks from initAgent calls made while the config fetch is still running.
	 */
	protected List pendingCallbacks = new ArrayList();

	private static WXAgent instance;

	/**
	 * initAgent also assigns instance, so this returns the agent that was initialised last, not
	 * only one it made itself.
	 */
	public static WXAgent getInstance() {
		if (instance == null) {
			instance = new WXAgent();
		}
		return instance;
	}

	// pay goes on until the fetched config turns out to have no merchant id
	public boolean isSupportPay() {
		// Example: while initState is 1 this returns true whatever partnerId holds; once initState
		// is 2 with an empty partnerId it returns false.
		return initState != 2 || !TextUtils.isEmpty(partnerId);
	}

	private void requestWeChatAuth() {
		// Runs AuthDelayRunnable on a new thread, so doLogin returns before the auth request is
		// sent.
		Runnable runnable = new AuthDelayRunnable(this);
		Thread delayThread = new Thread(runnable);
		delayThread.start();		
	}

	/**
	 * Once ready, the callback runs at once; otherwise initState decides whether to start the
	 * fetch, queue the callback, or register with the loaded config and run it.
	 */
	public void initAgent(Context context, PendingCallback callback) {
		instance = this;
		super.init(context);
		if (!ready) {
			if (initState == 0) {
				// Set before fetchInitParams, so any call made during the fetch only queues its
				// callback and never starts a second fetch.
				initState = 1;
				if (callback != null)
					pendingCallbacks.add(callback);
				fetchInitParams();
			} else if (initState == 1) {
				if (callback != null)
					pendingCallbacks.add(callback);
			} else if (initState == 2) {
				registerWithWeChat();
				if (callback != null)
					callback.invoke();
			}
		} else {
			if (callback != null)
				callback.invoke();
		}
	}

	/**
	 * Does nothing without a listener. Results are 1 for success, 2 for cancel and 0 for failure,
	 * on both the auth part and the whole login param.
	 */
	public void onAuthResponse(BaseResp resp) {
		if (listener != null) {
			SocialLoginParam param = new SocialLoginParam();
			WeChatLoginAuthParam auth = param.getWeChatLoginAuthParam();
			if (!(resp instanceof SendAuth.Resp)) {
				auth.setResult(0);
				param.setResult(0);
				param.setReason("授权登录发生错误");
				listener.onResult(param);
			} else {
				SendAuth.Resp authResp = (SendAuth.Resp) resp;

				// An empty code leaves auth.code as the new param made it.
				if (!TextUtils.isEmpty(authResp.code)) {
					Log.d("WXAgent", "resp token received");
					auth.code = authResp.code;
				}
				auth.state = authResp.state;
				auth.url = authResp.url;
				auth.lang = authResp.lang;
				auth.country = authResp.country;

				// loginState is reset first; only the success branch sets it to 2, after the token
				// task has been started.
				loginState = 0;
				switch (resp.errCode) {
				case BaseResp.ErrCode.ERR_USER_CANCEL:
					auth.setResult(2);
					param.setResult(2);
					param.setReason("授权登录取消");
					listener.onResult(param);
					break;
				case BaseResp.ErrCode.ERR_OK:
					auth.setResult(1);
					param.setResult(1);
					param.setReason("授权登录成功，加载微信用户参数");
					// On success the listener is not called here; GetLoginAccessTokenTask reports
					// the final result once the token exchange finishes.
					GetLoginAccessTokenTask task = new GetLoginAccessTokenTask(this, param);
					task.execute();
					loginState = 2;
					break;
				default:
					auth.setResult(0);
					auth.setResult(0);
					param.setReason("授权登录失败");
					listener.onResult(param);
					break;
				}
			}
		}
	}

	@Override
	public void login(String url, String title, String description,
			int scene, SocialLoginListener callback) {
		super.login(url, title, description, scene, callback);

		// With no delegate, WeChatActivityHandler passes the next intents straight to
		// WeChatEventHandler.
		WeChatActivityHandler.delegate = null;

		ResultParam param = new ResultParam();
		param.setResult(0);

		boolean canShare = true;
		// The ready check comes first because both later checks return false before ready, which
		// would give a misleading reason.
		if (!ready) {
			param.setReason("微信分享失败，尚未初始化完成，请稍后再试！");
			canShare = false;
		} else if (!isAppInstalled()) {
			param.setReason("微信尚未安装，无法分享！");
			canShare = false;
		} else if (!isAppSupportAPI()) {
			param.setReason("微信版本过低，无法分享，请升级微信版本！");
			canShare = false;
		}
		if (!canShare) {
			if (callback != null)
				callback.onResult(param);
		} else {
			Runnable sharePostRunnable = new ShareDelayTask(this, url,
					title, description, scene);
			Thread delayThread = new Thread(sharePostRunnable);
			delayThread.start();
		}
	}

	public void doLogin(boolean getNewAuth, SocialLoginListener listener) {
		super.setListener(listener);
		loginState = 1;
		WeChatActivityHandler.delegate = null;

		// Reuses the stored loginParam so that a token from an earlier success can be checked
		// against its expiry.
		SocialLoginParam param = loginParam;
		if (param == null) {
			param = new SocialLoginParam();
		}

		boolean canLogin = true;
		if (!ready) {
			param.setResult(0);
			param.setReason("登录微信失败，尚未初始化完成，请稍后再试！");
			canLogin = false;
		} else if (!isAppInstalled()) {
			param.setResult(0);
			param.setReason("微信登录授权失败，尚未安装微信！");
			canLogin = false;
		} else if (!isAppSupportAPI()) {
			param.setResult(0);
			param.setReason("微信登录授权失败，版本过低，请升级微信版本！");
			canLogin = false;
		}
		if (!canLogin) {
			if (listener != null) {
				listener.onResult(param);
			}
			return;
		}

		if (getNewAuth) {
			requestWeChatAuth();
		} else {
			WeChatLoginAccessTokenParam tokenParam = param
					.getWeChatLoginAccessTokenParam();
			if (tokenParam.getResult() == 1) {
				// expiresIn is in seconds: 7200 gives 7,200,000 ms, so a login made one hour
				// earlier (3,600,000 ms) is still valid and is returned as it stands.
				long expiresInMilis = tokenParam.expiresIn * 1000;
				long now = System.currentTimeMillis();
				if (now - tokenParam.loginTimeMillis < expiresInMilis) {
					loginState = 2;
					listener.onResult(param);
					return;
				} else if (now - tokenParam.loginTimeMillis < 30L * 24 * 3600 * 1000) {
					// within 30 days the refresh token can still renew the login
					param.setResult(0);
					param.setReason("正在更新微信登录信息...");
					UpdateLoginAccessTokenTask task = new UpdateLoginAccessTokenTask(this, param);
					task.execute();
					return;
				}
			}
			// Reached when no successful token is stored or it is older than 30 days.
			requestWeChatAuth();
		}
	}

	@Override
	public void setListener(SocialLoginListener listener) {
		// Setting a listener therefore starts a login that tries the cached token first.
		doLogin(false, listener);
	}

	/**
	 * Maps the SDK error code to a result of 1, 2 or 0 with a reason, and reports it only if a
	 * callback is set.
	 */
	public void onShareResponse(BaseResp resp) {
		ResultParam param = new ResultParam();
		param.setResult(0);
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			param.setResult(1);
			param.setReason("分享成功");
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			param.setResult(2);
			param.setReason("分享取消");
			break;
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			param.setResult(0);
			param.setReason("分享被拒绝");
			break;
		default:
			param.setResult(0);
			param.setReason("分享失败");
			break;
		}
		if (callback != null) {
			callback.onResult(param);
		}
	}

	@Override
	public void release() {
	}

	@Override
	public boolean isAppInstalled() {
		// api exists only after registerWithWeChat, so both checks return false until ready is
		// true.
		if (!ready) {
			return false;
		} else {
			return api.isWXAppInstalled();
		}
	}

	@Override
	public boolean isAppSupportAPI() {
		if (!ready) {
			return false;
		}
		return api.isWXAppSupportAPI();
	}

	@Override
	public String getPlatformName() {
		return appId;
	}

	@Override
	public void init(Context context) {
		initAgent(context, null);
	}

	public void registerWithWeChat() {
		// ready must be set only after api exists, because the checks that follow ready
		// dereference api.
		api = WXAPIFactory.createWXAPI(context, null);
		api.registerApp(WXAgent.appId);
		ready = true;
	}

	public void fetchInitParams() {
		// Builds the query string from the Utils values in a fixed key order and hands it to
		// WxAppConfigFetcher on its own thread.
		StringBuilder params = new StringBuilder();
		params.append("pid=");
		params.append(Utils.get_prjid());
		params.append("&lsn=");
		params.append(Utils.get_lsn());
		params.append("&imsi=");
		params.append(Utils.get_imsi());
		params.append("&chlid=");
		params.append(Utils.get_mmid());
		params.append("&appid=");
		params.append(Utils.get_appid());
		params.append("&imei=");
		params.append(Utils.get_imei());
		params.append("&package=");
		params.append(Utils.get_package_name());

		new WxAppConfigFetcher(this, params.toString()).start();
	}

	@Override
	protected void requestUserInfo() {
		(new UserInfoFetcher(this)).start();
	}

	/**
	 * onPreExecute shows a dialog on the UI thread, doInBackground trades the auth code for a
	 * token, and onPostExecute dismisses the dialog and passes loginParam to the listener, whether
	 * it succeeded or failed.
	 */
	public static class GetLoginAccessTokenTask extends AsyncTask<Void, Void, Void> {

		final WXAgent agent;
		SocialLoginParam loginParam = null;

		ProgressDialog progressDialog;
		Context context;

		public GetLoginAccessTokenTask(WXAgent agent, SocialLoginParam param) {
			this.agent = agent;
			this.loginParam = param;
			this.context = this.agent.context;
		}

		@Override
		protected Void doInBackground(Void... params) {
			WeChatLoginAuthParam authParam = loginParam.getWeChatLoginAuthParam();
			WeChatLoginAccessTokenParam tokenParam = loginParam
					.getWeChatLoginAccessTokenParam();
			StringBuilder url = new StringBuilder();
			url.append("https://api.weixin.qq.com/sns/oauth2/access_token?");
			// String.format fills the three %s slots in order: appId, appSecret, then the auth
			// code.
			url.append("appid=%s&secret=%s&code=%s&grant_type=authorization_code");
			String paramUrl = String.format(url.toString(), WXAgent.appId,
					WXAgent.appSecret, authParam.code);

			Log.d("WXAgent", "get access token, appid = " + WXAgent.appId);
			// Kept at 0 during the request; only a parsed ERR_OK moves it to 2.
			agent.loginState = 0;
			byte[] response = Util.httpGet(paramUrl);

			if (response == null || response.length == 0) {
				tokenParam.localRetCode = WeChatRetCode.ERR_HTTP;
				tokenParam.setResult(0);
				loginParam.setResult(0);
				loginParam.setReason("登录微信失败，获取授权信息错误");
				return null;
			}

			String jsonString = new String(response);
			tokenParam.parseFrom(jsonString);

			if (tokenParam.localRetCode == WeChatRetCode.ERR_OK) {
				agent.loginState = 2;
				Log.d("WXAgent", "onPostExecute, accessToken received");
				tokenParam.setResult(1);
				loginParam.setResult(1);
				loginParam.setReason("登录微信成功");
				// Stored so that a later doLogin(false) can reuse or refresh this token; the
				// user-info request starts from this background thread.
				agent.loginParam = loginParam;
				agent.requestUserInfo();
			} else {
				tokenParam.setResult(0);
				loginParam.setResult(0);
				loginParam.setReason("登录微信失败，原因" + tokenParam.localRetCode.name());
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

	/**
	 * Uses the stored refresh token to renew the access token, with the same dialog and
	 * background-thread steps as GetLoginAccessTokenTask.
	 */
	static class UpdateLoginAccessTokenTask extends AsyncTask<Void, Void, Void> {
		final WXAgent agent;

		SocialLoginParam loginParam = null;

		ProgressDialog progressDialog;
		Context context;

		public UpdateLoginAccessTokenTask(WXAgent agent, SocialLoginParam param) {
			this.agent = agent;
			this.loginParam = param;
			this.context = this.agent.context;
		}

		@Override
		protected Void doInBackground(Void... params) {
			WeChatLoginAccessTokenParam tokenParam = loginParam.getWeChatLoginAccessTokenParam();
			String refreshToken = tokenParam.refreshToken;

			StringBuilder url = new StringBuilder();
			url.append("https://api.weixin.qq.com/sns/oauth2/refresh_token?");
			url.append("appid=%s&refresh_token=%s&");
			url.append("grant_type=refresh_token");

			String paramUrl = String.format(url.toString(), WXAgent.appId, refreshToken);
			Log.d("WXAgent", "refresh access token, appid = " + WXAgent.appId);
			byte[] response = Util.httpGet(paramUrl);

			if (response == null || response.length == 0) {
				tokenParam.localRetCode = WeChatRetCode.ERR_HTTP;
				tokenParam.setResult(0);
				loginParam.setResult(0);
				loginParam.setReason("登录微信失败，更新微信参数错误");
			} else {
				String jsonString = new String(response);
				tokenParam.parseFrom(jsonString);

				if (tokenParam.localRetCode == WeChatRetCode.ERR_OK) {
					Log.d("WXAgent", "onPostExecute, accessToken received");
					tokenParam.setResult(1);
					loginParam.setResult(1);
					loginParam.setReason("登录微信成功");
					agent.loginState = 2;
					agent.loginParam = loginParam;
				} else {
					tokenParam.setResult(0);
					loginParam.setResult(0);
					loginParam.setReason("登录微信失败，原因" + tokenParam.localRetCode.name());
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
				// The failed refresh set the token result to 0, so the re-entered doLogin(false)
				// skips the cache and requests a fresh authorisation instead of refreshing again.
				agent.setListener(agent.listener);
			}
		}
	}
}
