package com.lanreLio;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.lanreLio.PayAgents.CMGameAgent;
import com.lanreLio.PayAgents.EgameAgent;
import com.lanreLio.PayAgents.MMAgent;
import com.lanreLio.PayAgents.QPAgent;
import com.lanreLio.PayAgents.UniWoAgent;
import com.lanreLio.PayAgents.WeChatAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * The game's entry to payments: starts the agents, routes pay requests to them and hands each
 * finished request to the game's listener.
 */
public class PayManager {
	public interface PayListener {
		void onPayFinish(PayParams params);
	}

	private static PayManager mInstance = null;

	// Payment casts its context to Activity, so the game's Activity is kept.
	private Activity mActivity = null;
	private PayListener mPayListener = null;
	private final List<PayAgent> mPayAgents = new ArrayList<PayAgent>();
	private final List<PayAgent> mPendingAgents = new ArrayList<PayAgent>();

	public static PayManager getInstance() {
		if (mInstance == null) {
			mInstance = new PayManager();
		}
		return mInstance;
	}

	/**
	 * Agents register themselves when their init succeeds; MM waits as pending until its SDK
	 * callback.
	 */
	public void init(Activity activity) {
		mActivity = activity;
		UniWoAgent.onApplicationCreate(activity);
		PayAgent[] agents = { new MMAgent(), new CMGameAgent(), new EgameAgent(), new UniWoAgent(), new QPAgent(), new WeChatAgent() };
		mPayAgents.clear();
		mPendingAgents.clear();
		for (PayAgent agent : agents) {
			agent.init(new PayParams(activity));
		}
	}

	public void setPayListener(PayListener listener) {
		mPayListener = listener;
	}

	public void addPayAgent(PayAgent agent) {
		if (!mPayAgents.contains(agent)) {
			mPayAgents.add(agent);
		}
	}

	public void addPendingAgent(PayAgent agent) {
		mPendingAgents.add(agent);
	}

	public void removePendingAgent(PayAgent agent) {
		mPendingAgents.remove(agent);
	}

	public PayAgent getPayAgent(int payType) {
		for (PayAgent agent : mPayAgents) {
			if (agent.getPayType() == payType) {
				return agent;
			}
		}
		return null;
	}

	/**
	 * The agent of the asked type, else the first that has the item. Ends with -2 when no agent
	 * is registered and -3 when none has the item.
	 */
	public void pay(PayParams params) {
		PayAgent agent = getPayAgent(params.getPayType());
		for (int i = 0; agent == null && i < mPayAgents.size(); i++) {
			if (mPayAgents.get(i).haveFeeItem(params.getPayId(), params.getPayPrice())) {
				agent = mPayAgents.get(i);
			}
		}
		if (agent == null) {
			params.setPayResult(mPayAgents.isEmpty() ? -2 : -3);
			onPayFinish(params);
			return;
		}
		Payment.resetExpiredCounters(mActivity);
		agent.pay(params);
	}

	public void onPayFinish(PayParams params) {
		if (params.getPayResult() == 0) {
			Payment.recordPay(mActivity, params.getPayPrice());
		}
		if (mPayListener != null) {
			mPayListener.onPayFinish(params);
		}
	}

	public boolean isAirplaneModeOn(Context context) {
		return Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
	}

	public void onPause() {
		for (PayAgent agent : mPayAgents) {
			agent.onPause(mActivity);
		}
	}

	public void onResume() {
		for (PayAgent agent : mPayAgents) {
			agent.onResume(mActivity);
		}
	}

	public void onDestroy() {
		for (PayAgent agent : mPayAgents) {
			agent.onDestroy(mActivity);
		}
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		for (PayAgent agent : mPayAgents) {
			agent.onActivityResult(requestCode, resultCode, data);
		}
	}
}
