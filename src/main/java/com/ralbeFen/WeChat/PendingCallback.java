package com.ralbeFen.WeChat;

public abstract interface PendingCallback {
    public abstract void invoke();
}
