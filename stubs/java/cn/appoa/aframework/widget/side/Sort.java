// Stand-in for the framework's side-bar list item, written from the app's callers: a name
// with its pinyin initial and some caller data.
package cn.appoa.aframework.widget.side;

import android.os.Build;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class Sort {

    public String name;
    private String initialLetter;
    private final Map<String, Object> customInfo = new HashMap<>();

    public Sort(String name) {
        this.name = name;
        this.initialLetter = initialOf(name);
    }

    public void setCustomInfo(String key, Object value) {
        customInfo.put(key, value);
    }

    public Object getCustomInfo(String key) {
        return customInfo.get(key);
    }

    /** Overrides the computed initial (e.g. for a polyphonic first character). */
    public void setInitialLetter(String letter) {
        initialLetter = letter;
    }

    String getInitialLetter() {
        return initialLetter;
    }

    // Pinyin initial: the platform's Chinese alphabetic index where available, else the
    // pinyin-ordered level-1 block of GB2312.

    /** First GB2312 code of each initial's block of level-1 hanzi, ordered by pinyin. */
    private static final int[] GB_STARTS = {
            0xB0A1, 0xB0C5, 0xB2C1, 0xB4EE, 0xB6EA, 0xB7A2, 0xB8C1, 0xB9FE, 0xBBF7,
            0xBFA6, 0xC0AC, 0xC2E8, 0xC4C3, 0xC5B6, 0xC5BE, 0xC6DA, 0xC8BB, 0xC8F6,
            0xCBFA, 0xCDDA, 0xCEF4, 0xD1B9, 0xD4D1, 0xD7FA };
    private static final char[] GB_LETTERS = "ABCDEFGHJKLMNOPQRSTWXYZ".toCharArray();

    private static Object icuIndex;
    private static boolean icuTried;

    /** "A".."Z" for the name's first character, "#" when there is none. */
    private static String initialOf(String name) {
        if (name == null) {
            return "#";
        }
        name = name.trim();
        if (name.isEmpty()) {
            return "#";
        }
        char first = name.charAt(0);
        if (first < 0x80) {
            char upper = Character.toUpperCase(first);
            return upper >= 'A' && upper <= 'Z' ? String.valueOf(upper) : "#";
        }
        String letter = icuInitial(name.substring(0, Character.charCount(name.codePointAt(0))));
        if (letter == null) {
            letter = gbInitial(first);
        }
        return letter == null ? "#" : letter;
    }

    private static String gbInitial(char c) {
        try {
            byte[] bytes = String.valueOf(c).getBytes(Charset.forName("GB2312"));
            if (bytes.length != 2) {
                return null;
            }
            int code = ((bytes[0] & 0xFF) << 8) | (bytes[1] & 0xFF);
            for (int i = 0; i < GB_LETTERS.length; i++) {
                if (code >= GB_STARTS[i] && code < GB_STARTS[i + 1]) {
                    return String.valueOf(GB_LETTERS[i]);
                }
            }
        } catch (Exception ignored) {
            // no GB2312 charset
        }
        return null;
    }

    /** Uses the platform's Chinese alphabetic index (Android 7+), if it works. */
    @SuppressWarnings("NewApi")
    private static String icuInitial(String s) {
        if (Build.VERSION.SDK_INT < 24) {
            return null;
        }
        try {
            synchronized (Sort.class) {
                if (!icuTried) {
                    icuTried = true;
                    icuIndex = new android.icu.text.AlphabeticIndex<Object>(Locale.SIMPLIFIED_CHINESE).buildImmutableIndex();
                }
            }
            if (icuIndex == null) {
                return null;
            }
            android.icu.text.AlphabeticIndex.ImmutableIndex<?> index = (android.icu.text.AlphabeticIndex.ImmutableIndex<?>) icuIndex;
            String label = index.getBucket(index.getBucketIndex(s)).getLabel();
            if (label != null && label.length() == 1 && label.charAt(0) >= 'A' && label.charAt(0) <= 'Z') {
                return label;
            }
        } catch (Throwable ignored) {
            // fall back to the GB2312 table
        }
        return null;
    }
}
