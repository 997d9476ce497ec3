/*
 * Binds iv_master_cover into TaskDetailActivity and routes clicks on master_call_ll to its
 * onClick. The clickable view is not kept in a field, so unbind clears only iv_master_cover and
 * the listener stays on the view.
 */
package net.elvafen.chuwei.ui.fourth.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import net.elvafen.chuwei.R;

public class TaskDetailActivity$$ViewBinder<T extends TaskDetailActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.iv_master_cover, "field 'iv_master_cover'");
        target.iv_master_cover = finder.castView(view, R.id.iv_master_cover, "field 'iv_master_cover'");
        view = finder.findRequiredView(source, R.id.master_call_ll, "method 'onClick'");
        // DebouncingOnClickListener ignores a click that comes right after one it has just
        // handled, so a quick double tap calls onClick once.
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
        target.iv_master_cover = null;
    }
}
