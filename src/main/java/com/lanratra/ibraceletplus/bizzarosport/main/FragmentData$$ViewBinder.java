/*
 * Wires a FragmentData to its inflated layout. bind looks up each required view by id and casts it
 * into the matching field. It attaches a debounced click listener on the share icon that calls
 * OnClickivShare, and resolves three theme-aware colors into int fields. The returned
 * InnerUnbinder keeps the share view so that unbind can later null the view fields and detach that
 * listener; it works once, and a second unbind call throws.
 */
package com.lanratra.ibraceletplus.bizzarosport.main;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.Utils;
import butterknife.internal.ViewBinder;

import com.lanratra.ibraceletplus.bizzarosport.R;


public class FragmentData$$ViewBinder<T extends FragmentData> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    // The unbinder is created before any lookup so that the share view found below can be stored
    // on it; createUnbinder is a protected hook that a subclass can override to return its own
    // unbinder.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    // findRequiredView fails with the given description when the id is absent from source, so
    // every field bound here must exist in the layout.
    target.llDate = finder.castView(finder.findRequiredView(source, R.id.llDate, "field 'llDate'"), R.id.llDate, "field 'llDate'");
    target.llChart = finder.castView(finder.findRequiredView(source, R.id.llChart, "field 'llChart'"), R.id.llChart, "field 'llChart'");
    target.tvChartStep = finder.castView(finder.findRequiredView(source, R.id.tvChartStep, "field 'tvChartStep'"), R.id.tvChartStep, "field 'tvChartStep'");
    target.lcvStep = finder.castView(finder.findRequiredView(source, R.id.lcvStep, "field 'lcvStep'"), R.id.lcvStep, "field 'lcvStep'");
    target.tvChartSleep = finder.castView(finder.findRequiredView(source, R.id.tvChartSleep, "field 'tvChartSleep'"), R.id.tvChartSleep, "field 'tvChartSleep'");
    target.ccvSleep = finder.castView(finder.findRequiredView(source, R.id.ccvSleep, "field 'ccvSleep'"), R.id.ccvSleep, "field 'ccvSleep'");
    target.tvChartSport = finder.castView(finder.findRequiredView(source, R.id.tvChartSport, "field 'tvChartSport'"), R.id.tvChartSport, "field 'tvChartSport'");
    target.lcvSport = finder.castView(finder.findRequiredView(source, R.id.lcvSport, "field 'lcvSport'"), R.id.lcvSport, "field 'lcvSport'");
    target.tvChartHeart = finder.castView(finder.findRequiredView(source, R.id.tvChartHeart, "field 'tvChartHeart'"), R.id.tvChartHeart, "field 'tvChartHeart'");
    target.lcvHeart = finder.castView(finder.findRequiredView(source, R.id.lcvHeart, "field 'lcvHeart'"), R.id.lcvHeart, "field 'lcvHeart'");
    // The share view is not kept on the fragment; it lives only on the unbinder, so unbind can
    // clear its listener later.
    unbinder.ivShare = finder.findRequiredView(source, R.id.ivShare, "method 'OnClickivShare'");
    // DebouncingOnClickListener drops rapid repeat taps, so a quick double tap starts one
    // screenshot and share rather than two.
    unbinder.ivShare.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.OnClickivShare();
      }
    });
    // Colors are resolved against the source's theme, so theme-dependent color resources yield the
    // themed value.
    Context context = finder.getContext(source);
    Resources res = context.getResources();
    Resources.Theme theme = context.getTheme();
    target.colorDeep = Utils.getColor(res, theme, R.color.blue_deep);
    target.colorLight = Utils.getColor(res, theme, R.color.blue_light);
    target.colorWake = Utils.getColor(res, theme, R.color.orange);
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends FragmentData> implements Unbinder {
    private T target;

    View ivShare;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // target is set to null after the first unbind, so a second call fails here instead of
      // nulling fields again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Only view fields are cleared; the three color ints stay as they are.
     */
    protected void unbind(T target) {
      target.llDate = null;
      target.llChart = null;
      target.tvChartStep = null;
      target.lcvStep = null;
      target.tvChartSleep = null;
      target.ccvSleep = null;
      target.tvChartSport = null;
      target.lcvSport = null;
      target.tvChartHeart = null;
      target.lcvHeart = null;

      ivShare.setOnClickListener(null);
    }
  }
}
