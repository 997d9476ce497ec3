/*
 * Binds the address label, the detail text field and the save button of the address screen into
 * the activity's fields. Clicks on the label and the button are forwarded to the activity's
 * onClick; the text field only fills a field. unbind clears all three fields again.
 */
package net.elvafen.chuwei.ui2.third.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import net.elvafen.chuwei.R;

public class UpdateAdressActivity$$ViewBinder<T extends net.elvafen.chuwei.ui2.third.activity.UpdateAdressActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The address label is both a field and a click target; findRequiredView throws if the id
        // is missing.
        view = finder.findRequiredView(source, R.id.tv_address_info, "field 'tv_address_info' and method 'onClick'");
        target.tv_address_info = finder.castView(view, R.id.tv_address_info, "field 'tv_address_info'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            View p0
                    ) {
                        target.onClick(p0);
                    }
                }
        );
        // The detail field has no listener because only its text is read when saving.
        view = finder.findRequiredView(source, R.id.act_userplus_address2_et, "field 'act_userplus_address2_et'");
        target.act_userplus_address2_et = finder.castView(view, R.id.act_userplus_address2_et, "field 'act_userplus_address2_et'");
        // The save button shares the same onClick, which tells the two apart by view id.
        view = finder.findRequiredView(source, R.id.act_userplus_btn, "field 'act_userplus_btn' and method 'onClick'");
        target.act_userplus_btn = finder.castView(view, R.id.act_userplus_btn, "field 'act_userplus_btn'");
        // The debounced listener ignores repeat taps until re-enabled, which limits duplicate save
        // requests.
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            View p0
                    ) {
                        target.onClick(p0);
                    }
                }
        );
    }

    @Override
    public void unbind(T target) {
        // Only field references are cleared; the click listeners remain on the views.
        target.tv_address_info = null;
        target.act_userplus_address2_et = null;
        target.act_userplus_btn = null;
    }
}
