/*
 * Connects BaikeDetailsActivity's views to its layout with ButterKnife. bind looks up each
 * required view by id in source, casts it into the matching field of target, and routes clicks on
 * the collect button to target.shoucang(). unbind clears the same four fields. bind has to run
 * after the layout is in place, because findRequiredView fails when an id is absent.
 */
package net.elvafen.chuwei.ui.second.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import net.elvafen.chuwei.R;

public class BaikeDetailsActivity$$ViewBinder<T extends net.elvafen.chuwei.ui.second.activity.BaikeDetailsActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.tv_add_time, "field 'tv_add_time'");
    target.tv_add_time = finder.castView(view, R.id.tv_add_time, "field 'tv_add_time'");
    view = finder.findRequiredView(source, R.id.mWebView, "field 'mWebView'");
    target.mWebView = finder.castView(view, R.id.mWebView, "field 'mWebView'");
    // The description names both the field and the click method, so an error about a missing view
    // points at both.
    view = finder.findRequiredView(source, R.id.tv_shoucang_btn, "field 'tv_shoucang_btn' and method 'shoucang'");
    target.tv_shoucang_btn = finder.castView(view, R.id.tv_shoucang_btn, "field 'tv_shoucang_btn'");
    // DebouncingOnClickListener ignores clicks that come before the previous dispatch has settled,
    // so a fast double tap calls shoucang once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shoucang();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // After unbind these fields are null, so any use of them afterwards throws a
    // NullPointerException.
    target.tv_title = null;
    target.tv_add_time = null;
    target.mWebView = null;
    target.tv_shoucang_btn = null;
  }
}
