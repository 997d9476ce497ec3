/*
 * Butter Knife binder for BusinessOrderListActivity: bind finds the search row, search box and
 * pager by id in the source and assigns them to the target's fields, and unbind nulls the same
 * three fields.
 */
package net.elvafen.chuwei.ui3.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import net.elvafen.chuwei.R;

public class BusinessOrderListActivity$$ViewBinder<T extends BusinessOrderListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // These lookups are required, so a layout missing any of these ids fails at bind time, and the
    // quoted text names the field in that error.
    view = finder.findRequiredView(source, R.id.ll_search_order, "field 'll_search_order'");
    target.ll_search_order = finder.castView(view, R.id.ll_search_order, "field 'll_search_order'");
    view = finder.findRequiredView(source, R.id.et_serach, "field 'et_serach'");
    target.et_serach = finder.castView(view, R.id.et_serach, "field 'et_serach'");
    view = finder.findRequiredView(source, R.id.viewPager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.viewPager, "field 'viewPager'");
  }

  @Override public void unbind(T target) {
    target.ll_search_order = null;
    target.et_serach = null;
    target.viewPager = null;
  }
}
