/*
 * Binds LeaveMessageActivity's message field and attaches a debounced click listener to the send
 * view, which calls leaveMessage with the tapped view.
 */
package net.elvafen.chuwei.ui.fourth.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import net.elvafen.chuwei.R;

public class LeaveMessageActivity$$ViewBinder<T extends net.elvafen.chuwei.ui.fourth.activity.LeaveMessageActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_message, "field 'et_message'");
    target.et_message = finder.castView(view, R.id.et_message, "field 'et_message'");
    // The send view is looked up only to attach the listener. It is not stored in a field, so
    // unbind has only et_message to clear.
    view = finder.findRequiredView(source, R.id.tv_leave_message, "method 'leaveMessage'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.leaveMessage(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.et_message = null;
  }
}
