/*
 * Looks up the search field and the order list by resource id in the source, casts them and stores
 * them in the activity's fields; unbind nulls both fields so the activity stops holding the views.
 */
package net.elvafen.chuwei.ui.third.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import net.elvafen.chuwei.R;

public class SearchOrderResultActivity$$ViewBinder<T extends net.elvafen.chuwei.ui.third.activity.SearchOrderResultActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails rather than returning null when the id is absent, and the quoted text
    // names the field in that error.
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
