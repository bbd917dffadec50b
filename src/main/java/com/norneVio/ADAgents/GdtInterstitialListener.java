/*
 * Relays one GDT interstitial's events to its agent, reading the param for adKey from the agent's
 * interstitialParams each time. Opening reports STATUS_SHOWN and RESULT_SUCCESS, and no ad reports
 * RESULT_FAILURE without any status. Closing sets STATUS_DISMISSED and then calls resetGameFocus.
 */
package com.norneVio.ADAgents;

import com.norneVio.ADAgent;
import com.norneVio.ADParam;
import com.qq.e.ads.interstitial.InterstitialADListener;

/** Maps a GDT interstitial's events onto its param's status and open result. */
public class GdtInterstitialListener implements InterstitialADListener {

	private ADAgentGDT agent;
	private int adKey;

	public GdtInterstitialListener(ADAgentGDT agent, int adKey) {
		this.agent = agent;
		this.adKey = adKey;
	}

	private ADParam param() {
		return (ADParam)agent.interstitialParams.get(adKey);
	}

	public void onADReceive() {
		agent.setAdStatus(param(), ADAgent.STATUS_LOADED);
	}

	public void onNoAD(int errorCode) {
		agent.notifyOpenResult(param(), ADAgent.RESULT_FAILURE);
	}

	public void onADOpened() {
		agent.setAdStatus(param(), ADAgent.STATUS_SHOWN);
		agent.notifyOpenResult(param(), ADAgent.RESULT_SUCCESS);
	}

	public void onADClicked() {
		agent.setAdStatus(param(), ADAgent.STATUS_CLICKED);
	}

	public void onADClosed() {
		agent.setAdStatus(param(), ADAgent.STATUS_DISMISSED);
		agent.resetGameFocus();
	}
}
