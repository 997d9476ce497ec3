// Stand-in for the in-house framework's show-password toggle, written from the app's callers.
package cn.appoa.aframework.listener;

import android.text.InputType;
import android.widget.CompoundButton;
import android.widget.EditText;

/**
 * Checked shows the EditText's password as plain text, unchecked hides it again; the cursor
 * stays at the end.
 */
public class EditOnCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

    private final EditText editText;

    public EditOnCheckedChangeListener(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        editText.setInputType(InputType.TYPE_CLASS_TEXT | (isChecked
                ? InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                : InputType.TYPE_TEXT_VARIATION_PASSWORD));
        editText.setSelection(editText.length());
    }
}
