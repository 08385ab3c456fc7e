/*
 * Connects the quiet-mode screen's layout to its activity. bind looks up six required views by id
 * and stores each in the activity's matching field. It also attaches debounced click handlers to
 * the two time labels and the sync icon, and these call the activity's handler methods. The
 * returned InnerUnbinder keeps those three clicked views, so that one unbind call can detach their
 * listeners and null every field bound here; a second call throws.
 */
package com.lanratra.ibraceletplus.bizzarosport.theme.dup;

import android.view.View;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.lanratra.ibraceletplus.bizzarosport.R;

public class QuiteModeActivity$$ViewBinder<T extends QuiteModeActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The description string only feeds the error that findRequiredView or castView raises when
    // the id is missing from the layout or the view has another type. Binding therefore stops at
    // the first such view.
    view = finder.findRequiredView(source, R.id.tvAlarmStartTime, "field 'tvAlarmStartTime' and method 'OnClicktvAlarmStartTime'");
    target.tvAlarmStartTime = finder.castView(view, R.id.tvAlarmStartTime, "field 'tvAlarmStartTime'");
    // Kept on the unbinder because unbind nulls the activity field, yet the listener still has to
    // be cleared from this exact view.
    unbinder.viewAlarmStartTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.OnClicktvAlarmStartTime();
      }
    });
    view = finder.findRequiredView(source, R.id.tvAlarmEndTime, "field 'tvAlarmEndTime' and method 'OnClicktvAlarmEndTime'");
    target.tvAlarmEndTime = finder.castView(view, R.id.tvAlarmEndTime, "field 'tvAlarmEndTime'");
    unbinder.viewAlarmEndTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.OnClicktvAlarmEndTime();
      }
    });
    view = finder.findRequiredView(source, R.id.ivSync, "field 'ivSync' and method 'OnClickivSync'");
    target.ivSync = finder.castView(view, R.id.ivSync, "field 'ivSync'");
    unbinder.viewIvSync = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.OnClickivSync();
      }
    });
    // The three switches get no listener here, so unbind only nulls their fields; the activity
    // attaches their change listeners itself.
    target.sbDnd = finder.castView(finder.findRequiredView(source, R.id.sbDnd, "field 'sbDnd'"), R.id.sbDnd, "field 'sbDnd'");
    target.sbVibrate = finder.castView(finder.findRequiredView(source, R.id.sbVibrate, "field 'sbVibrate'"), R.id.sbVibrate, "field 'sbVibrate'");
    target.sbLight = finder.castView(finder.findRequiredView(source, R.id.sbLight, "field 'sbLight'"), R.id.sbLight, "field 'sbLight'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends QuiteModeActivity> implements Unbinder {
    private T target;

    View viewAlarmStartTime;

    View viewAlarmEndTime;

    View viewIvSync;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // Guards against a double unbind: target is nulled only after the hook below has run, so a
      // second call finds null and throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Listeners are cleared before fields are nulled, using the views saved in bind rather than
     * the activity's fields; for the three clicked views both hold the same objects.
     */
    protected void unbind(T target) {
      viewAlarmStartTime.setOnClickListener(null);
      target.tvAlarmStartTime = null;
      viewAlarmEndTime.setOnClickListener(null);
      target.tvAlarmEndTime = null;
      viewIvSync.setOnClickListener(null);
      target.ivSync = null;
      target.sbDnd = null;
      target.sbVibrate = null;
      target.sbLight = null;
    }
  }
}
