/*
 * Binds the walk-detail activity's chart and five text views to the target's fields, then clears
 * them again later. bind looks up each view by id through the Finder, casts it to the field's type
 * and stores it on the target. It then returns an unbinder that holds the target. Calling unbind
 * on that object nulls the same six fields, and a second call throws because the held target has
 * been cleared.
 */
package com.lanratra.ibraceletplus.bizzarosport.detail;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.lanratra.ibraceletplus.bizzarosport.R;

import lecho.lib.hellocharts.view.ColumnChartView;

public class DetailWalkActivity$$ViewBinder<T extends DetailWalkActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is created before any lookup so that it captures the target it will clear.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails when the id is absent from source, and the quoted text names the
    // field in that failure.
    view = finder.findRequiredView(source, R.id.ccvWalk, "field 'ccvWalk'");
    target.ccvWalk = finder.castView(view, R.id.ccvWalk, "field 'ccvWalk'");
    view = finder.findRequiredView(source, R.id.tvStep, "field 'tvStep'");
    target.tvStep = finder.castView(view, R.id.tvStep, "field 'tvStep'");
    view = finder.findRequiredView(source, R.id.tvDistance, "field 'tvDistance'");
    target.tvDistance = finder.castView(view, R.id.tvDistance, "field 'tvDistance'");
    view = finder.findRequiredView(source, R.id.tvCalorie, "field 'tvCalorie'");
    target.tvCalorie = finder.castView(view, R.id.tvCalorie, "field 'tvCalorie'");
    view = finder.findRequiredView(source, R.id.tvTime, "field 'tvTime'");
    target.tvTime = finder.castView(view, R.id.tvTime, "field 'tvTime'");
    view = finder.findRequiredView(source, R.id.tvEmpty, "field 'tvEmpty'");
    target.tvEmpty = finder.castView(view, R.id.tvEmpty, "field 'tvEmpty'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends DetailWalkActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // The target reference doubles as the bound flag: null means unbind already ran, so a repeat
      // call fails instead of passing silently.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // Dropping the reference releases the activity and arms the check above.
      target = null;
    }

    /**
     * This is protected so a subclass unbinder can clear extra fields. It may assume a non-null
     * target because the public unbind checks first.
     */
    protected void unbind(T target) {
      target.ccvWalk = null;
      target.tvStep = null;
      target.tvDistance = null;
      target.tvCalorie = null;
      target.tvTime = null;
      target.tvEmpty = null;
    }
  }
}
