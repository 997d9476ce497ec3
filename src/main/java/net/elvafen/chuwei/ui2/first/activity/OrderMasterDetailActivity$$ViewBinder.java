/*
 * Connects the views of an OrderMasterDetailActivity to its fields and to its single click
 * handler. bind looks up each view by resource id inside source through the finder, casts it to
 * the field's type and stores it on target. Four views also get a debouncing click listener that
 * passes the clicked view to target.onClick, which tells them apart by id. unbind nulls the same
 * fields, so bind can only succeed once the layout holding every one of these ids is in place.
 */
package net.elvafen.chuwei.ui2.first.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import net.elvafen.chuwei.R;

/**
 * The bound on T lets this binder fill the fields of OrderMasterDetailActivity or any subclass of
 * it, since the fields are reached through target.
 */
public class OrderMasterDetailActivity$$ViewBinder<T extends OrderMasterDetailActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView throws when the id is absent from source, and the description string
        // names the field so that error points at it; castView then checks the found view against
        // the field's declared type using the same description.
        target.iv_user_cover = finder.castView(finder.findRequiredView(source, R.id.iv_user_cover, "field 'iv_user_cover'"), R.id.iv_user_cover, "field 'iv_user_cover'");
        // Reused for every view that needs both a field and a listener, because the found view is
        // used twice: once for the cast and once for setOnClickListener.
        View view;
        view = finder.findRequiredView(source, R.id.iv_order_call, "field 'iv_order_call' and method 'onClick'");
        target.iv_order_call = finder.castView(view, R.id.iv_order_call, "field 'iv_order_call'");
        // DebouncingOnClickListener ignores clicks that arrive before it re-enables itself, so a
        // fast double tap reaches onClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // p0 is the clicked view itself; onClick switches on its id to pick the call, copy
                // or status action.
                target.onClick(p0);
            }
        });
        target.tv_order_contact_name = finder.castView(finder.findRequiredView(source, R.id.tv_order_contact_name, "field 'tv_order_contact_name'"), R.id.tv_order_contact_name, "field 'tv_order_contact_name'");
        target.tv_order_contact_address = finder.castView(finder.findRequiredView(source, R.id.tv_order_contact_address, "field 'tv_order_contact_address'"), R.id.tv_order_contact_address, "field 'tv_order_contact_address'");
        target.ll_order_yongjin = finder.castView(finder.findRequiredView(source, R.id.ll_order_yongjin, "field 'll_order_yongjin'"), R.id.ll_order_yongjin, "field 'll_order_yongjin'");
        target.tv_order_yongjin = finder.castView(finder.findRequiredView(source, R.id.tv_order_yongjin, "field 'tv_order_yongjin'"), R.id.tv_order_yongjin, "field 'tv_order_yongjin'");
        // The cast target here is the field's NoScrollRecyclerView type, so a plain view with this
        // id in the layout would fail the cast check.
        target.rv_goods = finder.castView(finder.findRequiredView(source, R.id.rv_goods, "field 'rv_goods'"), R.id.rv_goods, "field 'rv_goods'");
        target.iv_master_cover = finder.castView(finder.findRequiredView(source, R.id.iv_master_cover, "field 'iv_master_cover'"), R.id.iv_master_cover, "field 'iv_master_cover'");
        target.tv_order_master_name = finder.castView(finder.findRequiredView(source, R.id.tv_order_master_name, "field 'tv_order_master_name'"), R.id.tv_order_master_name, "field 'tv_order_master_name'");
        target.tv_order_master_phone = finder.castView(finder.findRequiredView(source, R.id.tv_order_master_phone, "field 'tv_order_master_phone'"), R.id.tv_order_master_phone, "field 'tv_order_master_phone'");
        target.ll_order_peisong = finder.castView(finder.findRequiredView(source, R.id.ll_order_peisong, "field 'll_order_peisong'"), R.id.ll_order_peisong, "field 'll_order_peisong'");
        target.tv_order_peisong_name = finder.castView(finder.findRequiredView(source, R.id.tv_order_peisong_name, "field 'tv_order_peisong_name'"), R.id.tv_order_peisong_name, "field 'tv_order_peisong_name'");
        target.tv_order_peisong_phone = finder.castView(finder.findRequiredView(source, R.id.tv_order_peisong_phone, "field 'tv_order_peisong_phone'"), R.id.tv_order_peisong_phone, "field 'tv_order_peisong_phone'");
        target.tv_order_peisong_chepai = finder.castView(finder.findRequiredView(source, R.id.tv_order_peisong_chepai, "field 'tv_order_peisong_chepai'"), R.id.tv_order_peisong_chepai, "field 'tv_order_peisong_chepai'");
        target.tv_order_peisong_time = finder.castView(finder.findRequiredView(source, R.id.tv_order_peisong_time, "field 'tv_order_peisong_time'"), R.id.tv_order_peisong_time, "field 'tv_order_peisong_time'");
        target.tv_order_peisong_beizhu = finder.castView(finder.findRequiredView(source, R.id.tv_order_peisong_beizhu, "field 'tv_order_peisong_beizhu'"), R.id.tv_order_peisong_beizhu, "field 'tv_order_peisong_beizhu'");
        target.tv_order_servicetype = finder.castView(finder.findRequiredView(source, R.id.tv_order_servicetype, "field 'tv_order_servicetype'"), R.id.tv_order_servicetype, "field 'tv_order_servicetype'");
        target.tv_order_num = finder.castView(finder.findRequiredView(source, R.id.tv_order_num, "field 'tv_order_num'"), R.id.tv_order_num, "field 'tv_order_num'");
        // The copy label is both stored as a field and given the listener, the same two-step
        // pattern as the call icon above.
        view = finder.findRequiredView(source, R.id.tv_order_copy, "field 'tv_order_copy' and method 'onClick'");
        target.tv_order_copy = finder.castView(view, R.id.tv_order_copy, "field 'tv_order_copy'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tv_add_time = finder.castView(finder.findRequiredView(source, R.id.tv_add_time, "field 'tv_add_time'"), R.id.tv_add_time, "field 'tv_add_time'");
        target.tv_contact_phone = finder.castView(finder.findRequiredView(source, R.id.tv_contact_phone, "field 'tv_contact_phone'"), R.id.tv_contact_phone, "field 'tv_contact_phone'");
        target.ll_order_money = finder.castView(finder.findRequiredView(source, R.id.ll_order_money, "field 'll_order_money'"), R.id.ll_order_money, "field 'll_order_money'");
        target.tv_order_money = finder.castView(finder.findRequiredView(source, R.id.tv_order_money, "field 'tv_order_money'"), R.id.tv_order_money, "field 'tv_order_money'");
        target.tv_user_remark = finder.castView(finder.findRequiredView(source, R.id.tv_user_remark, "field 'tv_user_remark'"), R.id.tv_user_remark, "field 'tv_user_remark'");
        target.ll_order_status = finder.castView(finder.findRequiredView(source, R.id.ll_order_status, "field 'll_order_status'"), R.id.ll_order_status, "field 'll_order_status'");
        // The status label is both a field and a click target; onClick opens the web page for it
        // using the activity's oid.
        view = finder.findRequiredView(source, R.id.tv_order_status1, "field 'tv_order_status1' and method 'onClick'");
        target.tv_order_status1 = finder.castView(view, R.id.tv_order_status1, "field 'tv_order_status1'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tv_order_pay = finder.castView(finder.findRequiredView(source, R.id.tv_order_pay, "field 'tv_order_pay'"), R.id.tv_order_pay, "field 'tv_order_pay'");
        // This call icon is looked up only to attach the listener; no field keeps it, which is why
        // unbind has no line for it.
        view = finder.findRequiredView(source, R.id.iv_order_peisong_call, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Each field assigned in bind is cleared here, one for one, so the activity stops
        // referencing its views; the listeners remain attached to the views and still hold target.
        target.iv_user_cover = null;
        target.iv_order_call = null;
        target.tv_order_contact_name = null;
        target.tv_order_contact_address = null;
        target.ll_order_yongjin = null;
        target.tv_order_yongjin = null;
        target.rv_goods = null;
        target.iv_master_cover = null;
        target.tv_order_master_name = null;
        target.tv_order_master_phone = null;
        target.ll_order_peisong = null;
        target.tv_order_peisong_name = null;
        target.tv_order_peisong_phone = null;
        target.tv_order_peisong_chepai = null;
        target.tv_order_peisong_time = null;
        target.tv_order_peisong_beizhu = null;
        target.tv_order_servicetype = null;
        target.tv_order_num = null;
        target.tv_order_copy = null;
        target.tv_add_time = null;
        target.tv_contact_phone = null;
        target.ll_order_money = null;
        target.tv_order_money = null;
        target.tv_user_remark = null;
        target.ll_order_status = null;
        target.tv_order_status1 = null;
        target.tv_order_pay = null;
    }
}
