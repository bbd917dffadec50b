package com.example.game;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * Starts the example game under Robolectric (the device) and plays it as a player would:
 * pays through each agent, shows ads, logs in with WeChat and shares a page. Run it with the
 * README's start command; every result the game gets is printed with the prefix [game].
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowADManager.class)
public class ExampleGameRun {
	private GameActivity game;

	private void waitForAnswers(int count) {
		final int target = game.answers + count;
		AndroidHost.settle(8000, () -> game.answers >= target);
	}

	@Test
	public void play() {
		Context app = RuntimeEnvironment.getApplication();
		PackageInfo weChatApp = new PackageInfo();
		weChatApp.packageName = "com.tencent.mm";
		weChatApp.versionCode = 1000;
		shadowOf(app.getPackageManager()).installPackage(weChatApp);
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSubscriberId("460001234567890");

		ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).setup();
		game = controller.get();
		System.out.println("[host] game started; WeChat ready: " + AndroidHost.settle(8000, () -> game.weChat.isReady()));

		int[] payTypes = { 2, 3, 7, 5, 1, 11 };
		for (int payType : payTypes) {
			game.pay(payType, 1, 200);
			waitForAnswers(1);
		}
		game.payByPrice(2, 600);
		waitForAnswers(1);
		game.pay(11, 2, 600);
		waitForAnswers(1);

		String[] agents = { "baidu", "gdt", "Admob", "Qpay" };
		for (int i = 0; i < agents.length; i++) {
			int banner = 10 + i, interstitial = 20 + i;
			game.loadAd(agents[i], "banner", banner, "app" + i, "banner" + i);
			game.loadAd(agents[i], "interstitial", interstitial, "app" + i, "inter" + i);
			AndroidHost.settle(300, () -> false);
			game.openAd(banner);
			game.openAd(interstitial);
			AndroidHost.settle(300, () -> false);
			game.closeAd(banner);
			AndroidHost.settle(100, () -> false);
		}

		game.loginWeChat();
		waitForAnswers(1);
		game.shareWeChat("https://game.example/invite");
		waitForAnswers(1);

		controller.pause().stop().destroy();
		System.out.println("[host] game closed");
	}
}
