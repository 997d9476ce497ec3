/*
 * Binds the eleven annotated views of MasterShimingActivity and routes clicks from three of them
 * to its onClick method. bind looks up each view ID in source and casts it into the matching
 * target field. For img_idcardZhen_ll, img_idcardZhen_ll2 and act_shiming_submit_bt it also
 * attaches a click listener. unbind clears the same fields. ButterKnife.bind in the activity
 * drives bind, and ButterKnife.unbind drives unbind.
 */
package net.elvafen.chuwei.ui2.third.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import net.elvafen.chuwei.R;

public class MasterShimingActivity$$ViewBinder<T extends net.elvafen.chuwei.ui2.third.activity.MasterShimingActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * A findRequiredView call fails with an error naming the quoted field when its ID is absent
     * from source, so a layout missing any of these views stops binding there instead of leaving a
     * null field. castView then converts the View to the field's declared type and reports a type
     * mismatch with the same description.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.et_shiming_truename, "field 'et_shiming_truename'");
        target.et_shiming_truename = finder.castView(view, R.id.et_shiming_truename, "field 'et_shiming_truename'");
        view = finder.findRequiredView(source, R.id.et_shiming_cid, "field 'et_shiming_cid'");
        target.et_shiming_cid = finder.castView(view, R.id.et_shiming_cid, "field 'et_shiming_cid'");
        view = finder.findRequiredView(source, R.id.img_idcardZhen_ll, "field 'img_idcardZhen_ll' and method 'onClick'");
        target.img_idcardZhen_ll = finder.castView(view, R.id.img_idcardZhen_ll, "field 'img_idcardZhen_ll'");
        // DebouncingOnClickListener lets one click through and ignores further clicks until it
        // re-enables itself on the main thread, so a fast double tap opens the upload dialog only
        // once. It passes the clicked view on so that onClick can switch on its ID.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.img_idcardZhen_fl, "field 'img_idcardZhen_fl'");
        target.img_idcardZhen_fl = finder.castView(view, R.id.img_idcardZhen_fl, "field 'img_idcardZhen_fl'");
        view = finder.findRequiredView(source, R.id.img_idcardZhen_iv, "field 'img_idcardZhen_iv'");
        target.img_idcardZhen_iv = finder.castView(view, R.id.img_idcardZhen_iv, "field 'img_idcardZhen_iv'");
        view = finder.findRequiredView(source, R.id.sm_zheng_camera, "field 'sm_zheng_camera'");
        target.sm_zheng_camera = finder.castView(view, R.id.sm_zheng_camera, "field 'sm_zheng_camera'");
        view = finder.findRequiredView(source, R.id.img_idcardZhen_ll2, "field 'img_idcardZhen_ll2' and method 'onClick'");
        target.img_idcardZhen_ll2 = finder.castView(view, R.id.img_idcardZhen_ll2, "field 'img_idcardZhen_ll2'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.img_idcardFan_fl, "field 'img_idcardFan_fl'");
        target.img_idcardFan_fl = finder.castView(view, R.id.img_idcardFan_fl, "field 'img_idcardFan_fl'");
        view = finder.findRequiredView(source, R.id.img_idcardFan_iv, "field 'img_idcardFan_iv'");
        target.img_idcardFan_iv = finder.castView(view, R.id.img_idcardFan_iv, "field 'img_idcardFan_iv'");
        view = finder.findRequiredView(source, R.id.sm_fan_camera, "field 'sm_fan_camera'");
        target.sm_fan_camera = finder.castView(view, R.id.sm_fan_camera, "field 'sm_fan_camera'");
        view = finder.findRequiredView(source, R.id.act_shiming_submit_bt, "field 'act_shiming_submit_bt' and method 'onClick'");
        target.act_shiming_submit_bt = finder.castView(view, R.id.act_shiming_submit_bt, "field 'act_shiming_submit_bt'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    /**
     * Clears every field that bind set so the activity no longer holds the views. The click
     * listeners stay attached to the views themselves.
     */
    @Override public void unbind(T target) {
        target.et_shiming_truename = null;
        target.et_shiming_cid = null;
        target.img_idcardZhen_ll = null;
        target.img_idcardZhen_fl = null;
        target.img_idcardZhen_iv = null;
        target.sm_zheng_camera = null;
        target.img_idcardZhen_ll2 = null;
        target.img_idcardFan_fl = null;
        target.img_idcardFan_iv = null;
        target.sm_fan_camera = null;
        target.act_shiming_submit_bt = null;
    }
}
