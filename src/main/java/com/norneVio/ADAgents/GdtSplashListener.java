package com.norneVio.ADAgents;

import android.view.ViewGroup;

import com.norneVio.ADAgent;
import com.norneVio.ADManager;
import com.norneVio.ADParam;
import com.qq.e.ads.splash.SplashADListener;

/**
 * Maps a GDT splash's events onto its param; its end (dismissed or no ad) removes the splash
 * container, ends the logo wait the agent asked for and gives focus back to the game.
 */
public class GdtSplashListener implements SplashADListener {

	private ADAgent agent;
	private ADAgentGDT owner;
	private ADParam param;

	public GdtSplashListener(ADAgent agent, ADAgentGDT owner, ADParam param) {
		this.agent = agent;
		this.owner = owner;
		this.param = param;
	}

	public void onADPresent() {
		agent.setAdStatus(param, ADAgent.STATUS_SHOWN);
		agent.notifyOpenResult(param, ADAgent.RESULT_SUCCESS);
	}

	public void onADClicked() {
		agent.setAdStatus(param, ADAgent.STATUS_CLICKED);
	}

	public void onADDismissed() {
		agent.setAdStatus(param, ADAgent.STATUS_DISMISSED);
		end();
	}

	public void onNoAD(int errorCode) {
		agent.notifyOpenResult(param, ADAgent.RESULT_FAILURE);
		end();
	}

	private void end() {
		if (owner.splashContainerView != null) {
			((ViewGroup)owner.splashContainerView.getParent()).removeView(owner.splashContainerView);
			owner.splashContainerView = null;
		}
		ADManager.getInstance().requestRemoveLogoWait(agent);
		agent.resetGameFocus();
	}
}
