package net.elvafen.chuwei.util;

import java.util.regex.Pattern;

/**
 * Number checks for amounts typed by the user.
 */
public final class NumberUtil {

    /**
     * Optional sign, digits, optional fraction ("12", "-5", "0.5", "3."), or a leading point
     * (".5"). Every match is accepted by Double.parseDouble.
     */
    private static final Pattern DECIMAL = Pattern.compile("[+-]?(\\d+(\\.\\d*)?|\\.\\d+)");

    private NumberUtil() {
    }

    /**
     * True only for a plain decimal number, so callers can Double.parseDouble it right away.
     * A minus sign is accepted; callers reject negative values themselves.
     */
    public static boolean isNumber(String s) {
        if (s == null) {
            return false;
        }
        String t = s.trim();
        if (t.length() == 0 || !DECIMAL.matcher(t).matches()) {
            return false;
        }
        try {
            Double.parseDouble(t);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
