/*
 * Binds the notification screen's list view to the activity's lvNotify field. No listeners are
 * attached, so the unbinder only nulls that field. A second unbind throws, because the target
 * reference is cleared after the first.
 */
package com.lanratra.ibraceletplus.bizzarosport.theme.dup;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.lanratra.ibraceletplus.bizzarosport.R;

public class NotifyActivity$$ViewBinder<T extends NotifyActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // Fails with the given description if the layout lacks this id.
    view = finder.findRequiredView(source, R.id.lvNotify, "field 'lvNotify'");
    target.lvNotify = finder.castView(view, R.id.lvNotify, "field 'lvNotify'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends NotifyActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.lvNotify = null;
    }
  }
}
