/*
 * Binds six views of a DetailBloodActivity layout to the activity's fields and clears them again.
 * bind looks up each id with findRequiredView, casts the view to the field type and stores it. It
 * then returns an unbinder made by createUnbinder, which a subclass can override. The unbinder
 * nulls the same six fields, and only once; a second unbind throws.
 */
package com.lanratra.ibraceletplus.bizzarosport.detail;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.lanratra.ibraceletplus.bizzarosport.R;


public class DetailBloodActivity$$ViewBinder<T extends DetailBloodActivity> implements ViewBinder<T> {
  /**
   * findRequiredView fails with an error that names the field if the id is absent, so the layout
   * must contain all six views.
   */
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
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

  protected InnerUnbinder<T>  createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends DetailBloodActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // target doubles as the bound flag: it is nulled after the fields are cleared, so a second
      // call fails fast.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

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
