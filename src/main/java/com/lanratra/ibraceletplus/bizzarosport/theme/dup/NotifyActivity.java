/*
 * Lists eight messaging apps. Each row has an icon, a name, a stored key and a switch, and the
 * switch state is saved as a "true" or "false" string under that key through iBraceletplusHelper.
 * Turning a switch on while this package is not an enabled notification listener asks the user to
 * open the listener settings, and cancelling reverts the switch. When the settings screen returns
 * and access is still missing, every switch is turned off and saved as off. The adapter and the
 * listeners share the row maps in alhmNotify, so both read the same state.
 */
package com.lanratra.ibraceletplus.bizzarosport.theme.dup;

import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;

import com.lanratra.ibraceletplus.bizzarosport.BaseActivity;
import com.lanratra.ibraceletplus.bizzarosport.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NotifyActivity extends BaseActivity {
    @BindView(R.id.lvNotify)
    ListView lvNotify;
    /**
     * One map per row, keyed by the adapter's from names; its index matches the list position.
     */
    private ArrayList<HashMap<String, Object>> alhmNotify = new ArrayList<>();
    private SimpleAdapter saNotify;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notify);
        initData();
        initView();
    }

    private void initData() {
        // The three arrays are parallel: index i of each describes the same app, so they must keep
        // the same length and order.
        String[] tvTag = new String[]{
                "P_ENABLE_NEW_WECHAT",
                "P_ENABLE_NEW_MOBILEQQ",
                "P_ENABLE_NEW_FACEBOOK",
                "P_ENABLE_NEW_SKYPE",
                "P_ENABLE_NEW_TWITTER",
                "P_ENABLE_NEW_WHATSAPP",
                "P_ENABLE_NEW_LINE",
                "P_ENABLE_NEW_KAKAOTALK"
        };

        String[] tvName = new String[]{
                getString(R.string.notify_wechat), getString(R.string.notify_qq),
                getString(R.string.notify_facebook), getString(R.string.notify_skype),
                getString(R.string.notify_twitter), getString(R.string.notify_whatsapp),
                getString(R.string.notify_line), getString(R.string.notify_kakaotalk),
        };

        int ivIcon[] = new int[]{
                R.mipmap.icon_wechat, R.mipmap.icon_qq, R.mipmap.icon_facebook, R.mipmap.icon_skype,
                R.mipmap.icon_twitter, R.mipmap.icon_whatsapp, R.mipmap.icon_line, R.mipmap.icon_kakaotalk,
        };

        for (int i = 0; i < tvName.length; i++) {
            HashMap<String, Object> hmNotify = new HashMap<>();
            hmNotify.put("ivIcon", ivIcon[i]);
            hmNotify.put("tvName", tvName[i]);
            hmNotify.put("tvTag", tvTag[i]);
            // A key that was never stored reads as "false", so its switch starts off.
            hmNotify.put("sbEnable", Boolean.parseBoolean(iBraceletplusHelper.getRunningData(tvTag[i],
                    "false")));
            alhmNotify.add(hmNotify);
        }

    }

    private void initView() {
        // The from keys map in order onto the row view ids, so "tvTag" fills tvTag and "sbEnable"
        // sets the switch.
        saNotify = new SimpleAdapterNotify(this, alhmNotify, R.layout.item_listview_notify,
                new String[]{"ivIcon", "tvName", "tvTag", "sbEnable"},
                new int[]{R.id.ivIcon, R.id.tvName, R.id.tvTag, R.id.sbEnable});
        lvNotify.setAdapter(saNotify);
    }

    private boolean isEnabledNotify() {
        // The setting is a colon-separated list of flattened component names. A null or empty
        // value leaves enabledListeners null, and the method returns false.
        String enabledNotificationListeners = Settings.Secure.getString(getContentResolver(),
                "enabled_notification_listeners");
        String[] enabledListeners = null;
        if (enabledNotificationListeners != null && enabledNotificationListeners.length() > 0) {
            enabledListeners = enabledNotificationListeners.split(":");
        }
        if (enabledListeners != null) {
            for (int i = 0; i < enabledListeners.length; i++) {
                // Entries that cannot be parsed yield null and are skipped. Any component from
                // this package counts as enabled.
                final ComponentName enabledListener = ComponentName.unflattenFromString(enabledListeners[i]);
                if (enabledListener != null && TextUtils.equals(getPackageName(), enabledListener.getPackageName())) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs for any request code. If access is still missing, every row is forced off, saved
        // and redrawn; if access was granted, the switches keep their states.
        if (!isEnabledNotify()) {
            for (int i = 0; i < alhmNotify.size(); i++) {
                alhmNotify.get(i).put("sbEnable", false);
                iBraceletplusHelper.addRunningData(
                        alhmNotify.get(i).get("tvTag").toString(), String.valueOf(false));
            }
            saNotify.notifyDataSetChanged();
        }
    }

    private class SimpleAdapterNotify extends SimpleAdapter {
        public SimpleAdapterNotify(Context context, List<? extends Map<String, ?>> data, int resource, String[] from, int[] to) {
            super(context, data, resource, from, to);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The tag is read back from the bound tvTag text, so the stored key always matches the
            // row being shown.
            View v = super.getView(position, convertView, parent);
            final Switch sbEnable = (Switch) v.findViewById(R.id.sbEnable);
            final String tag = ((TextView) v.findViewById(R.id.tvTag)).getText().toString();
            // As a click listener, this fires on user taps but not when the adapter sets the
            // switch while binding a row.
            sbEnable.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final Switch self = ((Switch) v);
                    boolean checked = self.isChecked();
                    // The new state is saved and copied into the row map before the permission
                    // check, so a later redraw shows it.
                    iBraceletplusHelper.addRunningData(tag, String.valueOf(checked));
                    alhmNotify.get(position).put("sbEnable", checked);
                    // The prompt appears only when a switch is turned on without listener access;
                    // turning a switch off never prompts.
                    if (!isEnabledNotify() && checked) {
                        new AlertDialog.Builder(NotifyActivity.this)
                                .setMessage(getString(R.string.permission_notify))
                                .setPositiveButton(R.string.action_ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        String ACTION_NOTIFICATION_LISTENER_SETTINGS =
                                                "android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS";
                                        // The result returns to onActivityResult, which clears all
                                        // switches if access is still missing.
                                        NotifyActivity.this.startActivityForResult(
                                                new Intent(ACTION_NOTIFICATION_LISTENER_SETTINGS), 0x1);
                                    }
                                })
                                .setNegativeButton(R.string.action_cancel, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Cancel undoes the earlier save, setting the view, the
                                        // stored value and the row map back to off.
                                        self.setChecked(false);
                                        iBraceletplusHelper.addRunningData(tag, String.valueOf(false));
                                        alhmNotify.get(position).put("sbEnable", false);
                                    }
                                })
                                .create()
                                .show();
                    }
                }
            });
            return v;
        }
    }
}
