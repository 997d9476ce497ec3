// Stand-in for the in-house framework's span builder, written from the app's callers.
package cn.appoa.aframework.utils;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;

/**
 * Builds styled text part by part; a style setter applies to the part appended last.
 */
public class SpannableStringUtils {

    public static Builder getBuilder(CharSequence text) {
        return new Builder(text);
    }

    public static class Builder {

        private final SpannableStringBuilder builder = new SpannableStringBuilder();
        private int partStart;

        private Builder(CharSequence text) {
            append(text);
        }

        public Builder append(CharSequence text) {
            partStart = builder.length();
            builder.append(text);
            return this;
        }

        /** Scales the text size of the current part by proportion. */
        public Builder setProportion(float proportion) {
            builder.setSpan(new RelativeSizeSpan(proportion), partStart, builder.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return this;
        }

        public SpannableStringBuilder create() {
            return builder;
        }
    }
}
