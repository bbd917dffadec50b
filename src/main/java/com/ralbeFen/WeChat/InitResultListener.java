/*
 * Callback that receives a single readiness flag when initialisation completes.
 */
package com.ralbeFen.WeChat;

public interface InitResultListener {
    public void onInitResult(boolean ready);
}
