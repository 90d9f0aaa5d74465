/*
 * Hosts an EtWebView, which is a Cordova web view, inside the body frame of BaseLyAct. onCreate
 * reads the title, url and viewport flag from the intent and loads the Cordova config, but it does
 * not load a page: a subclass calls loadUrl, which starts the plugins once before loading.
 * Lifecycle events are passed on to the web view, and keepRunning decides whether it stays active
 * while paused. An activity started by a plugin reports its result back to that plugin. The
 * plugin's class name is saved in the instance state so it can be looked up again after a restart.
 */
package com.ixdarel.mall.activity.base;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;

import com.ixdarel.mall.R;
import com.ixdarel.mall.utils.Et2Act;
import com.ixdarel.mall.utils.LogUtil;
import com.ixdarel.mall.web.EtWebViewClient;
import com.ixdarel.mall.widget.web.EtWebView;

import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.cordova.Config;
import org.apache.cordova.CordovaChromeClient;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaPreferences;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewClient;
import org.apache.cordova.PluginEntry;
import org.apache.cordova.Whitelist;

/**
 * 基本浏览器页面，不适用标签；
 *
 *
 */
public abstract class BaseWebViewAct extends BaseLyAct implements CordovaInterface {

    private static final String TAG = "BaseWebViewAct";
    /**
     * Not referenced anywhere in this class.
     */
    private static final  int FILECHOOSER_RESULTCODE  = 1001 ;
    private ValueCallback<Uri> mUploadMessage;

    protected ArrayList<PluginEntry> pluginEntries;

    protected EtWebView mWebView;
    protected String mTextSrc;
    protected String mUrl;
    private boolean useWideViewPort;

    /**
     * Handed to Cordova plugins through getThreadPool for background work.
     */
    private final ExecutorService threadPool = Executors.newCachedThreadPool();

    protected CordovaPreferences preferences;
    protected Whitelist internalWhitelist;
    protected Whitelist externalWhitelist;

    // Plugin class name restored from the saved instance state
    private String initCallbackClass;

    private EtWebViewClient etWebViewClient;

    // Plugin to call when activity result is received
    protected CordovaPlugin activityResultCallback = null;
    protected boolean activityResultKeepRunning;

    // Flag set to keep app active
    protected boolean keepRunning = true;

    /**
     * Looks up the name in lower case in the default locale, so "Title" reads the extra "title".
     * Returns the default when the intent has no extras.
     */
    public String getStringProperty(String name, String defaultValue) {
        Bundle bundle = getIntent().getExtras();
        return bundle == null ? defaultValue : bundle.getString(name.toLowerCase(Locale.getDefault()), defaultValue);
    }

    @Override
	public void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		LogUtil.d(TAG,"onCreate================="+savedInstanceState);
        if (savedInstanceState != null) {
            // Used by onActivityResult to find the plugin again if no callback is set.
            initCallbackClass = savedInstanceState.getString("callbackClass");
        }
        // Inflated without a parent, so it is attached only when added to mBodyLayout below.
        mWebView = (EtWebView) LayoutInflater.from( this ).inflate( R.layout.webview, null ).findViewById( R.id.webview );
        // Must run before loadConfig, which reads from Config.parser.
        Config.init(this);
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebView.setBackgroundColor(getResources().getColor(R.color.app_background_color));
        etWebViewClient = new EtWebViewClient( this, mWebView);
        mWebView.setWebViewClient( etWebViewClient );
        mBodyLayout.addView( mWebView );

        Intent intent = getIntent();
        mTextSrc = intent.getStringExtra( "title" );
        mUrl = intent.getStringExtra( "url" );
        // Defaults to false when the extra is missing.
        useWideViewPort = intent.getBooleanExtra("useWideViewPort",false);

        mWebView.getSettings().setUseWideViewPort(useWideViewPort);

        mTitleTv.setText( mTextSrc );

		// These two buttons are shown here, so plain BaseLyAct screens keep their layout default.
		mRightRefrashImageBtn.setVisibility(View.VISIBLE);
		mRightHomeBtn.setVisibility(View.VISIBLE);

        loadConfig();

        mLeftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes back in web history first and leaves for the main view only when there is
                // none.
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    Et2Act.toMainview(BaseWebViewAct.this);
                }
            }
        });

		mRightRefrashImageBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				mWebView.reload();
			}
		});
	}

    protected void loadConfig() {
        preferences = Config.parser.getPreferences();
        // Intent extras feed the Cordova preferences, which are then copied into the intent
        // extras.
        preferences.setPreferencesBundle(getIntent().getExtras());
        preferences.copyIntoIntentExtras(this);
        internalWhitelist = Config.parser.getInternalWhitelist();
        externalWhitelist = Config.parser.getExternalWhitelist();
        pluginEntries = Config.parser.getPluginEntries();
    }

    public void init(){
        init(mWebView, null,null);
    }

    /**
     * Initialize webview.
     */
    @Deprecated
    @SuppressLint("NewApi")
    public void init(CordovaWebView webView, CordovaWebViewClient webViewClient, CordovaChromeClient webChromeClient) {
        LogUtil.d(TAG,"init()");
        // The pluginManager check makes init run only once, so repeated loadUrl calls do not start
        // the plugins again. Null client arguments fall back to etWebViewClient and a new
        // CordovaChromeClient.
        if (mWebView.pluginManager == null) {
            LogUtil.d(TAG,"init==========加载插件");
            mWebView.init(this, webViewClient != null ? webViewClient : etWebViewClient, webChromeClient != null ? webChromeClient : new CordovaChromeClient(this, mWebView),
                    pluginEntries, internalWhitelist, externalWhitelist, preferences);
        }
    }

    public void loadUrl(String url) {
        if (mWebView != null) {
            // 初始化加载插件
            init();
        }
        // Read again on every load, with true as the default.
        keepRunning = preferences.getBoolean("KeepRunning", true);
        mWebView.loadUrl(url);
    }

	@Override
	public void onDestroy() {
		LogUtil.d(TAG,"onDestroy==================");
		super.onDestroy();
		// After teardown the field is set to null, so the onPause and onResume checks skip the web
		// view.
		if (mWebView != null) {
			mWebView.handleDestroy();
			mWebView.stopLoading();
			mWebView.destroyDrawingCache();
			mWebView.clearCache(false);
			// The view is removed from the body frame before destroy() is called on it.
			mBodyLayout.removeView(mWebView);
			mWebView.removeAllViews();
			mWebView.destroy();
			mWebView = null;
		}
	}

	@SuppressLint("NewApi")
	@Override
	protected void onPause() {
		LogUtil.d(TAG,"onPause=====Build.VERSION.SDK_INT"+android.os.Build.VERSION.SDK_INT+ "   Build.VERSION_CODES.HONEYCOMB=="+Build.VERSION_CODES.HONEYCOMB);
		super.onPause();
        if (mWebView != null) {
            // With keepRunning false, the web view is paused along with the activity.
            mWebView.handlePause(keepRunning);
        }
	}

	@SuppressLint("NewApi")
	@Override
	protected void onResume() {
		super.onResume();

		 // Config is initialised again on each resume.
		 Config.init(this);
	        if (mWebView != null) {
	            mWebView.handleResume(keepRunning, this.activityResultKeepRunning);
	            // Returning from a plugin-started activity puts back the keepRunning value saved
	            // at launch and then clears the flag. For example, keepRunning true becomes false
	            // at launch and is true again here.
	            if (!keepRunning || this.activityResultKeepRunning) {
	                if (this.activityResultKeepRunning) {
	                    this.keepRunning = this.activityResultKeepRunning;
	                    this.activityResultKeepRunning = false;
	                }
	            }
	        }
	}

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (this.activityResultCallback != null) {
        	LogUtil.d(TAG,"onSaveInstanceState============"+this.activityResultCallback.getClass().getName());
            String serializedClassName = this.activityResultCallback.getClass().getName();
            // Read back in onCreate under the same "callbackClass" key.
            outState.putString("callbackClass", serializedClassName);
        }
    }

    @Override
    public void setActivityResultCallback(CordovaPlugin plugin) {
    	LogUtil.d(TAG,"setActivityResultCallback========");
        this.activityResultCallback = plugin;
    }

	@Override
	public void startActivityForResult(CordovaPlugin command, Intent intent, int requestCode) {
		LogUtil.d(TAG,"startActivityForResult========plugin=="+command+"   requestCode==="+requestCode);
		this.activityResultCallback = command;
		// The current keepRunning value is saved so onResume can restore it.
		this.activityResultKeepRunning = this.keepRunning;

		// If multitasking turned on, then disable it for activities that return
		// results
		if (command != null) {
			// With a null command, keepRunning stays the same but any earlier callback is cleared.
			this.keepRunning = false;
		}

		// Start activity
		super.startActivityForResult( intent, requestCode);
	}

    /**
     * Called when an activity you launched exits, giving you the requestCode
     * you started it with, the resultCode it returned, and any additional data
     * from it.
     * <p>
     * The resultCode will be Activity.RESULT_CANCELED if the activity explicitly
     * returned that, didn't return any result, or crashed during its operation.
     *
     * @param requestCode The integer request code originally supplied to
     *                    startActivityForResult(), allowing you to identify who this result came from.
     * @param resultCode  The integer result code returned by the child activity
     *                    through its setResult().
     * @param intent      An Intent, which can return result data to the caller.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
    	LogUtil.d(TAG,"onActivityResult:" + "======");
        super.onActivityResult( requestCode, resultCode, intent );
        
        CordovaPlugin callback = this.activityResultCallback;
        // After a restart the field is empty, so the plugin is looked up by the saved class name
        // through the plugin manager.
        if (callback == null && initCallbackClass != null) {
            // The application was restarted, but had defined an initial callback
            // before being shut down.
            this.activityResultCallback = mWebView.pluginManager.getPlugin(initCallbackClass);
            callback = this.activityResultCallback;
        }
        // With no callback the result goes only to the superclass.
        if (callback != null) {
        	LogUtil.d(TAG,"We have a callback to send this result to");
            callback.onActivityResult(requestCode, resultCode, intent);
        }
    }
    

    @Override
    public ExecutorService getThreadPool() {
        return threadPool;
    }

}
