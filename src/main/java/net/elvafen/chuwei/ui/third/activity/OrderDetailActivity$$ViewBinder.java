/*
 * Binds the order detail screen's views to the activity's fields and routes four of its clicks to
 * the activity. bind looks up each view by id in the source, casts it to the field's type and
 * stores it on the target. For the call icon, the copy label, the status label and the pay label,
 * it also attaches a listener that forwards the click to target.onClick. unbind clears every field
 * that bind set, so the two must list the same fields.
 */
package net.elvafen.chuwei.ui.third.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import net.elvafen.chuwei.R;
import net.elvafen.chuwei.widget.NoScrollRecyclerView;

/**
 * Generic in T so it also serves subclasses of OrderDetailActivity. It writes straight into the
 * activity's package-private fields, which is why it sits in the same package.
 */
public class OrderDetailActivity$$ViewBinder<T extends OrderDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup uses findRequiredView, so a layout without one of these ids fails binding with an
   * error naming the quoted field or method, instead of leaving a null field behind. The local
   * view is reused for every lookup, so a click listener must be attached right after its own
   * lookup and before the next one.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_user_cover, "field 'iv_user_cover'");
    target.iv_user_cover = finder.castView(view, R.id.iv_user_cover, "field 'iv_user_cover'");
    // This message names both the field and onClick because the view serves both. If the id were
    // missing, the error would show that the click binding failed too.
    view = finder.findRequiredView(source, R.id.iv_order_call, "field 'iv_order_call' and method 'onClick'");
    target.iv_order_call = finder.castView(view, R.id.iv_order_call, "field 'iv_order_call'");
    // DebouncingOnClickListener drops a repeated click that comes in before the first one is
    // handled, so a double tap reaches target.onClick only once. The activity's switch on the view
    // id then decides which action runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_order_contact_name, "field 'tv_order_contact_name'");
    target.tv_order_contact_name = finder.castView(view, R.id.tv_order_contact_name, "field 'tv_order_contact_name'");
    view = finder.findRequiredView(source, R.id.tv_order_contact_address, "field 'tv_order_contact_address'");
    target.tv_order_contact_address = finder.castView(view, R.id.tv_order_contact_address, "field 'tv_order_contact_address'");
    view = finder.findRequiredView(source, R.id.rv_goods, "field 'rv_goods'");
    target.rv_goods = finder.castView(view, R.id.rv_goods, "field 'rv_goods'");
    view = finder.findRequiredView(source, R.id.ll_order_master_contact, "field 'll_order_master_contact'");
    target.ll_order_master_contact = finder.castView(view, R.id.ll_order_master_contact, "field 'll_order_master_contact'");
    view = finder.findRequiredView(source, R.id.iv_master_cover, "field 'iv_master_cover'");
    target.iv_master_cover = finder.castView(view, R.id.iv_master_cover, "field 'iv_master_cover'");
    view = finder.findRequiredView(source, R.id.tv_order_master_name, "field 'tv_order_master_name'");
    target.tv_order_master_name = finder.castView(view, R.id.tv_order_master_name, "field 'tv_order_master_name'");
    view = finder.findRequiredView(source, R.id.tv_order_master_phone, "field 'tv_order_master_phone'");
    target.tv_order_master_phone = finder.castView(view, R.id.tv_order_master_phone, "field 'tv_order_master_phone'");
    view = finder.findRequiredView(source, R.id.ll_order_peisong, "field 'll_order_peisong'");
    target.ll_order_peisong = finder.castView(view, R.id.ll_order_peisong, "field 'll_order_peisong'");
    view = finder.findRequiredView(source, R.id.tv_order_servicetype, "field 'tv_order_servicetype'");
    target.tv_order_servicetype = finder.castView(view, R.id.tv_order_servicetype, "field 'tv_order_servicetype'");
    view = finder.findRequiredView(source, R.id.tv_order_num, "field 'tv_order_num'");
    target.tv_order_num = finder.castView(view, R.id.tv_order_num, "field 'tv_order_num'");
    view = finder.findRequiredView(source, R.id.tv_order_copy, "field 'tv_order_copy' and method 'onClick'");
    target.tv_order_copy = finder.castView(view, R.id.tv_order_copy, "field 'tv_order_copy'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_order_status1, "field 'tv_order_status1' and method 'onClick'");
    target.tv_order_status1 = finder.castView(view, R.id.tv_order_status1, "field 'tv_order_status1'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_add_time, "field 'tv_add_time'");
    target.tv_add_time = finder.castView(view, R.id.tv_add_time, "field 'tv_add_time'");
    view = finder.findRequiredView(source, R.id.tv_contact_phone, "field 'tv_contact_phone'");
    target.tv_contact_phone = finder.castView(view, R.id.tv_contact_phone, "field 'tv_contact_phone'");
    view = finder.findRequiredView(source, R.id.ll_order_money, "field 'll_order_money'");
    target.ll_order_money = finder.castView(view, R.id.ll_order_money, "field 'll_order_money'");
    view = finder.findRequiredView(source, R.id.tv_order_money, "field 'tv_order_money'");
    target.tv_order_money = finder.castView(view, R.id.tv_order_money, "field 'tv_order_money'");
    view = finder.findRequiredView(source, R.id.tv_user_remark, "field 'tv_user_remark'");
    target.tv_user_remark = finder.castView(view, R.id.tv_user_remark, "field 'tv_user_remark'");
    view = finder.findRequiredView(source, R.id.tv_order_pay, "field 'tv_order_pay' and method 'onClick'");
    target.tv_order_pay = finder.castView(view, R.id.tv_order_pay, "field 'tv_order_pay'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Sets each of the 20 fields that bind assigned back to null, so views the activity no longer
   * shows are not kept alive. Any field added to bind must be cleared here as well.
   */
  @Override
  public void unbind(T target) {
    target.iv_user_cover = null;
    target.iv_order_call = null;
    target.tv_order_contact_name = null;
    target.tv_order_contact_address = null;
    target.rv_goods = null;
    target.ll_order_master_contact = null;
    target.iv_master_cover = null;
    target.tv_order_master_name = null;
    target.tv_order_master_phone = null;
    target.ll_order_peisong = null;
    target.tv_order_servicetype = null;
    target.tv_order_num = null;
    target.tv_order_copy = null;
    target.tv_order_status1 = null;
    target.tv_add_time = null;
    target.tv_contact_phone = null;
    target.ll_order_money = null;
    target.tv_order_money = null;
    target.tv_user_remark = null;
    target.tv_order_pay = null;
  }
}
