package com.norneVio;

public final class BuildConfig {
}
