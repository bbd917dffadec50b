/*
 * Passes one interstitial dialog's callbacks to its ADAgentVigame. On each event it looks up the
 * ADParam stored under its ad key in the agent's dialogParams, then sets a status, reports an open
 * result, or both.
 */
package com.norneVio.ADAgents;

import com.norneVio.ADAgent;
import com.norneVio.ADParam;
import com.qapp.appunion.sdk.dialog.WebDialogListener;

/** Maps a Vigame interstitial dialog's events onto its param's status and open result. */
public class VigameDialogListener implements WebDialogListener {

	private ADAgentVigame agent;
	private int adKey;

	public VigameDialogListener(ADAgentVigame agent, int adKey) {
		this.agent = agent;
		this.adKey = adKey;
	}

	/**
	 * The param is fetched on every event rather than kept, so whichever param the agent holds for
	 * this key at that moment is the one that gets updated.
	 */
	private ADParam param() {
		return (ADParam)agent.dialogParams.get(adKey);
	}

	public void onLoaded() {
		agent.setAdStatus(param(), ADAgent.STATUS_LOADED);
	}

	public void onFailed(String reason) {
		agent.notifyOpenResult(param(), ADAgent.RESULT_FAILURE);
	}

	public void onShow() {
		agent.setAdStatus(param(), ADAgent.STATUS_SHOWN);
		agent.notifyOpenResult(param(), ADAgent.RESULT_SUCCESS);
	}

	public void onClick() {
		agent.setAdStatus(param(), ADAgent.STATUS_CLICKED);
	}

	public void onClose() {
		// The dismissed status is reported first, and then input focus goes back to the game's
		// view.
		agent.setAdStatus(param(), ADAgent.STATUS_DISMISSED);
		agent.resetGameFocus();
	}
}
