/*
 * Attaches the order-exception screen's views to its activity. bind looks up the order-number
 * label and the description field by id and stores them on the target. It also routes clicks on
 * the confirm and copy views to target.onClick through debouncing listeners, and unbind clears the
 * two stored fields.
 */
package net.elvafen.chuwei.ui2.first.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import net.elvafen.chuwei.R;

public class OrderExceptionActivity$$ViewBinder<T extends net.elvafen.chuwei.ui2.first.activity.OrderExceptionActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is missing from the inflated layout, and the quoted text
    // names the field in that failure message.
    view = finder.findRequiredView(source, R.id.tv_order_num, "field 'tv_order_num'");
    target.tv_order_num = finder.castView(view, R.id.tv_order_num, "field 'tv_order_num'");
    view = finder.findRequiredView(source, R.id.exception_et, "field 'exception_et'");
    target.exception_et = finder.castView(view, R.id.exception_et, "field 'exception_et'");
    view = finder.findRequiredView(source, R.id.tv_ok, "method 'onClick'");
    // ButterKnife's DebouncingOnClickListener drops taps that come in quick succession, so one
    // fast double tap reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    // The copy view is not stored on the target; only its listener is attached, so unbind has
    // nothing to clear for it.
    view = finder.findRequiredView(source, R.id.tv_order_copy, "method 'onClick'");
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
    // Only the stored fields are nulled; the click listeners stay on their views.
    target.tv_order_num = null;
    target.exception_et = null;
  }
}
