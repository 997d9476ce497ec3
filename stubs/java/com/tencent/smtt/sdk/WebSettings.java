// Stand-in for the Tencent X5 com.tencent.smtt.sdk.WebSettings, written from the app's callers:
// every setter forwards to the system android.webkit.WebSettings.
package com.tencent.smtt.sdk;

import java.lang.reflect.Method;

public class WebSettings {

    public static final int LOAD_DEFAULT = android.webkit.WebSettings.LOAD_DEFAULT;
    public static final int LOAD_CACHE_ELSE_NETWORK = android.webkit.WebSettings.LOAD_CACHE_ELSE_NETWORK;

    public enum ZoomDensity {
        FAR(android.webkit.WebSettings.ZoomDensity.FAR),
        MEDIUM(android.webkit.WebSettings.ZoomDensity.MEDIUM),
        CLOSE(android.webkit.WebSettings.ZoomDensity.CLOSE);

        final android.webkit.WebSettings.ZoomDensity system;

        ZoomDensity(android.webkit.WebSettings.ZoomDensity system) {
            this.system = system;
        }
    }

    public enum LayoutAlgorithm {
        NARROW_COLUMNS(android.webkit.WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

        final android.webkit.WebSettings.LayoutAlgorithm system;

        LayoutAlgorithm(android.webkit.WebSettings.LayoutAlgorithm system) {
            this.system = system;
        }
    }

    private final android.webkit.WebSettings s;

    WebSettings(android.webkit.WebSettings system) {
        this.s = system;
    }

    public void setJavaScriptEnabled(boolean flag) {
        s.setJavaScriptEnabled(flag);
    }

    @SuppressWarnings("deprecation")
    public void setDefaultZoom(ZoomDensity zoom) {
        try {
            s.setDefaultZoom(zoom.system);
        } catch (RuntimeException ignored) {
            // not supported by this WebView
        }
    }

    public void setLayoutAlgorithm(LayoutAlgorithm algorithm) {
        s.setLayoutAlgorithm(algorithm.system);
    }

    public void setUseWideViewPort(boolean flag) {
        s.setUseWideViewPort(flag);
    }

    public void setLoadWithOverviewMode(boolean flag) {
        s.setLoadWithOverviewMode(flag);
    }

    public void setSupportZoom(boolean flag) {
        s.setSupportZoom(flag);
    }

    public void setBuiltInZoomControls(boolean flag) {
        s.setBuiltInZoomControls(flag);
    }

    public void setDisplayZoomControls(boolean flag) {
        s.setDisplayZoomControls(flag);
    }

    public void setCacheMode(int mode) {
        s.setCacheMode(mode);
    }

    public void setDomStorageEnabled(boolean flag) {
        s.setDomStorageEnabled(flag);
    }

    public void setDatabaseEnabled(boolean flag) {
        s.setDatabaseEnabled(flag);
    }

    /**
     * The system method is gone from Android 13 on; skipped where it is missing.
     */
    public void setAppCacheEnabled(boolean flag) {
        try {
            Method m = s.getClass().getMethod("setAppCacheEnabled", boolean.class);
            m.invoke(s, flag);
        } catch (Exception ignored) {
            // no application cache on this platform
        }
    }

    public void setAllowFileAccess(boolean flag) {
        s.setAllowFileAccess(flag);
    }

    public void setJavaScriptCanOpenWindowsAutomatically(boolean flag) {
        s.setJavaScriptCanOpenWindowsAutomatically(flag);
    }

    public void setLoadsImagesAutomatically(boolean flag) {
        s.setLoadsImagesAutomatically(flag);
    }

    public void setDefaultTextEncodingName(String encoding) {
        s.setDefaultTextEncodingName(encoding);
    }
}
