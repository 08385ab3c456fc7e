/*
 * Connects the more-settings layout to SettingMoreActivity. bind looks up twelve required views by
 * id. Four of them (tvTime, mrlLost, sLost, sbHand) are stored in activity fields, and ten get
 * debounced click listeners that call the activity's handlers. The returned InnerUnbinder
 * remembers the ten clicked views, so that unbind can detach their listeners and null the four
 * fields. Calling unbind a second time throws.
 */
package com.lanratra.ibraceletplus.bizzarosport.theme.dup;

import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.balysv.materialripple.MaterialRippleLayout;
import com.lanratra.ibraceletplus.bizzarosport.R;

public class SettingMoreActivity$$ViewBinder<T extends SettingMoreActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.tvTime, "field 'tvTime' and method 'onTvTimeClicked'");
    target.tvTime = finder.castView(view, R.id.tvTime, "field 'tvTime'");
    unbinder.viewTvTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onTvTimeClicked();
      }
    });
    // mrlLost is only stored and gets no listener; the activity hides it when the lost feature is
    // unavailable.
    target.mrlLost = finder.castView(finder.findRequiredView(source, R.id.mrlLost, "field 'mrlLost'"), R.id.mrlLost, "field 'mrlLost'");
    // The switch's handler is attached as a click listener, not a checked-change listener. It
    // fires on user taps but not on setChecked calls made in code.
    view = finder.findRequiredView(source, R.id.sLost, "field 'sLost' and method 'onSLostCheckedChanged'");
    target.sLost = finder.castView(view, R.id.sLost, "field 'sLost'");
    unbinder.viewSLost = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onSLostCheckedChanged();
      }
    });
    target.sbHand = finder.castView(finder.findRequiredView(source, R.id.sbHand, "field 'sbHand'"), R.id.sbHand, "field 'sbHand'");
    // Views bound only for a click are kept solely on the unbinder, since the activity has no
    // field for them; the description therefore names only the method.
    view = finder.findRequiredView(source, R.id.tvQuite, "method 'OnClicktvQuite'");
    unbinder.viewQuite = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.OnClicktvQuite();
      }
    });
    view = finder.findRequiredView(source, R.id.tvOta, "method 'OnClicktvOta'");
    unbinder.viewOta = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.OnClicktvOta();
      }
    });
    view = finder.findRequiredView(source, R.id.tvFind, "method 'OnClicktvFind'");
    unbinder.viewFind = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.OnClicktvFind();
      }
    });
    view = finder.findRequiredView(source, R.id.tvLow, "method 'OnClicktvLow'");
    unbinder.viewLow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.OnClicktvLow();
      }
    });
    view = finder.findRequiredView(source, R.id.tvRestart, "method 'OnClicktvRestart'");
    unbinder.viewRestart = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.OnClicktvRestart();
      }
    });
    view = finder.findRequiredView(source, R.id.tvReset, "method 'OnClicktvReset'");
    unbinder.viewReset = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.OnClicktvReset();
      }
    });
    view = finder.findRequiredView(source, R.id.tvSleep, "method 'OnClicktvSleep'");
    unbinder.viewSleep = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.OnClicktvSleep();
      }
    });
    view = finder.findRequiredView(source, R.id.tvTest, "method 'OnClicktvTest'");
    unbinder.viewTest = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.OnClicktvTest();
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /**
   * Holds one view for each click listener added in bind. Any field added here must also be set in
   * bind, or unbind will throw a NullPointerException on it.
   */
  protected static class InnerUnbinder<T extends SettingMoreActivity> implements Unbinder {
    private T target;

    View viewTvTime;

    View viewSLost;

    View viewQuite;

    View viewOta;

    View viewFind;

    View viewLow;

    View viewRestart;

    View viewReset;

    View viewSleep;

    View viewTest;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // target is nulled after the hook runs, so a repeated unbind finds null and throws instead
      // of touching the views again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Listeners are removed from the saved views. mrlLost and sbHand have no listener, so their
     * fields are just nulled.
     */
    protected void unbind(T target) {
      viewTvTime.setOnClickListener(null);
      target.tvTime = null;
      target.mrlLost = null;
      viewSLost.setOnClickListener(null);
      target.sLost = null;
      target.sbHand = null;
      viewQuite.setOnClickListener(null);
      viewOta.setOnClickListener(null);
      viewFind.setOnClickListener(null);
      viewLow.setOnClickListener(null);
      viewRestart.setOnClickListener(null);
      viewReset.setOnClickListener(null);
      viewSleep.setOnClickListener(null);
      viewTest.setOnClickListener(null);
    }
  }
}
