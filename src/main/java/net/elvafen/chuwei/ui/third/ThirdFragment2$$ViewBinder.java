/*
 * ButterKnife binder for ThirdFragment2. bind finds the search box, the tab layout and the view
 * pager by ID in source, requiring each one, casts each view and stores it in the fragment's
 * fields. unbind clears those same three fields.
 */
package net.elvafen.chuwei.ui.third;

import android.view.View;

import butterknife.ButterKnife;

import net.elvafen.chuwei.R;

public class ThirdFragment2$$ViewBinder<T extends net.elvafen.chuwei.ui.third.ThirdFragment2> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field name when the ID is missing from the layout.
    view = finder.findRequiredView(source, R.id.et_serach, "field 'et_serach'");
    target.et_serach = finder.castView(view, R.id.et_serach, "field 'et_serach'");
    view = finder.findRequiredView(source, R.id.tabLayout, "field 'tabLayout'");
    target.tabLayout = finder.castView(view, R.id.tabLayout, "field 'tabLayout'");
    view = finder.findRequiredView(source, R.id.viewPager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.viewPager, "field 'viewPager'");
  }

  @Override
  public void unbind(T target) {
    target.et_serach = null;
    target.tabLayout = null;
    target.viewPager = null;
  }
}
