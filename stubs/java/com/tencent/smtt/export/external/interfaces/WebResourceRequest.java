// Stand-in for the Tencent X5 type com.tencent.smtt.export.external.interfaces.WebResourceRequest, written from
// the app's callers (a parameter type only): holds the system android.webkit.WebResourceRequest.
package com.tencent.smtt.export.external.interfaces;

public class WebResourceRequest {

    private final android.webkit.WebResourceRequest system;

    public WebResourceRequest(android.webkit.WebResourceRequest system) {
        this.system = system;
    }
}
