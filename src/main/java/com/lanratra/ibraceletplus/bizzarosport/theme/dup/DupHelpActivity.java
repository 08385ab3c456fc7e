/*
 * Shows the static help layout, with no data loading or event handling of its own.
 */
package com.lanratra.ibraceletplus.bizzarosport.theme.dup;

import android.os.Bundle;

import com.lanratra.ibraceletplus.bizzarosport.BaseActivity;
import com.lanratra.ibraceletplus.bizzarosport.R;

public class DupHelpActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);

        init();
    }

    private void init(){

    }
}
