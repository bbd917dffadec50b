package com.norneVio.Google;

public final class BuildConfig {
}
