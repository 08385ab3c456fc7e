/*
 * Connects a HeightFragment to its inflated layout. bind looks up the two required ruler views by
 * id, casts them into the fragment's fields, and returns an unbinder that holds the fragment. The
 * unbinder clears those fields once; a second unbind throws IllegalStateException because the
 * target has already been set to null.
 */
package com.lanratra.ibraceletplus.bizzarosport.guide;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.lanratra.ibraceletplus.bizzarosport.R;


public class HeightFragment$$ViewBinder<T extends HeightFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    HeightFragment$$ViewBinder.InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // If the layout lacks this id, findRequiredView fails here with the given field description
    // instead of leaving the field null.
    view = finder.findRequiredView(source, R.id.knlWeight, "field 'knlWeight'");
    target.knlWeight = finder.castView(view, R.id.knlWeight, "field 'knlWeight'");
    view = finder.findRequiredView(source, R.id.brWeight, "field 'brWeight'");
    target.brWeight = finder.castView(view, R.id.brWeight, "field 'brWeight'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends HeightFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      this.target = null;
    }

    protected void unbind(T target) {
      target.knlWeight = null;
      target.brWeight = null;
    }
  }
}
