/*
 * Connects the views of a FourthFragment to its fields and its click handler through ButterKnife.
 * bind looks up each required view in the source by resource id and casts it into the matching
 * field on the target. For clickable views it also installs a DebouncingOnClickListener that
 * forwards to target.OnClick. unbind later clears the same thirteen fields, but the click
 * listeners stay on the views, and bind must run before the fragment touches any of these fields.
 */
package net.elvafen.chuwei.ui.fourth;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import net.elvafen.chuwei.R;

/**
 * T is any FourthFragment type, so the binder writes the package-visible fields directly.
 */
public class FourthFragment$$ViewBinder<T extends FourthFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the root that finder searches, and each lookup fails with the given description when
   * its id is missing, so a layout lacking one of these ids stops binding.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description names both the field and the method, so a missing view is reported together
    // with everything that depends on it.
    view = finder.findRequiredView(source, R.id.iv_user_avatar, "field 'iv_user_avatar' and method 'OnClick'");
    target.iv_user_avatar = finder.castView(view, R.id.iv_user_avatar, "field 'iv_user_avatar'");
    // The debouncing listener drops a click that arrives before the previous one has been handled,
    // so a double tap opens one screen instead of two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_user_name, "field 'tv_user_name' and method 'OnClick'");
    target.tv_user_name = finder.castView(view, R.id.tv_user_name, "field 'tv_user_name'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_user_mobile, "field 'tv_user_mobile' and method 'OnClick'");
    target.tv_user_mobile = finder.castView(view, R.id.tv_user_mobile, "field 'tv_user_mobile'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_user_set, "field 'iv_user_set' and method 'OnClick'");
    target.iv_user_set = finder.castView(view, R.id.iv_user_set, "field 'iv_user_set'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.fragment_fourth_op_shiming, "field 'fragment_fourth_op_shiming' and method 'OnClick'");
    target.fragment_fourth_op_shiming = finder.castView(view, R.id.fragment_fourth_op_shiming, "field 'fragment_fourth_op_shiming'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.fragment_fourth_op_info, "field 'fragment_fourth_op_info' and method 'OnClick'");
    target.fragment_fourth_op_info = finder.castView(view, R.id.fragment_fourth_op_info, "field 'fragment_fourth_op_info'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_my_task, "field 'll_my_task' and method 'OnClick'");
    target.ll_my_task = finder.castView(view, R.id.ll_my_task, "field 'll_my_task'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_my_fav, "field 'll_my_fav' and method 'OnClick'");
    target.ll_my_fav = finder.castView(view, R.id.ll_my_fav, "field 'll_my_fav'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_my_statistic, "field 'll_my_statistic' and method 'OnClick'");
    target.ll_my_statistic = finder.castView(view, R.id.ll_my_statistic, "field 'll_my_statistic'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.my_riches_show_iv, "field 'my_riches_show_iv' and method 'OnClick'");
    target.my_riches_show_iv = finder.castView(view, R.id.my_riches_show_iv, "field 'my_riches_show_iv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.OnClick(v);
      }
    });
    // These three text views only show values, so each gets a field but no click listener.
    view = finder.findRequiredView(source, R.id.my_riches_tv, "field 'my_riches_tv'");
    target.my_riches_tv = finder.castView(view, R.id.my_riches_tv, "field 'my_riches_tv'");
    view = finder.findRequiredView(source, R.id.my_bzj_tv, "field 'my_bzj_tv'");
    target.my_bzj_tv = finder.castView(view, R.id.my_bzj_tv, "field 'my_bzj_tv'");
    view = finder.findRequiredView(source, R.id.my_available_money_tv, "field 'my_available_money_tv'");
    target.my_available_money_tv = finder.castView(view, R.id.my_available_money_tv, "field 'my_available_money_tv'");
    // The help and about entries get a click listener but no field, since the fragment has no
    // field for them.
    view = finder.findRequiredView(source, R.id.fragment_fourth_op_help, "method 'OnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.fragment_fourth_op_about, "method 'OnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.OnClick(v);
      }
    });
  }

  /**
   * Only the fields are cleared, so the fragment holds no views after unbind; the listeners set in
   * bind are not removed.
   */
  @Override public void unbind(T target) {
    target.iv_user_avatar = null;
    target.tv_user_name = null;
    target.tv_user_mobile = null;
    target.iv_user_set = null;
    target.fragment_fourth_op_shiming = null;
    target.fragment_fourth_op_info = null;
    target.ll_my_task = null;
    target.ll_my_fav = null;
    target.ll_my_statistic = null;
    target.my_riches_show_iv = null;
    target.my_riches_tv = null;
    target.my_bzj_tv = null;
    target.my_available_money_tv = null;
  }
}
