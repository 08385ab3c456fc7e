/*
 * Relays incoming SMS, ringing calls and notifications forwarded from other apps to the bracelet
 * through the SDK's IRemoteService binder. One broadcast receiver, registered in onCreate, handles
 * three actions. Each path checks an enable flag from the running-data store before calling
 * callRemoteSendNotification, which sends only after onBind has set iRemoteService. onCreate also
 * starts a thread that restarts NLService every 10 seconds until onDestroy interrupts it.
 * onDestroy also unregisters the receiver and the call-state listener.
 */
package com.lanratra.ibraceletplus.bizzarosport.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.provider.Telephony;
import android.telephony.PhoneStateListener;
import android.telephony.SmsMessage;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.lanratra.ibraceletplus.bizzarosport.CommonAttributes;
import com.lanratra.ibraceletplus.bizzarosport.IBraceletplusSQLiteHelper;
import com.lanratra.ibraceletplus.bizzarosport.util.SysUtil;
import com.sxr.sdk.ble.keepfit.aidl.IRemoteService;
import com.sxr.sdk.ble.keepfit.service.BluetoothLeService;

public class SampleBleService extends BluetoothLeService {
	
	/**
	 * Uses the runtime simple class name, so a subclass logs under its own name.
	 */
	private String TAG = this.getClass().getSimpleName();
	private static final String strSmsReceived = "android.provider.Telephony.SMS_RECEIVED";
    private static final String strPhoneState = "android.intent.action.PHONE_STATE";
	private Thread thread = null;
	/**
	 * Enable flags come from this shared helper as strings; parseBoolean and valueOf give true
	 * only for "true" in any case, and false for anything else, including the "false" default.
	 */
	private IBraceletplusSQLiteHelper iBraceletplusHelper = IBraceletplusSQLiteHelper.getInstance();
	private IRemoteService iRemoteService = null;
	/**
	 * Last call state seen by the listener; starting at idle makes the first ringing count as a
	 * new call.
	 */
	private int phoneState = TelephonyManager.CALL_STATE_IDLE;
	/**
	 * The call-state listener currently registered, kept so the next PHONE_STATE broadcast or
	 * onDestroy can unregister it.
	 */
	private PhoneStateListener phoneStateListener = null;
    
