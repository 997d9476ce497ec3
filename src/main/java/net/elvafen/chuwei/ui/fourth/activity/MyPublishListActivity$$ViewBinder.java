/*
 * Wires MyPublishListActivity's TabLayout and ViewPager. bind looks up both required views by id
 * and stores them in the target's fields, failing with the given description if either is missing;
 * unbind sets both fields back to null.
 */
package net.elvafen.chuwei.ui.fourth.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import net.elvafen.chuwei.R;

public class MyPublishListActivity$$ViewBinder<T extends net.elvafen.chuwei.ui.fourth.activity.MyPublishListActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tabLayout, "field 'tabLayout'");
    target.tabLayout = finder.castView(view, R.id.tabLayout, "field 'tabLayout'");
    view = finder.findRequiredView(source, R.id.viewPager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.viewPager, "field 'viewPager'");
  }

  @Override
  public void unbind(T target) {
    target.tabLayout = null;
    target.viewPager = null;
  }
}
