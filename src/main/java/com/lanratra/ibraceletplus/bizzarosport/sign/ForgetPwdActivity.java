/*
 * Password-recovery screen where the user enters an email address. A click validates the address.
 * It then runs the request on a worker thread while a loading dialog shows. The worker posts the
 * raw response string to a main-thread handler. The handler parses error_code, shows a success or
 * error toast, and on success stores the username and closes the screen. username and dl are
 * shared by the click handler, the worker and the handler.
 */
package com.lanratra.ibraceletplus.bizzarosport.sign;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanratra.ibraceletplus.bizzarosport.BaseActivity;
import com.lanratra.ibraceletplus.bizzarosport.R;
import com.lanratra.ibraceletplus.bizzarosport.util.SysUtil;
import com.lanratra.ibraceletplus.bizzarosport.widget.DialogLoading;

import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.Locale;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class ForgetPwdActivity extends BaseActivity {
    @BindView(R.id.rlBackground)        RelativeLayout rlBackground;
    @BindView(R.id.bForget)             Button bForget;
    protected String username;
    protected DialogLoading dl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_pwd);
        ButterKnife.bind(this);

        init();
        initView();
    }

    private void init(){
        bForget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditText etName = (EditText) findViewById(R.id.etName);
                // The input type is set on each click, not when the screen is created.
                etName.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                username = etName.getText().toString();
                if (username != null && !username.trim().equals("")) {
                    String regEx = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
                    if( ! username.matches(regEx) )
                        etName.setError(getResources().getString(R.string.app_login_username_format_invalid));
                    else {
                        // dl is assigned after the thread starts. The handler runs on the main
                        // looper only after this click handler returns, so dl is set when it is
                        // dismissed.
                        new Thread(operateRunnable).start();

                        dl = new DialogLoading( ForgetPwdActivity.this );
                        dl.show();
                    }
                }
                else
                    etName.setError( getResources().getString(R.string.app_login_username_missed) );
            }
        });
    }

    /**
     * Created during field initialisation on the main thread, so handleMessage runs on the UI
     * thread.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            String ret = msg.getData().getString("result");
            Log.i(TAG, "result:" + ret);

            try {
                // A failed request gives "", which makes the JSONObject constructor throw, so the
                // error toast is shown.
                JSONObject respJO = new JSONObject(ret);
                // error_code must be a JSON string, e.g. "200" gives 200, which equals HTTP_OK. A
                // numeric value fails the cast and falls to the general catch.
                int error_code = Integer.valueOf( (String)respJO.get("error_code") );
                Log.w(TAG, "ble forget password result : " + error_code);
                    if (error_code != HttpURLConnection.HTTP_OK) {
                        Toast.makeText(ForgetPwdActivity.this, R.string.app_getback_pwd_error, Toast.LENGTH_LONG).show();
                    } else {
                        iBraceletplusHelper.addRunningData("username", username);

                        Toast.makeText(ForgetPwdActivity.this, R.string.app_getback_pwd_success, Toast.LENGTH_LONG).show();
                        finish();
                    }
            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(ForgetPwdActivity.this, R.string.app_getback_pwd_error, Toast.LENGTH_LONG).show();
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(ForgetPwdActivity.this, R.string.app_getback_pwd_error, Toast.LENGTH_LONG).show();
            }finally{
                // The dialog is dismissed on success and on every error path.
                dl.dismiss();
            }

            return true;
        }
    });

    /**
     * Runs on the worker thread and hands the result over in a Bundle under "result", the key the
     * handler reads.
     */
    Runnable operateRunnable = new Runnable(){
        @Override
        public void run() {
            String ret = forgetPwd( username );
            Message msg = new Message();
            Bundle data = new Bundle();
            data.putString("result", ret);
            msg.setData(data);
            handler.sendMessage(msg);
        }
    };

    /**
     * Posts a JSON envelope with action_cmd, seq_id, version and a nested body. It returns the
     * response body, or "" on any exception.
     */
    private String forgetPwd(String pUserName){
        final HttpPost post = new HttpPost( "http://api.example:8081/member" );
        JSONObject body = new JSONObject();
        try {
            body.put("action_cmd", "getback_password");
            body.put("seq_id", String.valueOf(System.currentTimeMillis()));
            body.put("version", SysUtil.getApiVersion());

            JSONObject content = new JSONObject();
            content.put("username", URLEncoder.encode( pUserName, "utf-8" ) );
            content.put("vid", SysUtil.getVID());
            // "chs" is sent only when the default locale's language is "zh"; every other locale
            // sends "eng".
            String lang = "eng";
            if( Locale.getDefault().getLanguage().equals("zh") )
                lang = "chs";
            content.put("lang", URLEncoder.encode( lang, "utf-8" ) );

            body.put("body", content);
            Log.w(TAG, "ble forget password request : " + body.toString());
            StringEntity se = new StringEntity(body.toString());
            post.setEntity(se);
            HttpResponse response = new DefaultHttpClient().execute(post);
            HttpEntity resEntity = response.getEntity();
            // The HTTP status is not inspected; the handler judges success only by error_code in
            // the body.
            return EntityUtils.toString(resEntity);
        } catch ( Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    private void initView(){}
}
