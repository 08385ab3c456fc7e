package com.lanratra.ibraceletplus.bizzarosport.sign;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.lanratra.ibraceletplus.bizzarosport.BaseActivity;
import com.lanratra.ibraceletplus.bizzarosport.CommonAttributes;
import com.lanratra.ibraceletplus.bizzarosport.R;
import com.lanratra.ibraceletplus.bizzarosport.main.DupMainActivity;
import com.lanratra.ibraceletplus.bizzarosport.util.SysUtil;
import com.lanratra.ibraceletplus.bizzarosport.widget.DialogLoading;

import java.net.HttpURLConnection;
import java.net.URLEncoder;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity {
    private static final String REG_EMAIL = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
    protected String username;
    protected String password;
    protected DialogLoading dl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        findViewById(R.id.bLogin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditText etName = (EditText) findViewById(R.id.etName);
                EditText etPassword = (EditText) findViewById(R.id.etPassword);
                username = etName.getText().toString().trim();
                password = etPassword.getText().toString();
                if (username.equals("")) {
                    etName.setError(getString(R.string.app_login_username_missed));
                } else if (!username.matches(REG_EMAIL)) {
                    etName.setError(getString(R.string.app_login_username_format_invalid));
                } else if (password.length() < CommonAttributes.PWD_LEN_MIN || password.length() > CommonAttributes.PWD_LEN_MAX) {
                    etPassword.setError(getString(R.string.app_login_password_len_invalid, CommonAttributes.PWD_LEN_MIN, CommonAttributes.PWD_LEN_MAX));
                } else {
                    new Thread(loginRunnable).start();
                    dl = new DialogLoading(LoginActivity.this);
                    dl.show();
                }
            }
        });
        findViewById(R.id.tvForget).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, ForgetPwdActivity.class));
            }
        });
    }

    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            String ret = msg.getData().getString("result");
            Log.i(TAG, "login result:" + ret);
            dl.dismiss();
            try {
                JSONObject respJO = new JSONObject(ret);
                String error_code = respJO.getString("error_code");
                if (Integer.valueOf(error_code) != HttpURLConnection.HTTP_OK) {
                    Toast.makeText(LoginActivity.this, getString(R.string.app_login_error_fmt, error_code), Toast.LENGTH_LONG).show();
                } else {
                    JSONObject body = respJO.getJSONObject("body");
                    iBraceletplusHelper.addRunningData(CommonAttributes.P_TOKEN_ID, body.getString("tid"));
                    iBraceletplusHelper.addRunningData(CommonAttributes.P_MEMBER_ID, body.getString("memberid"));
                    iBraceletplusHelper.addRunningData(CommonAttributes.P_USER_ID, body.getString("uid"));
                    iBraceletplusHelper.addRunningData(CommonAttributes.P_USER_NAME, username);
                    startActivity(new Intent(LoginActivity.this, DupMainActivity.class));
                    finish();
                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(LoginActivity.this, getString(R.string.app_login_error_fmt, ""), Toast.LENGTH_LONG).show();
            }
            return true;
        }
    });

    Runnable loginRunnable = new Runnable() {
        @Override
        public void run() {
            Message msg = new Message();
            Bundle data = new Bundle();
            data.putString("result", login(username, password));
            msg.setData(data);
            handler.sendMessage(msg);
        }
    };

    private String login(String pUserName, String pPassword) {
        HttpPost post = new HttpPost(CommonAttributes.SERVER_URL + CommonAttributes.IPSVR_URL_MEMBER);
        try {
            JSONObject body = new JSONObject();
            body.put("action_cmd", "login");
            body.put("seq_id", String.valueOf(System.currentTimeMillis()));
            body.put("version", SysUtil.getApiVersion());

            JSONObject content = new JSONObject();
            content.put("username", URLEncoder.encode(pUserName, "utf-8"));
            content.put("password", SysUtil.calcPasswordMd5(pPassword));
            content.put("vid", SysUtil.getVID());
            body.put("body", content);

            post.setEntity(new StringEntity(body.toString()));
            HttpResponse response = new DefaultHttpClient().execute(post);
            return EntityUtils.toString(response.getEntity());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
