/*
 * Tracks payment history in the SharedPreferences file PayUtilsPrefsFile: a payment count, the
 * time of the latest payment, and running daily and monthly totals. recordPay updates all of these
 * after a payment. resetExpiredCounters zeroes totals whose day or month has passed.
 * isOverPayLimit compares the stored totals to fixed limits, so totals only clear when
 * resetExpiredCounters is called first. Every method casts the context to Activity.
 */
package com.lanreLio;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.daemonservice.MMPayUtils;

import java.util.Calendar;

public class Payment {
	
	// 获取已短信支付次数
	public static int getPayTimes(Context context) {
		SharedPreferences prefs = ((Activity)context).getSharedPreferences("PayUtilsPrefsFile", 0);
		return prefs.getInt("PayTimes", 0);
	}
	
	// 保存已短信支付次数
	private static void savePayTimes(Context context, int newPayTimes) {
		SharedPreferences prefs = ((Activity)context).getSharedPreferences("PayUtilsPrefsFile", 0);
		SharedPreferences.Editor prefsEditor = prefs.edit();
		prefsEditor.putInt("PayTimes", newPayTimes);
		// commit writes synchronously before returning.
		prefsEditor.commit();
	}
	
	// 记录短信支付成功时间
	public static void recordPay(Context context, int payPrice) {
		long nowMillis = System.currentTimeMillis();
		// 保存支付成功时间
		SharedPreferences prefs = ((Activity)context).getSharedPreferences("PayUtilsPrefsFile", 0);
		SharedPreferences.Editor prefsEditor = prefs.edit();
		prefsEditor.putLong("RecentPayMillis", nowMillis);
		prefsEditor.commit();
		// 保存已支付次数
		int newPayTimes = getPayTimes(context) + 1;
		savePayTimes(context, newPayTimes);
		addPayAmount(context, payPrice);
	}
	
	// 短信支付已达上限
	public static boolean isOverPayLimit(Context context) {
		String imsi = MMPayUtils.getImsi(context);
		// A null IMSI, or one that parses to zero or below, is never treated as over the limit.
		if (imsi != null) {
			if(Long.parseLong(imsi) <= 0) {
				return false;
			}
		} else {
			return false;
		}
		SharedPreferences prefs = ((Activity)context).getSharedPreferences("PayUtilsPrefsFile", 0);
		int payAmountOfDay = prefs.getInt("PayAmountOfDay", 0);
		int payAmountOfMonth = prefs.getInt("PayAmountOfMonth", 0);
		// The limits are strict: a daily total of 60 passes and 61 fails. The monthly limit above
		// is likewise exclusive, at 150.
		if(payAmountOfDay > 60 || payAmountOfMonth > 150) {
			return true;
		} else {
			return false;
		}
	}
	
	private static long getRecentPayMillis(Context context) {
		SharedPreferences prefs = ((Activity)context).getSharedPreferences("PayUtilsPrefsFile", 0);
		return prefs.getLong("RecentPayMillis", 0);
	}
	
	public static void resetExpiredCounters(Context context) {
		long recentPayMillis = getRecentPayMillis(context);
		if (recentPayMillis > 0) { // 曾经有过支付，才有复位操作
			long nowMillis = System.currentTimeMillis();
			Calendar currentCal = Calendar.getInstance();
			currentCal.setTimeInMillis(nowMillis);
			int currentDay = currentCal.get(Calendar.DAY_OF_YEAR);
			int currentMonth = currentCal.get(Calendar.MONTH);
			currentCal.setTimeInMillis(recentPayMillis);
			int recentPayDay = currentCal.get(Calendar.DAY_OF_YEAR);
			int recentPayMonth = currentCal.get(Calendar.MONTH);
			
			// Compares DAY_OF_YEAR values, e.g. last payment on day 10 and today day 30 gives 20,
			// which is over 16, so the count is zeroed.
			if (currentDay - recentPayDay > 16) { // 超过16天没支付，支付次数复位
				savePayTimes(context, 0);
			}
			SharedPreferences prefs = ((Activity)context).getSharedPreferences("PayUtilsPrefsFile", 0);
			SharedPreferences.Editor prefsEditor = prefs.edit();
			if (currentDay != recentPayDay) { // 和上次支付不在同一天，每日支付量复位
				prefsEditor.putInt("PayAmountOfDay", 0);
			}
			// Compares only MONTH fields, ignoring the year.
			if (currentMonth != recentPayMonth) { // 和上次支付不在同一月，每月支付量复位
				prefsEditor.putInt("PayAmountOfMonth", 0);
			}
			// Both resets go out in one commit, even when neither changed.
			prefsEditor.commit();
		}
	}
	
	/**
	 * Adds the same price to the daily and monthly totals, read from the current stored values.
	 */
	private static void addPayAmount(Context context, int payPrice){
		SharedPreferences prefs = ((Activity)context).getSharedPreferences("PayUtilsPrefsFile", 0);
		SharedPreferences.Editor prefsEditor = prefs.edit();
		int oldPayAmountOfDay = prefs.getInt("PayAmountOfDay", 0);
		int oldPayAmountOfMonth = prefs.getInt("PayAmountOfMonth", 0);
		prefsEditor.putInt("PayAmountOfDay", oldPayAmountOfDay + payPrice);
		prefsEditor.putInt("PayAmountOfMonth", oldPayAmountOfMonth + payPrice);
		prefsEditor.commit();
	}
}
