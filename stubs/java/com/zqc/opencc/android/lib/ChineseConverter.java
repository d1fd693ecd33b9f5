// Replacement for opencc-android's ChineseConverter (com.zqc.opencc.android.lib), covering the
// convert(...) call this app makes. It hands on to the pure-Java com.github.houbb:opencc4j, whose
// dictionaries load from its own jar, so no Context or native library is needed.
package com.zqc.opencc.android.lib;

import android.content.Context;

import com.github.houbb.opencc4j.util.ZhConverterUtil;

public final class ChineseConverter {
    private ChineseConverter() {
    }

    /**
     * Converts {@code text} between Simplified and Traditional Chinese. A null text (or type) comes
     * back unchanged. {@code context} is not used and may be null.
     */
    public static String convert(String text, ConversionType type, Context context) {
        if (text == null || type == null) {
            return text;
        }
        switch (type) {
            case S2T:
                return ZhConverterUtil.toTraditional(text);
            case T2S:
                return ZhConverterUtil.toSimple(text);
            default:
                return text;
        }
    }
}
