/*
 * Connects the six views of the verification result screen to the matching fields of
 * ShimingRestultActivity and clears them again on unbind. bind looks up each id in source and
 * casts the view to the type of the field it is stored in. unbind nulls the same six fields so the
 * activity no longer holds the views.
 */
package net.elvafen.chuwei.ui.fourth.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import net.elvafen.chuwei.R;

public class ShimingRestultActivity$$ViewBinder<T extends ShimingRestultActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // Reused for every lookup; each result is cast and stored in its field before the next
        // lookup replaces it.
        View view;
        // findRequiredView throws with the quoted description if the id is missing, so all six ids
        // must exist in the layout being bound.
        view = finder.findRequiredView(source, R.id.et_shiming_truename, "field 'et_shiming_truename'");
        target.et_shiming_truename = finder.castView(view, R.id.et_shiming_truename, "field 'et_shiming_truename'");
        view = finder.findRequiredView(source, R.id.et_shiming_cid, "field 'et_shiming_cid'");
        target.et_shiming_cid = finder.castView(view, R.id.et_shiming_cid, "field 'et_shiming_cid'");
        view = finder.findRequiredView(source, R.id.act_shimingresult_state_iv, "field 'act_shimingresult_state_iv'");
        target.act_shimingresult_state_iv = finder.castView(view, R.id.act_shimingresult_state_iv, "field 'act_shimingresult_state_iv'");
        view = finder.findRequiredView(source, R.id.ll_smresult_shifu1, "field 'll_smresult_shifu1'");
        target.ll_smresult_shifu1 = finder.castView(view, R.id.ll_smresult_shifu1, "field 'll_smresult_shifu1'");
        view = finder.findRequiredView(source, R.id.et_shiming_iszjsh, "field 'et_shiming_iszjsh'");
        target.et_shiming_iszjsh = finder.castView(view, R.id.et_shiming_iszjsh, "field 'et_shiming_iszjsh'");
        view = finder.findRequiredView(source, R.id.et_shiming_isqianyue, "field 'et_shiming_isqianyue'");
        target.et_shiming_isqianyue = finder.castView(view, R.id.et_shiming_isqianyue, "field 'et_shiming_isqianyue'");
    }

    @Override
    public void unbind(T target) {
        // Nulls exactly the fields that bind sets; a field added to bind needs a matching line
        // here.
        target.et_shiming_truename = null;
        target.et_shiming_cid = null;
        target.act_shimingresult_state_iv = null;
        target.ll_smresult_shifu1 = null;
        target.et_shiming_iszjsh = null;
        target.et_shiming_isqianyue = null;
    }
}
