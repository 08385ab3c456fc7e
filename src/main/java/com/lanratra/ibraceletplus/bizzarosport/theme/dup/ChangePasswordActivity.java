/*
 * Lets a signed-in user change their account password through the vendor web API. A click checks
 * the new password's length and that it matches the confirmation, then checks the network. It then
 * shows a loading dialog and runs the request on a new thread. The thread hands the raw response
 * string to a Handler created on the UI thread, which parses error_code, shows the outcome and
 * dismisses the dialog.
 */
package com.lanratra.ibraceletplus.bizzarosport.theme.dup;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanratra.ibraceletplus.bizzarosport.BaseActivity;
import com.lanratra.ibraceletplus.bizzarosport.CommonAttributes;
import com.lanratra.ibraceletplus.bizzarosport.R;
import com.lanratra.ibraceletplus.bizzarosport.util.HttpUtil;
import com.lanratra.ibraceletplus.bizzarosport.util.SysUtil;
import com.lanratra.ibraceletplus.bizzarosport.widget.DialogLoading;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class ChangePasswordActivity extends BaseActivity {

    /**
     * The dialog is created once in initData and shown and dismissed for each request.
     */
    private DialogLoading dl;

    @BindView(R.id.etOldPwd)    EditText etOldPwd;
    @BindView(R.id.etNewPwd)    EditText etNewPwd;
    @BindView(R.id.etNewPwd2)   EditText etNewPwd2;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);

        initData();
    }

    private void initData(){
        dl = new DialogLoading(this);
    }

    @OnClick(R.id.bChange) void OnClickbChange(){
        final String oldPwd = etOldPwd.getText().toString();
        final String newPwd = etNewPwd.getText().toString();
        String newPwd2 = etNewPwd2.getText().toString();

        // Checks run in order. First the new password must be non-blank with a length within
        // PWD_LEN_MIN to PWD_LEN_MAX, then it must equal the confirmation, then the network must
        // be up. Only the first failing check shows a message.
        if(newPwd.trim().equals("") || newPwd.length() < CommonAttributes.PWD_LEN_MIN || newPwd.length() > CommonAttributes.PWD_LEN_MAX ){
            //new password length invalid
            String msg = String.format(getResources().getString(R.string.app_login_password_len_invalid), CommonAttributes.PWD_LEN_MIN, CommonAttributes.PWD_LEN_MAX);
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        }else if(!newPwd.equals(newPwd2)){
            Toast.makeText(this, R.string.app_change_password_error_new_pwd_unmatch, Toast.LENGTH_SHORT).show();
        }else if(!HttpUtil.isNetworkConnected(this)){
            Toast.makeText(this, R.string.state_disconnected, Toast.LENGTH_SHORT).show();
        }else{
            dl.show();
            // The Handler is built in this click handler, on the UI thread, so handleMessage can
            // safely show toasts and dismiss the dialog.
            final Handler changePwdHandler = new Handler(new Handler.Callback() {//主UI线程
                @Override
                public boolean handleMessage(Message msg) {
                    String result = msg.getData().getString("result");
                    Log.i(TAG, "result:" + result);
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // Only error_code 200 counts as success, and any other code shows the same
                        // error. A missing key, a non-string value or an unparsable response,
                        // including the empty string returned on failure, raises an exception and
                        // shows the generic error.
                        String error_code = (String)jsonObject.get("error_code");
                        if(Integer.valueOf(error_code) == 200){
                            Toast.makeText(ChangePasswordActivity.this, R.string.app_change_password_success, Toast.LENGTH_SHORT).show();
                        }else{
                            Toast.makeText(ChangePasswordActivity.this, R.string.app_change_password_error_499, Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(ChangePasswordActivity.this, R.string.app_change_password_error, Toast.LENGTH_SHORT).show();
                    }
                    // This line is reached after both the success and the error paths, so the
                    // loading dialog is always closed.
                    dl.dismiss();
                    return false;
                }
            });
            // The blocking HTTP call runs off the UI thread, and its result goes back only through
            // the Handler message.
            new Thread( new Runnable() { //新建线程
                @Override
                public void run() {
                    String result = changePwd(oldPwd, newPwd);
                    Message msg = new Message();
                    Bundle bundle = new Bundle();
                    bundle.putString("result", result);
                    msg.setData(bundle);
                    changePwdHandler.sendMessage(msg);
                }
            } ).start();
        }
    }

    /**
     * Posts a change_password command and returns the response body. It returns an empty string on
     * any exception, which the caller's JSON parsing then rejects.
     */
    private String changePwd(String oldPwd, String newPwd) {
        String url = "http://api.sample-vendor.example:8081/member";
        HttpPost httppost = new HttpPost(url);
        JSONObject jsonParam = new JSONObject();
        try {
            jsonParam.put("action_cmd", "change_password");
            // The current time in milliseconds serves as the request sequence id, and the log line
            // below records it.
            jsonParam.put("seq_id", String.valueOf(System.currentTimeMillis()));
            jsonParam.put("version", SysUtil.getApiVersion());

            JSONObject bodyJsonParam = new JSONObject();
            bodyJsonParam.put("tid", tid);
            bodyJsonParam.put("vid", SysUtil.getVID());
            // Both passwords go through SysUtil.calcPasswordMd5 before they are placed in the
            // request body.
            bodyJsonParam.put("old_password", SysUtil.calcPasswordMd5(oldPwd));
            bodyJsonParam.put("new_password", SysUtil.calcPasswordMd5(newPwd));

            jsonParam.put("body", bodyJsonParam);

            Log.w(TAG, "ble change password request : " + jsonParam.optString("seq_id"));

            StringEntity se = new StringEntity(jsonParam.toString());
            httppost.setEntity(se);
            HttpClient httpclient = new DefaultHttpClient();
            HttpResponse response = httpclient.execute(httppost);
            HttpEntity entity = response.getEntity();
            String result = EntityUtils.toString(entity);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
