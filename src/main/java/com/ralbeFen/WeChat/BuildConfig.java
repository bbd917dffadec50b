package com.ralbeFen.WeChat;

public final class BuildConfig {
}
