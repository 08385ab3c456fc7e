/*
 * Binds nine views from a DetailSleepActivity layout to the activity's fields using Butterknife,
 * and returns an unbinder that clears them later. bind looks up each required view by id in source
 * and casts it to its field's type. The returned InnerUnbinder keeps the activity until unbind
 * nulls those fields, which it does once.
 */
package com.lanratra.ibraceletplus.bizzarosport.detail;


import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.lanratra.ibraceletplus.bizzarosport.R;


public class DetailSleepActivity$$ViewBinder<T extends DetailSleepActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is made first, but it is returned only if every lookup below succeeds; a
    // missing required view makes the lookup throw.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    // The quoted field name is used only to describe the view in a lookup or cast error.
    target.ccvWalk = finder.castView(finder.findRequiredView(source, R.id.ccvWalk, "field 'ccvWalk'"), R.id.ccvWalk, "field 'ccvWalk'");
    target.tvStep = finder.castView(finder.findRequiredView(source, R.id.tvStep, "field 'tvStep'"), R.id.tvStep, "field 'tvStep'");
    target.tvDistance = finder.castView(finder.findRequiredView(source, R.id.tvDistance, "field 'tvDistance'"), R.id.tvDistance, "field 'tvDistance'");
    target.tvCalorie = finder.castView(finder.findRequiredView(source, R.id.tvCalorie, "field 'tvCalorie'"), R.id.tvCalorie, "field 'tvCalorie'");
    target.tvTime = finder.castView(finder.findRequiredView(source, R.id.tvTime, "field 'tvTime'"), R.id.tvTime, "field 'tvTime'");
    target.lcvSleep = finder.castView(finder.findRequiredView(source, R.id.lcvSleep, "field 'lcvSleep'"), R.id.lcvSleep, "field 'lcvSleep'");
    target.llDay = finder.castView(finder.findRequiredView(source, R.id.llDay, "field 'llDay'"), R.id.llDay, "field 'llDay'");
    target.llWeek = finder.castView(finder.findRequiredView(source, R.id.llWeek, "field 'llWeek'"), R.id.llWeek, "field 'llWeek'");
    target.tvEmpty = finder.castView(finder.findRequiredView(source, R.id.tvEmpty, "field 'tvEmpty'"), R.id.tvEmpty, "field 'tvEmpty'");
    return unbinder;
  }

  /**
   * A subclass can override this to return an InnerUnbinder subclass whose unbind(T) also clears
   * its own fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends DetailSleepActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second call throws, because the first call set target to null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // Dropping the reference marks the binding as cleared and stops the unbinder from holding
      // the activity.
      target = null;
    }

    /**
     * This nulls the same nine fields that bind set, so the views are no longer reachable through
     * the activity.
     */
    protected void unbind(T target) {
      target.ccvWalk = null;
      target.tvStep = null;
      target.tvDistance = null;
      target.tvCalorie = null;
      target.tvTime = null;
      target.lcvSleep = null;
      target.llDay = null;
      target.llWeek = null;
      target.tvEmpty = null;
    }
  }
}
