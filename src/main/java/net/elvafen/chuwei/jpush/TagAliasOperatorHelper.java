package net.elvafen.chuwei.jpush;

import android.content.Context;

import java.util.Collections;

import cn.jpush.android.api.JPushInterface;

/**
 * Sets the push tags of this device. A login gives the device one tag: "c" plus the id for
 * users and "f" plus the id for masters, so pushes can be addressed to one account.
 */
public class TagAliasOperatorHelper {

    /**
     * Each tag operation carries its own sequence number.
     */
    private static int sequence = 1;

    /**
     * Replaces the device's tags with the single tag.
     */
    public static void setJPushTags(Context context, String tag) {
        JPushInterface.setTags(context, sequence++, Collections.singleton(tag));
    }
}
