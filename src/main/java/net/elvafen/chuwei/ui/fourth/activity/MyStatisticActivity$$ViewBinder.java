/*
 * Binds MyStatisticActivity's pie chart: bind finds the required view by id and casts it into the
 * pieChart field, and unbind sets that field to null so the activity stops referencing the view.
 */
package net.elvafen.chuwei.ui.fourth.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.github.mikephil.charting.charts.PieChart;

import net.elvafen.chuwei.R;

public class MyStatisticActivity$$ViewBinder<T extends net.elvafen.chuwei.ui.fourth.activity.MyStatisticActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pie_chart, "field 'pieChart'");
    target.pieChart = finder.castView(view, R.id.pie_chart, "field 'pieChart'");
  }

  @Override
  public void unbind(T target) {
    target.pieChart = null;
  }
}
