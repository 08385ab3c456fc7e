/*
 * Wires AlarmSedentaryInfoActivity's layout views to its fields and its handler methods through
 * ButterKnife, then returns an unbinder that undoes the wiring. bind looks up each required view,
 * casts it into the matching target field and attaches a listener that forwards to the activity
 * method. The views that carry listeners are kept in the unbinder, so unbind can later detach
 * those listeners and null the target fields. bind must run once per target, after the layout is
 * inflated, and unbind must run at most once afterwards.
 */
package com.lanratra.ibraceletplus.bizzarosport.theme.dup;

import android.view.View;
import android.widget.CompoundButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.lanratra.ibraceletplus.bizzarosport.R;

public class AlarmSedentaryInfoActivity$$ViewBinder<T extends AlarmSedentaryInfoActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created first so that each view with a listener can be stored in it as soon
    // as the view is found.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // etName only gets a field and no listener, so its view does not need to be kept in the
    // unbinder.
    target.etName = finder.castView(finder.findRequiredView(source, R.id.etName, "field 'etName'"), R.id.etName, "field 'etName'");
    // findRequiredView throws if the id is missing from source, so a layout without sbEnable fails
    // at bind time rather than with a later null field.
    view = finder.findRequiredView(source, R.id.sbEnable, "field 'sbEnable' and method 'OnCheckedChangedsbEnable'");
    target.sbEnable = finder.castView(view, R.id.sbEnable, "field 'sbEnable'");
    // The raw view is kept separately because unbind clears the listener through it after the
    // typed target field may already be gone.
    unbinder.sbEnableView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton p0, boolean p1) {
          target.OnCheckedChangedsbEnable(p0, p1);
        }
      });
    view = finder.findRequiredView(source, R.id.tvSnooze, "field 'tvSnooze' and method 'OnClicktvSnooze'");
    target.tvSnooze = finder.castView(view, R.id.tvSnooze, "field 'tvSnooze'");
    unbinder.snoozeView = view;
    // DebouncingOnClickListener drops repeated clicks that arrive in quick succession, so a fast
    // double tap calls the handler only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.OnClicktvSnooze();
        }
      });
    view = finder.findRequiredView(source, R.id.tvAlarmStartTime, "field 'tvAlarmStartTime' and method 'OnClicktvAlarmStartTime'");
    target.tvAlarmStartTime = finder.castView(view, R.id.tvAlarmStartTime, "field 'tvAlarmStartTime'");
    unbinder.startTimeView = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.OnClicktvAlarmStartTime();
        }
      });
    view = finder.findRequiredView(source, R.id.tvAlarmEndTime, "field 'tvAlarmEndTime' and method 'OnClicktvAlarmEndTime'");
    target.tvAlarmEndTime = finder.castView(view, R.id.tvAlarmEndTime, "field 'tvAlarmEndTime'");
    unbinder.endTimeView = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.OnClicktvAlarmEndTime();
        }
      });
    view = finder.findRequiredView(source, R.id.tvPeriod, "field 'tvPeriod' and method 'OnClicktvPeriod'");
    target.tvPeriod = finder.castView(view, R.id.tvPeriod, "field 'tvPeriod'");
    unbinder.periodView = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.OnClicktvPeriod();
        }
      });
    view = finder.findRequiredView(source, R.id.ivSync, "field 'ivSync' and method 'OnClickivSync'");
    target.ivSync = finder.castView(view, R.id.ivSync, "field 'ivSync'");
    unbinder.syncView = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.OnClickivSync();
        }
      });
    return unbinder;
  }

  /**
   * This is protected so that a subclass binder can return its own InnerUnbinder subclass with
   * extra cleanup.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  /**
   * Holds the target and the views that carry listeners, so the bindings made in bind can be
   * reversed.
   */
  protected static class InnerUnbinder<T extends AlarmSedentaryInfoActivity> implements Unbinder {
    private T target;

    View sbEnableView, snoozeView, startTimeView, endTimeView, periodView, syncView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // The target is nulled after the first unbind, so a second call fails here instead of
      // touching cleared views.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * For each bound view the listener is removed before the field is nulled, so the activity no
     * longer holds the views or receives their callbacks.
     */
    protected void unbind(final T target) {
      target.etName = null;
      ((CompoundButton) sbEnableView).setOnCheckedChangeListener(null);
      target.sbEnable = null;
      snoozeView.setOnClickListener(null);
      target.tvSnooze = null;
      startTimeView.setOnClickListener(null);
      target.tvAlarmStartTime = null;
      endTimeView.setOnClickListener(null);
      target.tvAlarmEndTime = null;
      periodView.setOnClickListener(null);
      target.tvPeriod = null;
      syncView.setOnClickListener(null);
      target.ivSync = null;
    }
  }
}
