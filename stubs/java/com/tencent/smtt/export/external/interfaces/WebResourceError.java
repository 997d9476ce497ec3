// Stand-in for the Tencent X5 type com.tencent.smtt.export.external.interfaces.WebResourceError, written from
// the app's callers (a parameter type only): holds the system android.webkit.WebResourceError.
package com.tencent.smtt.export.external.interfaces;

public class WebResourceError {

    private final android.webkit.WebResourceError system;

    public WebResourceError(android.webkit.WebResourceError system) {
        this.system = system;
    }
}
