package com.lanreLio.Uniwo;

public final class BuildConfig {
}
