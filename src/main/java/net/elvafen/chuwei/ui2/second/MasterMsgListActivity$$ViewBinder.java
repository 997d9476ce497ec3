package net.elvafen.chuwei.ui2.second;

import butterknife.ButterKnife;

import net.elvafen.chuwei.R;

/**
 * Binds viewPager from the activity's layout. findRequiredView throws if the layout has no
 * R.id.viewPager.
 */
public class MasterMsgListActivity$$ViewBinder<T extends MasterMsgListActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        target.viewPager = finder.castView(finder.findRequiredView(source, R.id.viewPager, "field 'viewPager'"), R.id.viewPager, "field 'viewPager'");
    }

    @Override
    public void unbind(T target) {
        // Clears the reference so the activity stops holding the view after unbind.
        target.viewPager = null;
    }
}
