/*
 * Shows a help page chosen by device and language in a web view. It enables JavaScript, disables
 * zoom, keeps link navigation inside the view, and loads an address built from part of the device
 * nickname and the system language code. The back icon steps back through the view's history.
 */
package com.lanratra.ibraceletplus.bizzarosport.theme.dup;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanratra.ibraceletplus.bizzarosport.BaseActivity;
import com.lanratra.ibraceletplus.bizzarosport.R;

import java.util.Locale;

public class HtmlContentActivity extends BaseActivity {
    @BindView(R.id.wbHelp)
    WebView wbHelp;
    @BindView(R.id.ivBefore)
    ImageView ivBefore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_html_content);
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        wbHelp.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });

        WebSettings webSettings = wbHelp.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(false);

        //region the code for change language
        String deviceId = device != null && device.getNickname().length() == 12 ? device.getNickname().substring(4, 8) : "DEFAULT";
        // Characters 4 to 7 of the nickname are used only when the nickname is exactly 12
        // characters long; otherwise "DEFAULT" is used. With the fallback and language code "en",
        // the path ends in "an_DEFAULT_en1".
        String url = String.format("http://download.example:8181/docs/help/an_%s_%s1",
                deviceId, Locale.getDefault().getLanguage());
        //endregion

        wbHelp.loadUrl(url);
    }

    @OnClick(R.id.ivBefore)
    public void onIvBeforeClicked() {
        // Does nothing when there is no earlier page, so the activity stays open.
        if (wbHelp.canGoBack()) {
            wbHelp.goBack();
        }
    }
}
