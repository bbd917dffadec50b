/*
 * Drives WXAgent against a shadowed package manager and the stub config server. The first test
 * fetches the app config; later ones run login through token reuse, refresh and renewal, cancel or
 * rejected codes, sharing, and a missing WeChat app. Calls that finish on other threads report
 * into the shared answers list and inited counter. Tests poll those with AndroidHost.settle for up
 * to 10000 ms, and assert right away only where the code is expected to answer synchronously.
 */
package com.ralbeFen;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageInfo;

import com.example.game.AndroidHost;
import com.ralbeFen.WeChat.WXAgent;
import com.ralbeFen.WeChat.WeChatEventHandler;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

@RunWith(RobolectricTestRunner.class)
public class WXAgentTest {
	/**
	 * Collects every ResultParam a login or share reports, in arrival order; answer(n) reads it.
	 */
	private final List<ResultParam> answers = new ArrayList<ResultParam>();
	/**
	 * A one-element array, so the init callbacks in lambdas can increment it.
	 */
	private final int[] inited = { 0 };
	private WXAgent agent;

	/** The app as the game runs it under another package name, which the config server doesn't know. */
	public static class OtherGame extends Application {
		/**
		 * Static so a test can switch the package name the app reports between two initAgent
		 * calls.
		 */
		static String packageName = "com.other.game";

		@Override
		public String getPackageName() {
			return packageName;
		}
	}

	/**
	 * Reads the app the stub server has registered, so tests compare against the same values it
	 * serves.
	 */
	private static Properties registeredApp() throws Exception {
		Properties p = new Properties();
		try (FileReader in = new FileReader("stubs/wxserver/registered-app.properties")) {
			p.load(in);
		}
		return p;
	}

	/**
	 * Registers com.tencent.mm in the shadow package manager with versionCode 1000, so the agent
	 * sees WeChat as installed.
	 */
	private static void installWeChat() {
		PackageInfo weChat = new PackageInfo();
		weChat.packageName = "com.tencent.mm";
		weChat.versionCode = 1000;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
	}

	private void initAgent() {
		agent = new WXAgent();
		agent.initAgent(Robolectric.buildActivity(Activity.class).setup().get(), () -> inited[0]++);
	}

	private void startAgent() {
		initAgent();
		// Waits until exactly one init callback has run, so the config fetch is done before the
		// test goes on.
		assertTrue(AndroidHost.settle(10000, () -> inited[0] == 1));
	}

	/**
	 * Blocks until at least n answers have arrived, then returns the n-th; n counts from 1.
	 */
	private ResultParam answer(int n) {
		assertTrue(AndroidHost.settle(10000, () -> answers.size() >= n));
		return answers.get(n - 1);
	}

	@Test
	public void initFetchesConfigRegistersAndRunsWaitingCallbacks() throws Exception {
		// Clears the static config first, so the assertions below prove that init filled it in.
		WXAgent.appId = WXAgent.appSecret = WXAgent.partnerId = WXAgent.apiKey = WXAgent.notifyUrl = "";
		initAgent();
		// A second init before the first one finishes must queue its callback too; both run once
		// the fetch ends, making the count 2.
		agent.initAgent(agent.context, () -> inited[0]++);
		assertTrue(AndroidHost.settle(10000, () -> inited[0] == 2));
		assertTrue(agent.isReady());
		Properties app = registeredApp();
		assertEquals(app.getProperty("appid"), WXAgent.appId);
		assertEquals(app.getProperty("appsecret"), WXAgent.appSecret);
		assertEquals(app.getProperty("mchid"), WXAgent.partnerId);
		assertEquals(app.getProperty("apikey"), WXAgent.apiKey);
		assertEquals(app.getProperty("notifyurl"), WXAgent.notifyUrl);
		// Once the agent is ready, init is expected to run the callback at once; the count is
		// checked without waiting.
		agent.initAgent(agent.context, () -> inited[0]++);
		assertEquals(3, inited[0]);
	}

	@Test
	@Config(application = OtherGame.class)
	public void unknownPackageLeavesInitWaitingUntilTheNextInitFetchesAgain() {
		OtherGame.packageName = "com.other.game";
		initAgent();
		// Waits until no WxAppConfigFetcher thread is left, meaning the fetch for the unknown
		// package has ended.
		assertTrue(AndroidHost.settle(10000, () -> Thread.getAllStackTraces().keySet().stream()
				.noneMatch(t -> t.getClass().getSimpleName().equals("WxAppConfigFetcher"))));
		assertFalse(agent.isReady());
		assertEquals(0, inited[0]);

		// Now the package is known, so the next init fetches again and runs both the callback left
		// waiting and the new one.
		OtherGame.packageName = "com.example.game";
		agent.initAgent(agent.context, () -> inited[0]++);
		assertTrue(AndroidHost.settle(10000, () -> inited[0] == 2));
		assertTrue(agent.isReady());
	}

