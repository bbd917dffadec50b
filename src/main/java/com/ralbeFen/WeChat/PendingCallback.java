/*
 * A no-argument deferred action, queued in WXAgent.pendingCallbacks and invoked by
 * PendingCallbackRunner.
 */
package com.ralbeFen.WeChat;

public interface PendingCallback {
    void invoke();
}
