// Stand-in for the framework's PinyinComparator, written from the app's callers: orders Sort
// items by initial letter ("#" last), then by pinyin.
package cn.appoa.aframework.widget.side;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

public class PinyinComparator implements Comparator<Sort> {

    /** Orders names the way a Chinese reader expects (by pinyin). */
    private final Collator collator = Collator.getInstance(Locale.CHINA);

    @Override
    public int compare(Sort a, Sort b) {
        String la = a.getInitialLetter();
        String lb = b.getInitialLetter();
        boolean otherA = "#".equals(la);
        boolean otherB = "#".equals(lb);
        if (otherA != otherB) {
            return otherA ? 1 : -1;
        }
        int byLetter = la.compareTo(lb);
        if (byLetter != 0) {
            return byLetter;
        }
        String na = a.name == null ? "" : a.name;
        String nb = b.name == null ? "" : b.name;
        return collator.compare(na, nb);
    }
}
