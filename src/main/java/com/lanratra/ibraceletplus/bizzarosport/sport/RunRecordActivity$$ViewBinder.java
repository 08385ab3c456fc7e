/*
 * Connects the run screen's layout to RunRecordActivity. bind looks up each view by id in the
 * given source, casts it to the target field's type and stores it there. It also hooks the stop,
 * resume, pause and locate clicks to the activity's handlers. The returned InnerUnbinder keeps the
 * clicked views so that unbind can later detach their listeners and null every field bind filled.
 * bind must run before unbind, and unbind only once.
 */
package com.lanratra.ibraceletplus.bizzarosport.sport;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.lanratra.ibraceletplus.bizzarosport.R;

public class RunRecordActivity$$ViewBinder<T extends RunRecordActivity> implements ViewBinder<T> {
  /**
   * Every lookup is required, so a missing id fails here with the quoted description instead of
   * leaving a null field. The description says whether a field, a handler method or both depend on
   * that view.
   */
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    target.tvLocation = finder.castView(finder.findRequiredView(source, R.id.tvLocation, "field 'tvLocation'"), R.id.tvLocation, "field 'tvLocation'");
    target.tvCalor = finder.castView(finder.findRequiredView(source, R.id.tvCalor, "field 'tvCalor'"), R.id.tvCalor, "field 'tvCalor'");
    target.tvDistance = finder.castView(finder.findRequiredView(source, R.id.tvDistance, "field 'tvDistance'"), R.id.tvDistance, "field 'tvDistance'");
    target.tvTime = finder.castView(finder.findRequiredView(source, R.id.tvTime, "field 'tvTime'"), R.id.tvTime, "field 'tvTime'");
    target.tvPace = finder.castView(finder.findRequiredView(source, R.id.tvPace, "field 'tvPace'"), R.id.tvPace, "field 'tvPace'");
    target.mvAmap = finder.castView(finder.findRequiredView(source, R.id.mvAmap, "field 'mvAmap'"), R.id.mvAmap, "field 'mvAmap'");
    View view;
    // For clickable views one lookup serves three uses: the view is cast into the field,
    // remembered in the unbinder and given the listener.
    view = finder.findRequiredView(source, R.id.bStop, "field 'bStop' and method 'OnClickbStop'");
    target.bStop = finder.castView(view, R.id.bStop, "field 'bStop'");
    unbinder.viewStop = view;
    // The debouncing listener drops a click that arrives before the previous click's reset has
    // run. This keeps handlers like OnClickbStop from running twice from one burst of taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickbStop();
      }
    });
    view = finder.findRequiredView(source, R.id.bResume, "field 'bResume' and method 'OnClickbResume'");
    target.bResume = finder.castView(view, R.id.bResume, "field 'bResume'");
    unbinder.viewResume = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickbResume();
      }
    });
    view = finder.findRequiredView(source, R.id.bPause, "field 'bPause' and method 'OnClickbPause'");
    target.bPause = finder.castView(view, R.id.bPause, "field 'bPause'");
    unbinder.viewPause = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickbPause();
      }
    });
    target.suvPause = finder.castView(finder.findRequiredView(source, R.id.suvPause, "field 'suvPause'"), R.id.suvPause, "field 'suvPause'");
    target.llCountDown = finder.castView(finder.findRequiredView(source, R.id.llCountDown, "field 'llCountDown'"), R.id.llCountDown, "field 'llCountDown'");
    target.tvCountDown = finder.castView(finder.findRequiredView(source, R.id.tvCountDown, "field 'tvCountDown'"), R.id.tvCountDown, "field 'tvCountDown'");
    target.tvUnit = finder.castView(finder.findRequiredView(source, R.id.tvUnit, "field 'tvUnit'"), R.id.tvUnit, "field 'tvUnit'");
    target.ivGps = finder.castView(finder.findRequiredView(source, R.id.ivGps, "field 'ivGps'"), R.id.ivGps, "field 'ivGps'");
    // ivLocate has no field on the activity, only a handler. The clicked view is passed through so
    // the handler can change its image.
    view = finder.findRequiredView(source, R.id.ivLocate, "method 'OnClickivLocate'");
    unbinder.viewLocate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickivLocate(p0);
      }
    });
    return unbinder;
  }

  /**
   * Protected hook that lets a subclass binder return its own InnerUnbinder subclass with extra
   * views to clear.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends RunRecordActivity> implements Unbinder {
    /**
     * Set to null by unbind, which is how a second unbind call is detected.
     */
    private T target;

    /**
     * Click views kept only so unbind can remove their listeners.
     */
    View viewStop;

    View viewResume;

    View viewPause;

    View viewLocate;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Clearing twice is treated as a caller error and is not ignored.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Nulls each field bind assigned and detaches the four click listeners, so the views no longer
     * refer back to the activity through their handlers.
     */
    protected void unbind(T target) {
      target.tvLocation = null;
      target.tvCalor = null;
      target.tvDistance = null;
      target.tvTime = null;
      target.tvPace = null;
      target.mvAmap = null;
      viewStop.setOnClickListener(null);
      target.bStop = null;
      viewResume.setOnClickListener(null);
      target.bResume = null;
      viewPause.setOnClickListener(null);
      target.bPause = null;
      target.suvPause = null;
      target.llCountDown = null;
      target.tvCountDown = null;
      target.tvUnit = null;
      target.ivGps = null;
      viewLocate.setOnClickListener(null);
    }
  }
}
