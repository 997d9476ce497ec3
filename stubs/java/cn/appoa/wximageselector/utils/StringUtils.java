// Stand-in for the image selector's StringUtils, written from the app's callers.
package cn.appoa.wximageselector.utils;

public class StringUtils {

    /**
     * True for null or "".
     */
    public static boolean isEmptyString(String s) {
        return s == null || s.length() == 0;
    }
}
