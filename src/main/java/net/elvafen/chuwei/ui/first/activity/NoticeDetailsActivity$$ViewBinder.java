/*
 * Finds the title, author, time and web views of NoticeDetailsActivity's layout and assigns them
 * to its fields. unbind sets the same four fields back to null, and no click handlers are
 * attached.
 */
package net.elvafen.chuwei.ui.first.activity;

import android.view.View;

import butterknife.ButterKnife;

import net.elvafen.chuwei.R;

public class NoticeDetailsActivity$$ViewBinder<T extends net.elvafen.chuwei.ui.first.activity.NoticeDetailsActivity> implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// Each lookup is required, so a layout lacking any of these ids makes bind throw with the
		// quoted field name.
		view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
		target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
		view = finder.findRequiredView(source, R.id.tv_author, "field 'tv_author'");
		target.tv_author = finder.castView(view, R.id.tv_author, "field 'tv_author'");
		view = finder.findRequiredView(source, R.id.tv_add_time, "field 'tv_add_time'");
		target.tv_add_time = finder.castView(view, R.id.tv_add_time, "field 'tv_add_time'");
		view = finder.findRequiredView(source, R.id.mWebView, "field 'mWebView'");
		target.mWebView = finder.castView(view, R.id.mWebView, "field 'mWebView'");
	}

	@Override
	public void unbind(T target) {
		target.tv_title = null;
		target.tv_author = null;
		target.tv_add_time = null;
		target.mWebView = null;
	}
}
