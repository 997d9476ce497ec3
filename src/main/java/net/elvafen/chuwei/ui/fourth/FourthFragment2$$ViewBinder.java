/*
 * Binds the eight views of the profile fragment's layout to the fragment's fields and routes each
 * view's clicks to a handler; unbind clears those fields again. Six views call OnClick, which
 * requires login, and the help and about rows call guestClick, which does not. Each listener is a
 * ButterKnife DebouncingOnClickListener, which ignores repeat taps that arrive before the previous
 * one has been handled. bind can only run after the layout has been inflated, because each view is
 * looked up as required.
 */
package net.elvafen.chuwei.ui.fourth;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import net.elvafen.chuwei.R;

public class FourthFragment2$$ViewBinder<T extends FourthFragment2> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string only feeds the error raised when the id is missing from the layout or
    // the view has the wrong type.
    view = finder.findRequiredView(source, R.id.iv_user_avatar, "field 'iv_user_avatar' and method 'OnClick'");
    // castView returns the view typed as the field's declared class, ImageView here.
    target.iv_user_avatar = finder.castView(view, R.id.iv_user_avatar, "field 'iv_user_avatar'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_user_mobile, "field 'tv_user_mobile' and method 'OnClick'");
    target.tv_user_mobile = finder.castView(view, R.id.tv_user_mobile, "field 'tv_user_mobile'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_user_set, "field 'iv_user_set' and method 'OnClick'");
    target.iv_user_set = finder.castView(view, R.id.iv_user_set, "field 'iv_user_set'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.fragment_wo_op_shiming, "field 'fragment_wo_op_shiming' and method 'OnClick'");
    target.fragment_wo_op_shiming = finder.castView(view, R.id.fragment_wo_op_shiming, "field 'fragment_wo_op_shiming'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.fragment_wo_op_info, "field 'fragment_wo_op_info' and method 'OnClick'");
    target.fragment_wo_op_info = finder.castView(view, R.id.fragment_wo_op_info, "field 'fragment_wo_op_info'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // Help and about go to guestClick instead of OnClick, so a logged-out user can open them
    // without being sent to login.
    view = finder.findRequiredView(source, R.id.fragment_wo_op_help, "field 'fragment_wo_op_help' and method 'guestClick'");
    target.fragment_wo_op_help = finder.castView(view, R.id.fragment_wo_op_help, "field 'fragment_wo_op_help'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.guestClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.fragment_wo_op_about, "field 'fragment_wo_op_about' and method 'guestClick'");
    target.fragment_wo_op_about = finder.castView(view, R.id.fragment_wo_op_about, "field 'fragment_wo_op_about'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.guestClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.fragment_wo_op_advise, "field 'fragment_wo_op_advise' and method 'OnClick'");
    target.fragment_wo_op_advise = finder.castView(view, R.id.fragment_wo_op_advise, "field 'fragment_wo_op_advise'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Nulling every bound field means the fragment keeps no references to views that have been
    // torn down.
    target.iv_user_avatar = null;
    target.tv_user_mobile = null;
    target.iv_user_set = null;
    target.fragment_wo_op_shiming = null;
    target.fragment_wo_op_info = null;
    target.fragment_wo_op_help = null;
    target.fragment_wo_op_about = null;
    target.fragment_wo_op_advise = null;
  }
}
