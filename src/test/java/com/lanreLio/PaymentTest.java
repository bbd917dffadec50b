/*
 * Tests Payment's stored totals (pay count, day amount and month amount), kept in the
 * PayUtilsPrefsFile preferences, and its pay limit check. The clock starts at noon on a fixed day
 * and moves forward in whole days, each followed by resetExpiredCounters.
 */
package com.lanreLio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.telephony.TelephonyManager;

import java.time.Duration;
import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

// Instrumented so that Payment's System.currentTimeMillis follows the test's clock.
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.lanreLio")
public class PaymentTest {
	private Activity activity;
	private SharedPreferences prefs;

	@Before
	public void start() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		prefs = activity.getSharedPreferences("PayUtilsPrefsFile", 0);
		Calendar noon = Calendar.getInstance();
		// clear() zeroes every field, so seconds and milliseconds start at 0.
		noon.clear();
		noon.set(2024, Calendar.MARCH, 14, 12, 0);
		SystemClock.setCurrentTimeMillis(noon.getTimeInMillis());
	}

	private void assertTotals(int times, int day, int month) {
		assertEquals(times, Payment.getPayTimes(activity));
		assertEquals(day, prefs.getInt("PayAmountOfDay", 0));
		assertEquals(month, prefs.getInt("PayAmountOfMonth", 0));
	}

	/**
	 * The clock moves first and then Payment drops any totals whose period has ended; passDays(0)
	 * only runs the check.
	 */
	private void passDays(int days) {
		ShadowSystemClock.advanceBy(Duration.ofDays(days));
		Payment.resetExpiredCounters(activity);
	}

	@Test
	public void totalsAddUpAndResetWhenExpired() {
		Payment.recordPay(activity, 200);
		Payment.recordPay(activity, 600);
		passDays(0);
		assertTotals(2, 800, 800);
		// One day later the day total is back to 0 while the month keeps 800.
		passDays(1);
		assertTotals(2, 0, 800);
		Payment.recordPay(activity, 100);
		passDays(16);
		assertTotals(3, 0, 900);
		// Eighteen days after the start date falls in the next calendar month, which clears the
		// pay count and the month total together.
		passDays(1);
		assertTotals(0, 0, 0);
	}

	@Test
	public void limitIsStrictlyOverDayOrMonthWithAnImsi() {
		TelephonyManager phone = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(phone).setSubscriberId("460001234567890");
		// The limits are 60 for a day and 150 for a month: an amount equal to a limit passes, and
		// one more is over.
		prefs.edit().putInt("PayAmountOfDay", 60).putInt("PayAmountOfMonth", 150).commit();
		assertFalse(Payment.isOverPayLimit(activity));
		prefs.edit().putInt("PayAmountOfDay", 61).commit();
		assertTrue(Payment.isOverPayLimit(activity));
		prefs.edit().putInt("PayAmountOfDay", 0).putInt("PayAmountOfMonth", 151).commit();
		assertTrue(Payment.isOverPayLimit(activity));
		// An IMSI of "0", or no IMSI at all, disables the limit.
		shadowOf(phone).setSubscriberId("0");
		assertFalse(Payment.isOverPayLimit(activity));
		shadowOf(phone).setSubscriberId(null);
		assertFalse(Payment.isOverPayLimit(activity));
	}
}
