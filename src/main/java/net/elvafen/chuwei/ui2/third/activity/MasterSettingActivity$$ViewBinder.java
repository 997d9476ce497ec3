/*
 * Connects the settings screen's layout to its activity. bind looks up each required view by id
 * from the source, stores it in the matching activity field, and gives the clickable ones a
 * debouncing listener that forwards to the activity's single onClick. unbind later clears the
 * stored fields. bind must run after the layout is set, because every lookup is required.
 */
package net.elvafen.chuwei.ui2.third.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import net.elvafen.chuwei.R;

public class MasterSettingActivity$$ViewBinder<T extends MasterSettingActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each step reuses the one local view variable. When a view is both a field and a click target,
   * it is cast and stored before its listener is attached. If an id is missing from the layout,
   * findRequiredView fails and bind stops there, so the fields after it stay unset.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string is only used to build the failure message when this id cannot be
    // found.
    view = finder.findRequiredView(source, R.id.tv_user_payphone, "field 'tv_user_payphone' and method 'onClick'");
    target.tv_user_payphone = finder.castView(view, R.id.tv_user_payphone, "field 'tv_user_payphone'");
    // DebouncingOnClickListener drops rapid repeat clicks before doClick runs, so a double tap
    // does not open a screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_update_pwd, "field 'tv_update_pwd'");
    target.tv_update_pwd = finder.castView(view, R.id.tv_update_pwd, "field 'tv_update_pwd'");
    view = finder.findRequiredView(source, R.id.tv_cache, "field 'tv_cache'");
    target.tv_cache = finder.castView(view, R.id.tv_cache, "field 'tv_cache'");
    view = finder.findRequiredView(source, R.id.tv_clear_cache, "field 'tv_clear_cache' and method 'onClick'");
    target.tv_clear_cache = finder.castView(view, R.id.tv_clear_cache, "field 'tv_clear_cache'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_new, "field 'tv_new' and method 'onClick'");
    target.tv_new = finder.castView(view, R.id.tv_new, "field 'tv_new'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_version_name, "field 'tv_version_name'");
    target.tv_version_name = finder.castView(view, R.id.tv_version_name, "field 'tv_version_name'");
    view = finder.findRequiredView(source, R.id.tv_help_center, "field 'tv_help_center' and method 'onClick'");
    target.tv_help_center = finder.castView(view, R.id.tv_help_center, "field 'tv_help_center'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_about_us, "field 'tv_about_us' and method 'onClick'");
    target.tv_about_us = finder.castView(view, R.id.tv_about_us, "field 'tv_about_us'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_logout, "field 'tv_logout' and method 'onClick'");
    target.tv_logout = finder.castView(view, R.id.tv_logout, "field 'tv_logout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    // tv_bankcard and tv_advise only get click handling; no field holds them, so unbind has
    // nothing to clear for them.
    view = finder.findRequiredView(source, R.id.tv_bankcard, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_advise, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Nulls every field that bind set, so the activity no longer holds these views. The click
   * listeners on the views are left in place.
   */
  @Override public void unbind(T target) {
    target.tv_user_payphone = null;
    target.tv_update_pwd = null;
    target.tv_cache = null;
    target.tv_clear_cache = null;
    target.tv_new = null;
    target.tv_version_name = null;
    target.tv_help_center = null;
    target.tv_about_us = null;
    target.tv_logout = null;
  }
}
