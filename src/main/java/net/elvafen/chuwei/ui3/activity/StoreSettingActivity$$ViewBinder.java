/*
 * Binds the settings screen's views and click handlers onto a StoreSettingActivity instance, and
 * releases them again. bind looks up eight views by id in the given source and stores each in the
 * matching target field. It also wires the update, clear-cache and logout views so that their
 * clicks reach target.onClick. unbind nulls the same eight fields, so it follows bind.
 */
package net.elvafen.chuwei.ui3.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import net.elvafen.chuwei.R;

public class StoreSettingActivity$$ViewBinder<T extends net.elvafen.chuwei.ui3.activity.StoreSettingActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails instead of returning null when the id is absent, and the quoted
        // text names the field in that failure; castView then converts the view to the field's
        // declared type.
        view = finder.findRequiredView(source, R.id.ll_user_payphone, "field 'll_user_payphone'");
        target.ll_user_payphone = finder.castView(view, R.id.ll_user_payphone, "field 'll_user_payphone'");
        view = finder.findRequiredView(source, R.id.act_set_div1, "field 'act_set_div1'");
        target.act_set_div1 = (View) view;
        view = finder.findRequiredView(source, R.id.act_set_div2, "field 'act_set_div2'");
        target.act_set_div2 = (View) view;
        view = finder.findRequiredView(source, R.id.tv_update_pwd, "field 'tv_update_pwd'");
        target.tv_update_pwd = finder.castView(view, R.id.tv_update_pwd, "field 'tv_update_pwd'");
        view = finder.findRequiredView(source, R.id.tv_cache, "field 'tv_cache'");
        target.tv_cache = finder.castView(view, R.id.tv_cache, "field 'tv_cache'");
        view = finder.findRequiredView(source, R.id.tv_clear_cache, "field 'tv_clear_cache' and method 'onClick'");
        target.tv_clear_cache = finder.castView(view, R.id.tv_clear_cache, "field 'tv_clear_cache'");
        // DebouncingOnClickListener drops further clicks until the main thread has run again after
        // the first, so a quick double tap reaches onClick once; the passed view lets onClick tell
        // the three sources apart by id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_new, "field 'tv_new' and method 'onClick'");
        target.tv_new = finder.castView(view, R.id.tv_new, "field 'tv_new'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_logout, "field 'tv_logout' and method 'onClick'");
        target.tv_logout = finder.castView(view, R.id.tv_logout, "field 'tv_logout'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Clearing every bound field drops the binder's references to the views; the click
        // listeners set in bind stay on the views themselves.
        target.ll_user_payphone = null;
        target.act_set_div1 = null;
        target.act_set_div2 = null;
        target.tv_update_pwd = null;
        target.tv_cache = null;
        target.tv_clear_cache = null;
        target.tv_new = null;
        target.tv_logout = null;
    }
}
