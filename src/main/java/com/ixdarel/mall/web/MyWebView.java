/*
 * Wraps a WebView so that each page load runs through a small state machine. The view hides itself
 * while a page loads and, if the URL asks for it, shows a progress dialog. When the load ends it
 * reveals the page, or an inflated error view if a load error was recorded. setWebViewClient
 * installs this view as the callback of the given MyWebViewClient, so every page event is first
 * forwarded to the callback the client held before and then updates this view's flags. The load
 * methods (loadUrl, postUrl, loadData, reload, goBack) do nothing between onPageStarted and
 * onPageFinished, and each calls initLoadState after starting so the once-per-load flags can
 * reset. None of this state changes until setWebViewClient has been called, because the page
 * events only arrive through that client.
 */
package com.ixdarel.mall.web;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ixdarel.mall.R;
import com.ixdarel.mall.activity.MainActivity;
import com.ixdarel.mall.http.NetWorkUtil;
import com.ixdarel.mall.utils.CommonTools;
import com.ixdarel.mall.utils.LogUtil;
import com.ixdarel.mall.utils.PreferencesUtils;
import com.ixdarel.mall.utils.ScreenTools;
import com.ixdarel.mall.utils.StringUtil;
import com.ixdarel.mall.widget.EtDialog;
import com.ixdarel.mall.widget.MyProgressbarDialog;

import java.util.HashMap;
import java.util.Map;

@SuppressLint({ "SetJavaScriptEnabled"})
public class MyWebView extends WebView implements MyWebViewClient.MyWebViewClientCallback{
	
	private final static String TAG = "MyWebView";
	
    private Context context;
    /**
     * 网页加载完成并显示后回调 接口
     */
    private OnPageFinish mPageFinish;
    /**
     * 页面请求开始时 的接口
     */
    private OnPageStart myOnPageStart;
    /**
     * 设置webview 控制类
     */
    private MyWebViewClient webViewClient;
    /**
     * 标示网络不好时的背景图
     */
    private View mErrorView;
    private FrameLayout webParentView;
    /**
     * 加载动画
     */
    private MyProgressbarDialog dialogBar;
    /**
     * 是否已加载完成过
     */
    private boolean mHadLoad;
    private EtDialog  mNoticeDialog;
    private OnLoadOverUpdateTitleListener mUpdateTitleListener;
    
    /**
     * 控制是否顶部可刷新的 monitor
     */
    private ToprefreshShowListener myToprefreshShowListener;
    
    /**
     * 要加载的URL 的地址 
     */
   private String loadUrl = "";
   	
   
	// The callback the client held before setWebViewClient replaced it with this view; every page
	// event is forwarded to it first, and when it is non-null it alone decides URL overriding.
	private MyWebViewClient.MyWebViewClientCallback	settedMyWebViewClientCallback;
    
    public static final int PROGRESS_DISSMISS = 0;
    // Set in onPageStarted and read in onPageFinished so the progress dialog stays visible for at
    // least TIME_SHOW_DIALOG milliseconds.
    private long systemTime;
    
    private final int TIME_SHOW_DIALOG = 2000;
    // Created with the no-argument constructor, so it is bound to the Looper of the thread that
    // builds the view. It handles the delayed PROGRESS_DISSMISS message: it closes the dialog,
    // then shows either the page or the error view.
    Handler handler = new Handler(){
    	public void handleMessage(Message msg) {
    		if( msg.what == PROGRESS_DISSMISS) {
    			dismissProgressDialog(MyWebView.this);
    			// The page is revealed only when no error was recorded for this load; otherwise
    			// the web view stays hidden behind the error view.
    			if (!is_loaderr && !dialogBar.isShowing()) {
    				setVisibility(View.VISIBLE);
    				if (mErrorView != null) {
    					mErrorView.setVisibility(View.GONE);
    				}
    			} else {
    				showErrorPage();
    			}
    		}
    	};
    };
    
    // Set by the first onReceivedError of a load and cleared by the first onPageStarted of the
    // next one.
    boolean is_loaderr = false;
    
    /**
     * 对应 开始加载的状态
     */
    private boolean loaded_start_state = false;
    /**
     * 对应 加载失败 的状态
     */
    private boolean loaded_failture_state = false;
    /**
     * 对应加载的状态
     */
    private boolean loaded_end_state = false;
    
