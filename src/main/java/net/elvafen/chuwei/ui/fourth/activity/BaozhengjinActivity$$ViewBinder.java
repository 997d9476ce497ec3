/*
 * Binds the deposit screen's web view, amount text, agreement checkbox and submit button from the
 * inflated layout into the activity's fields, and routes taps on the button to the activity's
 * onClick; unbind clears those fields again.
 */
package net.elvafen.chuwei.ui.fourth.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import net.elvafen.chuwei.R;

public class BaozhengjinActivity$$ViewBinder<T extends BaozhengjinActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, so a layout lacking one of these ids fails here during binding
    // rather than later with a null field.
    view = finder.findRequiredView(source, R.id.mWebView, "field 'mWebView'");
    target.mWebView = finder.castView(view, R.id.mWebView, "field 'mWebView'");
    view = finder.findRequiredView(source, R.id.act_bzj_money_tv, "field 'act_bzj_money_tv'");
    target.act_bzj_money_tv = finder.castView(view, R.id.act_bzj_money_tv, "field 'act_bzj_money_tv'");
    view = finder.findRequiredView(source, R.id.act_bzj_cb, "field 'act_bzj_cb'");
    target.act_bzj_cb = finder.castView(view, R.id.act_bzj_cb, "field 'act_bzj_cb'");
    view = finder.findRequiredView(source, R.id.act_bzj_btn, "field 'act_bzj_btn' and method 'onClick'");
    target.act_bzj_btn = finder.castView(view, R.id.act_bzj_btn, "field 'act_bzj_btn'");
    // The debouncing listener drops rapid repeat taps, so one quick double tap opens the payment
    // screen once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields lets the activity release its views once it is torn down.
    target.mWebView = null;
    target.act_bzj_money_tv = null;
    target.act_bzj_cb = null;
    target.act_bzj_btn = null;
  }
}
