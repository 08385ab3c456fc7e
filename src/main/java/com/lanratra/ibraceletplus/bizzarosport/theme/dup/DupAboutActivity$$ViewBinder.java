/*
 * Connects the about screen's update button to DupAboutActivity.OnClickbUpdate with a debounced
 * click listener. The button view is kept in the returned unbinder, so unbind can detach that
 * listener.
 */
package com.lanratra.ibraceletplus.bizzarosport.theme.dup;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.lanratra.ibraceletplus.bizzarosport.R;

public class DupAboutActivity$$ViewBinder<T extends DupAboutActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The button has a handler but no field on the target, so the unbinder holds the only
    // reference needed to detach the handler later.
    view = finder.findRequiredView(source, R.id.bUpdate, "method 'OnClickbUpdate'");
    unbinder.bUpdateView = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.OnClickbUpdate();
        }
      });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends DupAboutActivity> implements Unbinder {
    private T target;

    View bUpdateView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * There are no target fields to clear, so only the listener is removed.
     */
    protected void unbind(final T target) {
      bUpdateView.setOnClickListener(null);
    }
  }
}
