/*
 * Binds the wallet screen's balance label into tv_user_money and gives the withdraw button, the
 * withdrawal-record row and the account row one debounced click listener each, all calling the
 * activity's onClick.
 */
package net.elvafen.chuwei.ui2.third.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import net.elvafen.chuwei.R;

public class QianbaoActivity$$ViewBinder<T extends net.elvafen.chuwei.ui2.third.activity.QianbaoActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.tv_user_money = finder.castView(finder.findRequiredView(source, R.id.tv_user_money, "field 'tv_user_money'"), R.id.tv_user_money, "field 'tv_user_money'");
    View view;
    // These three views are looked up only to attach listeners, so they have no fields and unbind
    // has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.tv_tixian, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.user_tixianjilu_ll, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.user_account_ll, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.tv_user_money = null;
  }
}
