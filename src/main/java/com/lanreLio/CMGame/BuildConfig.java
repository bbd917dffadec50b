package com.lanreLio.CMGame;

public final class BuildConfig {
}
