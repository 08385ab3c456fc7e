/*
 * Binds ChangePasswordActivity's three password fields, and the change button's click to
 * OnClickbChange, through ButterKnife. The button is tracked only in the returned unbinder so that
 * its listener can be removed on unbind.
 */
package com.lanratra.ibraceletplus.bizzarosport.theme.dup;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.lanratra.ibraceletplus.bizzarosport.R;

public class ChangePasswordActivity$$ViewBinder<T extends ChangePasswordActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // These three views get fields but no listeners, so none of them is stored in the unbinder.
    target.etOldPwd = finder.castView(finder.findRequiredView(source, R.id.etOldPwd, "field 'etOldPwd'"), R.id.etOldPwd, "field 'etOldPwd'");
    target.etNewPwd = finder.castView(finder.findRequiredView(source, R.id.etNewPwd, "field 'etNewPwd'"), R.id.etNewPwd, "field 'etNewPwd'");
    target.etNewPwd2 = finder.castView(finder.findRequiredView(source, R.id.etNewPwd2, "field 'etNewPwd2'"), R.id.etNewPwd2, "field 'etNewPwd2'");
    // The button has a handler but no field on the target, so the unbinder's copy is the only
    // reference to it.
    view = finder.findRequiredView(source, R.id.bChange, "method 'OnClickbChange'");
    unbinder.bChangeView = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.OnClickbChange();
        }
      });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends ChangePasswordActivity> implements Unbinder {
    private T target;

    View bChangeView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * This clears the fields and detaches the button listener. Detaching stops further clicks from
     * reaching the released activity.
     */
    protected void unbind(final T target) {
      target.etOldPwd = null;
      target.etNewPwd = null;
      target.etNewPwd2 = null;
      bChangeView.setOnClickListener(null);
    }
  }
}
