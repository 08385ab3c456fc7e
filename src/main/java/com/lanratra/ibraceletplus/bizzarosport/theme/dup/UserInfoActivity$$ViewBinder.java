/*
 * Looks up each view of UserInfoActivity by resource id, stores it in the matching activity field,
 * and attaches debounced click listeners that forward taps on tvLogin, ivSync and tvChange to the
 * activity's handler methods. bind returns an InnerUnbinder that keeps the three clickable views,
 * so a later unbind can null the same fields and detach exactly those listeners. Each unbinder
 * allows a single unbind.
 */
package com.lanratra.ibraceletplus.bizzarosport.theme.dup;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.lanratra.ibraceletplus.bizzarosport.R;


public class UserInfoActivity$$ViewBinder<T extends UserInfoActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        // The unbinder is created before any lookup so each clickable view can be recorded in it
        // as soon as it is found.
        InnerUnbinder<T> unbinder = createUnbinder(target);
        target.rlChange = finder.castView(finder.findRequiredView(source, R.id.rlChange, "field 'rlChange'"), R.id.rlChange, "field 'rlChange'");
        View view;
        // findRequiredView fails with an error built from the description text when the id is
        // absent from the inflated layout, so every id used here must exist there.
        view = finder.findRequiredView(source, R.id.tvLogin, "field 'tvLogin' and method 'OnClicktvLogin'");
        target.tvLogin = finder.castView(view, R.id.tvLogin, "field 'tvLogin'");
        unbinder.tvLoginView = view;
        // DebouncingOnClickListener ignores clicks that arrive before the main thread has handled
        // the previous one, so a fast double tap runs OnClicktvLogin only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClicktvLogin();
            }
        });
        view = finder.findRequiredView(source, R.id.ivSync, "field 'ivSync' and method 'OnClickivSync'");
        target.ivSync = finder.castView(view, R.id.ivSync, "field 'ivSync'");
        unbinder.ivSyncView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClickivSync();
            }
        });
        target.civUserIcon = finder.castView(finder.findRequiredView(source, R.id.civUserIcon, "field 'civUserIcon'"), R.id.civUserIcon, "field 'civUserIcon'");
        target.etNickName = finder.castView(finder.findRequiredView(source, R.id.etNickName, "field 'etNickName'"), R.id.etNickName, "field 'etNickName'");
        target.tvUserName = finder.castView(finder.findRequiredView(source, R.id.tvUserName, "field 'tvUserName'"), R.id.tvUserName, "field 'tvUserName'");
        target.ivMale = finder.castView(finder.findRequiredView(source, R.id.ivMale, "field 'ivMale'"), R.id.ivMale, "field 'ivMale'");
        target.ivFemale = finder.castView(finder.findRequiredView(source, R.id.ivFemale, "field 'ivFemale'"), R.id.ivFemale, "field 'ivFemale'");
        target.tvBirthday = finder.castView(finder.findRequiredView(source, R.id.tvBirthday, "field 'tvBirthday'"), R.id.tvBirthday, "field 'tvBirthday'");
        target.tvHeight = finder.castView(finder.findRequiredView(source, R.id.tvHeight, "field 'tvHeight'"), R.id.tvHeight, "field 'tvHeight'");
        target.tvWeight = finder.castView(finder.findRequiredView(source, R.id.tvWeight, "field 'tvWeight'"), R.id.tvWeight, "field 'tvWeight'");
        // tvChange has only a click method and no field, so its view is kept in the unbinder
        // alone.
        view = finder.findRequiredView(source, R.id.tvChange, "method 'OnClicktvChange'");
        unbinder.tvChangeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClicktvChange();
            }
        });
        return unbinder;
    }

    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<T>(target);
    }

    /**
     * Holds the bound activity plus the three views that received listeners; target also serves as
     * the already-unbound flag once it is set to null.
     */
    protected static class InnerUnbinder<T extends UserInfoActivity> implements Unbinder {
        private T target;
        View tvLoginView;
        View ivSyncView;
        View tvChangeView;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // A second unbind finds target null and throws instead of touching the views again.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbind(target);
            target = null;
        }

        /**
         * Mirrors bind: each bound field is cleared and each recorded view loses its click
         * listener, so the activity no longer receives taps through them.
         */
        protected void unbind(T target) {
            target.rlChange = null;
            tvLoginView.setOnClickListener(null);
            target.tvLogin = null;
            ivSyncView.setOnClickListener(null);
            target.ivSync = null;
            target.civUserIcon = null;
            target.etNickName = null;
            target.tvUserName = null;
            target.ivMale = null;
            target.ivFemale = null;
            target.tvBirthday = null;
            target.tvHeight = null;
            target.tvWeight = null;
            tvChangeView.setOnClickListener(null);
        }
    }
}
