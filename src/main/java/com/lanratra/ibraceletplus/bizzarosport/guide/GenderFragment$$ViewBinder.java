/*
 * Binds the two gender images to the fragment's fields and routes their clicks to the matching
 * handlers. Each view is looked up once, stored both on the target and in the unbinder, and given
 * a debouncing click listener. unbind later removes both listeners through the views kept in the
 * unbinder and nulls the target's fields.
 */
package com.lanratra.ibraceletplus.bizzarosport.guide;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.lanratra.ibraceletplus.bizzarosport.R;

public class GenderFragment$$ViewBinder<T extends GenderFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // One lookup serves both the field and the click handler, so the description names both.
    view = finder.findRequiredView(source, R.id.ivMale, "field 'ivMale' and method 'onIvMaleClicked'");
    target.ivMale = finder.castView(view, R.id.ivMale, "field 'ivMale'");
    // The view is kept here so unbind can remove its listener without going through the target's
    // field.
    unbinder.ivMaleView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a quick double tap calls the handler
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onIvMaleClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.ivFemale, "field 'ivFemale' and method 'onIvFemaleClicked'");
    target.ivFemale = finder.castView(view, R.id.ivFemale, "field 'ivFemale'");
    unbinder.ivFemaleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onIvFemaleClicked();
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends GenderFragment> implements Unbinder {
    private T target;

    View ivMaleView;

    View ivFemaleView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target means the listeners and fields were already cleared, so a second call
      // throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      // Listeners are cleared before the fields so that no click can reach a handler whose image
      // fields are null.
      ivMaleView.setOnClickListener(null);
      target.ivMale = null;
      ivFemaleView.setOnClickListener(null);
      target.ivFemale = null;
    }
  }
}
