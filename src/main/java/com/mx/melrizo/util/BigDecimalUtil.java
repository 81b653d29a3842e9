/*
 * Rounds a float by passing its decimal string through BigDecimal, so 3.14159f at scale 2 with
 * ROUND_HALF_UP becomes 3.14.
 */
package com.mx.melrizo.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class BigDecimalUtil {

    /**
     * 按给定的小数位数和舍入模式（BigDecimal.ROUND_*的值）取整
     */
    public static float round(float value, int scale, int roundingMode) {
        // RoundingMode.valueOf throws IllegalArgumentException for a mode outside the
        // BigDecimal.ROUND_* range.
        return new BigDecimal(Float.toString(value)).setScale(scale, RoundingMode.valueOf(roundingMode)).floatValue();
    }
}
