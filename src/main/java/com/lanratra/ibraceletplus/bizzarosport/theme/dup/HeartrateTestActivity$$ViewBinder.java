/*
 * Wires the heart-rate screen's layout to the activity. bind looks up five interactive views and
 * one label, stores each in the activity's matching field, and attaches click or checked-change
 * listeners that forward to the activity's handler methods. The returned InnerUnbinder keeps the
 * views that received listeners, so a later unbind can detach those listeners and null every bound
 * field. bind must run after the layout is set, and unbind may run only once per bind.
 */
package com.lanratra.ibraceletplus.bizzarosport.theme.dup;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.lanratra.ibraceletplus.bizzarosport.R;

public class HeartrateTestActivity$$ViewBinder<T extends HeartrateTestActivity> implements ViewBinder<T> {
  /**
   * Each findRequiredView call fails if the id is absent from source, and the description string
   * names the field and method for that error. castView then casts the view to the field's
   * declared type.
   */
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.tvPeriod, "field 'tvPeriod' and method 'onViewClicked'");
    target.tvPeriod = finder.castView(view, R.id.tvPeriod, "field 'tvPeriod'");
    // Kept so the unbinder can remove this listener later. tvPeriodName gets no listener, so its
    // view is not stored.
    unbinder.tvPeriodView = view;
    // The debouncing listener drops a click that arrives while another click is still being
    // handled, so a fast double tap does not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.tvPeriodName, "field 'tvPeriodName'");
    target.tvPeriodName = finder.castView(view, R.id.tvPeriodName, "field 'tvPeriodName'");
    view = finder.findRequiredView(source, R.id.ivSync, "field 'ivSync' and method 'OnClickivSync'");
    target.ivSync = finder.castView(view, R.id.ivSync, "field 'ivSync'");
    unbinder.ivSyncView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.OnClickivSync();
      }
    });
    view = finder.findRequiredView(source, R.id.sbEnable, "field 'sbEnable' and method 'OnCheckedChangedsbEnable'");
    target.sbEnable = finder.castView(view, R.id.sbEnable, "field 'sbEnable'");
    unbinder.sbEnableView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      // The switch's new state and the button itself are passed to the activity handler unchanged.
      @Override public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.OnCheckedChangedsbEnable(p0, p1);
      }
    });
    view = finder.findRequiredView(source, R.id.tvAlarmStartTime, "field 'tvAlarmStartTime' and method 'OnClicktvAlarmStartTime'");
    target.tvAlarmStartTime = finder.castView(view, R.id.tvAlarmStartTime, "field 'tvAlarmStartTime'");
    unbinder.tvAlarmStartTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.OnClicktvAlarmStartTime();
      }
    });
    view = finder.findRequiredView(source, R.id.tvAlarmEndTime, "field 'tvAlarmEndTime' and method 'OnClicktvAlarmEndTime'");
    target.tvAlarmEndTime = finder.castView(view, R.id.tvAlarmEndTime, "field 'tvAlarmEndTime'");
    unbinder.tvAlarmEndTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.OnClicktvAlarmEndTime();
      }
    });
    return unbinder;
  }

  /**
   * A separate factory lets a subclass binder return its own unbinder type.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /**
   * Holds the target and the listener-bearing views between bind and unbind.
   */
  protected static class InnerUnbinder<T extends HeartrateTestActivity> implements Unbinder {
    private T target;

    View tvPeriodView;

    View ivSyncView;

    View sbEnableView;

    View tvAlarmStartTimeView;

    View tvAlarmEndTimeView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * target is cleared after the first call, which releases the activity reference and makes any
     * repeat call throw.
     */
    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Listeners are detached before the fields are cleared, so the views no longer call back into
     * the activity.
     */
    protected void unbind(T target) {
      tvPeriodView.setOnClickListener(null);
      target.tvPeriod = null;
      target.tvPeriodName = null;
      ivSyncView.setOnClickListener(null);
      target.ivSync = null;
      ((CompoundButton) sbEnableView).setOnCheckedChangeListener(null);
      target.sbEnable = null;
      tvAlarmStartTimeView.setOnClickListener(null);
      target.tvAlarmStartTime = null;
      tvAlarmEndTimeView.setOnClickListener(null);
      target.tvAlarmEndTime = null;
    }
  }
}
