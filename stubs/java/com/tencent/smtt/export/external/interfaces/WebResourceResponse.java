// Stand-in for the Tencent X5 type com.tencent.smtt.export.external.interfaces.WebResourceResponse, written from
// the app's callers (a parameter type only): holds the system android.webkit.WebResourceResponse.
package com.tencent.smtt.export.external.interfaces;

public class WebResourceResponse {

    private final android.webkit.WebResourceResponse system;

    public WebResourceResponse(android.webkit.WebResourceResponse system) {
        this.system = system;
    }
}
