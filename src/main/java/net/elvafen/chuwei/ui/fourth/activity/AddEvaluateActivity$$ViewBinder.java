/*
 * Binds the two picker containers, the two photo grids and the submit button of the upload screen
 * to their fields. Only the submit button gets a listener, a debounced one that calls
 * uploadInfo(View), and unbind nulls all five fields.
 */
package net.elvafen.chuwei.ui.fourth.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import net.elvafen.chuwei.R;

public class AddEvaluateActivity$$ViewBinder<T extends AddEvaluateActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The picker containers and grids get no click listener here; their behaviour comes from the
    // activity configuring the grids.
    view = finder.findRequiredView(source, R.id.fl_picker1, "field 'fl_picker1'");
    target.fl_picker1 = finder.castView(view, R.id.fl_picker1, "field 'fl_picker1'");
    view = finder.findRequiredView(source, R.id.fl_picker2, "field 'fl_picker2'");
    target.fl_picker2 = finder.castView(view, R.id.fl_picker2, "field 'fl_picker2'");
    view = finder.findRequiredView(source, R.id.act_photopicker_gv1, "field 'act_photopicker_gv1'");
    target.act_photopicker_gv1 = finder.castView(view, R.id.act_photopicker_gv1, "field 'act_photopicker_gv1'");
    view = finder.findRequiredView(source, R.id.act_photopicker_gv2, "field 'act_photopicker_gv2'");
    target.act_photopicker_gv2 = finder.castView(view, R.id.act_photopicker_gv2, "field 'act_photopicker_gv2'");
    // The listener calls the public uploadInfo(View), not the private overload that takes a
    // String.
    view = finder.findRequiredView(source, R.id.act_evaluate_submit_bt, "field 'act_evaluate_submit_bt' and method 'uploadInfo'");
    target.act_evaluate_submit_bt = finder.castView(view, R.id.act_evaluate_submit_bt, "field 'act_evaluate_submit_bt'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.uploadInfo(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields releases the views when the activity unbinds.
    target.fl_picker1 = null;
    target.fl_picker2 = null;
    target.act_photopicker_gv1 = null;
    target.act_photopicker_gv2 = null;
    target.act_evaluate_submit_bt = null;
  }
}
