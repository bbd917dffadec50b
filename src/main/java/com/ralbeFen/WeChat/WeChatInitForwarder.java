package com.ralbeFen.WeChat;

class WeChatInitForwarder implements com.ralbeFen.WeChat.WeChatApi.WeChatInitCallback {
    final WeChatPayApi      payApi;
    final PayResultListener callback;
    
    WeChatInitForwarder(WeChatPayApi payApi, PayResultListener listener) {
        this.payApi = payApi;
        this.callback = listener;
    }
}
