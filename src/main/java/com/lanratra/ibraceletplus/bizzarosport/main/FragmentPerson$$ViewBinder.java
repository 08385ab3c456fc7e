/*
 * Wires FragmentPerson's layout into its fields and handlers. bind looks up each view by id in the
 * source, casts it into the matching field, and attaches debounced click or checked-change
 * listeners that forward to the fragment's handler methods. Views that carry a listener are also
 * recorded in an InnerUnbinder, which bind returns to the caller. Its unbind detaches those
 * listeners and nulls the fields, then clears its own target, so a second unbind throws.
 */
package com.lanratra.ibraceletplus.bizzarosport.main;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.lanratra.ibraceletplus.bizzarosport.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class FragmentPerson$$ViewBinder<T extends FragmentPerson> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // The unbinder is created first so each listener-bearing view can be recorded on it as soon as
    // it is found.
    InnerUnbinder unbinder = createUnbinder(target);
    View view;
    // The description names both the field and the handler, so a failed lookup reports every
    // member that depends on this id.
    view = finder.findRequiredView(source, R.id.tvTargetStep, "field 'tvTargetStep' and method 'OnClickllTargetStep'");
    target.tvTargetStep = finder.castView(view, R.id.tvTargetStep, "field 'tvTargetStep'");
    // Stored so unbind can remove this listener later; views that only fill a field are not
    // stored.
    unbinder.tvTargetStepView = view;
    // doClick is reached through ButterKnife's debouncing base class, which filters rapid repeat
    // clicks before forwarding.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickllTargetStep();
      }
    });
    view = finder.findRequiredView(source, R.id.tvTargetSport, "field 'tvTargetSport'");
    target.tvTargetSport = finder.castView(view, R.id.tvTargetSport, "field 'tvTargetSport'");
    view = finder.findRequiredView(source, R.id.civAvatar, "field 'civAvatar'");
    target.civAvatar = finder.castView(view, R.id.civAvatar, "field 'civAvatar'");
    view = finder.findRequiredView(source, R.id.tvNickName, "field 'tvNickName'");
    target.tvNickName = finder.castView(view, R.id.tvNickName, "field 'tvNickName'");
    view = finder.findRequiredView(source, R.id.tvUserName, "field 'tvUserName'");
    target.tvUserName = finder.castView(view, R.id.tvUserName, "field 'tvUserName'");
    view = finder.findRequiredView(source, R.id.tvUnit, "field 'tvUnit'");
    target.tvUnit = finder.castView(view, R.id.tvUnit, "field 'tvUnit'");
    // sFit is both a field and the source of a checked-change handler, so it is stored on the
    // unbinder as well as assigned.
    view = finder.findRequiredView(source, R.id.sFit, "field 'sFit' and method 'OnCheckedChangedsFit'");
    target.sFit = finder.castView(view, R.id.sFit, "field 'sFit'");
    unbinder.sFitView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.OnCheckedChangedsFit(p0, p1);
      }
    });
    // llUser has no field, only a click handler, so the unbinder is the only place this view is
    // kept.
    view = finder.findRequiredView(source, R.id.llUser, "method 'OnClickllUser'");
    unbinder.llUserView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Only this handler receives the clicked view, matching the OnClickllUser(View) signature;
        // the others take no arguments.
        target.OnClickllUser(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.llTargetSport, "method 'OnClickllTargetSport'");
    unbinder.llTargetSportView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickllTargetSport();
      }
    });
    view = finder.findRequiredView(source, R.id.tvManual, "method 'OnClicktvManual'");
    unbinder.tvManualView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClicktvManual();
      }
    });
    view = finder.findRequiredView(source, R.id.tvAbout, "method 'OnClicktvAbout'");
    unbinder.tvAboutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClicktvAbout();
      }
    });
    // The caller owns this unbinder and must call unbind on it to release the listeners and
    // fields.
    return unbinder;
  }

  /**
   * Overridable factory, so a subclass binder can supply an InnerUnbinder subclass that does extra
   * cleanup.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  /**
   * One instance per bind call; it holds the target plus each view whose listener must be cleared.
   */
  protected static class InnerUnbinder<T extends FragmentPerson> implements Unbinder {
    private T target;

    View tvTargetStepView;

    View sFitView;

    View llUserView;

    View llTargetSportView;

    View tvManualView;

    View tvAboutView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target means unbind has already run; throwing here stops a second pass from
      // touching fields that were already cleared.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // Cleared after the work, which is what makes the guard above catch repeated calls.
      target = null;
    }

    /**
     * Relies on every stored view having been set by bind; each listener is removed before or
     * alongside nulling the field it belongs to.
     */
    protected void unbind(T target) {
      tvTargetStepView.setOnClickListener(null);
      target.tvTargetStep = null;
      target.tvTargetSport = null;
      target.civAvatar = null;
      target.tvNickName = null;
      target.tvUserName = null;
      target.tvUnit = null;
      ((CompoundButton) sFitView).setOnCheckedChangeListener(null);
      target.sFit = null;
      llUserView.setOnClickListener(null);
      llTargetSportView.setOnClickListener(null);
      tvManualView.setOnClickListener(null);
      tvAboutView.setOnClickListener(null);
    }
  }
}
