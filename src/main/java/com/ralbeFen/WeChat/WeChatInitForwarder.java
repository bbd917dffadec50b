/*
 * WeChatPayApi.init hands this to WXAgent as a pending callback. When invoked, it marks the pay
 * API initialized and reports true to the init listener.
 */
package com.ralbeFen.WeChat;

class WeChatInitForwarder implements PendingCallback {
    final WeChatPayApi      payApi;
    final InitResultListener callback;
    
    WeChatInitForwarder(WeChatPayApi payApi, InitResultListener listener) {
        this.payApi = payApi;
        this.callback = listener;
    }

    public void invoke() {
        payApi.initialized = true;
        callback.onInitResult(true);
    }
}
