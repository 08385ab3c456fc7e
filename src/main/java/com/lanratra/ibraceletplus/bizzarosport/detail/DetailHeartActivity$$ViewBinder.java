package com.lanratra.ibraceletplus.bizzarosport.detail;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.lanratra.ibraceletplus.bizzarosport.R;


public class DetailHeartActivity$$ViewBinder<T extends DetailHeartActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ccvHeart, "field 'ccvHeart'");
    target.ccvHeart = finder.castView(view, R.id.ccvHeart, "field 'ccvHeart'");
    view = finder.findRequiredView(source, R.id.tvHeartMax, "field 'tvHeartMax'");
    target.tvHeartMax = finder.castView(view, R.id.tvHeartMax, "field 'tvHeartMax'");
    view = finder.findRequiredView(source, R.id.tvHeartAvg, "field 'tvHeartAvg'");
    target.tvHeartAvg = finder.castView(view, R.id.tvHeartAvg, "field 'tvHeartAvg'");
    view = finder.findRequiredView(source, R.id.tvHeartMin, "field 'tvHeartMin'");
    target.tvHeartMin = finder.castView(view, R.id.tvHeartMin, "field 'tvHeartMin'");
    view = finder.findRequiredView(source, R.id.tvEmpty, "field 'tvEmpty'");
    target.tvEmpty = finder.castView(view, R.id.tvEmpty, "field 'tvEmpty'");
    return Unbinder.EMPTY;
  }
}
