/*
 * Binds CardListActivity's card list view and add-card row from the layout source into the
 * activity's fields, and routes each click on the add row to the activity's onClick.
 */
package net.elvafen.chuwei.ui2.third.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import net.elvafen.chuwei.R;

public class CardListActivity$$ViewBinder<T extends CardListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mCardLv, "field 'mCardLv'");
    target.mCardLv = finder.castView(view, R.id.mCardLv, "field 'mCardLv'");
    view = finder.findRequiredView(source, R.id.act_cardlist_add_ll, "field 'act_cardlist_add_ll' and method 'onClick'");
    target.act_cardlist_add_ll = finder.castView(view, R.id.act_cardlist_add_ll, "field 'act_cardlist_add_ll'");
    // Clicks pass through a debouncing listener before reaching target.onClick, and the clicked
    // view is handed on so onClick can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the two field references are cleared here; the click listener set in bind stays attached
   * to the view.
   */
  @Override public void unbind(T target) {
    target.mCardLv = null;
    target.act_cardlist_add_ll = null;
  }
}
