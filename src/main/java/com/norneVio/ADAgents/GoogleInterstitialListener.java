/*
 * Relays one Google interstitial's AdListener events to its agent, fetching the param for adKey
 * from interstitialParams on each event. A load failure is reported as RESULT_FAILURE, and opening
 * as STATUS_SHOWN plus RESULT_SUCCESS. Closing is reported as STATUS_DISMISSED followed by a call
 * to resetGameFocus.
 */
package com.norneVio.ADAgents;

import com.google.android.gms.ads.AdListener;
import com.norneVio.ADAgent;
import com.norneVio.ADParam;

/** Maps a Google interstitial's events onto its param's status and open result. */
public class GoogleInterstitialListener extends AdListener {

	private ADAgentGoogle agent;
	private int adKey;

	public GoogleInterstitialListener(ADAgentGoogle agent, int adKey) {
		this.agent = agent;
		this.adKey = adKey;
	}

	private ADParam param() {
		return (ADParam)agent.interstitialParams.get(adKey);
	}

	@Override
	public void onAdLoaded() {
		agent.setAdStatus(param(), ADAgent.STATUS_LOADED);
	}

	@Override
	public void onAdFailedToLoad(int errorCode) {
		agent.notifyOpenResult(param(), ADAgent.RESULT_FAILURE);
	}

	@Override
	public void onAdOpened() {
		agent.setAdStatus(param(), ADAgent.STATUS_SHOWN);
		agent.notifyOpenResult(param(), ADAgent.RESULT_SUCCESS);
	}

	@Override
	public void onAdClicked() {
		agent.setAdStatus(param(), ADAgent.STATUS_CLICKED);
	}

	@Override
	public void onAdClosed() {
		agent.setAdStatus(param(), ADAgent.STATUS_DISMISSED);
		agent.resetGameFocus();
	}
}
