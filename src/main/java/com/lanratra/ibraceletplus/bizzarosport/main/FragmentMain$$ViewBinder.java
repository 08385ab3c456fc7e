/*
 * Wires a FragmentMain instance to its inflated layout. bind looks up each required view id
 * through the given Finder, casts it to the field's type, stores it on the target, and attaches
 * click, touch and item-click listeners that call back into the target. It then resolves three
 * colors against the source context's theme. Each view that gets a listener is also recorded in
 * the InnerUnbinder that bind returns. Calling unbind on that object once nulls the target's view
 * fields and detaches those listeners; a second call throws.
 */
package com.lanratra.ibraceletplus.bizzarosport.main;

import android.content.Context;
import android.content.res.Resources;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.Utils;
import butterknife.internal.ViewBinder;

import com.lanratra.ibraceletplus.bizzarosport.R;
import com.lanratra.ibraceletplus.bizzarosport.widget.ProgressView;

import lecho.lib.hellocharts.view.ColumnChartView;

/**
 * Generic over T so a subclass of FragmentMain can be bound with the same code; the target is
 * passed in rather than created here.
 */
public class FragmentMain$$ViewBinder<T extends FragmentMain> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder exists before any listener is attached, so each listener-bearing view can be
    // stored in it as soon as it is found.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    // findRequiredView fails with an error naming the field when the layout has no such id, so
    // every id bound here must be present in the inflated layout; castView then converts the view
    // to the field's declared type.
    target.tvCalor = finder.castView(finder.findRequiredView(source, R.id.tvCalor, "field 'tvCalor'"), R.id.tvCalor, "field 'tvCalor'");
    target.pbCalor = finder.castView(finder.findRequiredView(source, R.id.pbCalor, "field 'pbCalor'"), R.id.pbCalor, "field 'pbCalor'");
    target.tvDistance = finder.castView(finder.findRequiredView(source, R.id.tvDistance, "field 'tvDistance'"), R.id.tvDistance, "field 'tvDistance'");
    target.pbDistance = finder.castView(finder.findRequiredView(source, R.id.pbDistance, "field 'pbDistance'"), R.id.pbDistance, "field 'pbDistance'");
    target.tvTime = finder.castView(finder.findRequiredView(source, R.id.tvTime, "field 'tvTime'"), R.id.tvTime, "field 'tvTime'");
    target.pbTime = finder.castView(finder.findRequiredView(source, R.id.pbTime, "field 'pbTime'"), R.id.pbTime, "field 'pbTime'");
    target.tvUnitDistance = finder.castView(finder.findRequiredView(source, R.id.tvUnitDistance, "field 'tvUnitDistance'"), R.id.tvUnitDistance, "field 'tvUnitDistance'");
    target.llDetail = finder.castView(finder.findRequiredView(source, R.id.llDetail, "field 'llDetail'"), R.id.llDetail, "field 'llDetail'");
    target.tvHeartMin = finder.castView(finder.findRequiredView(source, R.id.tvHeartMin, "field 'tvHeartMin'"), R.id.tvHeartMin, "field 'tvHeartMin'");
    target.tvHeartAvg = finder.castView(finder.findRequiredView(source, R.id.tvHeartAvg, "field 'tvHeartAvg'"), R.id.tvHeartAvg, "field 'tvHeartAvg'");
    target.tvHeartMax = finder.castView(finder.findRequiredView(source, R.id.tvHeartMax, "field 'tvHeartMax'"), R.id.tvHeartMax, "field 'tvHeartMax'");
    target.ccvSleep = finder.castView(finder.findRequiredView(source, R.id.ccvSleep, "field 'ccvSleep'"), R.id.ccvSleep, "field 'ccvSleep'");
    target.ivAnimate = finder.castView(finder.findRequiredView(source, R.id.ivAnimate, "field 'ivAnimate'"), R.id.ivAnimate, "field 'ivAnimate'");
    target.ctvCountDeep = finder.castView(finder.findRequiredView(source, R.id.ctvCountDeep, "field 'ctvCountDeep'"), R.id.ctvCountDeep, "field 'ctvCountDeep'");
    target.ctvCountLight = finder.castView(finder.findRequiredView(source, R.id.ctvCountLight, "field 'ctvCountLight'"), R.id.ctvCountLight, "field 'ctvCountLight'");
    target.ctvCountWake = finder.castView(finder.findRequiredView(source, R.id.ctvCountWake, "field 'ctvCountWake'"), R.id.ctvCountWake, "field 'ctvCountWake'");
    target.tvBlood = finder.castView(finder.findRequiredView(source, R.id.tvBlood, "field 'tvBlood'"), R.id.tvBlood, "field 'tvBlood'");
    target.tvBloodOxygen = finder.castView(finder.findRequiredView(source, R.id.tvBloodOxygen, "field 'tvBloodOxygen'"), R.id.tvBloodOxygen, "field 'tvBloodOxygen'");
    target.tvBloodFatigue = finder.castView(finder.findRequiredView(source, R.id.tvBloodFatigue, "field 'tvBloodFatigue'"), R.id.tvBloodFatigue, "field 'tvBloodFatigue'");
    // view is reused for every binding that also needs a listener, so one looked-up instance goes
    // to the field, the unbinder and the listener.
    View view;
    view = finder.findRequiredView(source, R.id.llBlood, "field 'llBlood' and method 'onLlBloodClicked'");
    target.llBlood = finder.castView(view, R.id.llBlood, "field 'llBlood'");
    unbinder.llBloodView = view;
    // The listener captures target, which is why InnerUnbinder later removes it; the debouncing
    // base class filters repeated clicks so a rapid double tap does not reach onLlBloodClicked
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onLlBloodClicked();
      }
    });
    target.tvEmpty = finder.castView(finder.findRequiredView(source, R.id.tvEmpty, "field 'tvEmpty'"), R.id.tvEmpty, "field 'tvEmpty'");
    view = finder.findRequiredView(source, R.id.bTest, "field 'bTest' and method 'onBTestClicked'");
    target.bTest = finder.castView(view, R.id.bTest, "field 'bTest'");
    unbinder.bTestView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onBTestClicked();
      }
    });
    target.llBattery = finder.castView(finder.findRequiredView(source, R.id.llBattery, "field 'llBattery'"), R.id.llBattery, "field 'llBattery'");
    // vBattery is declared as a plain View, so no cast is needed.
    target.vBattery = finder.findRequiredView(source, R.id.vBattery, "field 'vBattery'");
    view = finder.findRequiredView(source, R.id.ivState, "field 'ivState' and method 'OnClickivState'");
    target.ivState = finder.castView(view, R.id.ivState, "field 'ivState'");
    unbinder.ivStateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.OnClickivState();
      }
    });
    target.tvToday = finder.castView(finder.findRequiredView(source, R.id.tvToday, "field 'tvToday'"), R.id.tvToday, "field 'tvToday'");
    // ivPre and ivNext share onTouchivNext; the handler tells them apart by view id.
    view = finder.findRequiredView(source, R.id.ivPre, "field 'ivPre' and method 'onTouchivNext'");
    target.ivPre = finder.castView(view, R.id.ivPre, "field 'ivPre'");
    unbinder.ivPreView = view;
    // The listener returns the handler's result, so FragmentMain decides whether the touch is
    // consumed.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override public boolean onTouch(View p0, MotionEvent p1) {
        return target.onTouchivNext(p0, p1);
      }
    });
    view = finder.findRequiredView(source, R.id.ivNext, "field 'ivNext' and method 'onTouchivNext'");
    target.ivNext = finder.castView(view, R.id.ivNext, "field 'ivNext'");
    unbinder.ivNextView = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override public boolean onTouch(View p0, MotionEvent p1) {
        return target.onTouchivNext(p0, p1);
      }
    });
    // The layout id sport_tasks_view does not match the field name vSport, so the description
    // string uses the field name for error messages.
    target.vSport = finder.castView(finder.findRequiredView(source, R.id.sport_tasks_view, "field 'vSport'"), R.id.sport_tasks_view, "field 'vSport'");
    view = finder.findRequiredView(source, R.id.gvMain, "field 'gvMain' and method 'OnItemClickGvMain'");
    target.gvMain = finder.castView(view, R.id.gvMain, "field 'gvMain'");
    // Item clicks need the AdapterView cast, because setOnItemClickListener is declared on
    // AdapterView rather than View.
    unbinder.gvMainView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        target.OnItemClickGvMain(p0, p1, p2, p3);
      }
    });
    target.llBackground = finder.castView(finder.findRequiredView(source, R.id.llBackground, "field 'llBackground'"), R.id.llBackground, "field 'llBackground'");
    // ivShare, llWalk, llSleep and llHeart have click handlers but no fields, so only the unbinder
    // keeps a reference to them.
    view = finder.findRequiredView(source, R.id.ivShare, "method 'onIvShareClick'");
    unbinder.ivShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onIvShareClick();
      }
    });
    view = finder.findRequiredView(source, R.id.llWalk, "method 'onLlWalkClicked'");
    unbinder.llWalkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onLlWalkClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.llSleep, "method 'onLlSleepClicked'");
    unbinder.llSleepView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onLlSleepClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.llHeart, "method 'onLlHeartClicked'");
    unbinder.llHeartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onLlHeartClicked();
      }
    });
    // Colors are read last, through the source's context, so Utils.getColor can apply the current
    // theme; these three fields are plain ints and unbind does not reset them.
    Context context = finder.getContext(source);
    Resources res = context.getResources();
    Resources.Theme theme = context.getTheme();
    target.colorDeep = Utils.getColor(res, theme, R.color.blue_deep);
    target.colorLight = Utils.getColor(res, theme, R.color.blue_light);
    target.colorWake = Utils.getColor(res, theme, R.color.yellow);
    return unbinder;
  }

  /**
   * Protected hook that bind uses to get its unbinder; a subclass of this binder can override it
   * to return an InnerUnbinder subclass with extra cleanup.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  /**
   * Holds the bound target plus every view that received a listener, so those listeners can be
   * removed independently of the target's own fields.
   */
  protected static class InnerUnbinder<T extends FragmentMain> implements Unbinder {
    /**
     * Set to null after the first unbind; the check in unbind() uses this to reject a second call.
     */
    private T target;

    View llBloodView;

    View bTestView;

    View ivStateView;

    View ivPreView;

    View ivNextView;

    View gvMainView;

    View ivShareView;

    View llWalkView;

    View llSleepView;

    View llHeartView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * final, so the once-only guard cannot be bypassed; subclasses change cleanup by overriding
     * unbind(T) instead.
     */
    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Nulls each view field on the target and removes every listener set in bind, using the views
     * kept here; since the listeners hold target, clearing them drops the references from the
     * views back to the fragment.
     */
    protected void unbind(T target) {
      target.tvCalor = null;
      target.pbCalor = null;
      target.tvDistance = null;
      target.pbDistance = null;
      target.tvTime = null;
      target.pbTime = null;
      target.tvUnitDistance = null;
      target.llDetail = null;
      target.tvHeartMin = null;
      target.tvHeartAvg = null;
      target.tvHeartMax = null;
      target.ccvSleep = null;
      target.ivAnimate = null;
      target.ctvCountDeep = null;
      target.ctvCountLight = null;
      target.ctvCountWake = null;
      target.tvBlood = null;
      target.tvBloodOxygen = null;
      target.tvBloodFatigue = null;
      llBloodView.setOnClickListener(null);
      target.llBlood = null;
      target.tvEmpty = null;
      bTestView.setOnClickListener(null);
      target.bTest = null;
      target.llBattery = null;
      target.vBattery = null;
      ivStateView.setOnClickListener(null);
      target.ivState = null;
      target.tvToday = null;
      ivPreView.setOnTouchListener(null);
      target.ivPre = null;
      ivNextView.setOnTouchListener(null);
      target.ivNext = null;
      target.vSport = null;
      ((AdapterView<?>) gvMainView).setOnItemClickListener(null);
      target.gvMain = null;
      target.llBackground = null;
      ivShareView.setOnClickListener(null);
      llWalkView.setOnClickListener(null);
      llSleepView.setOnClickListener(null);
      llHeartView.setOnClickListener(null);
    }
  }
}
