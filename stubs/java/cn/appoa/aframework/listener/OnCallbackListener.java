// Stand-in for the in-house framework's generic callback, written from the app's callers.
package cn.appoa.aframework.listener;

public interface OnCallbackListener {

    void onCallback(int type, Object... obj);
}
