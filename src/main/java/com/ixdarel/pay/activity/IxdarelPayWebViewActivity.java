/*
 * Shows an HTML string from the intent in a WebView, keeps every link inside it and refuses pages
 * with SSL errors. When navigation reaches the account main page, given plainly or URL-encoded
 * inside another link, it opens the home screen with clear-top and closes itself.
 */
package com.ixdarel.pay.activity;

import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.util.Base64;
import android.widget.TextView;

import com.ixdarel.mall.R;
import com.ixdarel.mall.activity.base.BaseFragmentActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.Charset;

public class IxdarelPayWebViewActivity extends BaseFragmentActivity {
    private WebView payWebView;
    private TextView titleView;
    private TextView goBackView;
    /**
     * HTML from the "htmlstr" extra; it must be present, since initWidget calls getBytes on it.
     */
    private String htmlStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.etongpay_activity_webview);
        htmlStr = getIntent().getStringExtra("htmlstr");
        // initWidget runs after findWidget, so its title replaces the one set in findWidget.
        findWidget();
        initWidget();
    }
    
    private void findWidget(){
        payWebView = (WebView) findViewById(R.id.pay_webview);
        goBackView = (TextView) findViewById(R.id.tv_back);
        titleView = (TextView) findViewById(R.id.text_title);
        
        titleView.setText("提现");
        goBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.o_exit_tran, R.anim.o_enter_tran);
            }
        });
    }
    
    private void initWidget(){
        WebSettings webSettings = payWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);// 设定支持javascript
        webSettings.setJavaScriptCanOpenWindowsAutomatically(false);// 不允许javascript自动弹出窗口
        // Replaced by the client set below before anything loads, because loadData is called only
        // after that second call.
        payWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {// 网页内的链接都在本WebView中打开
                if ("https://www.pay.example/account/main".equals(url)) {
                    Intent intent = new Intent();
                    intent.setClass(getBaseContext(), IxdarelPayHomeActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);    
                    finish();
                } else {
                    view.loadUrl(url);
                }
                return true;
            }
        });
        WebChromeClient myWebChromeClient = new WebChromeClient();
        payWebView.setWebChromeClient(myWebChromeClient);
        payWebView.getSettings().setBuiltInZoomControls(false);
        // Overwrites the title set in findWidget; this is the one shown.
        titleView.setText("银联支付");
        
        // This client is the one in effect. It matches the plain account main URL, and the URL in
        // URL-encoded form anywhere in the link, for example inside a redirect parameter.
        payWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                String appStatus = null;
                try {
                    // For example the address becomes
                    // "https%3A%2F%2Fwww.pay.example%2Faccount%2Fmain", which is how it appears
                    // inside a redirect parameter.
                    appStatus = URLEncoder.encode("https://www.pay.example/account/main", "utf-8");
                } catch (UnsupportedEncodingException e) {
                    // If encoding fails, appStatus stays null and only the exact-match test below
                    // applies.
                    e.printStackTrace();
                }
                // 检查url是否为账户主页地址，或url中是否带有编码后的账户主页地址
                if ("https://www.pay.example/account/main".equals(url)
                        || (appStatus != null && url.contains(appStatus))) {
                    Intent intent = new Intent();
                    intent.setClass(getBaseContext(), IxdarelPayHomeActivity.class);
                    // CLEAR_TOP removes the activities above an existing home instance; finish
                    // then removes this screen as well.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    
                    startActivity(intent);    
                    finish();
                } else {
                    // Loading the URL here and returning true keeps navigation in this WebView
                    // instead of handing it to another app.
                    view.loadUrl(url);
                }
                return true;
            }
            
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error stops the load; the page is never shown over a failed TLS
                // check.
                handler.cancel();
            }
        });
        
        // Base64 with NO_WRAP passes the HTML as one unbroken string, so characters such as '#' or
        // '%' in it need no percent-encoding for loadData.
        payWebView.loadData(Base64.encodeToString(htmlStr.getBytes(Charset.forName("UTF-8")), Base64.NO_WRAP),
                "text/html; charset=utf-8", "base64");
    }
    
}
