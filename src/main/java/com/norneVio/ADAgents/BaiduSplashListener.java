package com.norneVio.ADAgents;

import android.view.ViewGroup;

import com.baidu.mobads.SplashAdListener;
import com.norneVio.ADAgent;
import com.norneVio.ADManager;
import com.norneVio.ADParam;

/**
 * Maps a Baidu splash's events onto its param; its end (dismissed or failed) removes the splash
 * container, ends the logo wait the agent asked for and gives focus back to the game.
 */
public class BaiduSplashListener implements SplashAdListener {

	private ADAgent agent;
	private ADAgentBaidu owner;
	private ADParam param;

	public BaiduSplashListener(ADAgent agent, ADAgentBaidu owner, ADParam param) {
		this.agent = agent;
		this.owner = owner;
		this.param = param;
	}

	public void onAdPresent() {
		agent.setAdStatus(param, ADAgent.STATUS_SHOWN);
		agent.notifyOpenResult(param, ADAgent.RESULT_SUCCESS);
	}

	public void onAdClick() {
		agent.setAdStatus(param, ADAgent.STATUS_CLICKED);
	}

	public void onAdDismissed() {
		agent.setAdStatus(param, ADAgent.STATUS_DISMISSED);
		end();
	}

	public void onAdFailed(String reason) {
		agent.notifyOpenResult(param, ADAgent.RESULT_FAILURE);
		end();
	}

	private void end() {
		if (owner.splashContainer != null) {
			((ViewGroup)owner.splashContainer.getParent()).removeView(owner.splashContainer);
			owner.splashContainer = null;
		}
		ADManager.getInstance().requestRemoveLogoWait(agent);
		agent.resetGameFocus();
	}
}
