/*
 * Connects the three role-choice layouts of a StartActivity2 screen to its fields. Each click goes
 * to the activity's single onClick, which tells the views apart by id. unbind clears the three
 * fields.
 */
package net.elvafen.chuwei;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class StartActivity2$$ViewBinder<T extends StartActivity2> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.main_select_user, "field 'main_select_user' and method 'onClick'");
    target.main_select_user = finder.castView(view, R.id.main_select_user, "field 'main_select_user'");
    // DebouncingOnClickListener forwards a click to doClick only when no other click was just
    // handled. Rapid double taps therefore do not open a screen twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View clicked
        ) {
          target.onClick(clicked);
        }
      });
    view = finder.findRequiredView(source, R.id.main_select_master, "field 'main_select_master' and method 'onClick'");
    target.main_select_master = finder.castView(view, R.id.main_select_master, "field 'main_select_master'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View clicked
        ) {
          target.onClick(clicked);
        }
      });
    view = finder.findRequiredView(source, R.id.main_select_shop, "field 'main_select_shop' and method 'onClick'");
    target.main_select_shop = finder.castView(view, R.id.main_select_shop, "field 'main_select_shop'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View clicked
        ) {
          target.onClick(clicked);
        }
      });
  }

  /**
   * Only the field references are dropped; the click listeners stay on the views.
   */
  @Override public void unbind(T target) {
    target.main_select_user = null;
    target.main_select_master = null;
    target.main_select_shop = null;
  }
}
