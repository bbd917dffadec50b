package com.ralbeFen.Manager;

public final class BuildConfig {
}
