/*
 * Binds the shop home screen's views to a ShopMainActivity and routes taps to its onClick. bind
 * copies four views into the activity's fields and puts a debouncing click listener on seven
 * views, all of which call the same target.onClick. unbind clears only those four fields. bind
 * must run before the activity reads its view fields.
 */
package net.elvafen.chuwei.ui3;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import net.elvafen.chuwei.R;

public class ShopMainActivity$$ViewBinder<T extends ShopMainActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView throws if the id is absent from source, and the quoted text names the
        // field in that error; castView then converts the view to the field's type.
        target.tv_user_name = finder.castView(finder.findRequiredView(source, R.id.tv_user_name, "field 'tv_user_name'"), R.id.tv_user_name, "field 'tv_user_name'");
        target.tv_user_phone = finder.castView(finder.findRequiredView(source, R.id.tv_user_phone, "field 'tv_user_phone'"), R.id.tv_user_phone, "field 'tv_user_phone'");
        View view;
        // One lookup serves both the field assignment and the listener, so the view is fetched
        // once.
        view = finder.findRequiredView(source, R.id.iv_store_set, "field 'iv_store_set' and method 'onClick'");
        target.iv_store_set = finder.castView(view, R.id.iv_store_set, "field 'iv_store_set'");
        // The debouncing listener drops a click that arrives before an earlier click from any
        // debouncing listener has finished, so rapid taps cannot start two screens at once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.marqueeView = finder.castView(finder.findRequiredView(source, R.id.marqueeView, "field 'marqueeView'"), R.id.marqueeView, "field 'marqueeView'");
        // The remaining six views are looked up only to get listeners and no field keeps them, so
        // unbind has nothing to clear for them.
        view = finder.findRequiredView(source, R.id.ll_store_status1, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = finder.findRequiredView(source, R.id.ll_store_status2, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = finder.findRequiredView(source, R.id.ll_store_status3, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_store_menu1, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_store_menu2, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_store_menu3, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the field references are nulled; the listeners set in bind stay on the views.
        target.tv_user_name = null;
        target.tv_user_phone = null;
        target.iv_store_set = null;
        target.marqueeView = null;
    }
}
