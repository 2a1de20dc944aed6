/*
 * Shows an insurance landing page in a WebView, opened with a POST of fixed tracking parameters
 * plus a random case id built once in initView. A progress bar follows page loading and hides at
 * 100 percent. Every link loads inside the same WebView. The hardware back key and the system back
 * both step through the WebView history before leaving the activity.
 */
package com.ralsalia.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.ralsalia.R;
import com.ralsalia.utils.User;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class InsuranceActivity extends AppCompatActivity {

    WebView webview;
    ProgressBar progress_bar;
    User user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insurance);
        initView();
    }

    void initView(){
        progress_bar = findViewById(R.id.progress_bar);
        progress_bar.setProgress(0);
        progress_bar.setVisibility(View.VISIBLE);
        progress_bar.setAlpha(1.0f);

        user = new User(this);
        webview = findViewById(R.id.web_view);
        webview.requestFocus();
        webview.getSettings().setDefaultTextEncodingName("utf-8");
        WebSettings webSettings = webview.getSettings();
        webSettings.setJavaScriptEnabled(true);


        // The case id is a fixed prefix followed by 15 random characters from DATA, and it is sent
        // as both the lead id and the agent id.
        String strCaseId = "CNCAPP"+getAlphaNumericString(15);

        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                progress_bar.setProgress(progress);
                if(progress == 100){ progress_bar.setVisibility(View.GONE); }
                else{ progress_bar.setVisibility(View.VISIBLE); }
            }
        });
        try {
            // Each value is URL-encoded as UTF-8 so that the body is a valid form-encoded string.
            // UTF-8 is always supported, so the catch below only meets the checked exception that
            // the API declares.
            String postData = "utm_source=" + URLEncoder.encode("demopartner", "UTF-8") + "&utm_medium=" +
                    URLEncoder.encode("demopartner", "UTF-8") + "&utm_campaign=" + URLEncoder.encode("demopartner", "UTF-8") +
                    "&utm_term=" + URLEncoder.encode("demopartner", "UTF-8") + "&partnerleadid=" + URLEncoder.encode(strCaseId, "UTF-8") +
                    "&partneragentid=" + URLEncoder.encode(strCaseId, "UTF-8");
            webview.getSettings().setJavaScriptEnabled(true);
            webview.postUrl("https://www.easypolicy.com/epnew/landing/landing.aspx",postData.getBytes());
            webview.setWebViewClient(new MyWebClient());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        findViewById(R.id.back_press).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The on-screen button only steps back in history; with no history it does
                // nothing, unlike the back key.
                if(webview.canGoBack()){
                    webview.goBack();
                }
            }
        });
    }
    String DATA = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789abcdefghijklmnopqrstuvxyz";
    public String getAlphaNumericString(int n) {
        StringBuilder sb = new StringBuilder(n);
        for (int i = 0; i < n; i++) {
            // Math.random() returns a value in [0, 1), so the truncated product stays between 0
            // and DATA.length() minus one.
            int index = (int)(DATA.length() * Math.random());
            sb.append(DATA.charAt(index));
        }
        return sb.toString();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK && webview.canGoBack())
        {
            webview.goBack();
            return true;
        }
        // If it wasn't the Back key or there's no web page history, bubble up to the default
        // system behavior (probably exit the activity)
        return super.onKeyDown(keyCode, event);
    }



    @Override
    public void onBackPressed() {
        if (webview.canGoBack()) {
            webview.goBack();
        } else {
            super.onBackPressed();
        }
    }

    private class MyWebClient extends WebViewClient
    {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // Loads every link in this WebView and returns true to mark it handled, so no external
            // browser opens.
            view.loadUrl(request.getUrl().toString());
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url)
        {
            super.onPageFinished(view, url);
        }
    }

}
