// Stand-in for Hyphenate chat's com.hyphenate.chat.EMClient, written from the app's callers.
// NO NETWORK: there is no chat server. It keeps the connection listeners; deliverDisconnected(int)
// (stand-in only) hands an event to them, e.g. code 206 (signed in elsewhere) or 207 (account
// removed), so the app's reaction can be exercised.
package com.hyphenate.chat;

import com.hyphenate.EMConnectionListener;

import java.util.ArrayList;
import java.util.List;

public class EMClient {

    private static final EMClient INSTANCE = new EMClient();

    private final List<EMConnectionListener> listeners = new ArrayList<>();

    private EMClient() {
    }

    public static EMClient getInstance() {
        return INSTANCE;
    }

    public synchronized void addConnectionListener(EMConnectionListener listener) {
        listeners.add(listener);
    }

    public synchronized void removeConnectionListener(EMConnectionListener listener) {
        listeners.remove(listener);
    }

    /**
     * Ends the (local) chat session; returns 0 (success).
     */
    public int logout(boolean unbindToken) {
        return 0;
    }

    /**
     * Stand-in only: tells every registered listener that the connection dropped with this code.
     */
    public void deliverDisconnected(int errorCode) {
        for (EMConnectionListener listener : snapshot()) {
            listener.onDisconnected(errorCode);
        }
    }

    private synchronized List<EMConnectionListener> snapshot() {
        return new ArrayList<>(listeners);
    }
}
