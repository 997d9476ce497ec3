/*
 * Wires the three views of EnterTypeActivity to its fields and to its single onClick handler, and
 * clears those fields again on unbind. bind looks up each view by id from the source and casts it
 * into the target's field. It then attaches a debouncing click listener that passes the tapped
 * view to target.onClick.
 */
package net.elvafen.chuwei.ui.fourth.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import net.elvafen.chuwei.R;

public class EnterTypeActivity$$ViewBinder<T extends net.elvafen.chuwei.ui.fourth.activity.EnterTypeActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the layout lacks this id, so all three
    // ids must exist in the bound layout.
    view = finder.findRequiredView(source, R.id.act_enter_type_1, "field 'act_enter_type_1' and method 'onClick'");
    target.act_enter_type_1 = finder.castView(view, R.id.act_enter_type_1, "field 'act_enter_type_1'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.act_enter_type_2, "field 'act_enter_type_2' and method 'onClick'");
    target.act_enter_type_2 = finder.castView(view, R.id.act_enter_type_2, "field 'act_enter_type_2'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.act_enter_type_btn, "field 'act_enter_type_btn' and method 'onClick'");
    target.act_enter_type_btn = finder.castView(view, R.id.act_enter_type_btn, "field 'act_enter_type_btn'");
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
    // Only the field references are dropped here; the click listeners set in bind stay attached to
    // the views.
    target.act_enter_type_1 = null;
    target.act_enter_type_2 = null;
    target.act_enter_type_btn = null;
  }
}
