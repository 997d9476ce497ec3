package net.elvafen.chuwei.jpush;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.util.LinkedHashSet;
import java.util.Set;

import cn.jpush.android.api.JPushInterface;

/**
 * Sets the push tags of this device. A login gives the device one tag: "c" plus the id for
 * users and "f" plus the id for masters, so pushes can be addressed to one account.
 */
public class TagAliasOperatorHelper {

    private static final String TAG = "TagAliasOperatorHelper";

    /**
     * Each tag operation carries its own sequence number.
     */
    private static int sequence = 1;

    private static synchronized int nextSequence() {
        return sequence++;
    }

    /**
     * Replaces the device's tags with the single tag. An empty tag clears them.
     */
    public static void setJPushTags(Context context, String tag) {
        int seq = nextSequence();
        if (TextUtils.isEmpty(tag)) {
            JPushInterface.cleanTags(context, seq);
            Log.i(TAG, "clean tags, sequence=" + seq);
            return;
        }
        Set<String> tags = new LinkedHashSet<>();
        tags.add(tag);
        JPushInterface.setTags(context, seq, tags);
        Log.i(TAG, "set tags " + tags + ", sequence=" + seq);
    }
}
