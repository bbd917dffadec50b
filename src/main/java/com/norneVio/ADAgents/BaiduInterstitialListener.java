/*
 * Relays one Baidu interstitial's events to its agent, looking up the ad's param by adKey in the
 * agent's interstitialParams on every event. Presenting reports STATUS_SHOWN plus RESULT_SUCCESS,
 * and a failure reports only RESULT_FAILURE. Dismissal sets STATUS_DISMISSED and then calls
 * resetGameFocus.
 */
package com.norneVio.ADAgents;

import com.baidu.mobads.InterstitialAd;
import com.baidu.mobads.InterstitialAdListener;
import com.norneVio.ADAgent;
import com.norneVio.ADParam;

/** Maps a Baidu interstitial's events onto its param's status and open result. */
public class BaiduInterstitialListener implements InterstitialAdListener {

	private ADAgentBaidu agent;
	private int adKey;

	public BaiduInterstitialListener(ADAgentBaidu agent, int adKey) {
		this.agent = agent;
		this.adKey = adKey;
	}

	private ADParam param() {
		return (ADParam)agent.interstitialParams.get(adKey);
	}

	public void onAdReady() {
		agent.setAdStatus(param(), ADAgent.STATUS_LOADED);
	}

	public void onAdPresent() {
		agent.setAdStatus(param(), ADAgent.STATUS_SHOWN);
		agent.notifyOpenResult(param(), ADAgent.RESULT_SUCCESS);
	}

	public void onAdClick(InterstitialAd ad) {
		agent.setAdStatus(param(), ADAgent.STATUS_CLICKED);
	}

	public void onAdDismissed() {
		agent.setAdStatus(param(), ADAgent.STATUS_DISMISSED);
		agent.resetGameFocus();
	}

	public void onAdFailed(String reason) {
		agent.notifyOpenResult(param(), ADAgent.RESULT_FAILURE);
	}
}
