/*
 * Binds the eight views of NewUserIdeaActivity1's form: two spinners, three text inputs, a check
 * box, the protocol text and the submit button. It nulls them again on unbind. Each view is looked
 * up by id as a required view and cast to the field's declared type, so a missing id or a view of
 * another widget class makes binding fail. Only the protocol text and the submit button get a
 * debounced click listener. Both route to the activity's one onClick, which branches on the view
 * id.
 */
package net.elvafen.chuwei.ui.first.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import net.elvafen.chuwei.R;

public class NewUserIdeaActivity1$$ViewBinder<T extends NewUserIdeaActivity1> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // These first six views get fields only; no listener is attached to them here.
        view = finder.findRequiredView(source, R.id.act_newidea_sp1, "field 'act_newidea_sp1'");
        target.act_newidea_sp1 = finder.castView(view, R.id.act_newidea_sp1, "field 'act_newidea_sp1'");
        view = finder.findRequiredView(source, R.id.act_newidea_sp3, "field 'act_newidea_sp3'");
        target.act_newidea_sp3 = finder.castView(view, R.id.act_newidea_sp3, "field 'act_newidea_sp3'");
        view = finder.findRequiredView(source, R.id.act_newidea_mobile_et, "field 'act_newidea_mobile_et'");
        target.act_newidea_mobile_et = finder.castView(view, R.id.act_newidea_mobile_et, "field 'act_newidea_mobile_et'");
        view = finder.findRequiredView(source, R.id.act_newidea_code_et, "field 'act_newidea_code_et'");
        target.act_newidea_code_et = finder.castView(view, R.id.act_newidea_code_et, "field 'act_newidea_code_et'");
        view = finder.findRequiredView(source, R.id.act_newidea_require_tv, "field 'act_newidea_require_tv'");
        target.act_newidea_require_tv = finder.castView(view, R.id.act_newidea_require_tv, "field 'act_newidea_require_tv'");
        view = finder.findRequiredView(source, R.id.act_newidea_cb, "field 'act_newidea_cb'");
        target.act_newidea_cb = finder.castView(view, R.id.act_newidea_cb, "field 'act_newidea_cb'");
        // The description names both the field and the click method, so a binding failure message
        // shows that both depend on this view.
        view = finder.findRequiredView(source, R.id.act_newidea_protocol_tv, "field 'act_newidea_protocol_tv' and method 'onClick'");
        target.act_newidea_protocol_tv = finder.castView(view, R.id.act_newidea_protocol_tv, "field 'act_newidea_protocol_tv'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.act_newidea_btn, "field 'act_newidea_btn' and method 'onClick'");
        target.act_newidea_btn = finder.castView(view, R.id.act_newidea_btn, "field 'act_newidea_btn'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // unbind clears exactly the fields that bind set; the click listeners stay attached to the
        // views themselves.
        target.act_newidea_sp1 = null;
        target.act_newidea_sp3 = null;
        target.act_newidea_mobile_et = null;
        target.act_newidea_code_et = null;
        target.act_newidea_require_tv = null;
        target.act_newidea_cb = null;
        target.act_newidea_protocol_tv = null;
        target.act_newidea_btn = null;
    }
}
