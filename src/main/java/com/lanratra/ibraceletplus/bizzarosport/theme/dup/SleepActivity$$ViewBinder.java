/*
 * Connects SleepActivity's five layout views to its fields and click methods, and returns an
 * unbinder that reverses the wiring. bind looks up each view by id in the given source, casts it
 * into the matching field, records it in the unbinder, then attaches a click listener that calls
 * the target's handler. The unbinder keeps those views so it can detach the listeners later, and
 * it may be called only once.
 */
package com.lanratra.ibraceletplus.bizzarosport.theme.dup;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.lanratra.ibraceletplus.bizzarosport.R;

public class SleepActivity$$ViewBinder<T extends SleepActivity> implements ViewBinder<T> {
  /**
   * Each of the five blocks repeats the same four steps; the description string is what Butter
   * Knife reports if the id is absent or the view has the wrong type.
   */
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.ivSync, "field 'ivSync' and method 'OnClickivSync'");
    target.ivSync = finder.castView(view, R.id.ivSync, "field 'ivSync'");
    // Keeping the view here lets unbind reach it later without another lookup.
    unbinder.ivSyncView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so one tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.OnClickivSync();
      }
    });
    view = finder.findRequiredView(source, R.id.tvNoonStart, "field 'tvNoonStart' and method 'OnClicktvNoonStart'");
    target.tvNoonStart = finder.castView(view, R.id.tvNoonStart, "field 'tvNoonStart'");
    unbinder.tvNoonStartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.OnClicktvNoonStart();
      }
    });
    view = finder.findRequiredView(source, R.id.tvNoonEnd, "field 'tvNoonEnd' and method 'OnClicktvNoonEnd'");
    target.tvNoonEnd = finder.castView(view, R.id.tvNoonEnd, "field 'tvNoonEnd'");
    unbinder.tvNoonEndView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.OnClicktvNoonEnd();
      }
    });
    view = finder.findRequiredView(source, R.id.tvNightStart, "field 'tvNightStart' and method 'OnClicktvAlarmStartTime'");
    target.tvNightStart = finder.castView(view, R.id.tvNightStart, "field 'tvNightStart'");
    unbinder.tvNightStartView = view;
    // The night-start view calls OnClicktvAlarmStartTime, not a method named after its id, so
    // renaming that method means changing this call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.OnClicktvAlarmStartTime();
      }
    });
    view = finder.findRequiredView(source, R.id.tvNightEnd, "field 'tvNightEnd' and method 'OnClicktvAlarmEndTime'");
    target.tvNightEnd = finder.castView(view, R.id.tvNightEnd, "field 'tvNightEnd'");
    unbinder.tvNightEndView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.OnClicktvAlarmEndTime();
      }
    });
    return unbinder;
  }

  /**
   * Protected so a subclass can return its own InnerUnbinder, for example one that clears more
   * bindings.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  /**
   * Holds each view so unbind can clear its listener; the fields are named after the view ids.
   */
  protected static class InnerUnbinder<T extends SleepActivity> implements Unbinder {
    private T target;

    View ivSyncView;

    View tvNoonStartView;

    View tvNoonEndView;

    View tvNightStartView;

    View tvNightEndView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // A second call finds target already null and throws rather than clearing the fields twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Each listener is detached before its field is nulled, so no click handler is left pointing
     * at a cleared field.
     */
    protected void unbind(T target) {
      ivSyncView.setOnClickListener(null);
      target.ivSync = null;
      tvNoonStartView.setOnClickListener(null);
      target.tvNoonStart = null;
      tvNoonEndView.setOnClickListener(null);
      target.tvNoonEnd = null;
      tvNightStartView.setOnClickListener(null);
      target.tvNightStart = null;
      tvNightEndView.setOnClickListener(null);
      target.tvNightEnd = null;
    }
  }
}
