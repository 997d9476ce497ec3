/*
 * Connects RegisterActivity to the views of its layout and sends four clickable views to a single
 * click handler. bind looks up each required id in source, casts the view to the field's type and
 * stores it on the target. For the code, submit and agreement views, and for tv_private_agreement,
 * which has no field, it also installs a debouncing listener that calls target.onClick(v); that
 * method then tells the views apart by id. unbind sets the twelve fields back to null, so the
 * fields are usable only between bind and unbind.
 */
package net.elvafen.chuwei.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import net.elvafen.chuwei.R;

/**
 * T is bounded by RegisterActivity, so every field written below must be visible in that class
 * from this package.
 */
public class RegisterActivity$$ViewBinder<T extends net.elvafen.chuwei.ui.RegisterActivity> implements butterknife.ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView throws if the id is not in the layout, and its message uses the
        // description string. castView then casts the found view to the type of the target field.
        target.iv_register_logo = finder.castView(finder.findRequiredView(source, R.id.iv_register_logo,
                "field 'iv_register_logo'"), R.id.iv_register_logo, "field 'iv_register_logo'");
        target.line_logo = finder.findRequiredView(source, R.id.line_logo, "field 'line_logo'");
        target.et_register_phone = finder.castView(finder.findRequiredView(source, R.id.et_register_phone,
                "field 'et_register_phone'"), R.id.et_register_phone, "field 'et_register_phone'");
        target.et_register_code = finder.castView(finder.findRequiredView(source, R.id.et_register_code,
                "field 'et_register_code'"), R.id.et_register_code, "field 'et_register_code'");
        // The view is kept in a local because it serves two purposes: it is stored in the field
        // and it gets a listener. That is why the description names both the field and the method.
        View codeView = finder.findRequiredView(source, R.id.tv_register_code,
                "field 'tv_register_code' and method 'onClick'");
        target.tv_register_code = finder.castView(codeView, R.id.tv_register_code, "field 'tv_register_code'");
        // ButterKnife's DebouncingOnClickListener drops rapid repeat clicks before doClick runs.
        // This stops a fast double tap from sending two code requests.
        codeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.et_register_pwd1 = finder.castView(finder.findRequiredView(source, R.id.et_register_pwd1,
                "field 'et_register_pwd1'"), R.id.et_register_pwd1, "field 'et_register_pwd1'");
        target.cb_register_pwd1 = finder.castView(finder.findRequiredView(source, R.id.cb_register_pwd1,
                "field 'cb_register_pwd1'"), R.id.cb_register_pwd1, "field 'cb_register_pwd1'");
        target.et_register_pwd2 = finder.castView(finder.findRequiredView(source, R.id.et_register_pwd2,
                "field 'et_register_pwd2'"), R.id.et_register_pwd2, "field 'et_register_pwd2'");
        target.cb_register_pwd2 = finder.castView(finder.findRequiredView(source, R.id.cb_register_pwd2,
                "field 'cb_register_pwd2'"), R.id.cb_register_pwd2, "field 'cb_register_pwd2'");
        View okView = finder.findRequiredView(source, R.id.tv_register_ok,
                "field 'tv_register_ok' and method 'onClick'");
        target.tv_register_ok = finder.castView(okView, R.id.tv_register_ok, "field 'tv_register_ok'");
        okView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.ll_register_agreement = finder.castView(finder.findRequiredView(source,
                R.id.ll_register_agreement, "field 'll_register_agreement'"), R.id.ll_register_agreement,
                "field 'll_register_agreement'");
        View agreementView = finder.findRequiredView(source, R.id.tv_register_agreement,
                "field 'tv_register_agreement' and method 'onClick'");
        target.tv_register_agreement = finder.castView(agreementView, R.id.tv_register_agreement,
                "field 'tv_register_agreement'");
        agreementView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        ((View) finder.findRequiredView(source, R.id.tv_private_agreement, "method 'onClick'"))
                .setOnClickListener(new DebouncingOnClickListener() {
            // tv_private_agreement gets only a listener and no field, so it does not appear in
            // unbind.
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the fields are cleared here. The listeners installed in bind stay on the views and
        // still refer to target.
        target.iv_register_logo = null;
        target.line_logo = null;
        target.et_register_phone = null;
        target.et_register_code = null;
        target.tv_register_code = null;
        target.et_register_pwd1 = null;
        target.cb_register_pwd1 = null;
        target.et_register_pwd2 = null;
        target.cb_register_pwd2 = null;
        target.tv_register_ok = null;
        target.ll_register_agreement = null;
        target.tv_register_agreement = null;
    }
}
