/*
 * Runs the first-start setup guide as a swipe-locked AppIntro sequence of seven slides: a settings
 * page, then gender, unit, birth, height, weight and goal. On creation it checks the Bluetooth
 * adapter, sets up the bar, and adds the slides in a fixed order that decides which page comes
 * first. When the pager leaves a birth, height, weight or goal slide, onSlideChanged tells that
 * slide to store its value, so data is saved on leaving a page rather than on entering it. Skip
 * acts as a back button, and done closes the activity.
 */
package com.lanratra.ibraceletplus.bizzarosport.guide;

import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.github.paolorotolo.appintro.AppIntro;
import com.lanratra.ibraceletplus.bizzarosport.R;
import com.lanratra.ibraceletplus.bizzarosport.main.FragmentSetting;
import com.lanratra.ibraceletplus.bizzarosport.widget.DialogPicker;

public class GuideActivity extends AppIntro {


    private String TAG = getClass().getSimpleName();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onSkipPressed(Fragment currentFragment) {
        super.onSkipPressed(currentFragment);
        pre();
    }

    @Override
    public void onDonePressed(Fragment currentFragment) {
        super.onDonePressed(currentFragment);
        finish();
    }

    @Override
    public void onSlideChanged(@Nullable Fragment oldFragment, @Nullable Fragment newFragment) {
        super.onSlideChanged(oldFragment, newFragment);
        Log.i(TAG, (oldFragment!=null?oldFragment.getClass().getSimpleName():"null") + " -> " + (newFragment!=null?newFragment.getClass().getSimpleName():"null"));


        // The skip button is labelled back, so it is hidden on the first slide, where there is no
        // earlier page, and shown on every other slide.
        if (newFragment != null ) {
            if (newFragment.equals(getSlides().get(0)))
                showSkipButton(false);
            else
                showSkipButton(true);
        }

        // Only the slide being left is saved. The settings, gender and unit slides have no branch
        // here; the unit slide writes its choice on each click instead.
        if (oldFragment instanceof WeightFragment) {
            ((WeightFragment) oldFragment).setWeight();
        } else if (oldFragment instanceof HeightFragment) {
            ((HeightFragment) oldFragment).setHeight();
        } else if (oldFragment instanceof BirthFragment) {
            ((BirthFragment) oldFragment).setBirth();
        } else if (oldFragment instanceof GoalFragment) {
            ((GoalFragment) oldFragment).setGoal();
        }
    }



    private void initView() {

        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // A null default adapter means the device has no Bluetooth, so only a toast is shown. An
        // adapter that is switched off gets a dialog whose click turns it on. In either case the
        // guide is still built.
        if(mBluetoothAdapter == null) {
            Toast.makeText(this, getString(R.string.app_device_unavailable), Toast.LENGTH_LONG).show();
        } else if(!mBluetoothAdapter.isEnabled()) {
            new DialogPicker(this)
                    .showDialog(getString(R.string.state_ble_stack_error), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            mBluetoothAdapter.enable();
                        }
                    }, true);
        }

        setSkipText(getString(R.string.back));
        setDoneText(getString(R.string.action_ok));
        setBarColor(getResources().getColor(R.color.blue));
        setSeparatorColor(getResources().getColor(R.color.white));
        // Swiping is locked, so the user moves between pages only with the bar buttons or through
        // next() and pre().
        setSwipeLock(true);
        setBackButtonVisibilityWithDone(true);
        addSlide(new FragmentSetting());
        addSlide(new GenderFragment());
        addSlide(new UnitFragment());
        addSlide(new BirthFragment());
        addSlide(new HeightFragment());
        addSlide(new WeightFragment());
        addSlide(new GoalFragment());
    }

    /**
     * Moves forward one page, and pre() moves back one page. Both work on the pager index, so they
     * depend on the slide order set in initView.
     */
    public void next() {
        getPager().setCurrentItem(getPager().getCurrentItem() + 1);
    }

    public void pre() {
        getPager().setCurrentItem(getPager().getCurrentItem() - 1);
    }

}
