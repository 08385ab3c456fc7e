/*
 * Base class for the guide slides, giving each one a log tag from its runtime class and the shared
 * database helper fetched when the slide is constructed.
 */
package com.lanratra.ibraceletplus.bizzarosport.guide;

import android.support.v4.app.Fragment;

import com.lanratra.ibraceletplus.bizzarosport.IBraceletplusSQLiteHelper;

public class GuideFragment extends Fragment {

    public String TAG = getClass().getSimpleName();

    public IBraceletplusSQLiteHelper iBraceletplusSQLiteHelper;

    public GuideFragment() {
        iBraceletplusSQLiteHelper = IBraceletplusSQLiteHelper.getInstance();
    }
}
