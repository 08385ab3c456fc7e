/*
 * Shows the app name and version on the about screen and starts an update check when the update
 * button is pressed. The version text is built from this package's own PackageInfo.
 */
package com.lanratra.ibraceletplus.bizzarosport.theme.dup;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.OnClick;

import com.lanratra.ibraceletplus.bizzarosport.BaseActivity;
import com.lanratra.ibraceletplus.bizzarosport.R;
import com.lanratra.ibraceletplus.bizzarosport.util.HttpUtil;

public class DupAboutActivity extends BaseActivity {

    private int versionCode = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        init();
    }

    @OnClick(R.id.bUpdate) void OnClickbUpdate(){
        // The check is handed to HttpUtil with the current activity as its context.
        HttpUtil.checkUpdate(getActivity(), true);
    }

    private void init(){
        try {
            // This reads the package info of this app itself. versionCode is kept in a field, and
            // versionName is used in the label.
            PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(),PackageManager.GET_CONFIGURATIONS);
            versionCode = pi.versionCode;
            ((TextView)findViewById(R.id.tvAppVer)).setText(String.format(getString(R.string.app_name) + " v%1$s (%2$s)", pi.versionName, "20180910"));

        } catch (PackageManager.NameNotFoundException e) {
            // If the package info cannot be read, the version label keeps its layout text.
            e.printStackTrace();
        }
    }
}
