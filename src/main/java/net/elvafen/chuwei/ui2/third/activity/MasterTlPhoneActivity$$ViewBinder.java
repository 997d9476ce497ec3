/*
 * Binds the phone-change screen's four views from the inflated layout into the activity's fields
 * and sends clicks on the code button and the submit button to the activity's onClick; unbind
 * clears the same four fields.
 */
package net.elvafen.chuwei.ui2.third.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import net.elvafen.chuwei.R;

public class MasterTlPhoneActivity$$ViewBinder<T extends net.elvafen.chuwei.ui2.third.activity.MasterTlPhoneActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView fails with the given description when the id is missing from the layout, so
    // every view listed here must exist in it.
    target.et_phone = finder.castView(finder.findRequiredView(source, R.id.et_phone, "field 'et_phone'"), R.id.et_phone, "field 'et_phone'");
    View view;
    view = finder.findRequiredView(source, R.id.tv_code, "field 'tv_code' and method 'onClick'");
    target.tv_code = finder.castView(view, R.id.tv_code, "field 'tv_code'");
    // DebouncingOnClickListener ignores rapid repeat taps, so a quick double tap on the code
    // button does not reach onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.et_code = finder.castView(finder.findRequiredView(source, R.id.et_code, "field 'et_code'"), R.id.et_code, "field 'et_code'");
    view = finder.findRequiredView(source, R.id.tv_update_phone, "field 'tv_update_phone' and method 'onClick'");
    target.tv_update_phone = finder.castView(view, R.id.tv_update_phone, "field 'tv_update_phone'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.et_phone = null;
    target.tv_code = null;
    target.et_code = null;
    target.tv_update_phone = null;
  }
}
