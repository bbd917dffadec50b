package com.norneVio.ADAgents;

import com.norneVio.ADAgent;
import com.norneVio.ADParam;
import com.qapp.appunion.sdk.logo.LogoListener;

/** Maps a Vigame logo's (banner's) events onto its param's status and open result. */
public class VigameLogoListener implements LogoListener {

	private ADAgentVigame agent;
	private int adKey;

	public VigameLogoListener(ADAgentVigame agent, int adKey) {
		this.agent = agent;
		this.adKey = adKey;
	}

	private ADParam param() {
		return (ADParam)agent.logoParams.get(adKey);
	}

	public void onLoaded() {
		agent.setAdStatus(param(), ADAgent.STATUS_LOADED);
	}

	public void onFailed(String reason) {
		agent.notifyOpenResult(param(), ADAgent.RESULT_FAILURE);
	}

	// showBanner reports nothing itself, so the shown status and the open result come from here.
	public void onShow() {
		agent.setAdStatus(param(), ADAgent.STATUS_SHOWN);
		agent.notifyOpenResult(param(), ADAgent.RESULT_SUCCESS);
	}

	public void onClick() {
		agent.setAdStatus(param(), ADAgent.STATUS_CLICKED);
	}
}