	@Test
	public void loginGetsTokenAndUserInfoThenReusesRefreshesOrRenewsIt() throws Exception {
		installWeChat();
		startAgent();
		agent.doLogin(true, answers::add);
		assertEquals(1, answer(1).getResult());
		WeChatLoginAccessTokenParam token = agent.getLoginParam().getWeChatLoginAccessTokenParam();
		Properties app = registeredApp();
		assertEquals(app.getProperty("openid"), token.openid);
		// User info is fetched after the login answer, so it is polled for separately.
		assertTrue(AndroidHost.settle(10000, () -> agent.userInfo.getRet() == 0));
		assertEquals(app.getProperty("nickname"), agent.getUserInfo().getNickName());
		assertEquals(app.getProperty("city"), agent.getUserInfo().getCity());

		String firstToken = token.accessToken;
		// With a fresh token, login must answer at once (size 2 without waiting), keep the same
		// token and start no WeChat activity.
		agent.doLogin(false, answers::add);
		assertEquals(2, answers.size());
		assertEquals(1, answers.get(1).getResult());
		assertEquals(firstToken, token.accessToken);
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
		assertNotNull(agent.getUserInfo());

		String code = agent.loginParam.getWeChatLoginAuthParam().code;
		// Ages the login by 7201 s. The test expects a new access token, but the same auth code,
		// so no new authorization.
		token.loginTimeMillis -= 7201 * 1000L;
		agent.doLogin(false, answers::add);
		assertEquals(1, answer(3).getResult());
		assertNotEquals(firstToken, token.accessToken);
		assertNotNull(agent.getLoginParam());
		assertEquals(code, agent.loginParam.getWeChatLoginAuthParam().code);

		// Ages it 31 more days. Now the test expects a new auth code as well, so the old login
		// cannot be refreshed.
		token.loginTimeMillis -= 31L * 24 * 3600 * 1000;
		agent.doLogin(false, answers::add);
		assertEquals(1, answer(4).getResult());
		assertNotEquals(code, agent.loginParam.getWeChatLoginAuthParam().code);
	}

	@Test
	public void cancelAndRejectedCodeFailTheLogin() {
		installWeChat();
		startAgent();
		// The event handler reports to agent.listener, so the test sets it directly instead of
		// calling doLogin.
		agent.listener = answers::add;
		SendAuth.Resp resp = new SendAuth.Resp();
		resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
		new WeChatEventHandler().onResp(resp);
		assertEquals(2, answer(1).getResult());

		resp.errCode = BaseResp.ErrCode.ERR_OK;
		// WeChat accepts the code but the stub server rejects it; the failure is expected as
		// result 0 with a reason ending in ERR_JSON.
		resp.code = "not-a-code";
		new WeChatEventHandler().onResp(resp);
		assertEquals(0, answer(2).getResult());
		assertTrue(answers.get(1).getReason(), answers.get(1).getReason().endsWith(WeChatRetCode.ERR_JSON.name()));
	}

	@Test
	public void shareSendsThePageWithTheIconAndReportsTheAnswer() {
		installWeChat();
		startAgent();
		// This call shares the page (title, description, icon index 0) rather than logging in;
		// result 1 is success.
		agent.login("https://game.example/invite", "Play with me", "A game worth a try", 0, answers::add);
		assertEquals(1, answer(1).getResult());
	}

	@Test
	public void withoutWeChatLoginAndShareGiveTheNotInstalledReason() {
		// WeChat is not installed here, so both login and share must answer synchronously with
		// result 0 and their reasons.
		startAgent();
		agent.doLogin(true, answers::add);
		agent.login("https://game.example/invite", "Play with me", "A game worth a try", 0, answers::add);
		assertEquals(2, answers.size());
		assertEquals("微信登录授权失败，尚未安装微信！", answers.get(0).getReason());
		assertEquals("微信尚未安装，无法分享！", answers.get(1).getReason());
		assertEquals(0, answers.get(0).getResult() + answers.get(1).getResult());
	}
}
