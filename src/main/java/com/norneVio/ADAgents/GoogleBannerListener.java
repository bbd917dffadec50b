package com.norneVio.ADAgents;

import com.google.android.gms.ads.AdListener;
import com.norneVio.ADAgent;
import com.norneVio.ADParam;

/** Maps a Google banner's events onto its param's status and open result (showBanner reports the show). */
public class GoogleBannerListener extends AdListener {

	private ADAgentGoogle agent;
	private int adKey;

	public GoogleBannerListener(ADAgentGoogle agent, int adKey) {
		this.agent = agent;
		this.adKey = adKey;
	}

	private ADParam param() {
		return (ADParam)agent.bannerParams.get(adKey);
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
	public void onAdClicked() {
		agent.setAdStatus(param(), ADAgent.STATUS_CLICKED);
	}
}
