package net.elvafen.chuwei.ui.second;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import net.elvafen.chuwei.R;

/**
 * Binds SecondFragment's four view fields from the inflated layout by id, and routes clicks on the
 * refresh layout to target.onClick through a DebouncingOnClickListener, which drops rapid repeat
 * clicks. findRequiredView throws when an id is missing, using the quoted field description in its
 * message. unbind sets the same four fields back to null so the fragment keeps no views after
 * unbinding.
 */
public class SecondFragment$$ViewBinder<T extends net.elvafen.chuwei.ui.second.SecondFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_serach, "field 'et_serach'");
    target.et_serach = finder.castView(view, R.id.et_serach, "field 'et_serach'");
    view = finder.findRequiredView(source, R.id.baikelist_tabs_rp, "field 'baikelist_tabs_rp'");
    target.baikelist_tabs_rp = finder.castView(view, R.id.baikelist_tabs_rp, "field 'baikelist_tabs_rp'");
    view = finder.findRequiredView(source, R.id.rv_category2, "field 'rv_category2'");
    target.rv_category2 = finder.castView(view, R.id.rv_category2, "field 'rv_category2'");
    view = finder.findRequiredView(source, R.id.fragment_second_refresh_ll, "field 'fragment_second_refresh_ll' and method 'onClick'");
    target.fragment_second_refresh_ll = finder.castView(view, R.id.fragment_second_refresh_ll, "field 'fragment_second_refresh_ll'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.et_serach = null;
    target.baikelist_tabs_rp = null;
    target.rv_category2 = null;
    target.fragment_second_refresh_ll = null;
  }
}