    // True from onPageStarted until onPageFinished; while it is set the guarded load methods
    // return without loading and canGoBack reports false.
    private boolean loaded_started_state = false;
    
    public MyWebView(Context context) {
    	this(context,null);
    }
    public MyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }


	/**
     * 初始化操作 尽量全面
     */
    private void init() {
    	// In the layout editor preview none of this setup runs, so dialogBar stays null there.
    	if(!isInEditMode()) {
    	        dialogBar = MyProgressbarDialog.createDialog(getContext());
    	        
    	        WebSettings webSettings = this.getSettings();
    	        webSettings.setJavaScriptEnabled(true);
    	        webSettings.setAllowFileAccess(true);
    	        webSettings.setSupportMultipleWindows(true);
    	        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
    	        webSettings.setDefaultTextEncodingName("utf-8");
    	        webSettings.setDomStorageEnabled(true);
    	        // A stored user agent replaces the default only when it is non-null and non-empty.
    	        String agent = PreferencesUtils.getString("agent");
    	        if(agent!=null && agent.length()>0){
    	        	webSettings.setUserAgentString(agent);
    	        }
    	        webSettings.setUseWideViewPort(true);
    	        this.setHorizontalScrollBarEnabled(false);//水平不显示小方块
    	        this.setVerticalScrollBarEnabled(false); //垂直不显示小方块
    	        this.setInitialScale(ScreenTools.instance(getContext()).getScal());

    	        //关闭缩放
    	        webSettings.setBuiltInZoomControls(false);
    	        webSettings.setSupportZoom(false);
    	        webSettings.setSaveFormData(false);
    	        webSettings.setSavePassword(false);
    	        // getDir creates the private "database" directory if it is missing; the one path
    	        // serves the database, geolocation and app cache settings.
    	        String appCacheDir = getContext().getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
    	        webSettings.setDatabaseEnabled(true);
    	        webSettings.setDatabasePath(appCacheDir);
    	        webSettings.setGeolocationDatabasePath(appCacheDir);
    	        webSettings.setGeolocationEnabled(true);
    	        // 5 * 1024 * 1024 = 5,242,880 bytes.
    	        webSettings.setAppCacheMaxSize(5 * 1024 * 1024);
    	        webSettings.setAppCachePath(appCacheDir);
    	        webSettings.setAppCacheEnabled(true);

    	        webSettings.getUserAgentString();
    	        this.requestFocus();
    	}
    }
    
    
    /**
     * 联网错误时候的提示 框
     * @param url
     * @return
     */
    private EtDialog getNoticeDialog( final String url ) {
		//构造完对话框再显示
    	if(mNoticeDialog == null){	
    		Context context = getContext();
    		mNoticeDialog = CommonTools.getEtDialog(context, 
    				context.getString(R.string.network_exception), 
    				context.getString(R.string.network_exception_retry), 
    				context.getString(R.string.cancel), 
    				context.getString(R.string.retry), 
    				false);
    	}
		// The listener is replaced on every call, so the single reused dialog always retries the
		// url from the most recent call.
		mNoticeDialog.setOnButtonClickListener(new EtDialog.OnButtonClickListener() {
			
			@Override
			public void onOKButtonClick(EtDialog dialog) {
				loadUrl(url);
				dialog.dismiss();
			}

			@Override
			public void onCancelButtonClick(EtDialog dialog) {
				dialog.dismiss();
				
			}
		});
    	
		return mNoticeDialog;
	}
  
    /**
     * 是否已有页面加载完成过
     * @return
     */
    public boolean getHadLoad(){
    	return mHadLoad;
    }

    //页面加载完成时回调 同时关闭dialog 并控制显示错误页面
    @Override
	public void onPageFinished(WebView view, String url) {
    	LogUtil.d(TAG, "onPageFinished:url======"+url+"  activity:"+getContext());
    	if(settedMyWebViewClientCallback != null ){
    		settedMyWebViewClientCallback.onPageFinished(view, url);
    	}
    	 
    	// The flag is cleared before the listeners run, so a listener may start a new load; the
    	// guarded load methods would reject it while the flag is set.
    	loaded_started_state = false;
		if (mPageFinish != null) {
			mPageFinish.onPageFinish();
		}
        
		if (dialogBar.isShowing()) {
			// Example: a page that started at t = 0 and finished at 500 ms gets the dismiss
			// message after a 1500 ms delay; one that finished at 2500 ms gets it at once.
			long elapsed = System.currentTimeMillis() - systemTime;
			if (elapsed < TIME_SHOW_DIALOG) {
				Message msg = handler.obtainMessage(PROGRESS_DISSMISS);
				handler.sendMessageDelayed(msg, TIME_SHOW_DIALOG - elapsed);
			} else {
				Message msg = handler.obtainMessage(PROGRESS_DISSMISS);
				handler.sendMessage(msg);
			}
		}
        // Runs at most once per load even if onPageFinished fires again; initLoadState clears
        // loaded_end_state when the next load begins.
        if( !loaded_end_state){
        	loaded_end_state = true;
        	// The finished URL is kept here because onKeyDown checks it for the payment-page case.
        	loadUrl = url;
        	mHadLoad = true;
        	if(this.mUpdateTitleListener!=null){
        		this.mUpdateTitleListener.onLoadOverCallBackTitle(view.getTitle());
        	}
        	// While the dialog is showing, the choice between page and error view is left to the
        	// handler message.
        	if(!dialogBar.isShowing()){
	        	if(!is_loaderr){
	        		setVisibility(View.VISIBLE);
	        		if (mErrorView != null) {
	        		    mErrorView.setVisibility(View.GONE);
	        		}
	        	}else{
	        		showErrorPage();
	        	}
        	}
        }
    }

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		
		LogUtil.d(TAG, "onPageStarted:url======"+url+"  activity:"+getContext());
		
		systemTime = System.currentTimeMillis();
		
		 if(settedMyWebViewClientCallback != null ){
			 settedMyWebViewClientCallback.onPageStarted(view, url, favicon);
	    		 
	    	}
		 
		 // Query parameters drive the dialog. For example, "?is_loading=1&loading_title=abc" shows
		 // a cancelable dialog with the text "abc". When is_loading=1 comes without a title, the
		 // dialog keeps its current text.
		 String is_loading = NetWorkUtil
					.getValueFromUri(url, "is_loading");
		 String loading_title = NetWorkUtil.getValueFromUri(url, "loading_title");
		 if (is_loading != null
					&& is_loading.equals("1")) {

				if (loading_title != null && !loading_title.equals("")) {
					showProgressDialog(view, loading_title, true);
				} else {
					showProgressDialog(view, null, true);
				}

			}
		 
		 //根据网址中的 is_refresh 控制顶部是否可刷新
		 String is_refresh = NetWorkUtil.getValueFromUri(url, "is_refresh");
			// An absent or empty is_refresh leaves the listener untouched; "0" disables top
			// refresh and any other value enables it.
			if (!StringUtil.isNullOrEmpty(is_refresh)) {
				if ("0".equals(is_refresh)) {
					if(myToprefreshShowListener!=null){
						myToprefreshShowListener.showRefresh(false);
					}
				} else {
					if(myToprefreshShowListener!=null){
						myToprefreshShowListener.showRefresh(true);
					}
					
					}
				}
		loaded_started_state = true;
		if(myOnPageStart!=null){
			myOnPageStart.onPageStart();
		}
		 // Once per load the view is hidden and the previous error is cleared. The view stays
		 // hidden until onPageFinished or the handler reveals it.
		 if( !loaded_start_state){
			 loaded_start_state = true;
			 setVisibility(View.GONE);
			
        	 is_loaderr = false;
         }
		
	}
	
    private void dismissProgressDialog(WebView webView){
    	if (dialogBar != null) {
			if (dialogBar.isShowing()) {
				dialogBar.dismiss();
			}
		}
    }
    private void showProgressDialog( WebView webView, String str, boolean Cancelable) {
		
    	// A null text leaves the dialog's current text in place.
    	if(str!=null){
    		dialogBar.setTextString(str);
    	}
    	dialogBar.setCancelable(Cancelable);
    	dialogBar.show();
    }

    //当网络不可用时候显示
    @Override
    public void onReceivedError(WebView view, int errorCode, String description,
                                String failingUrl) {
    	LogUtil.d(TAG, "onReceivedError:errorCode======"+errorCode+"   failingUrl====="+failingUrl);
        if(settedMyWebViewClientCallback != null ){
        	settedMyWebViewClientCallback.onReceivedError(view, errorCode, description, failingUrl);
    	}
        dismissProgressDialog(view);
        // Only the first error of a load sets is_loaderr; onPageFinished or the handler then shows
        // the error page instead of the web view.
        if( !loaded_failture_state){
        	loaded_failture_state = true;
        	is_loaderr = true;
        }
    }
    /**
     * 有外部回调时交给回调处理，否则在本 WebView 中加载该地址
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
    	boolean flag;
        // With an external callback, its return value is used unchanged. Otherwise the URL is
        // loaded through the two-argument loadUrl, which has no in-progress check, so in-page
        // navigation is never blocked.
        if(settedMyWebViewClientCallback != null ){
    		flag = settedMyWebViewClientCallback.shouldOverrideUrlLoading(view,url);
    	} else{
	        LogUtil.d(TAG, "shouldOverrideUrlLoading:url======"+url);
	        this.loadUrl(url, null);
	        flag = true;
    	}
        return flag;
    }
    

	
    @Override
	public void postUrl(String url, byte[] postData) {
		// Ignored while a page is loading; initLoadState is called only after the load has really
		// started.
		if(loaded_started_state){
			return;
		}
		super.postUrl(url, postData);
		initLoadState();
	}
    @Override
	public void loadDataWithBaseURL(String baseUrl, String data,
			String mimeType, String encoding, String historyUrl) {
		if(loaded_started_state){
			return;
		}
		super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
		initLoadState();
	}
    @Override
	public void loadData(String data, String mimeType, String encoding) {
		if(loaded_started_state){
			return;
		}
		super.loadData(data, mimeType, encoding);
		initLoadState();
	}

	/**
     * load url
     *
     * @param url
    */
   @Override
   public void loadUrl(String url) {
	   // Only URLs beginning with "http" (which includes "https") are blocked during a load. Other
	   // schemes, such as "javascript:", always pass through.
	   if(url.startsWith("http")){
	        if(loaded_started_state){
				return;
			}else{
				loadUrl(url,null);
			}
	   }else{
		   loadUrl(url,null);
	   }
	 
   }

    /**
     * 开始与结束状态一致时 重置加载状态
     */
    public void initLoadState() {
		// The flags reset only when start and end agree. Both false means no page has started;
		// both true means the last load finished. If a page has started but not finished, the
		// flags are kept, so the once-per-load blocks do not run twice.
		if (loaded_start_state == loaded_end_state) {
			loaded_start_state = false;
			loaded_failture_state = false;
			loaded_end_state = false;
		}
	}
   
    /**
     * load url
     *
     * @param url
     * @param additionalHttpHeaders 附加的header
     */
    @Override
    public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
		        // The caller's headers are copied into a new map, so a null argument becomes an
		        // empty map and the caller's map is not passed to super.
		        Map<String, String> headers = new HashMap<String, String>();
		        if (additionalHttpHeaders != null) {
		            headers.putAll(additionalHttpHeaders);
		        }
		        super.loadUrl(url, headers);
		        initLoadState();
    }
    
    // Calls the base loadUrl directly, skipping both the in-progress check and initLoadState, so
    // it works even while a page is loading.
    public void loadUrlJs(String url) {
    	super.loadUrl(url);
    }
    
   
    /**
     * 加上 是否 正在开始加载的处理
     */
    @Override
    public void reload() {
		if (loaded_started_state) {
			return;
		}
		super.reload();
		initLoadState();

	}
    /**
     * 加上 是否 正在开始加载的处理
     */
    @Override
	public void goBack() {
    	if( loaded_started_state){
    		return;
    	}
		super.goBack();
		initLoadState();
	}
    /**
     * 加上 是否 正在开始加载的处理
     */
	@Override
	public boolean canGoBack() {
		// Returning false during a load makes onKeyDown fall through to super instead of calling
		// goBack.
		if( loaded_started_state){
    		return false;
    	}
		return super.canGoBack();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		 LogUtil.d(TAG, "onKeyDown======keyCode:"+keyCode+"  :this.canGoBack():"+canGoBack());
	    if ((keyCode == KeyEvent.KEYCODE_BACK)) { 
	        
	        // 支付页面返回时回到主页
	        if(loadUrl.contains("ETMPay")){
	        	Intent intent = new Intent(context,MainActivity.class);
				context.startActivity(intent);
				((Activity)context).overridePendingTransition(R.anim.o_exit_tran,R.anim.o_enter_tran);
				((Activity)context).finish();
	        	return  true;
	        }else{
	        	// When there is no history, or a page is loading, the key goes to super.onKeyDown.
	        	if(this.canGoBack()){
	 	            goBack(); 
	 	            return true; 
	 		}
	        }
	                          
	    } 
		return super.onKeyDown(keyCode, event);
	}


	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		LogUtil.d(TAG, "onKeyUp:keyCode==="+keyCode);
		// Every back key-up is consumed here, so only onKeyDown acts on back.
		if( keyCode == KeyEvent.KEYCODE_BACK ){
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}
  
	protected void showErrorPage() {
        setVisibility(View.GONE);
        initErrorPage();
    }


    protected void initErrorPage() {
        // The error view is inflated and attached only once; later errors just make it visible
        // again.
        if (mErrorView == null) {
            mErrorView = LayoutInflater.from(getContext()).inflate(
                    R.layout.network_err, null);
            ImageView button = ((ImageView) mErrorView
                    .findViewById(R.id.net_error_third));
            button.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                	// The retry button goes through the guarded reload, so a tap during a load is
                	// ignored.
                	reload();

                }
            });
            //过滤掉出错页面背后的点击事件
            mErrorView.setOnClickListener(null);
            // The parent must be a FrameLayout when the first error page is shown; the error view
            // is added there as a sibling.
            if( webParentView == null)
            	webParentView = ((FrameLayout) getParent());
            webParentView.addView(mErrorView);
        }
        mErrorView.setVisibility(View.VISIBLE);
    }
    
    /**
     * 给外部程序提供 取得当前加载网页的URL
     * 只提供 只读接口
     * @return
     */
    public String getLoadUrl(){
    	return loadUrl;
    }


    public void setOnPageFinish(OnPageFinish mPageFinish) {
        this.mPageFinish = mPageFinish;
    }
    public void setOnPageStart(OnPageStart onPageStart) {
        this.myOnPageStart = onPageStart;
    }


    /**
     * @param webViewClient the webViewClient to set
     */
    public void setWebViewClient(MyWebViewClient webViewClient) {
        this.webViewClient = webViewClient;
        
        // The client's existing callback must be read before setCallback(this) replaces it.
        // Reading it afterwards would make this view forward every event to itself.
        this.settedMyWebViewClientCallback = webViewClient.getMyWebViewClientCallback();
        this.webViewClient.setCallback(this);
        
        super.setWebViewClient(webViewClient);
    }
    
    public void setOnLoadOverUpdateTitleListener(OnLoadOverUpdateTitleListener mUpdateTitleListener){
    	this.mUpdateTitleListener =  mUpdateTitleListener;
    }
    
    /**
     * 设置具有下拉刷新功能的listener，拉动可刷新区域，显示出此提示
     * @param li
     */
    public void setToprefreshShowListener(ToprefreshShowListener li){
    	this.myToprefreshShowListener = li;
    }
    
    
    // Called on every onPageFinished, before the once-per-load block.
    public interface OnPageFinish {
    	void onPageFinish();
    }
    public interface OnPageStart{
    	void onPageStart();
    }
    // Receives the page title once per load, when the end state is first reached.
    public interface OnLoadOverUpdateTitleListener{
    	void onLoadOverCallBackTitle(String title);
    }
    
    /**
     * 一个更新的接口，在顶部可下拉刷新的才会有的功能，
     * 就是在加载一个网页时会估计网址中的 is_refresh 为 0 时 顶部都不可刷新 1就全部可刷新
     *
     */
    public interface ToprefreshShowListener{
    	public void showRefresh(boolean show);
    }
}
