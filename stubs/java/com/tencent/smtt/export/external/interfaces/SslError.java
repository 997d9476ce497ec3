// Stand-in for the Tencent X5 type com.tencent.smtt.export.external.interfaces.SslError, written from
// the app's callers (a parameter type only): holds the system android.net.http.SslError.
package com.tencent.smtt.export.external.interfaces;

public class SslError {

    private final android.net.http.SslError system;

    public SslError(android.net.http.SslError system) {
        this.system = system;
    }
}
