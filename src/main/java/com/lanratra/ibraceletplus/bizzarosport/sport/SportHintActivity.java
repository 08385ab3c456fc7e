/*
 * Shows a prompt before a run. Resume launches RunRecordActivity for a result, passing on the mode
 * this screen was started with, and cancel just closes. When the run screen returns, this screen
 * closes as well.
 */
package com.lanratra.ibraceletplus.bizzarosport.sport;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanratra.ibraceletplus.bizzarosport.BaseActivity;
import com.lanratra.ibraceletplus.bizzarosport.CommonAttributes;
import com.lanratra.ibraceletplus.bizzarosport.R;

public class SportHintActivity extends BaseActivity {

    @BindView(R.id.tvResume)
    TextView tvResume;
    @BindView(R.id.tvCancel)
    TextView tvCancel;
    private int mode = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sport_hint);
        ButterKnife.bind(this);
        initData();
    }

    private void initData() {
        // A missing mode defaults to 1 and is forwarded unchanged to the run screen.
        mode = getIntent().getIntExtra("mode", 1);
    }

    @OnClick(R.id.tvResume)
    public void onTvResumeClicked() {
        Intent intent = new Intent(getActivity(), RunRecordActivity.class);
        intent.putExtra("mode", mode);
        startActivityForResult(intent, CommonAttributes.REQUEST_RUN);
    }

    @OnClick(R.id.tvCancel)
    public void onTvCancelClicked() {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a REQUEST_RUN result of RESULT_OK is passed back. A cancelled run still closes the
        // prompt, leaving this screen's result at the default.
        if (requestCode == CommonAttributes.REQUEST_RUN && resultCode == Activity.RESULT_OK)
            setResult(Activity.RESULT_OK);
        finish();
    }
}
