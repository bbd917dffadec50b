/*
 * Stands in for the device's message loop. settle keeps idling the main looper, launching any
 * activities the app has started and then checking the caller's condition, with a 20 ms pause
 * between rounds. launchStartedActivities drains the started-activity queue and sets up each
 * target Activity, so answers delivered by starting an activity still run in the test.
 */
package com.example.game;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/** What Android does for the game under Robolectric: runs the main looper and launches started activities. */
public class AndroidHost {
	public static boolean settle(long maxMillis, BooleanSupplier done) {
		long end = System.currentTimeMillis() + maxMillis;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			launchStartedActivities();
			if (done.getAsBoolean()) {
				return true;
			}
			// The time limit is checked after the condition, so a condition met in the last round
			// still returns true.
			if (System.currentTimeMillis() > end) {
				return false;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return false;
			}
		}
	}

	@SuppressWarnings("unchecked")
	static void launchStartedActivities() {
		Intent intent;
		while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
			if (intent.getComponent() == null) {
				continue;
			}
			try {
				Class<?> cls = Class.forName(intent.getComponent().getClassName());
				if (Activity.class.isAssignableFrom(cls)) {
					Robolectric.buildActivity((Class<Activity>) cls, intent).setup();
				}
			} catch (ClassNotFoundException e) {
				System.out.println("[host] no activity " + intent.getComponent().getClassName());
			}
		}
	}
}
