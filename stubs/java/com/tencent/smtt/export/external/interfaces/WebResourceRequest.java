// Stand-in for the Tencent X5 type com.tencent.smtt.export.external.interfaces.WebResourceRequest, written from
// the app's callers (a parameter type only).
package com.tencent.smtt.export.external.interfaces;

public class WebResourceRequest {
}
