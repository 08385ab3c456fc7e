/*
 * Connects SportHintActivity's two text views to its fields and routes their clicks through
 * debouncing listeners to the resume and cancel handlers. The InnerUnbinder it returns remembers
 * both views so unbind can remove their listeners and null the fields; a second unbind throws.
 */
package com.lanratra.ibraceletplus.bizzarosport.sport;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.lanratra.ibraceletplus.bizzarosport.R;

public class SportHintActivity$$ViewBinder<T extends SportHintActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // Both ids are required, so a layout missing either one fails here at bind time with the
    // quoted description.
    view = finder.findRequiredView(source, R.id.tvResume, "field 'tvResume' and method 'onTvResumeClicked'");
    target.tvResume = finder.castView(view, R.id.tvResume, "field 'tvResume'");
    unbinder.viewResume = view;
    // Rapid repeat taps are filtered, which keeps one burst of taps from starting the run screen
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTvResumeClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.tvCancel, "field 'tvCancel' and method 'onTvCancelClicked'");
    target.tvCancel = finder.castView(view, R.id.tvCancel, "field 'tvCancel'");
    unbinder.viewCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTvCancelClicked();
      }
    });
    return unbinder;
  }

  /**
   * Protected hook for a subclass binder to supply its own unbinder.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends SportHintActivity> implements Unbinder {
    private T target;

    View viewResume;

    View viewCancel;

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
     * Listeners are removed before the fields are nulled, so the views no longer hold the activity
     * through their click handlers.
     */
    protected void unbind(T target) {
      viewResume.setOnClickListener(null);
      target.tvResume = null;
      viewCancel.setOnClickListener(null);
      target.tvCancel = null;
    }
  }
}
