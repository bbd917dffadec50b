/*
 * Routes the game's ad requests to one of four agents. At load time it records the param, the
 * agent and the ad type under the ad key, so later open and close calls need only the key. init
 * must run first: it clears that state, then creates each agent and initialises it with the
 * Activity. Opening an unknown key reports a failure to the engine directly. A banner gets a show
 * or hide status before its agent is asked to show or hide it. Lifecycle calls go to every agent,
 * and a list of agents with a pending splash decides whether the game's logo stays up.
 */
package com.norneVio;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.norneVio.ADAgents.ADAgentBaidu;
import com.norneVio.ADAgents.ADAgentGDT;
import com.norneVio.ADAgents.ADAgentGoogle;
import com.norneVio.ADAgents.ADAgentVigame;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Takes the game's load/open/close requests by agent name and ad key and hands them to the agents;
 * statuses and open results go back to the game's engine through the two natives.
 */
public class ADManager {

	private static final String TAG = "ADManager";
	private static ADManager instance = null;

	private Activity activity = null;
	private ArrayList<ADAgent> agents = new ArrayList<ADAgent>();
	/**
	 * params, paramAgents and paramTypes are all keyed by ad key and written together by loadAD,
	 * so a key found in params also has an agent and a type.
	 */
	private HashMap<Integer, ADParam> params = new HashMap<Integer, ADParam>();
	private HashMap<Integer, ADAgent> paramAgents = new HashMap<Integer, ADAgent>();
	private HashMap<Integer, String> paramTypes = new HashMap<Integer, String>();
	/**
	 * init doesn't clear properties, so values set before init, such as BannerType, survive it.
	 */
	private HashMap<String, String> properties = new HashMap<String, String>();
	/**
	 * Each requestAddLogoWait call adds one entry and each remove drops one occurrence, so an
	 * agent added twice needs two removes before isLogoWaiting turns false.
	 */
	private ArrayList<ADAgent> logoWaits = new ArrayList<ADAgent>();

	public static synchronized ADManager getInstance() {
		if (instance == null) {
			instance = new ADManager();
		}
		return instance;
	}

	public void init(Activity activity) {
		this.activity = activity;
		agents.clear();
		params.clear();
		paramAgents.clear();
		paramTypes.clear();
		logoWaits.clear();
		agents.add(new ADAgentBaidu());
		agents.add(new ADAgentGDT());
		agents.add(new ADAgentGoogle());
		agents.add(new ADAgentVigame());
		for (ADAgent agent : agents) {
			agent.init(activity);
		}
	}

	public void onADAgentInitFinish(ADAgent agent) {
		Log.i(TAG, "agent " + agent.getName() + " initialized");
	}

	/** type is "splash", "interstitial" or "banner"; agentName is the agent's getName(). */
	public void loadAD(String agentName, String type, ADParam param) {
		ADAgent agent = null;
		// The loop has no break, so if two agents shared a name, the last one in the list would be
		// used.
		for (ADAgent a : agents) {
			if (a.getName().equals(agentName)) {
				agent = a;
			}
		}
		if (agent == null) {
			Log.w(TAG, "no ad agent " + agentName);
			return;
		}
		// Loading again under the same key replaces the earlier param, agent and type.
		int adKey = param.getADKey();
		params.put(adKey, param);
		paramAgents.put(adKey, agent);
		paramTypes.put(adKey, type);
		// A type other than the three is still recorded, but no load is started for it.
		if ("splash".equals(type)) {
			agent.loadSplash(param);
		} else if ("interstitial".equals(type)) {
			agent.loadInterstitial(param);
		} else if ("banner".equals(type)) {
			agent.loadBanner(param);
		}
	}

	public void openAD(int adKey) {
		ADParam param = params.get(adKey);
		if (param == null) {
			// The engine receives the key as a string; for example, openAD(99) with nothing loaded
			// sends ("99", RESULT_FAILURE).
			nativeOpenADResult(String.valueOf(adKey), ADAgent.RESULT_FAILURE);
			return;
		}
		ADAgent agent = paramAgents.get(adKey);
		String type = paramTypes.get(adKey);
		if ("banner".equals(type)) {
			// STATUS_SHOW is sent before showBanner, so the engine hears the request before any
			// status the agent reports itself.
			agent.setAdStatus(param, ADAgent.STATUS_SHOW);
			agent.showBanner(param);
		} else if ("interstitial".equals(type)) {
			agent.showInterstitial(param);
		} else if ("splash".equals(type)) {
			agent.showSplash(param);
		}
	}

	public void closeAD(int adKey) {
		ADParam param = params.get(adKey);
		// For interstitials, splashes and unknown keys, closeAD does nothing.
		if (param != null && "banner".equals(paramTypes.get(adKey))) {
			ADAgent agent = paramAgents.get(adKey);
			agent.setAdStatus(param, ADAgent.STATUS_HIDE);
			agent.hideBanner(param);
		}
	}

	public void setProperty(String name, String value) {
		properties.put(name, value);
	}

	/** Never null: "" when the property was not set. */
	public String getProperty(String name) {
		String value = properties.get(name);
		return value == null ? "" : value;
	}

	/** The game's logo stays up while an agent's splash is pending. */
	public void requestAddLogoWait(ADAgent agent) {
		logoWaits.add(agent);
	}

	public void requestRemoveLogoWait(ADAgent agent) {
		logoWaits.remove(agent);
	}

	public boolean isLogoWaiting() {
		return !logoWaits.isEmpty();
	}

	/** Gives input focus back to the game's view, the first child of the content view. */
	public void resetGameFocus() {
		// This needs init to have set the Activity, and it needs a content view that is a
		// ViewGroup.
		View gameView = ((ViewGroup)activity.findViewById(android.R.id.content)).getChildAt(0);
		if (gameView != null) {
			gameView.requestFocus();
		}
	}

	public void onPause() {
		for (ADAgent agent : agents) {
			agent.onPause(activity);
		}
	}

	public void onDestroy() {
		for (ADAgent agent : agents) {
			agent.onDestroy(activity);
		}
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		for (ADAgent agent : agents) {
			agent.onActivityResult(requestCode, resultCode, data);
		}
	}

	/** Implemented by the game's engine. */
	public static native void nativeSetADStatus(String adKey, int status);

	public static native void nativeOpenADResult(String adKey, int result);
}
