package com.dorlavan.xunai.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Formats the backend's amounts for display. Money comes in fen (1/100 yuan), e.g. 1250 is
 * shown as "12.5".
 */
public class NumberUtil {

    private NumberUtil() {
    }

    /**
     * @param fen an amount in fen
     * @return the amount in yuan with at most two decimals and no trailing zeros, e.g. "12.5"
     */
    public static String formatNumber(int fen) {
        return formatNumber(fen, 100);
    }

    /**
     * @param value   the amount in units
     * @param divisor units per yuan (e.g. 10 for points)
     * @return value / divisor with at most two decimals and no trailing zeros
     */
    public static String formatNumber(int value, int divisor) {
        BigDecimal result = BigDecimal.valueOf(value)
                .divide(BigDecimal.valueOf(divisor), 2, RoundingMode.DOWN)
                .stripTrailingZeros();
        return result.toPlainString();
    }

    /**
     * @param fen an amount in fen
     * @return the amount in yuan with exactly two decimals, e.g. "0.30"
     */
    public static String formatMoneyNumber(int fen) {
        return BigDecimal.valueOf(fen).divide(BigDecimal.valueOf(100), 2, RoundingMode.DOWN).toPlainString();
    }
}
