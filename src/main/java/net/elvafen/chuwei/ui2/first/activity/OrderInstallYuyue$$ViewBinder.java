/*
 * Attaches the install-appointment screen's views to its activity. bind stores the time selector,
 * remark field, cancel and confirm views on the target. It routes clicks on those views, except
 * the remark field, plus the call view to target.onClick, each through a debouncing listener.
 * unbind clears the four stored fields.
 */
package net.elvafen.chuwei.ui2.first.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import net.elvafen.chuwei.R;

public class OrderInstallYuyue$$ViewBinder<T extends net.elvafen.chuwei.ui2.first.activity.OrderInstallYuyue> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // One lookup serves both the field and the click listener, so the description names both uses
    // for the error thrown when the id is absent.
    view = finder.findRequiredView(source, R.id.tv_time_select, "field 'tv_time_select' and method 'onClick'");
    target.tv_time_select = finder.castView(view, R.id.tv_time_select, "field 'tv_time_select'");
    // Rapid repeat taps are merged by the debouncing listener, so one quick double tap opens the
    // time picker once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    // The remark field only gets a field assignment and no listener, so its text is read later by
    // the activity rather than reacting to taps.
    view = finder.findRequiredView(source, R.id.et_beizhu, "field 'et_beizhu'");
    target.et_beizhu = finder.castView(view, R.id.et_beizhu, "field 'et_beizhu'");
    view = finder.findRequiredView(source, R.id.tv_cacel, "field 'tv_cacel' and method 'onClick'");
    target.tv_cacel = finder.castView(view, R.id.tv_cacel, "field 'tv_cacel'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_ok, "field 'tv_ok' and method 'onClick'");
    target.tv_ok = finder.castView(view, R.id.tv_ok, "field 'tv_ok'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    // The call view gets a listener but no field, which is why unbind leaves it alone.
    view = finder.findRequiredView(source, R.id.tv_call, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // unbind nulls exactly the four fields assigned in bind, in the same order.
    target.tv_time_select = null;
    target.et_beizhu = null;
    target.tv_cacel = null;
    target.tv_ok = null;
  }
}
