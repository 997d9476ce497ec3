package net.elvafen.chuwei.ui2.second;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import net.elvafen.chuwei.R;

/**
 * Binds msg_rv and the three filter TextViews. Clicks on all three go to target.onClick, which
 * tells them apart by view id.
 */
public class SecondMasterFragment$$ViewBinder<T extends SecondMasterFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView throws if the inflated layout lacks this id, so a missing view fails at
        // bind time instead of at first use.
        target.msg_rv = finder.castView(finder.findRequiredView(source, R.id.msg_rv, "field 'msg_rv'"), R.id.msg_rv, "field 'msg_rv'");
        View view;
        view = finder.findRequiredView(source, R.id.ui2_frag_msg_1, "field 'ui2_frag_msg_1' and method 'onClick'");
        target.ui2_frag_msg_1 = finder.castView(view, R.id.ui2_frag_msg_1, "field 'ui2_frag_msg_1'");
        // ButterKnife's debouncing listener drops a second click that arrives in quick succession,
        // so a double tap on a filter sends one request.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.ui2_frag_msg_2, "field 'ui2_frag_msg_2' and method 'onClick'");
        target.ui2_frag_msg_2 = finder.castView(view, R.id.ui2_frag_msg_2, "field 'ui2_frag_msg_2'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.ui2_frag_msg_3, "field 'ui2_frag_msg_3' and method 'onClick'");
        target.ui2_frag_msg_3 = finder.castView(view, R.id.ui2_frag_msg_3, "field 'ui2_frag_msg_3'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Clears the view references. The click listeners set in bind still point at the target
        // until the views themselves are released.
        target.msg_rv = null;
        target.ui2_frag_msg_1 = null;
        target.ui2_frag_msg_2 = null;
        target.ui2_frag_msg_3 = null;
    }
}
