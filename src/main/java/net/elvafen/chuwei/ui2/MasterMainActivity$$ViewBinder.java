package net.elvafen.chuwei.ui2;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import net.elvafen.chuwei.R;

public class MasterMainActivity$$ViewBinder<T extends MasterMainActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_main_tab1, "field 'btn_main_tab1' and method 'onCheckedChanged'");
    target.btn_main_tab1 = finder.castView(view, R.id.btn_main_tab1, "field 'btn_main_tab1'");
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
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
    view = finder.findRequiredView(source, R.id.tv_main_msg_count, "field 'tv_main_msg_count'");
    target.tv_main_msg_count = finder.castView(view, R.id.tv_main_msg_count, "field 'tv_main_msg_count'");
  }

  @Override public void unbind(T target) {
    target.btn_main_tab1 = null;
    target.btn_main_tab2 = null;
    target.btn_main_tab3 = null;
    target.tv_main_msg_count = null;
  }
}
