/*
 * Connects NewUserIdeaActivity2's view fields to the views of its layout and sends clicks on three
 * of them to the activity's single onClick method. bind looks up each id in the source, casts the
 * view to the field's declared type and stores it. unbind clears those same ten fields. Every
 * lookup is required, so bind can only succeed once the layout holding all ten ids is in place.
 */
package net.elvafen.chuwei.ui.first.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import net.elvafen.chuwei.R;

public class NewUserIdeaActivity2$$ViewBinder<T extends net.elvafen.chuwei.ui.first.activity.NewUserIdeaActivity2> implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// findRequiredView throws with the quoted description if the id is absent from the source,
		// so a layout missing any of these views fails here instead of leaving a null field.
		// castView then casts the view to the field's type.
		view = finder.findRequiredView(source, R.id.act_newidea_sp1, "field 'act_newidea_sp1'");
		target.act_newidea_sp1 = finder.castView(view, R.id.act_newidea_sp1, "field 'act_newidea_sp1'");
		view = finder.findRequiredView(source, R.id.act_newidea_sp2, "field 'act_newidea_sp2'");
		target.act_newidea_sp2 = finder.castView(view, R.id.act_newidea_sp2, "field 'act_newidea_sp2'");
		view = finder.findRequiredView(source, R.id.act_newidea_sp3, "field 'act_newidea_sp3'");
		target.act_newidea_sp3 = finder.castView(view, R.id.act_newidea_sp3, "field 'act_newidea_sp3'");
		view = finder.findRequiredView(source, R.id.act_newidea_mobile_et, "field 'act_newidea_mobile_et'");
		target.act_newidea_mobile_et = finder.castView(view, R.id.act_newidea_mobile_et, "field 'act_newidea_mobile_et'");
		view = finder.findRequiredView(source, R.id.act_newidea_code_et, "field 'act_newidea_code_et'");
		target.act_newidea_code_et = finder.castView(view, R.id.act_newidea_code_et, "field 'act_newidea_code_et'");
		view = finder.findRequiredView(source, R.id.act_newidea_getcode_tv, "field 'act_newidea_getcode_tv' and method 'onClick'");
		target.act_newidea_getcode_tv = finder.castView(view, R.id.act_newidea_getcode_tv, "field 'act_newidea_getcode_tv'");
		// The debouncing listener shares one enabled flag among all such listeners and re-arms it
		// on the next main-thread pass. A second click in the same pass, on any of the three
		// clickable views, is therefore ignored.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		view = finder.findRequiredView(source, R.id.act_newidea_require_tv, "field 'act_newidea_require_tv'");
		target.act_newidea_require_tv = finder.castView(view, R.id.act_newidea_require_tv, "field 'act_newidea_require_tv'");
		view = finder.findRequiredView(source, R.id.act_newidea_cb, "field 'act_newidea_cb'");
		target.act_newidea_cb = finder.castView(view, R.id.act_newidea_cb, "field 'act_newidea_cb'");
		view = finder.findRequiredView(source, R.id.act_newidea_protocol_tv, "field 'act_newidea_protocol_tv' and method 'onClick'");
		target.act_newidea_protocol_tv = finder.castView(view, R.id.act_newidea_protocol_tv, "field 'act_newidea_protocol_tv'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		view = finder.findRequiredView(source, R.id.act_newidea_btn, "field 'act_newidea_btn' and method 'onClick'");
		target.act_newidea_btn = finder.castView(view, R.id.act_newidea_btn, "field 'act_newidea_btn'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
	}

	@Override
	public void unbind(T target) {
		// Nulls every field set in bind, so the activity keeps no view references after unbinding.
		// Any field added to bind needs a matching line here.
		target.act_newidea_sp1 = null;
		target.act_newidea_sp2 = null;
		target.act_newidea_sp3 = null;
		target.act_newidea_mobile_et = null;
		target.act_newidea_code_et = null;
		target.act_newidea_getcode_tv = null;
		target.act_newidea_require_tv = null;
		target.act_newidea_cb = null;
		target.act_newidea_protocol_tv = null;
		target.act_newidea_btn = null;
	}
}
