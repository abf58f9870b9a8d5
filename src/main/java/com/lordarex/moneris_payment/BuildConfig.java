package com.lordarex.moneris_payment;

/** The build's switches: which till services this build includes, and whether it is production. */
public final class BuildConfig {
    public static final boolean INCLUDE_CDS = true;
    public static final boolean INCLUDE_POS = true;
    public static final boolean INCLUDE_SCALE = true;
    public static final boolean INCLUDE_PRINTER = true;
    public static final boolean IS_PRODUCTION = false;

    private BuildConfig() {
    }
}
