/*
 * Wires InstallBeforeActivity's views: bind looks up the note text and the photo picker grid by
 * id, casts them into the activity's fields and routes taps on tv_ok to getQiandao. unbind clears
 * the two fields.
 */
package net.elvafen.chuwei.ui2.first.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import net.elvafen.chuwei.R;
import net.elvafen.chuwei.widget.PhotoPickerGridView;

public class InstallBeforeActivity$$ViewBinder<T extends InstallBeforeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_install_note, "field 'tv_install_note'");
    target.tv_install_note = finder.castView(view, R.id.tv_install_note, "field 'tv_install_note'");
    view = finder.findRequiredView(source, R.id.act_photopicker_gv1, "field 'act_photopicker_gv1'");
    target.act_photopicker_gv1 = finder.castView(view, R.id.act_photopicker_gv1, "field 'act_photopicker_gv1'");
    // The tv_ok view is required to exist. Its listener debounces taps before calling
    // target.getQiandao with the clicked view.
    view = finder.findRequiredView(source, R.id.tv_ok, "method 'getQiandao'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.getQiandao(clicked);
      }
    });
  }

  /**
   * Only the two fields are nulled; the click listener set on tv_ok stays attached.
   */
  @Override public void unbind(T target) {
    target.tv_install_note = null;
    target.act_photopicker_gv1 = null;
  }
}
