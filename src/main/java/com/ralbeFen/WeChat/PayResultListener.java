package com.ralbeFen.WeChat;

public interface PayResultListener {
    public void onInitResult(boolean ready);
}
