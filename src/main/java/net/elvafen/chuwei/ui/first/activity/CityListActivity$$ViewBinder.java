/*
 * Connects CityListActivity's bound views to the views in its inflated layout, and removes those
 * references again later. bind looks up each required view by id, casts it to the field's type and
 * stores it on the target. It also wires a debounced click on the country text to chooseAllCity
 * and a touch listener on the list to onTouchListView. unbind nulls the same five fields, so the
 * activity holds no view references after teardown.
 */
package net.elvafen.chuwei.ui.first.activity;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.appoa.aframework.widget.side.SideBar;

import net.elvafen.chuwei.R;

public class CityListActivity$$ViewBinder<T extends CityListActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted description in its message when the layout lacks
        // the id, so a renamed id breaks binding at startup instead of leaving a null field.
        view = finder.findRequiredView(source, R.id.tv_city, "field 'tv_city'");
        target.tv_city = finder.castView(view, R.id.tv_city, "field 'tv_city'");
        view = finder.findRequiredView(source, R.id.tv_country, "field 'tv_country' and method 'chooseAllCity'");
        target.tv_country = finder.castView(view, R.id.tv_country, "field 'tv_country'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.chooseAllCity(v);
            }
        });
        view = finder.findRequiredView(source, R.id.mListView, "field 'mListView' and method 'onTouchListView'");
        target.mListView = finder.castView(view, R.id.mListView, "field 'mListView'");
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The activity's return value is passed straight back; false leaves the event
                // unconsumed, so the list can still scroll.
                return target.onTouchListView(v);
            }
        });
        view = finder.findRequiredView(source, R.id.mTextView, "field 'mTextView'");
        target.mTextView = finder.castView(view, R.id.mTextView, "field 'mTextView'");
        view = finder.findRequiredView(source, R.id.mSideBar, "field 'mSideBar'");
        target.mSideBar = finder.castView(view, R.id.mSideBar, "field 'mSideBar'");
    }

    @Override
    public void unbind(T target) {
        target.tv_city = null;
        target.tv_country = null;
        target.mListView = null;
        target.mTextView = null;
        target.mSideBar = null;
    }
}
