/*
 * Binds the password-change entry into tv_update_pwd and sends its debounced clicks to the
 * activity's onClick; unbind clears that one field.
 */
package net.elvafen.chuwei.ui2.third.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import net.elvafen.chuwei.R;

public class SafeActivity$$ViewBinder<T extends net.elvafen.chuwei.ui2.third.activity.SafeActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // One lookup serves both the field and the listener, so if the view is missing the binding
    // fails before either is set.
    view = finder.findRequiredView(source, R.id.tv_update_pwd, "field 'tv_update_pwd' and method 'onClick'");
    target.tv_update_pwd = finder.castView(view, R.id.tv_update_pwd, "field 'tv_update_pwd'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.tv_update_pwd = null;
  }
}
