/*
 * Robolectric tests of PayManager covering which agent takes a payment, how fee tables are read
 * and matched, and what onPayFinish records. Each test sets an IMSI, installs a listener that
 * collects every finished PayParams, and initialises the manager on a fresh Activity. Agents
 * appear after init returns, so the tests wait for them and for results with AndroidHost.settle
 * and a limit of 5000.
 */
package com.lanreLio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.example.game.AndroidHost;
import com.lanreLio.PayAgents.CMGameAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PayManagerTest {
	private Activity activity;
	private final List<PayParams> finished = new ArrayList<PayParams>();

	@Before
	public void start() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setSubscriberId("460001234567890");
		PayManager.getInstance().setPayListener(finished::add);
		PayManager.getInstance().init(activity);
	}

	@Test
	public void startRegistersAgentsAndRoutesResultsToGame() {
		final PayManager pm = PayManager.getInstance();
		// Only type 2 is waited for; once it is present, all five types are expected to have an
		// agent.
		AndroidHost.settle(5000, () -> pm.getPayAgent(2) != null);
		for (int type : new int[] { 1, 2, 3, 5, 7 }) {
			assertNotNull("pay type " + type, pm.getPayAgent(type));
		}
		// Type 3 goes straight to CMGame. Type 0 lets the item decide, so pay id 2 at 600 gets
		// CM002, while pay id 2 at 200 matches no item and gets -3.
		PayParams byType = new PayParams(activity, 1, 200, "", 3);
		PayParams byItem = new PayParams(activity, 2, 600, "", 0);
		PayParams nobody = new PayParams(activity, 2, 200, "", 0);
		pm.pay(byType);
		pm.pay(byItem);
		pm.pay(nobody);
		assertTrue(AndroidHost.settle(5000, () -> finished.containsAll(Arrays.asList(byType, byItem, nobody))));
		assertEquals("CM001", byType.getPayCode());
		assertEquals("CM002", byItem.getPayCode());
		assertNotEquals(0, byType.getPayResult());
		assertEquals(-3, nobody.getPayResult());
		// None of the three payments succeeded, so no pay is recorded.
		assertEquals(0, Payment.getPayTimes(activity));
	}

	@Test
	public void feeItemNeedsIdAndPriceAndMissingTableFailsInit() {
		FeeInfo fee = new FeeInfo();
		// The Alipay table has three items, found by id or by id plus price; a price that doesn't
		// match, or an unknown id, gives null.
		fee.loadFeeInfo(activity, "feedata_qpay_ali.xml");
		assertEquals(3, fee.getFeeItemCount());
		assertEquals("350 gold (Alipay)", fee.getFeeItemByPrice(2, 600).getPayDesc());
		assertEquals("350 gold (Alipay)", fee.getFeeItem(2).getPayDesc());
		assertNull(fee.getFeeItemByPrice(2, 200));
		assertNull(fee.getFeeItem(9));
		// Loading feedata_none.xml leaves zero items, replacing the three loaded before.
		fee.loadFeeInfo(activity, "feedata_none.xml");
		assertEquals(0, fee.getFeeItemCount());

		PayAgent cmgame = PayManager.getInstance().getPayAgent(3);
		assertTrue(cmgame.haveFeeItem(1, 200));
		assertFalse(cmgame.haveFeeItem(1, 600));
		// An agent pointed at that table fails init and afterwards has no items.
		CMGameAgent noTable = new CMGameAgent() {
			@Override
			public String getFeeInfoFileName() {
				return "feedata_none.xml";
			}
		};
		assertFalse(noTable.init(new PayParams(activity)));
		assertFalse(noTable.haveFeeItem(1, 200));
	}

	@Test
	public void onlyPaidResultIsRecorded() {
		// failed has no result set and cancelled has 2; neither is recorded by onPayFinish.
		PayParams failed = new PayParams(activity, 1, 200, "", 3);
		PayParams cancelled = new PayParams(activity, 1, 200, "", 3);
		cancelled.setPayResult(2);
		PayParams paid = new PayParams(activity, 2, 600, "", 3);
		paid.setPayResult(0);
		PayManager.getInstance().onPayFinish(failed);
		PayManager.getInstance().onPayFinish(cancelled);
		assertEquals(0, Payment.getPayTimes(activity));
		PayManager.getInstance().onPayFinish(paid);
		// Only the paid result adds a pay and its 600 to the day's amount, yet the listener
		// receives all three, in order.
		assertEquals(1, Payment.getPayTimes(activity));
		assertEquals(600, activity.getSharedPreferences("PayUtilsPrefsFile", 0).getInt("PayAmountOfDay", 0));
		assertEquals(Arrays.asList(failed, cancelled, paid), finished);
	}
}
