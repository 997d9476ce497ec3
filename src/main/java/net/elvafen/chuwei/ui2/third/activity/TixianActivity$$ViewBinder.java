/*
 * Binds the withdrawal screen's bank selector, card number, amount and available-balance views
 * into the activity and sends clicks on the bank selector and the confirm button to its onClick;
 * unbind nulls the four fields.
 */
package net.elvafen.chuwei.ui2.third.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import net.elvafen.chuwei.R;

public class TixianActivity$$ViewBinder<T extends net.elvafen.chuwei.ui2.third.activity.TixianActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // tv_select_bank is both a field and a click target, so one lookup serves both.
    view = finder.findRequiredView(source, R.id.tv_select_bank, "field 'tv_select_bank' and method 'onClick'");
    target.tv_select_bank = finder.castView(view, R.id.tv_select_bank, "field 'tv_select_bank'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // castView casts to the field's declared type, so a layout view of an incompatible class makes
    // binding fail here.
    target.et_bankcardno = finder.castView(finder.findRequiredView(source, R.id.et_bankcardno, "field 'et_bankcardno'"), R.id.et_bankcardno, "field 'et_bankcardno'");
    target.et_jine = finder.castView(finder.findRequiredView(source, R.id.et_jine, "field 'et_jine'"), R.id.et_jine, "field 'et_jine'");
    target.tv_money_keyitx = finder.castView(finder.findRequiredView(source, R.id.tv_money_keyitx, "field 'tv_money_keyitx'"), R.id.tv_money_keyitx, "field 'tv_money_keyitx'");
    // tv_ok is needed only for its listener, so it has no field and does not appear in unbind.
    view = finder.findRequiredView(source, R.id.tv_ok, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.tv_select_bank = null;
    target.et_bankcardno = null;
    target.et_jine = null;
    target.tv_money_keyitx = null;
  }
}
