/*
 * Runs on the activity UI thread once configuration has loaded: it registers the app with WeChat,
 * then drains the agent's queue of pending callbacks.
 */
package com.ralbeFen.WeChat;

import java.util.Iterator;

class PendingCallbackRunner implements Runnable {
    final WxAppConfigFetcher fetcher;

    PendingCallbackRunner(WxAppConfigFetcher fetcher) {
        this.fetcher = fetcher;
    }

    public void run() {
        fetcher.agent.registerWithWeChat();
        for (Iterator<PendingCallback> it = fetcher.agent.pendingCallbacks.iterator() ; it.hasNext();) {
            PendingCallback callback = it.next();
            if (callback != null) {
                callback.invoke();
            }
            // Null entries are removed too, so the queue ends empty and no callback runs a second
            // time.
            it.remove();
        }
    }
}
