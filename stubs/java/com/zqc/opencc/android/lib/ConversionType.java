// Replacement for opencc-android's ConversionType (com.zqc.opencc.android.lib), covering what this
// app uses.
package com.zqc.opencc.android.lib;

/** The direction of a Chinese script conversion. */
public enum ConversionType {
    /** Simplified to Traditional. */
    S2T,
    /** Traditional to Simplified. */
    T2S
}
