/*
 * Wires MyFavouriteActivity's views from its layout. bind looks up each required view by id, casts
 * it into the matching target field, and sends clicks on the two type tabs to target.onClick.
 * unbind clears the three fields so the activity no longer holds the views. The description
 * strings only appear in the error ButterKnife raises when a required view is missing.
 */
package net.elvafen.chuwei.ui.fourth.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import net.elvafen.chuwei.R;

public class MyFavouriteActivity$$ViewBinder<T extends net.elvafen.chuwei.ui.fourth.activity.MyFavouriteActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.act_fav_type_tv1, "field 'act_fav_type_tv1' and method 'onClick'");
    target.act_fav_type_tv1 = finder.castView(view, R.id.act_fav_type_tv1, "field 'act_fav_type_tv1'");
    // The debouncing listener drops repeat clicks that arrive before it re-enables itself, so a
    // fast double tap causes one tab switch.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.act_fav_type_tv2, "field 'act_fav_type_tv2' and method 'onClick'");
    target.act_fav_type_tv2 = finder.castView(view, R.id.act_fav_type_tv2, "field 'act_fav_type_tv2'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.act_fav_rv, "field 'act_fav_rv'");
    target.act_fav_rv = finder.castView(view, R.id.act_fav_rv, "field 'act_fav_rv'");
  }

  @Override
  public void unbind(T target) {
    target.act_fav_type_tv1 = null;
    target.act_fav_type_tv2 = null;
    target.act_fav_rv = null;
  }
}
