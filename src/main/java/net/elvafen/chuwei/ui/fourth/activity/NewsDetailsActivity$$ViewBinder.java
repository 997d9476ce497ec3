/*
 * Binds NewsDetailsActivity's title, author and time text views and its web view to their fields
 * by id when ButterKnife binds the activity. It nulls all four on unbind, so the activity stops
 * holding the views. If any of the ids is missing from the layout, findRequiredView fails the
 * bind.
 */
package net.elvafen.chuwei.ui.fourth.activity;

import butterknife.ButterKnife;

import net.elvafen.chuwei.R;

public class NewsDetailsActivity$$ViewBinder<T extends NewsDetailsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.tv_title = finder.castView(finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'"), R.id.tv_title, "field 'tv_title'");
    target.tv_author = finder.castView(finder.findRequiredView(source, R.id.tv_author, "field 'tv_author'"), R.id.tv_author, "field 'tv_author'");
    target.tv_add_time = finder.castView(finder.findRequiredView(source, R.id.tv_add_time, "field 'tv_add_time'"), R.id.tv_add_time, "field 'tv_add_time'");
    target.mWebView = finder.castView(finder.findRequiredView(source, R.id.mWebView, "field 'mWebView'"), R.id.mWebView, "field 'mWebView'");
  }

  @Override public void unbind(T target) {
    target.tv_title = null;
    target.tv_author = null;
    target.tv_add_time = null;
    target.mWebView = null;
  }
}