	/**
	 * Dispatches on the broadcast action; an action matching none of the three branches is only
	 * logged.
	 */
	private BroadcastReceiver NLServerReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(final Context context, Intent intent) {
            String action = intent.getAction();
            Log.i(TAG, "action : " + action);

            if(action.equals(strSmsReceived)){
                boolean smsEnabled = Boolean.parseBoolean( iBraceletplusHelper.getRunningData("Enable_New_Sms", "false"));
                StringBuilder s = new StringBuilder();
                final SmsMessage[] messages;
                String smsAddress = "";

                Bundle bundle = intent.getExtras();
                if (bundle != null) {
                    // Each entry of the "pdus" extra is the raw byte array of one message part.
                    Object[] pdus = (Object[]) bundle.get("pdus");
                    messages = new SmsMessage[pdus.length];
                    for (int i = 0; i < messages.length; i++) {
                        messages[i] = android.telephony.SmsMessage.createFromPdu((byte[]) pdus[i]);
                    }
                    // the parts of a long message arrive together and go on as one text
                    for (SmsMessage msg : messages) {
                        // The address is overwritten for each part, so the sender of the last part
                        // is the one used.
                        smsAddress = msg.getDisplayOriginatingAddress();
                        s.append(msg.getDisplayMessageBody());
                    }
                    String smsBody = s.toString();
                    // The sender's address is passed alongside the contact name;
                    // callRemoteSendNotification decides which one is shown.
                    String smsName = SysUtil.getContactName(context, smsAddress);
                    Log.i(TAG, smsAddress + ", " + smsName + ", " + smsBody);
                    if (smsEnabled) {
                        // The index is the current time in tenths of a second, e.g. 123456 ms
                        // gives "1234".
                        SampleBleService.this.callRemoteSendNotification(String.valueOf(System.currentTimeMillis() / 100), CommonAttributes.ANCS_CATEGORYID_SMS, smsAddress, smsName, smsBody);
                    }
                }

            } else if(action.equals(strPhoneState)){
                // A fresh listener is built on every PHONE_STATE broadcast; it reacts to
                // call-state callbacks, not to the broadcast itself.
                PhoneStateListener listener = new PhoneStateListener() {
                    @Override
                    public void onCallStateChanged(int state, String incomingNumber) {
                        Log.i(TAG, state + " : " + incomingNumber);
                        switch (state){
                            case TelephonyManager.CALL_STATE_RINGING:
                                // A ringing state with an empty number sends nothing.
                                if( ! incomingNumber.isEmpty() && incomingNumber.length() > 0 ){
                                    // Repeated ringing callbacks within one call send only once,
                                    // because phoneState stays ringing until an idle or offhook
                                    // state arrives.
                                    if( phoneState != state ) {
                                        boolean callEnabled = Boolean.parseBoolean(iBraceletplusHelper.getRunningData("Enable_New_Call", "false"));
                                        if (callEnabled) {
                                            String contactName = SysUtil.getContactName(context, incomingNumber);
                                            // The contact name is sent both as the display name
                                            // and as the text.
                                            SampleBleService.this.callRemoteSendNotification(String.valueOf(System.currentTimeMillis() / 100), CommonAttributes.ANCS_CATEGORYID_PHONE, incomingNumber, contactName, contactName);
                                        }
                                    }
                                }
                                break;
                            case TelephonyManager.CALL_STATE_OFFHOOK:
                            case TelephonyManager.CALL_STATE_IDLE:
                                break;
                            default:
                                break;
                        }
                        // Every state is recorded, so an idle or offhook between calls lets the
                        // next ringing notify again.
                        phoneState = state;
                    }
                };
                TelephonyManager telephony = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
                // the listener of the previous broadcast gives way to this one
                if (phoneStateListener != null) telephony.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
                phoneStateListener = listener;
                telephony.listen(listener, PhoneStateListener.LISTEN_CALL_STATE);
            } else if ("BizzaroSportACTION_NOTIFY_NLS".equals(action)) {
				String n_package = intent.getStringExtra("notification_package");
				String n_user = intent.getStringExtra("notification_user");
				String n_text = intent.getStringExtra("notification_text");
				// A missing timestamp extra becomes "0".
				String n_timestamp = "" + intent.getLongExtra("currentTimeMillis", 0);
				Log.i(TAG, n_package + " : " + n_user + " , " + n_text);
				
				// Notifications without a package or a text are dropped.
				if (n_package != null && n_text != null) {
                    // Below KitKat defaulApp stays "", so only the MMS prefix can select the SMS
                    // branch there.
                    String defaulApp = "";
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        defaulApp = Telephony.Sms.getDefaultSmsPackage(context);
                    }

                    // Branches are tested in order and the first matching package prefix wins.
                    if(n_package.startsWith(CommonAttributes.NOTIFICATION_PACKAGE_MMS) || n_package.equalsIgnoreCase(defaulApp)) {
						boolean smsEnabled = Boolean.parseBoolean(iBraceletplusHelper.getRunningData("Enable_New_Sms", "false"));
						if (smsEnabled) {
							String contactName = SysUtil.getContactName(context, n_user);
							// Only the SMS branch looks up a contact name; the other apps pass ""
							// so the notification's user string is shown.
							SampleBleService.this.callRemoteSendNotification(n_timestamp, CommonAttributes.ANCS_CATEGORYID_SMS, n_user, contactName, n_text);
						}
					} else if (n_package.startsWith(CommonAttributes.NOTIFICATION_PACKAGE_WECHAT)) {
						boolean wechatEnabled = Boolean.valueOf(iBraceletplusHelper.getRunningData("P_ENABLE_NEW_WECHAT", String.valueOf(false)));
						if (wechatEnabled) {
							SampleBleService.this.callRemoteSendNotification(n_timestamp, CommonAttributes.ANCS_CATEGORYID_WEIXIN, n_user, "", n_text);
						}
					} else if (n_package.startsWith(CommonAttributes.NOTIFICATION_PACKAGE_MOBILEQQ)) {
						boolean mobileQQEnabled = Boolean.valueOf(iBraceletplusHelper.getRunningData("P_ENABLE_NEW_MOBILEQQ", String.valueOf(false)));
						if (mobileQQEnabled) {
							SampleBleService.this.callRemoteSendNotification(n_timestamp, CommonAttributes.ANCS_CATEGORYID_MQQ, n_user, "", n_text);
						}
					} else if (n_package.startsWith(CommonAttributes.NOTIFICATION_PACKAGE_FACEBOOK)) {
						boolean facebookEnabled = Boolean.valueOf(iBraceletplusHelper.getRunningData("P_ENABLE_NEW_FACEBOOK", String.valueOf(false)));
						if (facebookEnabled) {
							SampleBleService.this.callRemoteSendNotification(n_timestamp, CommonAttributes.ANCS_CATEGORYID_FACEBOOK, n_user, "", n_text);
						}
					} else if (n_package.startsWith(CommonAttributes.NOTIFICATION_PACKAGE_TWITTER)) {
						boolean twitterEnabled = Boolean.valueOf(iBraceletplusHelper.getRunningData("P_ENABLE_NEW_TWITTER", String.valueOf(false)));
						if (twitterEnabled) {
							SampleBleService.this.callRemoteSendNotification(n_timestamp, CommonAttributes.ANCS_CATEGORYID_TWITTER, n_user, "", n_text);
						}
					} else if (n_package.startsWith(CommonAttributes.NOTIFICATION_PACKAGE_SKYPE)) {
						boolean skypeEnabled = Boolean.valueOf(iBraceletplusHelper.getRunningData("P_ENABLE_NEW_SKYPE", String.valueOf(false)))	;
						if (skypeEnabled) {
							SampleBleService.this.callRemoteSendNotification(n_timestamp, CommonAttributes.ANCS_CATEGORYID_SKYPE, n_user, "", n_text);
						}
					} else if (n_package.startsWith(CommonAttributes.NOTIFICATION_PACKAGE_LINE)) {
						boolean lineEnabled = Boolean.valueOf(iBraceletplusHelper.getRunningData("P_ENABLE_NEW_LINE", String.valueOf(false)));
						if (lineEnabled) {
							SampleBleService.this.callRemoteSendNotification(n_timestamp, CommonAttributes.ANCS_CATEGORYID_LINE, n_user, "", n_text);
						}
					} else if (n_package.startsWith(CommonAttributes.NOTIFICATION_PACKAGE_WHATSAPP)) {
						boolean  whatsappEnabled = Boolean.valueOf(iBraceletplusHelper.getRunningData("P_ENABLE_NEW_WHATSAPP", String.valueOf(false)));
						if (whatsappEnabled) {
							SampleBleService.this.callRemoteSendNotification(n_timestamp, CommonAttributes.ANCS_CATEGORYID_WHATISAPP, n_user, "", n_text);
						}
					} else if (n_package.startsWith(CommonAttributes.NOTIFICATION_PACKAGE_KAKAOTALK)) {
						boolean kakaotalkEnabled = Boolean.valueOf(iBraceletplusHelper.getRunningData("P_ENABLE_NEW_KAKAOTALK", String.valueOf(false)));
						if (kakaotalkEnabled) {
							SampleBleService.this.callRemoteSendNotification(n_timestamp, CommonAttributes.ANCS_CATEGORYID_KAKAOTALK, n_user, "", n_text);
						}
					}
				}
			}
		}
	};
	
	@Override
	public void onCreate() {
		super.onCreate();
		Log.w(TAG, "onCreate");

		IntentFilter filter = new IntentFilter();
		filter.addAction(strSmsReceived);
        filter.addAction(strPhoneState);
		filter.addAction("BizzaroSportACTION_NOTIFY_NLS");
		registerReceiver(NLServerReceiver, filter);
        
        // The guard keeps a second onCreate on the same instance from starting another restart
        // thread.
        if (thread == null) {
			thread = new Thread(new Runnable() {
				@Override
				public void run() {
					Intent nlService = new Intent(SampleBleService.this, NLService.class);
					while (true) {
						try {
							// The service first sleeps, so NLService is first started 10 seconds
							// after creation; an interrupt during the sleep ends the loop.
							Thread.sleep(10000);
							// An interrupt that arrives while startService runs leaves the flag
							// set, so the next sleep throws at once and the thread exits.
							startService(nlService);
						} catch (InterruptedException e) {
							e.printStackTrace();
							return;
						}
					}
				}
			});
			thread.start();
		}
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.w(TAG, "onStartCommand");
		return super.onStartCommand(intent, flags, startId);
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		Log.w(TAG, "onBind");
		IBinder mBinder = super.onBind(intent);
		// Wraps the binder returned by the base class; until the first bind, iRemoteService is
		// null and notifications are only logged.
		iRemoteService = IRemoteService.Stub.asInterface(mBinder);
		return mBinder;
	}
	
	@Override
	public void onDestroy() {
		Log.w(TAG, "onDestroy");
		unregisterReceiver(NLServerReceiver);
		if (phoneStateListener != null) {
			((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
		}
		if (thread != null) {
			// The field is cleared before the interrupt, so a later onCreate on this instance
			// would start a new thread.
			Thread wThread = thread;
			thread = null;
			wThread.interrupt();
		}
		super.onDestroy();
	}
	
	@Override
	public boolean onUnbind(Intent intent) {
		Log.w(TAG, "onUnbind");
		return super.onUnbind(intent);
	}

	/**
	 * Sends one notification. It shows sender when callers pass the literal "" as name, and shows
	 * name otherwise. A RemoteException is logged and that notification is lost.
	 */
	private void callRemoteSendNotification(String index, int type, String sender, String name, String info) {
		try {
			String target = sender;
			if (name != "")
				target = name;
			Log.i(TAG, index + " " + type + " " + target + " " + info);
			if (iRemoteService != null) {
				iRemoteService.setNotify(index, type, target, info);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
}
