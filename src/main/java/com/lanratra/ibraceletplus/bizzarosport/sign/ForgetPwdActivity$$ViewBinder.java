/*
 * Binds the two required views of ForgetPwdActivity into its fields and returns an Unbinder that
 * sets them back to null.
 */
package com.lanratra.ibraceletplus.bizzarosport.sign;


import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.lanratra.ibraceletplus.bizzarosport.R;

public class ForgetPwdActivity$$ViewBinder<T extends ForgetPwdActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    // findRequiredView fails when the id is absent, and the quoted field description names the
    // view in that error.
    target.rlBackground = finder.castView(finder.findRequiredView(source, R.id.rlBackground, "field 'rlBackground'"), R.id.rlBackground, "field 'rlBackground'");
    target.bForget = finder.castView(finder.findRequiredView(source, R.id.bForget, "field 'bForget'"), R.id.bForget, "field 'bForget'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends ForgetPwdActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // A second unbind throws, because target was cleared by the first call.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Protected so a subclass binder can clear further fields.
     */
    protected void unbind(T target) {
      target.rlBackground = null;
      target.bForget = null;
    }
  }
}
