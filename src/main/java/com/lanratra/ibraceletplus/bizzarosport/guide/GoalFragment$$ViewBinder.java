/*
 * Binds the step-goal page's number display and ruler to its fields, and returns an unbinder that
 * clears them. Views are found by id in source and cast to the declared field types. The unbinder
 * keeps the target until unbind runs, after which a second call throws.
 */
package com.lanratra.ibraceletplus.bizzarosport.guide;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.lanratra.ibraceletplus.bizzarosport.R;

import yanzhikai.ruler.BooheeRuler;
import yanzhikai.ruler.KgNumberLayout;

public class GoalFragment$$ViewBinder<T extends GoalFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder holds the target from here on, so it can null the fields later.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.knlWeight, "field 'knlWeight'");
    target.knlWeight = finder.castView(view, R.id.knlWeight, "field 'knlWeight'");
    view = finder.findRequiredView(source, R.id.brWeight, "field 'brWeight'");
    target.brWeight = finder.castView(view, R.id.brWeight, "field 'brWeight'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends GoalFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // This guards against a double unbind, which would otherwise pass unnoticed on already-null
      // fields.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Only the two fields set in bind are cleared, in the same order.
     */
    protected void unbind(T target) {
      target.knlWeight = null;
      target.brWeight = null;
    }
  }
}
