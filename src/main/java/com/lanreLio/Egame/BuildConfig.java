package com.lanreLio.Egame;

public final class BuildConfig {
}
