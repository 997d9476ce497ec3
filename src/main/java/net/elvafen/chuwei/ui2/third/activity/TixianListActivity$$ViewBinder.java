/*
 * Binds the record screen's tab container and its two tab labels into the activity's fields by
 * view id. Clicks on either label are sent to the activity's onClick through debouncing listeners,
 * and unbind clears the three fields again.
 */
package net.elvafen.chuwei.ui2.third.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import net.elvafen.chuwei.R;

public class TixianListActivity$$ViewBinder<T extends net.elvafen.chuwei.ui2.third.activity.TixianListActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws instead of returning null if the layout lacks this id; the
        // quoted text names the field in that error.
        view = finder.findRequiredView(source, R.id.ll_base_frag_tab, "field 'll_base_frag_tab'");
        target.ll_base_frag_tab = finder.castView(view, R.id.ll_base_frag_tab, "field 'll_base_frag_tab'");
        // This label fills a field and also gets a click listener, so the same view reference is
        // used for both steps.
        view = finder.findRequiredView(source, R.id.ui2_frag_tx_1, "field 'ui2_frag_tx_1' and method 'onClick'");
        target.ui2_frag_tx_1 = finder.castView(view, R.id.ui2_frag_tx_1, "field 'ui2_frag_tx_1'");
        // DebouncingOnClickListener ignores further clicks until the main thread re-enables it, so
        // a quick double tap reaches onClick only once.
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            View p0
                    ) {
                        target.onClick(p0);
                    }
                }
        );
        view = finder.findRequiredView(source, R.id.ui2_frag_tx_2, "field 'ui2_frag_tx_2' and method 'onClick'");
        target.ui2_frag_tx_2 = finder.castView(view, R.id.ui2_frag_tx_2, "field 'ui2_frag_tx_2'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            View p0
                    ) {
                        target.onClick(p0);
                    }
                }
        );
    }

    @Override
    public void unbind(T target) {
        // Only the field references are cleared; the listeners stay on the views themselves.
        target.ll_base_frag_tab = null;
        target.ui2_frag_tx_1 = null;
        target.ui2_frag_tx_2 = null;
    }
}
