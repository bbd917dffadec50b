/*
 * Robolectric tests that drive each pay agent through PayManager.pay and check the PayParams
 * handed back to the game's listener. Each test sets an IMSI on the shadow TelephonyManager,
 * clears the UniWo init flag, initialises the manager and idles the main looper. The SDK classes
 * expose static nextCode or nextResult fields, which the tests set to choose the outcome of the
 * next payment. Pay type 2 reaches MM, 3 CMGame, 7 Egame, 5 UniWo and 1 QPay, and the fee tables
 * supply codes and descriptions for each pay id and price.
 */
package com.lanreLio.PayAgents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import cn.cmgame.billing.api.GameInterface;
import cn.egame.terminal.paysdk.EgamePay;
import com.lanreLio.PayManager;
import com.lanreLio.PayParams;
import com.unicom.dcLoader.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PayAgentsTest {
	private Activity activity;
	private final List<PayParams> answers = new ArrayList<>();

	@Before
	public void startGame() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		imsi("460001234567890");
		// The flag is static and shared between tests, so it is reset before each init.
		UniWoAgent.mIsSDKInited = false;
		PayManager.getInstance().setPayListener(answers::add);
		PayManager.getInstance().init(activity);
		// Idling lets callbacks that the agents posted during init run before any test pays.
		idle();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void imsi(String imsi) {
		Context app = RuntimeEnvironment.getApplication();
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSubscriberId(imsi);
	}

	/** Pays as the game does and returns the one answer the game got for it. */
	private PayParams pay(int payType, int payId, int price) {
		PayParams params = new PayParams(activity, payId, price, "", payType);
		// Recording the count first lets the test check that exactly one answer arrived and that
		// it is this very PayParams object.
		int before = answers.size();
		PayManager.getInstance().pay(params);
		idle();
		assertEquals(before + 1, answers.size());
		assertSame(params, answers.get(before));
		return params;
	}

	/** Unpaid by default; paid, with a trade id and the SDK's reason, once the test's own call on the SDK says so. */
	private PayParams unpaidThenPaid(int payType, int unpaidResult, Runnable makePaid) {
		// Pay id 1 at price 200 runs with the SDK's default outcome; pay id 2 at 600 runs after
		// makePaid, and its table description is "350 gold".
		PayParams unpaid = pay(payType, 1, 200);
		assertEquals(unpaidResult, unpaid.getPayResult());
		assertEquals("", unpaid.getTradeId());
		assertFalse(unpaid.getReason().isEmpty());
		makePaid.run();
		PayParams paid = pay(payType, 2, 600);
		assertEquals(0, paid.getPayResult());
		// A paid result carries a 32-character trade id, while an unpaid one keeps the empty
		// string.
		assertEquals(32, paid.getTradeId().length());
		assertFalse(paid.getReason().isEmpty());
		assertFalse(paid.getPayCode().isEmpty());
		assertEquals("350 gold", paid.getPayDesc());
		return paid;
	}

	@Test
	public void mmPays() {
		unpaidThenPaid(2, 1, () -> mm.purchasesdk.Purchase.nextCode = mm.purchasesdk.Purchase.PAID);
	}

	@Test
	public void cmgamePaysAtTheMmidPaddedTo16() {
		// CMGame's paid reason names the pay point, padded with leading zeros to 16 characters.
		PayParams paid = unpaidThenPaid(3, 1, () -> GameInterface.nextResult = GameInterface.BILLING_SUCCESS);
		assertEquals("paid at pay point 0000003003991234", paid.getReason());
	}

	@Test
	public void egamePays() {
		unpaidThenPaid(7, 1, () -> EgamePay.nextResult = EgamePay.PAID);
	}

	@Test
	public void uniWoPays() {
		unpaidThenPaid(5, 1, () -> Utils.nextResult = Utils.SUCCESS);
	}

	@Test
	public void qpayPays() {
		// QPay's default unpaid result is 2, where the other agents give 1.
		unpaidThenPaid(1, 2, () -> com.google.purchase.Purchase.nextCode = com.google.purchase.Purchase.PAID_SMS);
	}

	@Test
	public void mmPaidCodesAndTheRest() {
		for (String code : new String[] { "1030000", "1020000", "1090003", "1030001", "1090002" }) {
			mm.purchasesdk.Purchase.nextCode = code;
			PayParams params = pay(2, 1, 200);
			// 1030000, 1020000 and 1090003 count as paid; 1030001 and 1090002 do not. Every code
			// is passed through as the reason code, with the SDK's text for it as the reason.
			boolean paid = !code.equals("1030001") && !code.equals("1090002");
			assertEquals(code, paid ? 0 : 1, params.getPayResult());
			assertEquals(code, paid, params.getTradeId().length() == 32);
			assertEquals(code, params.getReasonCode());
			assertEquals(mm.purchasesdk.Purchase.getReason(code), params.getReason());
		}
	}

	/** A pay before the SDK's init callback fails with -2 and starts init; the next pay reaches the SDK. */
	@Test
	public void mmPayBeforeItsInitCallbackIsNotInited() {
		// This is a fresh MMAgent rather than the one PayManager set up, so no SDK init callback
		// has arrived for it yet.
		MMAgent agent = new MMAgent();
		PayParams early = new PayParams(activity, 1, 200, "", 2);
		agent.pay(early);
		// The -2 answer arrives synchronously, before any idle, and the pay also starts the SDK's
		// init.
		assertEquals(-2, early.getPayResult());
		assertSame(early, answers.get(answers.size() - 1));
		idle();
		PayParams again = new PayParams(activity, 1, 200, "", 2);
		// After idling, init has called back, so this pay reaches the SDK, and its default outcome
		// gives the reason code NOT_CONFIRMED.
		agent.pay(again);
		idle();
		assertSame(again, answers.get(answers.size() - 1));
		assertEquals(mm.purchasesdk.Purchase.NOT_CONFIRMED, again.getReasonCode());
	}

	@Test
	public void mmRefusesInAirplaneModeAndWithoutImsi() {
		Settings.Global.putInt(activity.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 1);
		PayParams airplane = pay(2, 1, 200);
		assertEquals(-4, airplane.getPayResult());
		assertFalse(airplane.getReason().isEmpty());
		// Airplane mode is turned off again so that the next pay tests the missing IMSI on its
		// own; both cases give -4, each with a different reason.
		Settings.Global.putInt(activity.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0);
		imsi(null);
		PayParams noImsi = pay(2, 1, 200);
		assertEquals(-4, noImsi.getPayResult());
		assertFalse(noImsi.getReason().equals(airplane.getReason()));
	}

	@Test
	public void unknownItemOrEmptyPayCodeIsMinus3() {
		// For every agent, pay id 9 matches no item and gives -3. Pay id 3 at 1000 also gives -3,
		// yet its description is filled in from the table, so its item is found.
		for (int payType : new int[] { 2, 3, 7, 5, 1 }) {
			assertEquals("type " + payType, -3, pay(payType, 9, 200).getPayResult());
			PayParams vip = pay(payType, 3, 1000);
			assertEquals("type " + payType, -3, vip.getPayResult());
			assertEquals("VIP pass", vip.getPayDesc());
		}
	}

	@Test
	public void qpayMapsItsCodesAndModeOneTakesTheSecondTable() {
		// QPay codes 102 and 104 give 0, 401 gives 2 and 403 gives 1; only the 0 results get a
		// 32-character trade id.
		int[][] codeToResult = { { 102, 0 }, { 104, 0 }, { 401, 2 }, { 403, 1 } };
		for (int[] c : codeToResult) {
			com.google.purchase.Purchase.nextCode = c[0];
			PayParams params = pay(1, 1, 200);
			assertEquals("code " + c[0], c[1], params.getPayResult());
			assertEquals("" + c[0], params.getReasonCode());
			assertEquals(c[1] == 0, params.getTradeId().length() == 32);
		}
		com.google.purchase.Purchase.nextCode = com.google.purchase.Purchase.PAID_ALIPAY;
		PayParams byPrice = new PayParams(activity, 2, 600, "", 1);
		((QPAgent) PayManager.getInstance().getPayAgent(1)).payWithDefaultMode(byPrice);
		idle();
		assertSame(byPrice, answers.get(answers.size() - 1));
		assertEquals(0, byPrice.getPayResult());
		assertEquals("350 gold (Alipay)", byPrice.getPayDesc());
	}

	@Test
	public void uniWoRefusesToPayBeforeItsSdkInit() {
		UniWoAgent.mIsSDKInited = false;
		PayManager.getInstance().init(activity);
		// There is no idle between init and this pay, so the SDK's init hasn't finished and the
		// pay gets -2. pay's own idle lets the init finish, so the second pay reaches the SDK and
		// gets its default 1.
		assertEquals(-2, pay(5, 1, 200).getPayResult());
		PayParams after = pay(5, 1, 200);
		assertEquals(1, after.getPayResult());
		assertFalse(after.getReason().isEmpty());
	}
}
