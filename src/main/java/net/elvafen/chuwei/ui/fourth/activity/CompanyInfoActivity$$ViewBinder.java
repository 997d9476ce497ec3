/*
 * Binds the company sign-up form's views into the activity's fields: the scroll container, the
 * name and licence-number inputs, the licence photo image with its camera overlay and upload
 * label, the photo frame, the service list and the submit button. Taps on the photo frame and on
 * the submit button both go to the activity's single onClick, which tells them apart by view id.
 * unbind clears every field bound here, so the activity stops holding its views after teardown.
 * Every lookup is required, so each id must be present in the inflated layout.
 */
package net.elvafen.chuwei.ui.fourth.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.appoa.aframework.widget.image.SuperImageView;

import net.elvafen.chuwei.R;

public class CompanyInfoActivity$$ViewBinder<T extends CompanyInfoActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mScrollView, "field 'mScrollView'");
    target.mScrollView = finder.castView(view, R.id.mScrollView, "field 'mScrollView'");
    view = finder.findRequiredView(source, R.id.act_company_name_et, "field 'act_company_name_et'");
    target.act_company_name_et = finder.castView(view, R.id.act_company_name_et, "field 'act_company_name_et'");
    view = finder.findRequiredView(source, R.id.act_company_no_et, "field 'act_company_no_et'");
    target.act_company_no_et = finder.castView(view, R.id.act_company_no_et, "field 'act_company_no_et'");
    view = finder.findRequiredView(source, R.id.act_company_photo_iv, "field 'act_company_photo_iv'");
    target.act_company_photo_iv = finder.castView(view, R.id.act_company_photo_iv, "field 'act_company_photo_iv'");
    view = finder.findRequiredView(source, R.id.act_company_photo_camera, "field 'act_company_photo_camera'");
    target.act_company_photo_camera = finder.castView(view, R.id.act_company_photo_camera, "field 'act_company_photo_camera'");
    view = finder.findRequiredView(source, R.id.act_company_upload_tv, "field 'act_company_upload_tv'");
    target.act_company_upload_tv = finder.castView(view, R.id.act_company_upload_tv, "field 'act_company_upload_tv'");
    // The frame around the licence photo is the tap target for choosing a picture, rather than the
    // image inside it, so taps on the camera overlay reach it too.
    view = finder.findRequiredView(source, R.id.act_company_photo_fl, "field 'act_company_photo_fl' and method 'onClick'");
    target.act_company_photo_fl = finder.castView(view, R.id.act_company_photo_fl, "field 'act_company_photo_fl'");
    // Both clickable views share one debounced listener type, which drops rapid repeat taps so a
    // double tap cannot open two pickers or send two submissions.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.mRecyclerView, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.mRecyclerView, "field 'mRecyclerView'");
    // The submit button gets the same routing; the activity's onClick switches on the view id to
    // start validation.
    view = finder.findRequiredView(source, R.id.act_company_info_btn, "field 'act_company_info_btn' and method 'onClick'");
    target.act_company_info_btn = finder.castView(view, R.id.act_company_info_btn, "field 'act_company_info_btn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // The nine fields cleared here match the nine bound above one for one, so a view added to bind
    // must also be cleared here.
    target.mScrollView = null;
    target.act_company_name_et = null;
    target.act_company_no_et = null;
    target.act_company_photo_iv = null;
    target.act_company_photo_camera = null;
    target.act_company_upload_tv = null;
    target.act_company_photo_fl = null;
    target.mRecyclerView = null;
    target.act_company_info_btn = null;
  }
}
