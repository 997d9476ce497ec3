// Stand-in for the Tencent X5 com.tencent.smtt.sdk.WebSettings, written from the app's callers:
// every setter forwards to the system android.webkit.WebSettings.
package com.tencent.smtt.sdk;

public class WebSettings {

    public static final int LOAD_DEFAULT = android.webkit.WebSettings.LOAD_DEFAULT;
    public static final int LOAD_CACHE_ELSE_NETWORK = android.webkit.WebSettings.LOAD_CACHE_ELSE_NETWORK;

    public enum ZoomDensity { FAR, MEDIUM, CLOSE }

    public enum LayoutAlgorithm { NARROW_COLUMNS }

    private final android.webkit.WebSettings s;

    WebSettings(android.webkit.WebSettings system) {
        this.s = system;
    }

    public void setJavaScriptEnabled(boolean flag) {
        s.setJavaScriptEnabled(flag);
    }

    @SuppressWarnings("deprecation")
    public void setDefaultZoom(ZoomDensity zoom) {
        s.setDefaultZoom(android.webkit.WebSettings.ZoomDensity.valueOf(zoom.name()));
    }

    public void setLayoutAlgorithm(LayoutAlgorithm algorithm) {
        s.setLayoutAlgorithm(android.webkit.WebSettings.LayoutAlgorithm.valueOf(algorithm.name()));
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

    /** Android's WebView has no application cache since API 33: nothing to pass on. */
    public void setAppCacheEnabled(boolean flag) {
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
