/*
 * Binds and releases the activity's web view: bind finds the required view with id webview and
 * casts it into target.webView, and unbind sets that field back to null.
 */
package net.elvafen.chuwei;

import android.view.View;

import butterknife.ButterKnife;

public class WebshowActivity$$ViewBinder<T extends net.elvafen.chuwei.WebshowActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.webview, "field 'webView'");
    target.webView = finder.castView(view, R.id.webview, "field 'webView'");
  }

  @Override
  public void unbind(T target) {
    target.webView = null;
  }
}
