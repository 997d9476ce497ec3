/*
 * Connects the four tab radio buttons of a MainActivity layout to the activity. bind finds each
 * button by id and stores it in the matching field. It then sends that button's checked-state
 * changes to the activity's single onCheckedChanged handler. unbind clears the four fields again.
 */
package net.elvafen.chuwei;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import butterknife.ButterKnife;

public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The same find, cast and listen steps run once per tab. All four buttons share one handler, and
   * the activity tells them apart by the button's id.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_main_tab1, "field 'btn_main_tab1' and method 'onCheckedChanged'");
    // castView types the stored view as the field's RadioButton. The listener below is set on the
    // raw view cast to CompoundButton, which RadioButton extends.
    target.btn_main_tab1 = finder.castView(view, R.id.btn_main_tab1, "field 'btn_main_tab1'");
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
          // Forwards both the button and its new state. The activity acts only on calls where
          // isChecked is true and ignores the rest.
          target.onCheckedChanged(buttonView, isChecked);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_main_tab2, "field 'btn_main_tab2' and method 'onCheckedChanged'");
    target.btn_main_tab2 = finder.castView(view, R.id.btn_main_tab2, "field 'btn_main_tab2'");
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
          target.onCheckedChanged(buttonView, isChecked);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_main_tab3, "field 'btn_main_tab3' and method 'onCheckedChanged'");
    target.btn_main_tab3 = finder.castView(view, R.id.btn_main_tab3, "field 'btn_main_tab3'");
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
          target.onCheckedChanged(buttonView, isChecked);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_main_tab4, "field 'btn_main_tab4' and method 'onCheckedChanged'");
    target.btn_main_tab4 = finder.castView(view, R.id.btn_main_tab4, "field 'btn_main_tab4'");
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
          target.onCheckedChanged(buttonView, isChecked);
        }
      });
  }

  /**
   * Only the field references are cleared here; the checked-change listeners stay attached to the
   * views.
   */
  @Override public void unbind(T target) {
    target.btn_main_tab1 = null;
    target.btn_main_tab2 = null;
    target.btn_main_tab3 = null;
    target.btn_main_tab4 = null;
  }
}
