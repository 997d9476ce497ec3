// Stand-in for the Tencent X5 type com.tencent.smtt.export.external.interfaces.SslErrorHandler,
// written from the app's callers: forwards to the system android.webkit.SslErrorHandler.
package com.tencent.smtt.export.external.interfaces;

public class SslErrorHandler {

    private final android.webkit.SslErrorHandler system;

    public SslErrorHandler(android.webkit.SslErrorHandler system) {
        this.system = system;
    }

    public void cancel() {
        system.cancel();
    }
}
