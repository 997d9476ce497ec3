/*
 * Assigns the RecyclerView with id act_list_rv to NewsListActivity's field when ButterKnife binds
 * the activity. A missing id fails the bind, and unbind clears the field.
 */
package net.elvafen.chuwei.ui.fourth.activity;

import butterknife.ButterKnife;

import net.elvafen.chuwei.R;

public class NewsListActivity$$ViewBinder<T extends NewsListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.act_list_rv = finder.castView(finder.findRequiredView(source, R.id.act_list_rv, "field 'act_list_rv'"), R.id.act_list_rv, "field 'act_list_rv'");
  }

  @Override public void unbind(T target) {
    target.act_list_rv = null;
  }
}
