/*
 * Connects the order screen's views to the activity. For each of twelve fields, bind looks up the
 * view by its resource id through the finder, casts it to the field's type and stores it on the
 * target. For three of those views it also attaches a listener that forwards to the activity's
 * handler. bind must run once the layout is in place, because every lookup is a required one.
 * unbind nulls the same twelve fields afterwards.
 */
package net.elvafen.chuwei.ui.first.activity;

import android.view.View;
import android.widget.CompoundButton;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import net.elvafen.chuwei.R;

/**
 * The type parameter lets any subclass of the activity be bound through the same field
 * assignments.
 */
public class AddOrderAcitvity2$$ViewBinder<T extends net.elvafen.chuwei.ui.first.activity.AddOrderAcitvity2> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names the field, and any bound method, so that a failed lookup points
    // back to this binding.
    view = finder.findRequiredView(source, R.id.scroll_view, "field 'scroll_view'");
    target.scroll_view = finder.castView(view, R.id.scroll_view, "field 'scroll_view'");
    view = finder.findRequiredView(source, R.id.ll_goodshops, "field 'll_goodshops'");
    target.ll_goodshops = finder.castView(view, R.id.ll_goodshops, "field 'll_goodshops'");
    view = finder.findRequiredView(source, R.id.act_addorder_alljine, "field 'act_addorder_alljine'");
    target.act_addorder_alljine = finder.castView(view, R.id.act_addorder_alljine, "field 'act_addorder_alljine'");
    view = finder.findRequiredView(source, R.id.tv_address_info, "field 'tv_address_info' and method 'onClick'");
    target.tv_address_info = finder.castView(view, R.id.tv_address_info, "field 'tv_address_info'");
    // The debouncing listener reports the click through doClick and drops a tap that comes
    // straight after another, so a quick double tap opens the area dialog only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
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
    view = finder.findRequiredView(source, R.id.act_addorder_daishou_et, "field 'act_addorder_daishou_et'");
    target.act_addorder_daishou_et = finder.castView(view, R.id.act_addorder_daishou_et, "field 'act_addorder_daishou_et'");
    view = finder.findRequiredView(source, R.id.act_addorder_peisong_tv, "field 'act_addorder_peisong_tv'");
    target.act_addorder_peisong_tv = finder.castView(view, R.id.act_addorder_peisong_tv, "field 'act_addorder_peisong_tv'");
    // The listener is set through a CompoundButton cast because setOnCheckedChangeListener is not
    // available on View, so this id must belong to a checkable widget.
    view = finder.findRequiredView(source, R.id.act_addorder_peisong_checkbox, "field 'act_addorder_peisong_checkbox' and method 'onCheckedChanged'");
    target.act_addorder_peisong_checkbox = finder.castView(view, R.id.act_addorder_peisong_checkbox, "field 'act_addorder_peisong_checkbox'");
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton p0, boolean p1) {
          target.onCheckedChanged(p0, p1);
        }
      });
    view = finder.findRequiredView(source, R.id.act_newidea_btn, "field 'act_newidea_btn' and method 'checkArgs'");
    target.act_newidea_btn = finder.castView(view, R.id.act_newidea_btn, "field 'act_newidea_btn'");
    // Submission clicks are debounced the same way before they reach checkArgs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.checkArgs(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Nulls the fields in the same order bind set them. The listeners stay attached to the views.
    target.scroll_view = null;
    target.ll_goodshops = null;
    target.act_addorder_alljine = null;
    target.tv_address_info = null;
    target.act_userplus_address2_et = null;
    target.act_addorder_uname = null;
    target.act_addorder_uphone = null;
    target.act_newidea_require_tv = null;
    target.act_addorder_daishou_et = null;
    target.act_addorder_peisong_tv = null;
    target.act_addorder_peisong_checkbox = null;
    target.act_newidea_btn = null;
  }
}
