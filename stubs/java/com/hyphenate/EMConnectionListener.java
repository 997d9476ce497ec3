// Stand-in for Hyphenate chat's com.hyphenate.EMConnectionListener, written from the app's callers.
// With the stand-in EMClient (no network) it fires only when EMClient is told to deliver an event.
package com.hyphenate;

public interface EMConnectionListener {

    void onConnected();

    void onDisconnected(int errorCode);
}
