/*
 * Assigns the two RecyclerViews of ServiceListActivity's layout to its fields and clears both on
 * unbind. Both lookups are required, so bind throws with the field name if either id is missing
 * from the source.
 */
package net.elvafen.chuwei.ui.first.activity;

import android.view.View;

import butterknife.ButterKnife;

import net.elvafen.chuwei.R;

public class ServiceListActivity$$ViewBinder<T extends net.elvafen.chuwei.ui.first.activity.ServiceListActivity> implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.rv_category1, "field 'rv_category1'");
		target.rv_category1 = finder.castView(view, R.id.rv_category1, "field 'rv_category1'");
		view = finder.findRequiredView(source, R.id.rv_category2, "field 'rv_category2'");
		target.rv_category2 = finder.castView(view, R.id.rv_category2, "field 'rv_category2'");
	}

	@Override
	public void unbind(T target) {
		target.rv_category1 = null;
		target.rv_category2 = null;
	}
}
