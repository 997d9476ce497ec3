/*
 * Looks up the tab strip and the pager that MyTaskListActivity declares and assigns them to its
 * fields when ButterKnife binds the activity. Both fields are set back to null on unbind, and
 * findRequiredView fails the bind if either id is missing from the layout.
 */
package net.elvafen.chuwei.ui.fourth.activity;

import butterknife.ButterKnife;

import net.elvafen.chuwei.R;

public class MyTaskListActivity$$ViewBinder<T extends MyTaskListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.tabLayout = finder.castView(finder.findRequiredView(source, R.id.tabLayout, "field 'tabLayout'"), R.id.tabLayout, "field 'tabLayout'");
    target.viewPager = finder.castView(finder.findRequiredView(source, R.id.viewPager, "field 'viewPager'"), R.id.viewPager, "field 'viewPager'");
  }

  @Override public void unbind(T target) {
    target.tabLayout = null;
    target.viewPager = null;
  }
}
