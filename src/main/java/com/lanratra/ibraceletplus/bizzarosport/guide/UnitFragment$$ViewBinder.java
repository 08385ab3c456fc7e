/*
 * Connects a UnitFragment to its layout. bind finds the two required text views, stores them in
 * the fragment's fields, and attaches click listeners that call the fragment's metric and US
 * handlers. The returned unbinder keeps both views so that unbind can remove those listeners as
 * well as clear the fields. Unbinding twice throws IllegalStateException, because the target is
 * cleared after the first call.
 */
package com.lanratra.ibraceletplus.bizzarosport.guide;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.lanratra.ibraceletplus.bizzarosport.R;

public class UnitFragment$$ViewBinder<T extends UnitFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    UnitFragment$$ViewBinder.InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.tvMetric, "field 'tvMetric' and method 'onTvMetricClicked'");
    target.tvMetric = finder.castView(view, R.id.tvMetric, "field 'tvMetric'");
    unbinder.metricView = view;
    // The debouncing listener ignores clicks that arrive right after one it has just dispatched,
    // so a fast double tap runs the handler only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onTvMetricClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.tvUs, "field 'tvUs' and method 'onTvUsClicked'");
    target.tvUs = finder.castView(view, R.id.tvUs, "field 'tvUs'");
    unbinder.usView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onTvUsClicked();
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends UnitFragment> implements Unbinder {
    private T target;

    View metricView;

    View usView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      this.target = null;
    }

    protected void unbind(T target) {
      // Each listener is removed before its field is cleared, so the views no longer call back
      // into a fragment whose view is gone.
      metricView.setOnClickListener(null);
      target.tvMetric = null;

      usView.setOnClickListener(null);
      target.tvUs = null;
    }
  }
}
