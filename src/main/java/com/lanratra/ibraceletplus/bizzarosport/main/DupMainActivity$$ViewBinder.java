/*
 * Points a DupMainActivity's flMain and llMain fields at the views with those ids in the given
 * source, and returns an unbinder that nulls both fields exactly once.
 */
package com.lanratra.ibraceletplus.bizzarosport.main;


import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.lanratra.ibraceletplus.bizzarosport.R;

public class DupMainActivity$$ViewBinder<T extends DupMainActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);

    // findRequiredView fails when the id is absent from the source, so bind() never leaves these
    // fields null.
    target.flMain = finder.castView(finder.findRequiredView(source, R.id.flMain, "field 'flMain'"), R.id.flMain, "field 'flMain'");
    target.llMain = finder.castView(finder.findRequiredView(source, R.id.llMain, "field 'llMain'"), R.id.llMain, "field 'llMain'");

    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends DupMainActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is nulled after the fields are cleared, so a second unbind() throws here instead of
      // clearing twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.flMain = null;
      target.llMain = null;
    }
  }
}
