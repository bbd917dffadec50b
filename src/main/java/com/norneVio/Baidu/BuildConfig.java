package com.norneVio.Baidu;

public final class BuildConfig {
}
