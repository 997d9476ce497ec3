package net.elvafen.chuwei.util;

/**
 * Character checks for name fields that only accept Chinese.
 */
public final class ChineseUtil {

    private ChineseUtil() {
    }

    /**
     * True for a CJK ideograph (the unified blocks, extension A and the compatibility block).
     */
    public static boolean isChinese(char c) {
        Character.UnicodeBlock block = Character.UnicodeBlock.of(c);
        return block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                || block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
                || block == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS;
    }
}
