package com.norneVio.ADAgents;

import com.baidu.mobads.AdView;
import com.baidu.mobads.AdViewListener;
import com.norneVio.ADAgent;
import com.norneVio.ADParam;

/** Maps a Baidu banner's events onto its param's status and open result. */
public class BaiduBannerListener implements AdViewListener {

	private ADAgentBaidu agent;
	private int adKey;

	public BaiduBannerListener(ADAgentBaidu agent, int adKey) {
		this.agent = agent;
		this.adKey = adKey;
	}

	private ADParam param() {
		return (ADParam)agent.bannerParams.get(adKey);
	}

	public void onAdReady(AdView view) {
		agent.setAdStatus(param(), ADAgent.STATUS_LOADED);
	}

	// showBanner reports nothing itself, so the shown status and the open result come from here.
	public void onAdShow() {
		agent.setAdStatus(param(), ADAgent.STATUS_SHOWN);
		agent.notifyOpenResult(param(), ADAgent.RESULT_SUCCESS);
	}

	public void onAdClick() {
		agent.setAdStatus(param(), ADAgent.STATUS_CLICKED);
	}

	public void onAdFailed(String reason) {
		agent.notifyOpenResult(param(), ADAgent.RESULT_FAILURE);
	}
}
