/*
 * Binds the phone input, code button, code input and confirm button into UpdateTlpayPhoneActivity.
 * Clicks on tv_code and tv_update_phone both go to one onClick, which tells them apart by view id.
 * unbind clears all four fields.
 */
package net.elvafen.chuwei.ui.fourth.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import net.elvafen.chuwei.R;

public class UpdateTlpayPhoneActivity$$ViewBinder<T extends UpdateTlpayPhoneActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.et_phone, "field 'et_phone'");
        target.et_phone = finder.castView(view, R.id.et_phone, "field 'et_phone'");
        // A single lookup serves the field and the listener, since tv_code is both stored and
        // clickable.
        view = finder.findRequiredView(source, R.id.tv_code, "field 'tv_code' and method 'onClick'");
        target.tv_code = finder.castView(view, R.id.tv_code, "field 'tv_code'");
        view.setOnClickListener(
            new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
        view = finder.findRequiredView(source, R.id.et_code, "field 'et_code'");
        target.et_code = finder.castView(view, R.id.et_code, "field 'et_code'");
        // The confirm button follows the same pattern and also forwards its clicks to onClick.
        view = finder.findRequiredView(source, R.id.tv_update_phone, "field 'tv_update_phone' and method 'onClick'");
        target.tv_update_phone = finder.castView(view, R.id.tv_update_phone, "field 'tv_update_phone'");
        view.setOnClickListener(
            new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
    }

    @Override
    public void unbind(T target) {
        // Only the fields are nulled here; the listeners set in bind stay attached to the views.
        target.et_phone = null;
        target.tv_code = null;
        target.et_code = null;
        target.tv_update_phone = null;
    }
}
