/*
 * Shows an HTML page handed over in the "htmlstr" Intent extra in a WebView with JavaScript
 * enabled, and sends the user back to the wallet when the page navigates to the wallet main page.
 * Other links load in the same WebView, and loading stops on an SSL certificate error.
 */
package com.ixdarel.mall.old.pay.activity;

import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdarel.mall.R;
import com.ixdarel.mall.old.activity.base.BaseFragmentActivity;
import com.ixdarel.mall.wallet.ui.WalletActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class IxdarelPayWebViewActivity extends BaseFragmentActivity{
	private WebView payWebView;  //WebView控件
	private LinearLayout goBackView;  //返回按钮
	private TextView titleView;  //标题
	
	private String htmlStr;  //网页代码
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.old_etongpay_activity_webview);
		htmlStr = getIntent().getStringExtra("htmlstr");
		findWidget();
		initWidget();
	}
	private void findWidget(){
		payWebView = (WebView)findViewById(R.id.pay_webview);
		goBackView = (LinearLayout)findViewById(R.id.left_top_lay);
		titleView = (TextView)findViewById(R.id.text_title);
		// initWidget runs after this and sets the title again, so this text is replaced.
		titleView.setText("提现");
		goBackView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
	            overridePendingTransition(R.anim.old_o_exit_tran,
	                    R.anim.old_o_enter_tran);
			}
		});
	}
	
	private void initWidget(){
		WebSettings MyWebSettings = payWebView.getSettings();
		MyWebSettings.setJavaScriptEnabled(true);
		MyWebSettings.setJavaScriptCanOpenWindowsAutomatically(false);
		WebChromeClient myWebChromeClient = new WebChromeClient(); 
		payWebView.setWebChromeClient(myWebChromeClient);  
		payWebView.getSettings().setBuiltInZoomControls(false);
		titleView.setText("银联支付");
		payWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				String t = null;
		        try {
					// The check looks for the URL-encoded path %2Faccount%2Fmain, the form it
					// takes inside a query value, not a plain /account/main path.
					t = URLEncoder.encode("/account/main", "utf-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
		        //跳转到钱包主页时返回钱包
		        if(t!=null && url.indexOf(t) > 0){
		        	// indexOf > 0 requires the match to start after the first character; CLEAR_TOP
		        	// brings an existing WalletActivity forward and removes the activities above
		        	// it, and this screen then finishes.
		        	Intent in = new Intent();
		        	in.setClass(getBaseContext(), WalletActivity.class);
		        	in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		        	startActivity(in);
		        	finish();
		        }else{
		        	view.loadUrl(url);
		        }
				// Returning true tells the WebView the app handled the URL, so pages load only
				// through the loadUrl call above.
				return true;
			}
			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler,
					SslError error) {
				// cancel() stops the load rather than proceeding past the certificate error.
				handler.cancel();
			}
		});
		// With a null base URL, relative links in the HTML have no origin to resolve
		// against.
		payWebView.loadDataWithBaseURL(null, htmlStr, "text/html", "utf-8", null); 
	}
	
	
}
