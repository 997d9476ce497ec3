// Stand-in for the in-house framework's hint-dialog listener, written from the app's callers.
package cn.appoa.aframework.listener;

/**
 * Receives the button pressed in a DefaultHintDialog. Cancel is optional.
 */
public abstract class ConfirmHintDialogListener {

    public abstract void clickConfirmButton();

    public void clickCancelButton() {
    }
}
