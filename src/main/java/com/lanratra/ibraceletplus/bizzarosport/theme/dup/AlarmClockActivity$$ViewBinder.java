/*
 * Binds the lvAlarmDaily list view of an AlarmClockActivity through ButterKnife's Finder and
 * returns an Unbinder that clears the field again. bind looks the view up by id, fails if it is
 * missing, then casts and assigns it. InnerUnbinder holds the activity until unbind nulls the
 * field and drops the reference.
 */
package com.lanratra.ibraceletplus.bizzarosport.theme.dup;


import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.lanratra.ibraceletplus.bizzarosport.R;

public class AlarmClockActivity$$ViewBinder<T extends AlarmClockActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        InnerUnbinder<T> unbinder = createUnbinder(target);
        target.lvAlarmDaily = finder.castView(finder.findRequiredView(source, R.id.lvAlarmDaily, "field 'lvAlarmDaily'"), R.id.lvAlarmDaily, "field 'lvAlarmDaily'");
        return unbinder;
    }

    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<>(target);
    }

    protected static class InnerUnbinder<T extends AlarmClockActivity> implements Unbinder {
        private T target;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // Because target is nulled after the first unbind, a repeated call fails fast instead
            // of clearing twice.
            if (this.target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            unbind(this.target);
            this.target = null;
        }

        protected void unbind(T target) {
            target.lvAlarmDaily = null;
        }
    }
}
