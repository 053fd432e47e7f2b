package com.lanmelor.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/** Numbers as text. */
public final class NumberUtils {
    private NumberUtils() {
    }

    /** value rounded half up to digits decimals; with stripZeros, "12.0" shows as "12". */
    public static String formatNumber(double value, int digits, boolean stripZeros) {
        BigDecimal d = BigDecimal.valueOf(value).setScale(digits, RoundingMode.HALF_UP);
        return (stripZeros ? d.stripTrailingZeros() : d).toPlainString();
    }
}
