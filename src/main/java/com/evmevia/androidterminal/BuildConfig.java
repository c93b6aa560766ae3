package com.evmevia.androidterminal;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
