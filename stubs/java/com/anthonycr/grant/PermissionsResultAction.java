// Stand-in for Grant's PermissionsResultAction, written from the app's callers: told once
// whether every requested permission was granted, or which one was denied first.
package com.anthonycr.grant;

public abstract class PermissionsResultAction {

    public abstract void onGranted();

    public abstract void onDenied(String permission);
}
