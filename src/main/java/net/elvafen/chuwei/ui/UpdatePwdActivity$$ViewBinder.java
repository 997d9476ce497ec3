/*
 * Connects UpdatePwdActivity to its three password fields and links the tv_confirm view to
 * updatePwd through a debouncing listener, so rapid repeat taps do not send duplicate requests.
 * The confirm view has no field, so unbind clears only the three inputs.
 */
package net.elvafen.chuwei.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import net.elvafen.chuwei.R;

public class UpdatePwdActivity$$ViewBinder<T extends net.elvafen.chuwei.ui.UpdatePwdActivity> implements butterknife.ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView throws if the id is missing, and castView casts the view to the
        // EditText field.
        target.et_pwd_old = finder.castView(finder.findRequiredView(source, R.id.et_pwd_old,
                "field 'et_pwd_old'"), R.id.et_pwd_old, "field 'et_pwd_old'");
        target.et_pwd_new = finder.castView(finder.findRequiredView(source, R.id.et_pwd_new,
                "field 'et_pwd_new'"), R.id.et_pwd_new, "field 'et_pwd_new'");
        target.et_pwd_confirm = finder.castView(finder.findRequiredView(source, R.id.et_pwd_confirm,
                "field 'et_pwd_confirm'"), R.id.et_pwd_confirm, "field 'et_pwd_confirm'");
        ((View) finder.findRequiredView(source, R.id.tv_confirm, "method 'updatePwd'"))
                .setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The tapped view is forwarded, but updatePwd does not use it.
                target.updatePwd(v);
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.et_pwd_old = null;
        target.et_pwd_new = null;
        target.et_pwd_confirm = null;
    }
}
