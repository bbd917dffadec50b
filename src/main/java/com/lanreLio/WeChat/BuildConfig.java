package com.lanreLio.WeChat;

public final class BuildConfig {
}
