/*
 * Receives a WeChatPayParam whose result and reason describe how one payment attempt ended.
 */
package com.ralbeFen.WeChat;

public interface PayCallback {
    public void onPayResult( WeChatPayParam param );
}
