/*
 * Connects ShopLoginActivity to its layout. It looks up each required view and casts seven of them
 * into the activity's fields. It gives four views debouncing click listeners that all forward to
 * the single onClick. unbind nulls the same seven fields. A view missing from the layout makes
 * findRequiredView fail, and the description string names the field or method in that error.
 */
package net.elvafen.chuwei.ui3;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import net.elvafen.chuwei.R;

public class ShopLoginActivity$$ViewBinder<T extends ShopLoginActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.ll_login_root, "field 'll_login_root'");
        target.ll_login_root = finder.castView(view, R.id.ll_login_root, "field 'll_login_root'");
        view = finder.findRequiredView(source, R.id.et_login_phone, "field 'et_login_phone'");
        target.et_login_phone = finder.castView(view, R.id.et_login_phone, "field 'et_login_phone'");
        view = finder.findRequiredView(source, R.id.et_login_pwd, "field 'et_login_pwd'");
        target.et_login_pwd = finder.castView(view, R.id.et_login_pwd, "field 'et_login_pwd'");
        view = finder.findRequiredView(source, R.id.iv_login_bg, "field 'iv_login_bg'");
        target.iv_login_bg = finder.castView(view, R.id.iv_login_bg, "field 'iv_login_bg'");
        // One lookup both fills tv_login_ok and receives the click listener, so its description
        // names the field and the method.
        view = finder.findRequiredView(source, R.id.tv_login_ok, "field 'tv_login_ok' and method 'onClick'");
        target.tv_login_ok = finder.castView(view, R.id.tv_login_ok, "field 'tv_login_ok'");
        // DebouncingOnClickListener ignores clicks that arrive in quick succession before passing
        // the click to target.onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_login_register, "field 'tv_login_register' and method 'onClick'");
        target.tv_login_register = finder.castView(view, R.id.tv_login_register, "field 'tv_login_register'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // tv_login_find_pwd is bound as a field only, with no click listener.
        view = finder.findRequiredView(source, R.id.tv_login_find_pwd, "field 'tv_login_find_pwd'");
        target.tv_login_find_pwd = finder.castView(view, R.id.tv_login_find_pwd, "field 'tv_login_find_pwd'");
        // The two agreement views get only a listener and no field, so unbind has nothing to clear
        // for them.
        view = finder.findRequiredView(source, R.id.tv_register_agreement, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_private_agreement, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the fields are cleared; the click listeners stay on the views.
        target.ll_login_root = null;
        target.et_login_phone = null;
        target.et_login_pwd = null;
        target.iv_login_bg = null;
        target.tv_login_ok = null;
        target.tv_login_register = null;
        target.tv_login_find_pwd = null;
    }
}
