package com.ralbeFen.WeChat;

class WeChatInitForwarder implements com.ralbeFen.WeChat.PendingCallback {
    final WeChatPayApi      payApi;
    final PayResultListener callback;
    
    WeChatInitForwarder(WeChatPayApi payApi, PayResultListener listener) {
        this.payApi = payApi;
        this.callback = listener;
    }

    public void invoke() {
        payApi.initialized = true;
        callback.onInitResult(true);
    }
}
