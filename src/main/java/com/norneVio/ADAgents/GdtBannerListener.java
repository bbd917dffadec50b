package com.norneVio.ADAgents;

import com.norneVio.ADAgent;
import com.norneVio.ADParam;
import com.qq.e.ads.banner.BannerADListener;

/** Maps a GDT banner's events onto its param's status and open result (showBanner reports the show). */
public class GdtBannerListener implements BannerADListener {

	private ADAgentGDT agent;
	private int adKey;

	public GdtBannerListener(ADAgentGDT agent, int adKey) {
		this.agent = agent;
		this.adKey = adKey;
	}

	private ADParam param() {
		return (ADParam)agent.bannerParams.get(adKey);
	}

	public void onADReceive() {
		agent.setAdStatus(param(), ADAgent.STATUS_LOADED);
	}

	public void onNoAD(int errorCode) {
		agent.notifyOpenResult(param(), ADAgent.RESULT_FAILURE);
	}

	public void onADClicked() {
		agent.setAdStatus(param(), ADAgent.STATUS_CLICKED);
	}
}
