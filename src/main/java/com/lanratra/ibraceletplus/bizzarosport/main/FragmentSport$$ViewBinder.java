/*
 * Binds FragmentSport's five layout fields and its two click handlers. bind casts each found view
 * into its field and attaches debounced listeners for bStart and ivHistory, recording only those
 * two views in the returned InnerUnbinder. FragmentSport keeps that unbinder and calls unbind in
 * onDestroyView, which removes both listeners and nulls the fields; because the target is cleared
 * after the first pass, a second unbind throws.
 */
package com.lanratra.ibraceletplus.bizzarosport.main;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.lanratra.ibraceletplus.bizzarosport.R;

public class FragmentSport$$ViewBinder<T extends FragmentSport> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.llArrow, "field 'llArrow'");
    target.llArrow = finder.castView(view, R.id.llArrow, "field 'llArrow'");
    view = finder.findRequiredView(source, R.id.llMode, "field 'llMode'");
    target.llMode = finder.castView(view, R.id.llMode, "field 'llMode'");
    view = finder.findRequiredView(source, R.id.tvDistance, "field 'tvDistance'");
    target.tvDistance = finder.castView(view, R.id.tvDistance, "field 'tvDistance'");
    view = finder.findRequiredView(source, R.id.tvUnit, "field 'tvUnit'");
    target.tvUnit = finder.castView(view, R.id.tvUnit, "field 'tvUnit'");
    view = finder.findRequiredView(source, R.id.tvCount, "field 'tvCount'");
    target.tvCount = finder.castView(view, R.id.tvCount, "field 'tvCount'");
    // bStart has no field, so the unbinder is the only holder of this view for later cleanup.
    view = finder.findRequiredView(source, R.id.bStart, "method 'OnClickbStart'");
    unbinder.bStartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed on to match the OnClickbStart(View) signature.
        target.OnClickbStart(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ivHistory, "method 'OnClickivHistory'");
    unbinder.ivHistoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickivHistory();
      }
    });
    // FragmentSport stores this return value and unbinds it when its view is destroyed.
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends FragmentSport> implements Unbinder {
    private T target;

    View bStartView;

    View ivHistoryView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target means the bindings were already cleared once.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Depends on bind having set both stored views; the field assignments made there are reversed
     * here.
     */
    protected void unbind(T target) {
      target.llArrow = null;
      target.llMode = null;
      target.tvDistance = null;
      target.tvUnit = null;
      target.tvCount = null;
      bStartView.setOnClickListener(null);
      ivHistoryView.setOnClickListener(null);
    }
  }
}
