// Stand-in for ShareSDK's cn.sharesdk.framework.ShareSDK, written from the app's callers.
// NO NETWORK: this stand-in reaches no share or sign-in service. It hands out one Platform object
// per name; their share() reports an error to the listener (see Platform).
package cn.sharesdk.framework;

import java.util.HashMap;
import java.util.Map;

public class ShareSDK {

    private static final Map<String, Platform> PLATFORMS = new HashMap<>();

    public static synchronized Platform getPlatform(String name) {
        Platform platform = PLATFORMS.get(name);
        if (platform == null) {
            platform = new Platform(name);
            PLATFORMS.put(name, platform);
        }
        return platform;
    }

    public static void removeCookieOnAuthorize(boolean remove) {
    }
}
