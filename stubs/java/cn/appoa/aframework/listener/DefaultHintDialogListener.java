// Stand-in for the in-house framework's two-button hint-dialog listener, written from the app's callers.
package cn.appoa.aframework.listener;

/**
 * Like ConfirmHintDialogListener, but the cancel button must be handled too.
 */
public abstract class DefaultHintDialogListener extends ConfirmHintDialogListener {

    @Override
    public abstract void clickCancelButton();
}
