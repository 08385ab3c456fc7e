/*
 * Wires an AlarmClockInfoActivity's views through ButterKnife: each of the seven fields is looked
 * up by id as a required view, cast and assigned. Five clickable views and the sSingle switch also
 * get listeners that call back into the activity. Clicks go through ButterKnife's debouncing
 * listener, which filters rapid repeated clicks, while the switch uses a plain checked-change
 * listener. InnerUnbinder keeps its own references to the six views that have listeners, so unbind
 * can detach them and null the activity's fields.
 */
package com.lanratra.ibraceletplus.bizzarosport.theme.dup;

import android.view.View;
import android.widget.CompoundButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.lanratra.ibraceletplus.bizzarosport.R;

public class AlarmClockInfoActivity$$ViewBinder<T extends AlarmClockInfoActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        InnerUnbinder<T> unbinder = createUnbinder(target);
        target.etName = finder.castView(finder.findRequiredView(source, R.id.etName, "field 'etName'"), R.id.etName, "field 'etName'");
        // The description names both the field and the handler method, so the error for a missing
        // view points at both bindings.
        View view = finder.findRequiredView(source, R.id.tvAlarmStartTime, "field 'tvAlarmStartTime' and method 'OnClicktvAlarmStartTime'");
        target.tvAlarmStartTime = finder.castView(view, R.id.tvAlarmStartTime, "field 'tvAlarmStartTime'");
        // The raw view is kept on the unbinder so the listener can be removed later without going
        // through the activity's field.
        unbinder.startTimeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // target is the captured method parameter, so each click goes straight to the
                // activity's handler.
                target.OnClicktvAlarmStartTime();
            }
        });
        View snoozeView = finder.findRequiredView(source, R.id.tvSnooze, "field 'tvSnooze' and method 'OnClicktvSnooze'");
        target.tvSnooze = finder.castView(snoozeView, R.id.tvSnooze, "field 'tvSnooze'");
        unbinder.snoozeView = snoozeView;
        snoozeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClicktvSnooze();
            }
        });
        View snoozeTimesView = finder.findRequiredView(source, R.id.tvSnoozeTimes, "field 'tvSnoozeTimes' and method 'OnClickttvSnoozeTimes'");
        target.tvSnoozeTimes = finder.castView(snoozeTimesView, R.id.tvSnoozeTimes, "field 'tvSnoozeTimes'");
        unbinder.snoozeTimesView = snoozeTimesView;
        snoozeTimesView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClickttvSnoozeTimes();
            }
        });
        View periodView = finder.findRequiredView(source, R.id.tvPeriod, "field 'tvPeriod' and method 'OnClicktvPeriod'");
        target.tvPeriod = finder.castView(periodView, R.id.tvPeriod, "field 'tvPeriod'");
        unbinder.periodView = periodView;
        periodView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClicktvPeriod();
            }
        });
        View singleView = finder.findRequiredView(source, R.id.sSingle, "field 'sSingle' and method 'OnCheckedChangedsSingle'");
        target.sSingle = finder.castView(singleView, R.id.sSingle, "field 'sSingle'");
        unbinder.singleView = singleView;
        ((CompoundButton) singleView).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                target.OnCheckedChangedsSingle(button, isChecked);
            }
        });
        View syncView = finder.findRequiredView(source, R.id.ivSync, "field 'ivSync' and method 'OnClickivSync'");
        target.ivSync = finder.castView(syncView, R.id.ivSync, "field 'ivSync'");
        unbinder.syncView = syncView;
        syncView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClickivSync();
            }
        });
        return unbinder;
    }

    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<>(target);
    }

    protected static class InnerUnbinder<T extends AlarmClockInfoActivity> implements Unbinder {
        /**
         * These are used only to detach listeners in unbind; etName has no entry because nothing
         * is attached to it.
         */
        View singleView;
        View snoozeTimesView;
        View snoozeView;
        View startTimeView;
        View syncView;
        View periodView;
        private T target;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            if (this.target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            unbind(this.target);
            this.target = null;
        }

        protected void unbind(T target) {
            target.etName = null;
            // Each listener is removed before its field is nulled, so a view that outlives the
            // binding cannot call back into the activity.
            this.startTimeView.setOnClickListener(null);
            target.tvAlarmStartTime = null;
            this.snoozeView.setOnClickListener(null);
            target.tvSnooze = null;
            this.snoozeTimesView.setOnClickListener(null);
            target.tvSnoozeTimes = null;
            this.periodView.setOnClickListener(null);
            target.tvPeriod = null;
            ((CompoundButton) this.singleView).setOnCheckedChangeListener(null);
            target.sSingle = null;
            this.syncView.setOnClickListener(null);
            target.ivSync = null;
        }
    }
}
