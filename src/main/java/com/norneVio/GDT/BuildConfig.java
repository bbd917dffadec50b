package com.norneVio.GDT;

public final class BuildConfig {
}
