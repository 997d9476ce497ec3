/*
 * Binds MasterDetailActivity's favorite and share icons, tab strip and pager from its layout, and
 * clears them on unbind. Both icons get a debounced click listener that calls the activity's
 * single onClick, which tells them apart by view id. The tab layout and pager are bound without
 * listeners.
 */
package net.elvafen.chuwei.ui.first.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import net.elvafen.chuwei.R;

public class MasterDetailActivity$$ViewBinder<T extends MasterDetailActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.iv_fav, "field 'iv_fav' and method 'onClick'");
        target.iv_fav = finder.castView(view, R.id.iv_fav, "field 'iv_fav'");
        // DebouncingOnClickListener ignores a click that arrives before the previous bound click
        // has finished, so a quick double tap does not send two favorite requests.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_share, "field 'iv_share' and method 'onClick'");
        target.iv_share = finder.castView(view, R.id.iv_share, "field 'iv_share'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.tabLayout, "field 'tabLayout'");
        target.tabLayout = finder.castView(view, R.id.tabLayout, "field 'tabLayout'");
        view = finder.findRequiredView(source, R.id.viewPager, "field 'viewPager'");
        target.viewPager = finder.castView(view, R.id.viewPager, "field 'viewPager'");
    }

    @Override
    public void unbind(T target) {
        // Nulling the four fields on unbind drops the activity's view references.
        target.iv_fav = null;
        target.iv_share = null;
        target.tabLayout = null;
        target.viewPager = null;
    }
}
