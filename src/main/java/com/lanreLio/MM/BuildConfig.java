package com.lanreLio.MM;

public final class BuildConfig {
}
