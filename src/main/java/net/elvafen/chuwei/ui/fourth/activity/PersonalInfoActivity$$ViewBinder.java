/*
 * Binds PersonalInfoActivity's service list and next button by id when ButterKnife binds the
 * activity. The button's taps go to the activity's onClick through a DebouncingOnClickListener,
 * which ignores repeated taps until clicks are enabled again. The button view is looked up once
 * and used for both the field and the listener, and unbind clears both fields.
 */
package net.elvafen.chuwei.ui.fourth.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import net.elvafen.chuwei.R;

public class PersonalInfoActivity$$ViewBinder<T extends PersonalInfoActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.mRecyclerView = finder.castView(finder.findRequiredView(source, R.id.mRecyclerView, "field 'mRecyclerView'"), R.id.mRecyclerView, "field 'mRecyclerView'");
    View view;
    view = finder.findRequiredView(source, R.id.act_personinfo_next_btn, "field 'act_personinfo_next_btn' and method 'onClick'");
    target.act_personinfo_next_btn = finder.castView(view, R.id.act_personinfo_next_btn, "field 'act_personinfo_next_btn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.mRecyclerView = null;
    target.act_personinfo_next_btn = null;
  }
}
