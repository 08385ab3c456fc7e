/*
 * Shows and edits the signed-in user's profile (nickname, gender, avatar, birthday, height and
 * weight), each read from and written back through iBraceletplusHelper running data as soon as the
 * user changes it. Every edit sets bChange, and onDestroy then uploads the whole profile in one
 * user_update request when a token is held and a network is connected. A new avatar goes through
 * album or camera, then a square crop, a save to headimg.jpg and an immediate upload. Network
 * calls run on plain threads and report back through Handlers on the main looper.
 */
package com.lanratra.ibraceletplus.bizzarosport.theme.dup;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanratra.ibraceletplus.bizzarosport.BaseActivity;
import com.lanratra.ibraceletplus.bizzarosport.CommonAttributes;
import com.lanratra.ibraceletplus.bizzarosport.R;
import com.lanratra.ibraceletplus.bizzarosport.main.DupMainActivity;
import com.lanratra.ibraceletplus.bizzarosport.sign.LoginActivity;
import com.lanratra.ibraceletplus.bizzarosport.util.HttpUtil;
import com.lanratra.ibraceletplus.bizzarosport.util.SysUtil;
import com.lanratra.ibraceletplus.bizzarosport.util.ViewUtil;
import com.lanratra.ibraceletplus.bizzarosport.widget.DialogPicker;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLEncoder;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoActivity extends BaseActivity {
    /**
     * Request codes route results in onActivityResult: album pick and camera capture both lead
     * into a crop, and only the crop result sets the avatar.
     */
    private static final int REQUEST_CODE_PICK_IMAGE = 0;
    private static final int REQUEST_CODE_CAPTURE_CAMEIA = 1;
    private static final int REQUEST_CODE_CAPTURE_CROP = 2;
    @BindView(R.id.rlChange)
    RelativeLayout rlChange;
    @BindView(R.id.tvLogin)
    TextView tvLogin;
    @BindView(R.id.ivSync)
    ImageView ivSync;
    @BindView(R.id.civUserIcon)
    CircleImageView civUserIcon;
    @BindView(R.id.etNickName)
    EditText etNickName;
    @BindView(R.id.tvUserName)
    TextView tvUserName;
    @BindView(R.id.ivMale)
    ImageView ivMale;
    @BindView(R.id.ivFemale)
    ImageView ivFemale;
    @BindView(R.id.tvBirthday)
    TextView tvBirthday;
    @BindView(R.id.tvHeight)
    TextView tvHeight;
    @BindView(R.id.tvWeight)
    TextView tvWeight;
    /**
     * Path of the last saved avatar JPEG, set in setPicToView and read by
     * updateUserAvatarRunnable.
     */
    private String curAvatarFilename;
    /**
     * Set by every profile edit handler; onDestroy uploads the profile only when it is true.
     */
    protected boolean bChange = false;

    private String oldPwd;
    private String newPwd;
    private String newPwd2;
    /**
     * Runs on a worker thread started by setPicToView: it uploads the avatar, then hands the
     * response to a Handler built on the main looper, which parses error_code and only logs it; an
     * empty or non-JSON response is caught and printed.
     */
    private Runnable updateUserAvatarRunnable = new Runnable() {
        @Override
        public void run() {
            String result = updateUserAvatar(curAvatarFilename);
            Message message = new Message();
            Bundle bundle = new Bundle();
            bundle.putString("result", result);
            message.setData(bundle);

            new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    Bundle bd = msg.getData();
                    String response = bd.getString("result");
                    Log.i(TAG, "result: " + response);
                    try {
                        JSONObject errorObject = new JSONObject(response);
                        int nErrorCode = Integer.valueOf((String) errorObject.get("error_code"));
                        Log.w(TAG, "ble update user avatar result: " + nErrorCode);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }.sendMessage(message);
        }
    };

    /**
     * Started from OnClicktvLogin when a token exists and the network is up; the response goes to
     * logoutHandler whatever it contains.
     */
    private Runnable logoutRunnable = new Runnable() {
        @Override
        public void run() {
            String result = logout();
            Message message = new Message();
            Bundle bundle = new Bundle();
            bundle.putString("result", result);
            message.setData(bundle);
            logoutHandler.sendMessage(message);
        }
    };

    /**
     * Created with the activity on the main thread, so it runs there; it opens LoginActivity in a
     * fresh task even when logout returned an empty string, so a failed request still ends on the
     * login screen.
     */
    Handler logoutHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            String result = msg.getData().getString("result");
            Log.i(TAG, "logout result:" + result);
            Intent intent = new Intent(UserInfoActivity.this, LoginActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            return true;
        }
    });

    /**
     * Bound to the looper of the thread that constructs the activity; it only logs the error_code
     * of the user_update response, and a parse failure is printed, not shown to the user.
     */
    private Handler updateUserInfoHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String result = msg.getData().getString("result");
            Log.i(TAG, "result:" + result);
            try {
                JSONObject jsonObject = new JSONObject(result);
                int errorCode = Integer.valueOf((String) jsonObject.get("error_code"));
                Log.w(TAG, "ble login result : " + errorCode);
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Started from onDestroy, so the upload runs after the screen is gone and its result is only
     * logged.
     */
    private Runnable updateUserInfoRunnable = new Runnable() {
        @Override
        public void run() {
            String result = updateUserInfo();
            Message message = new Message();
            Bundle bundle = new Bundle();
            bundle.putString("result", result);
            message.setData(bundle);
            updateUserInfoHandler.sendMessage(message);
        }
    };

    /**
     * 0 shows height in centimetres and weight in kilograms, 1 shows feet and inches and pounds;
     * the stored values stay metric in both modes, and any other value leaves the height text
     * unset and its picker unbound.
     */
    private int unitMode = 0;
    /**
     * Session token from the running data key Token; an empty string means nobody is signed in,
     * which disables editing and skips every upload and the online logout.
     */
    private String passport = "";
    /**
     * Current avatar bitmap, null while no photo is loaded; the gender buttons replace the icon
     * with a gender image only while it is null.
     */
    private Bitmap bAvatar = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userinfo);
        // initData must run first because initView reads passport and unitMode.
        initData();
        initView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {

        switch (requestCode) {
            case REQUEST_CODE_PICK_IMAGE:
                // The album path checks only for a missing intent, so a pick that returns no data
                // simply does nothing.
                if (intent == null) {
                    return;
                }

                Uri uri = intent.getData();
                startPhotoZoom(uri);
                break;

            case REQUEST_CODE_CAPTURE_CAMEIA:
                if (resultCode != RESULT_OK) {
                    return;
                }
                // The camera wrote its image to the file named in getImageFromCamera, so the same
                // path is rebuilt here and cropped; an empty directory string means storage could
                // not be prepared.
                String storageDirectory = SysUtil.createSDCardDir("/BizzaroSport/imgs");
                if (storageDirectory.length() == 0) {
                    return;
                }

                String name = "headimg_temp.jpg";
                startPhotoZoom(Uri.fromFile(new File(storageDirectory + "/" + name)));
                break;

            case REQUEST_CODE_CAPTURE_CROP:
                // The crop hands the bitmap back inside the result extras because return-data is
                // true, so a null intent leaves the avatar unchanged.
                if (intent == null) {
                    return;
                }

                setPicToView(intent);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Upload only when something was edited, a token exists and a network is connected;
        // otherwise edits remain in running data only.
        if (bChange) {
            if (!passport.equals("")) {
                if (HttpUtil.isNetworkConnected(this)) {
                    new Thread(updateUserInfoRunnable).start();
                }
            }
        }

        super.onDestroy();
    }

    /**
     * Asks a crop activity for a 1:1 area scaled to 160 by 160 pixels and returned inline as the
     * data extra that setPicToView reads.
     */
    private void startPhotoZoom(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 160);
        intent.putExtra("outputY", 160);
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        intent.putExtra("return-data", true);

        startActivityForResult(intent, REQUEST_CODE_CAPTURE_CROP);
    }

    /**
     * Writes bmp as a quality-100 JPEG over filename; if the file cannot be opened nothing is
     * written, and flush and close are tried separately so a failed flush still closes the stream.
     */
    private void saveMyBitmap(Bitmap bmp, String filename) {
        File f = new File(filename);

        FileOutputStream fOut = null;
        try {
            fOut = new FileOutputStream(f);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return;
        }

        bmp.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
        try {
            fOut.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            fOut.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The result arrives as REQUEST_CODE_PICK_IMAGE with the chosen image's Uri in the intent
     * data.
     */
    private void getImageFromAlbum() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE);
    }

    private void getImageFromCamera() {
        Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // If the storage directory cannot be prepared, no camera is launched and the choice does
        // nothing.
        String storageDirectory = SysUtil.createSDCardDir("/BizzaroSport/imgs");
        if (storageDirectory.length() == 0) {
            return;
        }

        String name = "headimg_temp.jpg";

        // The full photo goes to headimg_temp.jpg rather than headimg.jpg, so the saved avatar is
        // replaced only after a crop succeeds.
        captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(storageDirectory, name)));
        startActivityForResult(captureIntent, REQUEST_CODE_CAPTURE_CAMEIA);
    }

    private void setPicToView(Intent picdata) {
        Bundle bundle = picdata.getExtras();
        if (bundle != null) {
            // The cropped bitmap is saved as headimg.jpg, the same file initAvatar loads on the
            // next visit and resetLocalUserInfo deletes.
            Bitmap photo = bundle.getParcelable("data");
            bAvatar = photo;
            String storageDirectory = SysUtil.createSDCardDir("/BizzaroSport/imgs");
            if (storageDirectory.length() != 0) {
                curAvatarFilename = storageDirectory + "/headimg.jpg";
                saveMyBitmap(photo, curAvatarFilename);
            }

            // Guests keep the avatar locally; with a token the upload thread reads back the file
            // just saved through curAvatarFilename.
            if (passport.length() > 0) {
                new Thread(updateUserAvatarRunnable).start();
            }


            if (civUserIcon != null) {
                civUserIcon.setImageBitmap(photo);
            }

        }
    }

    /**
     * Builds the request envelope shared by all three network calls here: action_cmd, a seq_id
     * from the current time in milliseconds and the API version, with user fields under body. The
     * avatar file is read whole and sent Base64-encoded in img; any exception, network failure
     * included, yields an empty string, which the caller's JSON parse then rejects.
     */
    private String updateUserAvatar(String filename) {
        final String urlstr = "http://api.vendor.example:8081/member";
        HttpPost httpPost = new HttpPost(urlstr);
        JSONObject pJsonObj = new JSONObject();

        try {
            pJsonObj.put("action_cmd", "user_headimg_upload");
            pJsonObj.put("seq_id", String.valueOf(System.currentTimeMillis()));
            pJsonObj.put("version", SysUtil.getApiVersion());

            JSONObject oJsonBodyObject = new JSONObject();
            oJsonBodyObject.put("tid", passport);
            oJsonBodyObject.put("uid", uid);
            oJsonBodyObject.put("vid", SysUtil.getVID());
            byte[] buf = SysUtil.readFileSdcardFileBuffer(filename);
            oJsonBodyObject.put("img", Base64.encodeToString(buf, Base64.DEFAULT));
            oJsonBodyObject.put("format", "jpg");
            pJsonObj.put("body", oJsonBodyObject);
            // the body carries the session token, so only the command is logged
            Log.i(TAG, "updateUserAvatar request:" + pJsonObj.optString("action_cmd"));
            StringEntity se = new StringEntity(pJsonObj.toString());

            httpPost.setEntity(se);
            HttpClient client = new DefaultHttpClient();
            HttpResponse httpResponse = client.execute(httpPost);
            String result = EntityUtils.toString(httpResponse.getEntity());
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Sends only tid and vid in its body; like the other calls it returns the raw response text,
     * or an empty string on any exception.
     */
    private String logout() {
        final String urlstr = "http://api.vendor.example:8081/member";
        HttpPost httpPost = new HttpPost(urlstr);
        JSONObject pJsonObj = new JSONObject();

        try {
            pJsonObj.put("action_cmd", "logout");
            pJsonObj.put("seq_id", String.valueOf(System.currentTimeMillis()));
            pJsonObj.put("version", SysUtil.getApiVersion());

            JSONObject oJsonBodyObject = new JSONObject();
            oJsonBodyObject.put("tid", passport);
            oJsonBodyObject.put("vid", SysUtil.getVID());
            pJsonObj.put("body", oJsonBodyObject);
            Log.w(TAG, "logout url:" + urlstr);
            Log.i(TAG, "logout request:" + pJsonObj.optString("action_cmd"));
            StringEntity se = new StringEntity(pJsonObj.toString());

            httpPost.setEntity(se);
            HttpClient client = new DefaultHttpClient();
            HttpResponse httpResponse = client.execute(httpPost);
            String result = EntityUtils.toString(httpResponse.getEntity());
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Sends the whole profile from running data, with the same defaults the screen uses for
     * missing keys: gender 1, height 170, weight 60, stride 60 and birthday 1990-01-01. Height and
     * weight go out as floats because the imperial pickers can store fractional metric values.
     */
    private String updateUserInfo() {
        final String urlstr = "http://api.vendor.example:8081/member";
        HttpPost httpPost = new HttpPost(urlstr);
        JSONObject pJsonObj = new JSONObject();

        try {
            pJsonObj.put("action_cmd", "user_update");
            pJsonObj.put("seq_id", String.valueOf(System.currentTimeMillis()));
            pJsonObj.put("version", SysUtil.getApiVersion());

            JSONObject oJsonBodyObject = new JSONObject();
            oJsonBodyObject.put("tid", passport);
            oJsonBodyObject.put("uid", uid);
            oJsonBodyObject.put("vid", SysUtil.getVID());
            // The nickname is URL-encoded as UTF-8 before it goes into the JSON body, so for
            // example a space arrives as a plus sign.
            oJsonBodyObject.put("name", URLEncoder.encode(iBraceletplusHelper.getRunningData("nickname", ""), "utf-8"));
            oJsonBodyObject.put("gender", Integer.valueOf(iBraceletplusHelper.getRunningData("Gender", "1")).intValue());
            oJsonBodyObject.put("height", Float.parseFloat(iBraceletplusHelper.getRunningData("Height", "170")));
            oJsonBodyObject.put("weight", Float.parseFloat(iBraceletplusHelper.getRunningData("Weight", "60")));
            oJsonBodyObject.put("stride", Integer.valueOf(iBraceletplusHelper.getRunningData("StepStride", "60")).intValue());
            oJsonBodyObject.put("birth", iBraceletplusHelper.getRunningData("Birthday", "1990-01-01"));

            pJsonObj.put("body", oJsonBodyObject);
            Log.i(TAG, "updateUserInfo request:" + pJsonObj.optString("action_cmd"));
            StringEntity se = new StringEntity(pJsonObj.toString());

            httpPost.setEntity(se);
            HttpClient client = new DefaultHttpClient();
            HttpResponse httpResponse = client.execute(httpPost);
            String result = EntityUtils.toString(httpResponse.getEntity());
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    private void initData() {
        // DistanceUnit defaults to 0, so a missing setting shows metric units.
        passport = iBraceletplusHelper.getRunningData("Token", "");
        unitMode = Integer.valueOf(iBraceletplusHelper.getRunningData("DistanceUnit", "0"));
    }

    @OnClick(R.id.tvChange)
    void OnClicktvChange() {
        startActivity(new Intent(this, ChangePasswordActivity.class));
    }

    /**
     * Without a token this only opens login; with one it wipes the local profile first, then logs
     * out online or goes straight to login when offline. finish runs in every case, so the logout
     * thread outlives this screen and logoutHandler opens login afterwards.
     */
    @OnClick(R.id.tvLogin)
    void OnClicktvLogin() {
        Intent intent = new Intent(UserInfoActivity.this, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        if (passport.equals("")) {
            startActivity(intent);
        } else {
            // resetLocalUserInfo deletes the stored Token but leaves the passport field set, so
            // bChange must be cleared before finish leads to onDestroy.
            resetLocalUserInfo();
            // the profile is reset: nothing is left to upload when the screen closes
            bChange = false;
            if (HttpUtil.isNetworkConnected(UserInfoActivity.this)) {
                new Thread(logoutRunnable).start();
            } else {
                startActivity(intent);
            }
        }
        finish();
    }

    @OnClick(R.id.ivSync)
    void OnClickivSync() {
        // Starts the rotation on the sync icon and passes the profile on through
        // DupMainActivity.setUserProfile.
        ViewUtil.startRotate(ivSync);
        DupMainActivity.setUserProfile();
    }

    private void initView() {
        // initAvatar runs after initGender so a saved photo overrides the gender image that
        // initGender puts on civUserIcon.
        initName();
        initGender();
        initAvatar();
        initBirth();
        initHeight();
        initWeight();

        if (passport.equals("")) {
            // This must follow initAvatar: setOnClickListener makes a view clickable again, so the
            // reverse order would let guests open the picker.
            civUserIcon.setClickable(false);
            rlChange.setVisibility(View.GONE);
            etNickName.setHint(getString(R.string.demo_nickname));
            etNickName.setEnabled(false);
        } else {
            tvLogin.setText(getString(R.string.setting_user_info_logout));
            tvLogin.setTextColor(getResources().getColor(R.color.red));
        }

        // Without a device the sync button is hidden but keeps its space, since INVISIBLE is used
        // rather than GONE.
        if (device == null) {
            ivSync.setVisibility(View.INVISIBLE);
        }
    }

    private void initAvatar() {
        civUserIcon = (CircleImageView) findViewById(R.id.civUserIcon);
        String storageDirectory = SysUtil.createSDCardDir("/BizzaroSport/imgs");
        // When headimg.jpg is missing or unreadable the result is null, leaving bAvatar null and
        // the gender image in place.
        bAvatar = BitmapFactory.decodeFile(storageDirectory + "/headimg.jpg");
        if (bAvatar != null) {
            civUserIcon.setImageBitmap(bAvatar);
        }
        civUserIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DialogPicker picker = new DialogPicker(UserInfoActivity.this);
                picker.setOnConfirmListener(new DialogPicker.OnConfirmListener() {
                    @Override
                    public void getPicker(int a, int b, int c) {
                        // Index 0 is the album entry of the list shown below; any other index
                        // opens the camera.
                        if (a == 0) {
                            getImageFromAlbum();
                        } else {
                            getImageFromCamera();
                        }
                    }
                });

                picker.showList(new String[]{getString(R.string.change_avata_from_album), getString(R.string.change_avata_from_camera)});
            }
        });

    }

    private void initName() {
        String username = iBraceletplusHelper.getRunningData("username", "");
        tvUserName.setText(username);
        String nickname = iBraceletplusHelper.getRunningData("nickname", "");
        // The text is filled before the watcher is attached, so loading the stored nickname does
        // not set bChange.
        etNickName.setText(nickname);
        etNickName.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each keystroke is stored at once, so onDestroy uploads whatever was typed last.
                iBraceletplusHelper.addRunningData("nickname", s.toString());
                bChange = true;
            }
        });
    }

    /**
     * Male is stored as 1 and female as 0; the icon switches to the gender image only when no
     * photo is loaded.
     */
    private void initGender() {
        ivMale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                ivMale.setImageResource(R.mipmap.male_selected);
                ivFemale.setImageResource(R.mipmap.female_unselected);
                iBraceletplusHelper.addRunningData("Gender", "1");
                if (bAvatar == null) {
                    civUserIcon.setImageResource(R.mipmap.male_selected);
                }
                bChange = true;
            }
        });

        ivFemale.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ivMale.setImageResource(R.mipmap.male_unselected);
                ivFemale.setImageResource(R.mipmap.female_selected);
                iBraceletplusHelper.addRunningData("Gender", "0");
                if (bAvatar == null) {
                    civUserIcon.setImageResource(R.mipmap.female_selected);
                }
                bChange = true;
            }
        });

        // Any stored value other than 1, such as 0, shows the female state; a missing key defaults
        // to male.
        int nGender = Integer.valueOf(iBraceletplusHelper.getRunningData("Gender", "1"));
        if (nGender == 1) {
            civUserIcon.setImageResource(R.mipmap.male_selected);
            ivMale.setImageResource(R.mipmap.male_selected);
            ivFemale.setImageResource(R.mipmap.female_unselected);
        } else {
            civUserIcon.setImageResource(R.mipmap.female_selected);
            ivMale.setImageResource(R.mipmap.male_unselected);
            ivFemale.setImageResource(R.mipmap.female_selected);
        }
    }

    private void initBirth() {
        // date is captured by the listener, so the picker opens on the value read when that
        // listener was attached.
        final String date = iBraceletplusHelper.getRunningData("Birthday", "1990-01-01");
        tvBirthday.setText(date);
        tvBirthday.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                DialogPicker pickerBirth = new DialogPicker(UserInfoActivity.this);
                pickerBirth.setOnConfirmListener(new DialogPicker.OnConfirmListener() {

                    @Override
                    public void getPicker(int year, int month, int day) {
                        // month and day are zero-padded to two digits
                        String mMonth = (month < 10 ? "0" : "") + month;
                        String mDay = (day < 10 ? "0" : "") + day;
                        // For example year 2001, month 3, day 9 gives 2001-03-09, the same format
                        // as the 1990-01-01 default.
                        final String strBirth = year + "-" + mMonth + "-" + mDay;
                        tvBirthday.setText(strBirth);

                        iBraceletplusHelper.addRunningData("Birthday", strBirth);

                        // Re-running initBirth reattaches the listener with the new date, so the
                        // next picker opens on the chosen day.
                        initBirth();
                        bChange = true;
                    }
                });
                pickerBirth.showDate(date);
            }
        });
    }

    private void initHeight() {
        // Height is stored in centimetres in both modes; it can hold a fraction after an imperial
        // edit, which the metric view cuts off with the int cast.
        float height = Float.parseFloat(iBraceletplusHelper.getRunningData("Height", "170"));
        switch (unitMode) {
            case 0: {
                final String unit = getResources().getString(R.string.height_unit_cm);
                tvHeight.setText((int) height + " " + unit);
                tvHeight.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        DialogPicker picker = new DialogPicker(UserInfoActivity.this);
                        picker.setOnConfirmListener(new DialogPicker.OnConfirmListener() {
                            @Override
                            public void getPicker(int i, int j, int k) {
                                tvHeight.setText(i + " " + unit);
                                iBraceletplusHelper.addRunningData("Height", String.valueOf(i));
                                // Stride is recalculated from every new height and truncated to an
                                // int; it is stored and uploaded but not shown on this screen.
                                int nNewStride = (int) (i * CommonAttributes.HEIGHT2STRIDE);
                                iBraceletplusHelper.addRunningData("StepStride", String.valueOf(nNewStride));
                                // Re-running initHeight replaces the listener so the height
                                // captured by the next picker is the new value.
                                initHeight();
                                bChange = true;
                            }
                        });
                        // The picker offers 49 to 250 cm, starting at the current height.
                        picker.showNumber(49, 250, (int) height, unit);
                    }
                });
            }
            break;
            case 1: {
                float inch = height * CommonAttributes.CM2INCH;
                // The inch total is rounded up first and then split by integer division: 66.2
                // inches becomes 67, shown as 5' 7''.
                final int heightFeet = (int) Math.ceil(inch) / 12;
                final int heightInch = (int) Math.ceil(inch) % 12;
                tvHeight.setText(heightFeet + "' " + heightInch + "''");
                tvHeight.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        DialogPicker picker = new DialogPicker(UserInfoActivity.this);
                        picker.setOnConfirmListener(new DialogPicker.OnConfirmListener() {
                            @Override
                            public void getPicker(int i, int j, int k) {
                                // feet and inches are stored back as centimetres
                                float height = ((i * 12 + j) / CommonAttributes.CM2INCH);
                                tvHeight.setText(i + "' " + j + "''");
                                iBraceletplusHelper.addRunningData("Height", String.valueOf(height));
                                int nNewStride = (int) (height * CommonAttributes.HEIGHT2STRIDE);
                                iBraceletplusHelper.addRunningData("StepStride", String.valueOf(nNewStride));
                                initHeight();
                                bChange = true;
                            }
                        });
                        // Feet range from 1 to 8 and inches from 0 to 11, starting at the
                        // rounded-up split above.
                        picker.showDecimal(1, 8, heightFeet, "'", 0, 11, heightInch, "''");
                    }
                });
            }
            break;
            default:
                break;
        }
    }

    private void initWeight() {
        float weight = Float.parseFloat(iBraceletplusHelper.getRunningData("Weight", "60"));
        String unit = getResources().getString(R.string.weight_unit_kg);
        if (unitMode == 1) {
            unit = getResources().getString(R.string.weight_unit_lb);
            // Pounds are rounded up before display, so the picker also starts from the ceiling of
            // the converted weight.
            weight = (float) Math.ceil(weight * CommonAttributes.KG2LB);
        }
        tvWeight.setText((int) weight + " " + unit);

        final String unitFinal = unit;
        final float weightFinal = weight;
        tvWeight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                DialogPicker picker = new DialogPicker(UserInfoActivity.this);
                picker.setOnConfirmListener(new DialogPicker.OnConfirmListener() {
                    @Override
                    public void getPicker(int i, int j, int k) {
                        tvWeight.setText(i + " " + unitFinal);
                        // In pound mode the picked whole number is converted back to kilograms, so
                        // the stored weight can be fractional; kilogram picks are stored as given.
                        float mWeight = i;
                        if (unitMode == 1) {
                            mWeight = mWeight / CommonAttributes.KG2LB;
                        }
                        iBraceletplusHelper.addRunningData("Weight", String.valueOf(mWeight));
                        initWeight();
                        bChange = true;
                    }
                });
                if (unitMode == 1) {
                    // The range depends on the unit: 44 to 500 lb or 20 to 227 kg.
                    picker.showNumber(44, 500, (int) weightFinal, unitFinal);
                } else {
                    picker.showNumber(20, 227, (int) weightFinal, unitFinal);
                }

            }
        });
    }

    /**
     * Removes the session and profile keys plus the saved avatar file; the passport field in
     * memory keeps its value.
     */
    public void resetLocalUserInfo() {
        iBraceletplusHelper.delRunningData("Token");
        iBraceletplusHelper.delRunningData("userid");
        iBraceletplusHelper.delRunningData("username");
        iBraceletplusHelper.delRunningData("nickname");
        iBraceletplusHelper.delRunningData("Gender");
        iBraceletplusHelper.delRunningData("Height");
        iBraceletplusHelper.delRunningData("Weight");
        iBraceletplusHelper.delRunningData("StepStride");
        iBraceletplusHelper.delRunningData("Birthday");
        iBraceletplusHelper.delRunningData("State");
        iBraceletplusHelper.delRunningData("memberid");
        String storageDirectory = SysUtil.createSDCardDir("/BizzaroSport/imgs");
        if (storageDirectory.length() != 0) {
            String filename = storageDirectory + "/headimg.jpg";
            SysUtil.deleteFile(filename);
        }
    }
}
