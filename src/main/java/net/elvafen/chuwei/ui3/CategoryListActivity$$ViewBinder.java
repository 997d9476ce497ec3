/*
 * Finds the required gv_servicetype view for CategoryListActivity, casts it into the field, and
 * clears that field again on unbind.
 */
package net.elvafen.chuwei.ui3;

import android.view.View;

import butterknife.ButterKnife;

import net.elvafen.chuwei.R;

public class CategoryListActivity$$ViewBinder<T extends CategoryListActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.gv_servicetype, "field 'gv_servicetype'");
        target.gv_servicetype = finder.castView(view, R.id.gv_servicetype, "field 'gv_servicetype'");
    }

    @Override
    public void unbind(T target) {
        target.gv_servicetype = null;
    }
}
