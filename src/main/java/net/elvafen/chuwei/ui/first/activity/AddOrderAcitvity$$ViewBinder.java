/*
 * Wires the order screen's views by id into the target activity's fields and attaches debounced
 * click listeners. The add-good and address views forward to the target's onClick, and the submit
 * button forwards to uploadOrder. unbind clears the same fields afterwards, so the activity holds
 * no view references once it is unbound.
 */
package net.elvafen.chuwei.ui.first.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import net.elvafen.chuwei.R;

public class AddOrderAcitvity$$ViewBinder<T extends net.elvafen.chuwei.ui.first.activity.AddOrderAcitvity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description when the id is missing from the source's
    // view tree, so every id bound here must exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.ll_goodshops, "field 'll_goodshops'");
    target.ll_goodshops = finder.castView(view, R.id.ll_goodshops, "field 'll_goodshops'");
    // The description names both the field and the click method, so a missing view is reported as
    // breaking both bindings.
    view = finder.findRequiredView(source, R.id.tv_add_good, "field 'tv_add_good' and method 'onClick'");
    target.tv_add_good = finder.castView(view, R.id.tv_add_good, "field 'tv_add_good'");
    // The add-good and address views each get their own debounced listener, but both call the same
    // onClick, which tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_address_info, "field 'tv_address_info' and method 'onClick'");
    target.tv_address_info = finder.castView(view, R.id.tv_address_info, "field 'tv_address_info'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.act_userplus_address2_et, "field 'act_userplus_address2_et'");
    target.act_userplus_address2_et = finder.castView(view, R.id.act_userplus_address2_et, "field 'act_userplus_address2_et'");
    view = finder.findRequiredView(source, R.id.act_addorder_uname, "field 'act_addorder_uname'");
    target.act_addorder_uname = finder.castView(view, R.id.act_addorder_uname, "field 'act_addorder_uname'");
    view = finder.findRequiredView(source, R.id.act_addorder_uphone, "field 'act_addorder_uphone'");
    target.act_addorder_uphone = finder.castView(view, R.id.act_addorder_uphone, "field 'act_addorder_uphone'");
    view = finder.findRequiredView(source, R.id.act_newidea_require_tv, "field 'act_newidea_require_tv'");
    target.act_newidea_require_tv = finder.castView(view, R.id.act_newidea_require_tv, "field 'act_newidea_require_tv'");
    // The submit button routes to uploadOrder(View), not onClick. Debouncing drops rapid repeat
    // taps before they reach it.
    view = finder.findRequiredView(source, R.id.act_newidea_btn, "field 'act_newidea_btn' and method 'uploadOrder'");
    target.act_newidea_btn = finder.castView(view, R.id.act_newidea_btn, "field 'act_newidea_btn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.uploadOrder(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Every field assigned in bind is nulled here, in the same set, so the target keeps no stale
    // view after unbind.
    target.ll_goodshops = null;
    target.tv_add_good = null;
    target.tv_address_info = null;
    target.act_userplus_address2_et = null;
    target.act_addorder_uname = null;
    target.act_addorder_uphone = null;
    target.act_newidea_require_tv = null;
    target.act_newidea_btn = null;
  }
}
