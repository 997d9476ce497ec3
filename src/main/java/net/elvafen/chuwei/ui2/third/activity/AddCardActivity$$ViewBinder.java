/*
 * Connects the views of AddCardActivity's layout to its fields and click handler, and later
 * detaches them. bind looks up each required view by id in the given source, casts it to the
 * field's type and stores it on the target. For the two clickable views, tv_code and
 * act_cardadd_ll, it also installs a debounced listener that forwards the click to target.onClick,
 * which tells them apart by view id. unbind must come after bind: it clears the same twelve fields
 * so the activity no longer holds references to the views.
 */
package net.elvafen.chuwei.ui2.third.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import net.elvafen.chuwei.R;

public class AddCardActivity$$ViewBinder<T extends AddCardActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView throws when the id is absent from the source, and the quoted
        // description is what its error message names, so a layout without any of these ids fails
        // here instead of leaving a null field.
        target.et_addcard_truename = finder.castView(finder.findRequiredView(source, R.id.et_addcard_truename, "field 'et_addcard_truename'"), R.id.et_addcard_truename, "field 'et_addcard_truename'");
        target.et_addcard_bphone = finder.castView(finder.findRequiredView(source, R.id.et_addcard_bphone, "field 'et_addcard_bphone'"), R.id.et_addcard_bphone, "field 'et_addcard_bphone'");
        target.et_addcard_bankcardno = finder.castView(finder.findRequiredView(source, R.id.et_addcard_bankcardno, "field 'et_addcard_bankcardno'"), R.id.et_addcard_bankcardno, "field 'et_addcard_bankcardno'");
        target.et_addcard_type_rb1 = finder.castView(finder.findRequiredView(source, R.id.et_addcard_type_rb1, "field 'et_addcard_type_rb1'"), R.id.et_addcard_type_rb1, "field 'et_addcard_type_rb1'");
        target.et_addcard_type_rb2 = finder.castView(finder.findRequiredView(source, R.id.et_addcard_type_rb2, "field 'et_addcard_type_rb2'"), R.id.et_addcard_type_rb2, "field 'et_addcard_type_rb2'");
        target.et_addcard_useable_time = finder.castView(finder.findRequiredView(source, R.id.et_addcard_useable_time, "field 'et_addcard_useable_time'"), R.id.et_addcard_useable_time, "field 'et_addcard_useable_time'");
        target.et_addcard_cvv2 = finder.castView(finder.findRequiredView(source, R.id.et_addcard_cvv2, "field 'et_addcard_cvv2'"), R.id.et_addcard_cvv2, "field 'et_addcard_cvv2'");
        target.et_code = finder.castView(finder.findRequiredView(source, R.id.et_code, "field 'et_code'"), R.id.et_code, "field 'et_code'");
        // One local View is reused for both clickable views because each needs a reference for its
        // listener as well as for the field assignment.
        View view;
        view = finder.findRequiredView(source, R.id.tv_code, "field 'tv_code' and method 'onClick'");
        target.tv_code = finder.castView(view, R.id.tv_code, "field 'tv_code'");
        // ButterKnife's DebouncingOnClickListener ignores clicks that arrive in quick succession,
        // so a rapid double tap on the code button starts only one send.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.ll_addcard_usetime = finder.castView(finder.findRequiredView(source, R.id.ll_addcard_usetime, "field 'll_addcard_usetime'"), R.id.ll_addcard_usetime, "field 'll_addcard_usetime'");
        target.ll_addcard_cvv2 = finder.castView(finder.findRequiredView(source, R.id.ll_addcard_cvv2, "field 'll_addcard_cvv2'"), R.id.ll_addcard_cvv2, "field 'll_addcard_cvv2'");
        view = finder.findRequiredView(source, R.id.act_cardadd_ll, "field 'act_cardadd_ll' and method 'onClick'");
        target.act_cardadd_ll = finder.castView(view, R.id.act_cardadd_ll, "field 'act_cardadd_ll'");
        // Shares the same onClick as tv_code; the activity's switch on view id sends this one to
        // the second binding step.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    /**
     * Only the fields are nulled; the click listeners set in bind stay attached to the views.
     */
    @Override public void unbind(T target) {
        target.et_addcard_truename = null;
        target.et_addcard_bphone = null;
        target.et_addcard_bankcardno = null;
        target.et_addcard_type_rb1 = null;
        target.et_addcard_type_rb2 = null;
        target.et_addcard_useable_time = null;
        target.et_addcard_cvv2 = null;
        target.et_code = null;
        target.tv_code = null;
        target.ll_addcard_usetime = null;
        target.ll_addcard_cvv2 = null;
        target.act_cardadd_ll = null;
    }
}
