/*
 * Shows a statistics screen built around a donut pie chart with fixed values: two slices and a
 * styled two-line centre text. All setup happens in initView, while initData and the chart
 * selection callbacks are empty.
 */
package net.elvafen.chuwei.ui.fourth.activity;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import butterknife.Bind;

import cn.appoa.aframework.titlebar.BaseTitlebar;
import cn.appoa.aframework.titlebar.DefaultTitlebar;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.ArrayList;
import java.util.List;

import net.elvafen.chuwei.R;
import net.elvafen.chuwei.base.BaseActivity;

/**
 * 我的统计
 */
public class MyStatisticActivity extends BaseActivity implements OnChartValueSelectedListener {

    @Bind(R.id.pie_chart)
    PieChart pieChart;



    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this).setTitle("我的统计").setLineHeight(0).setBackImage(R.drawable.back_white).create();
    }


    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_mystatistic);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        pieChart.setBackgroundColor(Color.WHITE);

        // Two fixed slices sized 1 and 21 fill 1/22 and 21/22 of the ring; 22 is also the number
        // shown in the centre text.
        List<PieEntry> listEntrys = new ArrayList<PieEntry>();
        listEntrys.add(new PieEntry(1, "售后任务"));
        listEntrys.add(new PieEntry(21, "完成任务"));

        PieDataSet set = new PieDataSet(listEntrys, "");

        // Colours apply to the entries in the same order: the light green goes to the first slice
        // and the primary colour to the second.
        List<Integer> colors = new ArrayList<Integer>();
        colors.add(getResources().getColor(R.color.holo_green_light));
        colors.add(getResources().getColor(R.color.colorPrimary));
        set.setColors(colors);

        PieData data = new PieData(set);
        // Per-slice value labels are turned off, so only the coloured ring and the centre text
        // show.
        data.setDrawValues(false);

        pieChart.setData(data);

        pieChart.invalidate();

        pieChart.getDescription().setEnabled(false);

        // 是否显示圆孔
        pieChart.setDrawHoleEnabled(true);
        // The hole takes 75 percent of the radius, which leaves a thin ring around the centre
        // text.
        pieChart.setHoleRadius(75f);
        //  设置圆孔背景颜色
        pieChart.setHoleColor(Color.WHITE);

        //设置饼图中间的文字
        Spannable spannable = new SpannableString("22\n收入：11,980.00");
        // Finds the first newline so that only the first line gets the large bold style. In this
        // text the newline is at index 2, so the spans cover "22" (indexes 0 and 1) and the income
        // line keeps the default style.
        int lineEnd = 0;
        for (int i = 0; i < spannable.length(); i++) {
            char at = spannable.charAt(i);
            if (at == '\n') {
                lineEnd = i;
                break;
            }

        }
        // A lineEnd of 0 means no newline was found, or it was the first character; the method
        // then returns without setting any centre text.
        if(lineEnd==0){
            return;
        }
        spannable.setSpan(new StyleSpan(Typeface.BOLD), 0, lineEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);//粗体
        // Size 70 is in pixels, since the AbsoluteSizeSpan is built without the dip flag.
        spannable.setSpan(new AbsoluteSizeSpan(70), 0, lineEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorText)), 0, lineEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        pieChart.setCenterText(spannable);

    }

    @Override
    public void onValueSelected(Entry e, Highlight h) {

    }

    @Override
    public void onNothingSelected() {
    }
}
