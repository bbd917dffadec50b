package com.ralbeFen.WeChat;

public interface PayResultListener {
}
