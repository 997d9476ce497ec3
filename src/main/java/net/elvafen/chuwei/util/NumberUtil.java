package net.elvafen.chuwei.util;

/**
 * Number checks for amounts typed by the user.
 */
public final class NumberUtil {

    private NumberUtil() {
    }

    /**
     * True only for a plain decimal number: optional sign, digits, optional fraction ("12",
     * "-5", "0.5", "3.") or a leading point (".5"). Every match is accepted by
     * Double.parseDouble, so callers can parse it right away. A minus sign is accepted; callers
     * reject negative values themselves.
     */
    public static boolean isNumber(String s) {
        return s.matches("[+-]?(\\d+(\\.\\d*)?|\\.\\d+)");
    }
}
