/*
 * Binds the search screen's result list and search field. bind finds each required view by id in
 * source and casts it into target's field; unbind sets both back to null. No click handlers are
 * attached here.
 */
package net.elvafen.chuwei.ui.second.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import net.elvafen.chuwei.R;

public class SearchBaikeResultActivity$$ViewBinder<T extends net.elvafen.chuwei.ui.second.activity.SearchBaikeResultActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv_category, "field 'rv_category'");
    target.rv_category = finder.castView(view, R.id.rv_category, "field 'rv_category'");
    view = finder.findRequiredView(source, R.id.et_serach, "field 'et_serach'");
    target.et_serach = finder.castView(view, R.id.et_serach, "field 'et_serach'");
  }

  @Override
  public void unbind(T target) {
    target.rv_category = null;
    target.et_serach = null;
  }
}
