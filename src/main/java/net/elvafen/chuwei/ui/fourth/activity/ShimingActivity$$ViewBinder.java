/*
 * Binds ShimingActivity's name field, ID number field and submit button from source, failing with
 * the quoted description when any id is absent. Submit clicks are debounced and routed to
 * target.onClick, and unbind nulls the three fields.
 */
package net.elvafen.chuwei.ui.fourth.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import net.elvafen.chuwei.R;

public class ShimingActivity$$ViewBinder<T extends net.elvafen.chuwei.ui.fourth.activity.ShimingActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_shiming_truename, "field 'et_shiming_truename'");
    target.et_shiming_truename = finder.castView(view, R.id.et_shiming_truename, "field 'et_shiming_truename'");
    view = finder.findRequiredView(source, R.id.et_shiming_cid, "field 'et_shiming_cid'");
    target.et_shiming_cid = finder.castView(view, R.id.et_shiming_cid, "field 'et_shiming_cid'");
    // Only the submit button gets a listener; the two text fields are just looked up and cast to
    // their field types.
    view = finder.findRequiredView(source, R.id.act_shiming_submit_bt, "field 'act_shiming_submit_bt' and method 'onClick'");
    target.act_shiming_submit_bt = finder.castView(view, R.id.act_shiming_submit_bt, "field 'act_shiming_submit_bt'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Clears the references so the activity no longer holds its views after ButterKnife.unbind.
    target.et_shiming_truename = null;
    target.et_shiming_cid = null;
    target.act_shiming_submit_bt = null;
  }
}
