/*
 * Connects the batch-order screen's view fields and handlers to its inflated layout. bind() finds
 * each view by id, casts it to the field's type and stores it on the target activity. It also
 * routes the address text's clicks, the delivery checkbox's state changes and the submit button's
 * clicks to the activity's methods. unbind() clears those same ten fields.
 */
package net.elvafen.chuwei.ui3.activity;

import android.view.View;
import android.widget.CompoundButton;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import net.elvafen.chuwei.R;

public class StoreBatchorderActivity$$ViewBinder<T extends StoreBatchorderActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView throws when the id is absent from the source, and the quoted
        // description is used in that error message, so a layout without this view fails at bind
        // time rather than later.
        target.rv_goods = finder.castView(finder.findRequiredView(source, R.id.rv_goods, "field 'rv_goods'"), R.id.rv_goods, "field 'rv_goods'");

        // This one view serves both a field and a handler, so it is looked up once, cast into the
        // field, and then given the click listener.
        View view = finder.findRequiredView(source, R.id.tv_address_info, "field 'tv_address_info' and method 'onClick'");
        target.tv_address_info =  finder.castView(view, R.id.tv_address_info, "field 'tv_address_info'");
        // The debouncing listener drops a click that arrives while a previous click is still
        // pending, so a quick double tap opens the area dialog only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        target.act_userplus_address2_et = finder.castView(finder.findRequiredView(source, R.id.act_userplus_address2_et, "field 'act_userplus_address2_et'"), R.id.act_userplus_address2_et, "field 'act_userplus_address2_et'");
        target.act_addorder_uname = finder.castView(finder.findRequiredView(source, R.id.act_addorder_uname, "field 'act_addorder_uname'"), R.id.act_addorder_uname, "field 'act_addorder_uname'");
        target.act_addorder_uphone = finder.castView(finder.findRequiredView(source, R.id.act_addorder_uphone, "field 'act_addorder_uphone'"), R.id.act_addorder_uphone, "field 'act_addorder_uphone'");
        target.act_newidea_require_tv = finder.castView(finder.findRequiredView(source, R.id.act_newidea_require_tv, "field 'act_newidea_require_tv'"), R.id.act_newidea_require_tv, "field 'act_newidea_require_tv'");
        target.act_addorder_daishou_et = finder.castView(finder.findRequiredView(source, R.id.act_addorder_daishou_et, "field 'act_addorder_daishou_et'"), R.id.act_addorder_daishou_et, "field 'act_addorder_daishou_et'");
        target.act_addorder_peisong_tv = finder.castView(finder.findRequiredView(source, R.id.act_addorder_peisong_tv, "field 'act_addorder_peisong_tv'"), R.id.act_addorder_peisong_tv, "field 'act_addorder_peisong_tv'");

        // The state-change listener forwards both the button and its new state to the activity, so
        // the delivery label follows every toggle.
        View view2 = finder.findRequiredView(source, R.id.act_addorder_peisong_checkbox, "field 'act_addorder_peisong_checkbox' and method 'onCheckedChanged'");
        target.act_addorder_peisong_checkbox = finder.castView(view2, R.id.act_addorder_peisong_checkbox, "field 'act_addorder_peisong_checkbox'");
        ((CompoundButton)view2).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton p0, boolean p1) {
                target.onCheckedChanged(p0, p1);
            }
        });

        // The submit button also goes through a debouncing listener, which keeps a fast double tap
        // from starting two checkOrder runs.
        View view3 = finder.findRequiredView(source, R.id.act_newidea_btn, "field 'act_newidea_btn' and method 'checkOrder'");
        target.act_newidea_btn = finder.castView(view3, R.id.act_newidea_btn, "field 'act_newidea_btn'");
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.checkOrder(p0);
            }
        });
    }

    /**
     * Only the fields are set to null here; the listeners attached in bind stay on the views.
     */
    @Override
    public void unbind(T target) {
        target.rv_goods = null;
        target.tv_address_info = null;
        target.act_userplus_address2_et = null;
        target.act_addorder_uname = null;
        target.act_addorder_uphone = null;
        target.act_newidea_require_tv = null;
        target.act_addorder_daishou_et = null;
        target.act_addorder_peisong_tv = null;
        target.act_addorder_peisong_checkbox = null;
        target.act_newidea_btn = null;
    }
}
