/*
 * Base for the app's screens. On creation it registers with the shared AppMng and loads the stored
 * token, member and user ids and the saved BLE device into public fields that subclasses read. On
 * destruction it unregisters. Its setContentView also binds ButterKnife views, tints the status
 * bar blue and wires an optional ivBack view to close the screen.
 */
package com.lanratra.ibraceletplus.bizzarosport;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.jaeger.library.StatusBarUtil;
import com.lanratra.ibraceletplus.bizzarosport.bean.BleDeviceItem;
import com.lanratra.ibraceletplus.bizzarosport.util.ViewUtil;

public class BaseActivity extends FragmentActivity {
    public Typeface typeface;
    private AppMng am = AppMng.getInstance();
    public IBraceletplusSQLiteHelper iBraceletplusHelper = IBraceletplusSQLiteHelper.getInstance();
    public String TAG = getClass().getSimpleName();
    /**
     * Stays empty when no device is stored, because it is filled only from the device address in
     * onCreate.
     */
    public String macid = "";
    public String uid = "";
    public String tid = "";
    public String mid = "";
    public BleDeviceItem device = null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        am.addActivity(this);
        // Each lookup passes an empty default, so subclasses should test these ids against ""
        // rather than null.
        tid = iBraceletplusHelper.getRunningData(CommonAttributes.P_TOKEN_ID, "");
        mid = iBraceletplusHelper.getRunningData(CommonAttributes.P_MEMBER_ID, "");
        uid = iBraceletplusHelper.getRunningData(CommonAttributes.P_USER_ID, "");
        device = iBraceletplusHelper.getBleDeviceInfo();
        if (device != null) {
            macid = device.getBleDeviceAddress();
        }
        typeface = ViewUtil.getTypeface(getActivity());
    }

    @Override
    protected void onDestroy() {
        am.removeActivity(this);
        super.onDestroy();
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        super.setContentView(layoutResID);
        // Binding has to follow super.setContentView, because the views it looks up exist only
        // after the layout is inflated.
        ButterKnife.bind(this);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.blue), 0);
        ImageView ivBack = findViewById(R.id.ivBack);
        // Layouts without an ivBack view skip the listener, so screens with no back arrow still
        // work.
        if (ivBack != null) {
            ivBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BaseActivity.this.finish();
                }
            });
        }
    }

    public Activity getActivity() {
        return this;
    }
}
