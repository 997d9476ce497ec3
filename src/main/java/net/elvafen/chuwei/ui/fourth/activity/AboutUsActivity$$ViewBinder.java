/*
 * Binds the about screen's version label and its two agreement links to their fields, and sends
 * taps on the links to onClick through debounced listeners. unbind clears all three fields.
 */
package net.elvafen.chuwei.ui.fourth.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import net.elvafen.chuwei.R;

public class AboutUsActivity$$ViewBinder<T extends AboutUsActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The version label gets no listener, so its description names only the field.
    view = finder.findRequiredView(source, R.id.tv_banben_code, "field 'tv_banben_code'");
    target.tv_banben_code = finder.castView(view, R.id.tv_banben_code, "field 'tv_banben_code'");
    view = finder.findRequiredView(source, R.id.tv_register_agreement, "field 'tv_register_agreement' and method 'onClick'");
    target.tv_register_agreement = finder.castView(view, R.id.tv_register_agreement, "field 'tv_register_agreement'");
    // Both agreement links share one handler, which tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_private_agreement, "field 'tv_private_agreement' and method 'onClick'");
    target.tv_private_agreement = finder.castView(view, R.id.tv_private_agreement, "field 'tv_private_agreement'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Clearing the fields drops the activity's references to its views.
    target.tv_banben_code = null;
    target.tv_register_agreement = null;
    target.tv_private_agreement = null;
  }
}
