/*
 * Robolectric tests of ADManager with each agent. They run under ShadowADManager, which records
 * every status and open result sent to the engine as a colon-separated entry in calls. The game's
 * focusable view is the first content child, and an EditText added after it lets a test take focus
 * away. Ads are loaded, opened and closed through the manager, and the sequence the engine heard
 * for each key is compared as a string such as "s3 s7 r0 s4". Banners and splashes are found on
 * screen by their "AD" text, and interstitials through the latest Dialog.
 */
package com.norneVio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.example.game.ShadowADManager;
import com.norneVio.ADAgents.ADAgentGDT;
import com.qapp.appunion.sdk.logo.WbLogo;
import com.qapp.appunion.sdk.logo.WbSuspensionLogo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowADManager.class)
public class ADManagerTest {
	private Activity activity;
	private View gameView;
	private View menu;
	private ADManager ads;

	@Before
	public void start() {
		// calls is static, so it is cleared before each test.
		ShadowADManager.calls.clear();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		gameView = new View(activity);
		gameView.setFocusable(true);
		gameView.setFocusableInTouchMode(true);
		activity.setContentView(gameView);
		menu = new EditText(activity);
		activity.addContentView(menu, new ViewGroup.LayoutParams(10, 10));
		ads = ADManager.getInstance();
		// BannerType survives init, so it is reset to empty before each test.
		ads.setProperty("BannerType", "");
		ads.init(activity);
	}

	private ADParam load(String agent, String type, int adKey, String code) {
		ADParam param = new ADParam();
		param.put("adKey", String.valueOf(adKey));
		param.put("appid", "app1");
		param.put("code", code);
		param.put("SID", "sid1");
		param.put("apiurl", "http://ads.example/api");
		ads.loadAD(agent, type, param);
		idle();
		return param;
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** What reached the engine for one ad key: "s<status>" and "r<result>", in order. */
	private static String heard(int adKey) {
		StringBuilder sb = new StringBuilder();
		for (String call : ShadowADManager.calls) {
			String[] p = call.split(":");
			if (p[1].equals(String.valueOf(adKey))) {
				// Each entry is name:key:value; a name starting with s is a status and anything
				// else is a result, so a status 7 followed by a result 0 becomes "s7 r0".
				sb.append(sb.length() == 0 ? "" : " ").append(p[0].charAt(0) == 's' ? "s" : "r").append(p[2]);
			}
		}
		return sb.toString();
	}

	/** The placeholder ad view on the Activity's window, if any. */
	private View adOnScreen() {
		ArrayList<View> found = new ArrayList<View>();
		activity.getWindow().getDecorView().findViewsWithText(found, "AD", View.FIND_VIEWS_WITH_TEXT);
		return found.isEmpty() ? null : found.get(0);
	}

	private void bannerAndInterstitial(String agent, String bannerHeard) {
		load(agent, "banner", 1, "slot1");
		ads.openAD(1);
		idle();
		assertNotNull(adOnScreen());
		ads.closeAD(1);
		idle();
		assertNull(adOnScreen());
		assertEquals(bannerHeard, heard(1));

		load(agent, "interstitial", 2, "slot2");
		ads.openAD(2);
		idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// Focus moves to the menu before the dismissal, so gameView regaining focus shows that the
		// focus reset ran.
		menu.requestFocus();
		dialog.dismiss();
		idle();
		assertTrue(gameView.isFocused());
		assertEquals("s3 s7 r0 s4", heard(2));
	}

	private void splash(String agent, String splashHeard) {
		ViewGroup content = activity.findViewById(android.R.id.content);
		// The child count is checked again after the splash, so the splash's view must be removed
		// from the content view, not merely hidden.
		int children = content.getChildCount();
		load(agent, "splash", 3, "slot3");
		assertTrue(ads.isLogoWaiting());
		ads.openAD(3);
		idle();
		assertNotNull(adOnScreen());
		menu.requestFocus();
		// Five seconds of looper time lets the splash finish by itself; after that, the logo wait
		// has ended and focus is back on the game.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertNull(adOnScreen());
		assertEquals(children, content.getChildCount());
		assertFalse(ads.isLogoWaiting());
		assertTrue(gameView.isFocused());
		assertEquals(splashHeard, heard(3));
	}

	@Test
	public void baiduAds() {
		// Baidu's banner and splash sequences start with an extra s2 that GDT's and AdMob's don't
		// have.
		bannerAndInterstitial("baidu", "s2 s3 s6 s7 r0 s8 s9");
		splash("baidu", "s2 s7 r0 s4");
	}

	@Test
	public void gdtAds() {
		bannerAndInterstitial("gdt", "s3 s6 s7 r0 s8 s9");
		splash("gdt", "s3 s7 r0 s4");
	}

	@Test
	public void googleAds() {
		bannerAndInterstitial("Admob", "s3 s6 s7 r0 s8 s9");
	}

	@Test
	public void vigameAds() {
		// Vigame's banner hears s2 and s6 before s3, an order unlike the other agents'.
		bannerAndInterstitial("Qpay", "s2 s6 s3 s7 r0 s8 s9");
	}

	@Test
	public void failedOpensReportFailure() {
		// Nothing is loaded under 99, so openAD reports r1 at once, without idling.
		ads.openAD(99);
		assertEquals("r1", heard(99));

		// With an empty code, the GDT interstitial reports failure twice.
		load("gdt", "interstitial", 5, "");
		ads.openAD(5);
		idle();
		assertEquals("r1 r1", heard(5));

		ADAgentGDT gdt = new ADAgentGDT();
		gdt.init(activity);
		ADParam param = new ADParam();
		param.put("adKey", "6");
		param.put("appid", "app1");
		param.put("code", "slot6");
		gdt.loadBanner(param);
		idle();
		// This separate agent's banner is set to STATUS_HIDDEN before showBanner, so it stays off
		// screen and the engine hears only "s3 s9".
		gdt.setAdStatus(param, ADAgent.STATUS_HIDDEN);
		gdt.showBanner(param);
		idle();
		assertNull(adOnScreen());
		assertEquals("s3 s9", heard(6));
	}

	@Test
	public void vigameBannerTypePicksLogo() {
		load("Qpay", "banner", 7, "slot7");
		ads.openAD(7);
		idle();
		// With an empty BannerType the Vigame banner is a WbLogo but not a WbSuspensionLogo;
		// setting "1" gives a WbSuspensionLogo instead.
		assertFalse(adOnScreen() instanceof WbSuspensionLogo);
		assertTrue(adOnScreen() instanceof WbLogo);
		ads.closeAD(7);

		ads.setProperty("BannerType", "1");
		load("Qpay", "banner", 8, "slot8");
		ads.openAD(8);
		idle();
		assertTrue(adOnScreen() instanceof WbSuspensionLogo);
	}
}
