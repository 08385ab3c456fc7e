/*
 * Binds the OTA screen's views to the activity's fields. bind looks up each required view by id,
 * casts it into its field, and gives the check button a debounced click listener that calls
 * OnClickbCheck. The returned unbinder keeps the button view so that unbind can remove that
 * listener and null each bound field. A second unbind call throws.
 */
package com.lanratra.ibraceletplus.bizzarosport.ota;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.lanratra.ibraceletplus.bizzarosport.R;

public class OtaActivity$$ViewBinder<T extends OtaActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.tvDeviceVersion, "field 'tvDeviceVersion'");
    target.tvDeviceVersion = finder.castView(view, R.id.tvDeviceVersion, "field 'tvDeviceVersion'");
    view = finder.findRequiredView(source, R.id.tvServerVersion, "field 'tvServerVersion'");
    target.tvServerVersion = finder.castView(view, R.id.tvServerVersion, "field 'tvServerVersion'");
    view = finder.findRequiredView(source, R.id.tvMessage, "field 'tvMessage'");
    target.tvMessage = finder.castView(view, R.id.tvMessage, "field 'tvMessage'");
    view = finder.findRequiredView(source, R.id.pbOta, "field 'pbOta'");
    target.pbOta = finder.castView(view, R.id.pbOta, "field 'pbOta'");
    view = finder.findRequiredView(source, R.id.bCheck, "field 'bCheck' and method 'OnClickbCheck'");
    target.bCheck = finder.castView(view, R.id.bCheck, "field 'bCheck'");
    // Kept on the unbinder because unbind needs the view itself to clear its listener, apart from
    // the target field it nulls.
    unbinder.bCheckView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickbCheck();
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends OtaActivity> implements Unbinder {
    private T target;

    View bCheckView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * target doubles as the bound flag: nulling it after the first unbind makes any later call
     * throw instead of clearing twice.
     */
    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.tvDeviceVersion = null;
      target.tvServerVersion = null;
      target.tvMessage = null;
      target.pbOta = null;
      // Uses the stored view rather than target.bCheck, and clears the listener before that field
      // is nulled.
      bCheckView.setOnClickListener(null);
      target.bCheck = null;
    }
  }
}
