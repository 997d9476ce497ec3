package net.elvafen.chuwei.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Number formatting for prices and ratings.
 */
public final class PriceUtil {

    private PriceUtil() {
    }

    /**
     * One decimal place, rounded half up: 4 gives "4.0", 4.25 gives "4.3".
     */
    public static String get1Point(double v) {
        return new BigDecimal(Double.toString(v)).setScale(1, RoundingMode.HALF_UP).toPlainString();
    }
}
