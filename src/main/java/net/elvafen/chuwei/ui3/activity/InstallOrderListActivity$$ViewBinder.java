/*
 * Butter Knife binder for InstallOrderListActivity: bind looks up the search box, tab strip and
 * pager by id in the source and casts each into the matching target field; unbind sets those three
 * fields back to null.
 */
package net.elvafen.chuwei.ui3.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import net.elvafen.chuwei.R;

public class InstallOrderListActivity$$ViewBinder<T extends InstallOrderListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A missing id makes this required lookup fail during bind, and the quoted description names
    // the field in the error.
    view = finder.findRequiredView(source, R.id.et_serach, "field 'et_serach'");
    target.et_serach = finder.castView(view, R.id.et_serach, "field 'et_serach'");
    view = finder.findRequiredView(source, R.id.tabLayout, "field 'tabLayout'");
    target.tabLayout = finder.castView(view, R.id.tabLayout, "field 'tabLayout'");
    view = finder.findRequiredView(source, R.id.viewPager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.viewPager, "field 'viewPager'");
  }

  @Override public void unbind(T target) {
    target.et_serach = null;
    target.tabLayout = null;
    target.viewPager = null;
  }
}
