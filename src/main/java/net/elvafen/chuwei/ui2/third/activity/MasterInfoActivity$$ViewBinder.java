/*
 * Finds the avatar image, nickname field, shiming, phone and address labels and the ok button in
 * the layout source and assigns each to its MasterInfoActivity field. Clicks on all of these
 * except the nickname field go to the activity's single onClick. The ll_user_avatar container is
 * looked up only to attach a click listener and is not stored. unbind clears the six stored fields
 * but leaves the listeners on the views.
 */
package net.elvafen.chuwei.ui2.third.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import net.elvafen.chuwei.R;

public class MasterInfoActivity$$ViewBinder<T extends MasterInfoActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_user_avatar, "field 'iv_user_avatar' and method 'onClick'");
    target.iv_user_avatar = finder.castView(view, R.id.iv_user_avatar, "field 'iv_user_avatar'");
    // Every debounced listener forwards the clicked view, so target.onClick tells the sources
    // apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The nickname field gets no listener; the activity only reads its text when saving.
    view = finder.findRequiredView(source, R.id.et_user_nick, "field 'et_user_nick'");
    target.et_user_nick = finder.castView(view, R.id.et_user_nick, "field 'et_user_nick'");
    view = finder.findRequiredView(source, R.id.tv_user_shiming, "field 'tv_user_shiming' and method 'onClick'");
    target.tv_user_shiming = finder.castView(view, R.id.tv_user_shiming, "field 'tv_user_shiming'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_user_phone, "field 'tv_user_phone' and method 'onClick'");
    target.tv_user_phone = finder.castView(view, R.id.tv_user_phone, "field 'tv_user_phone'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_user_adress, "field 'tv_user_adress' and method 'onClick'");
    target.tv_user_adress = finder.castView(view, R.id.tv_user_adress, "field 'tv_user_adress'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_ok, "field 'tv_ok' and method 'onClick'");
    target.tv_ok = finder.castView(view, R.id.tv_ok, "field 'tv_ok'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // No field holds this view, but findRequiredView still fails the bind if the layout lacks
    // ll_user_avatar.
    view = finder.findRequiredView(source, R.id.ll_user_avatar, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * The ll_user_avatar listener has no field to clear and stays attached to its view.
   */
  @Override public void unbind(T target) {
    target.iv_user_avatar = null;
    target.et_user_nick = null;
    target.tv_user_shiming = null;
    target.tv_user_phone = null;
    target.tv_user_adress = null;
    target.tv_ok = null;
  }
}
