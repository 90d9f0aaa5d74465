/*
 * Shows a product page made of two WebViews and lets the user buy the product or add it to the
 * cart. The header page loads at start. The second page loads into the pull-up scroll view only
 * after that view reports its layout height. Meanwhile the product detail is requested by the id
 * taken from the intent or from saved state, and the result is stored in mproductDetailInfo.
 * Buy-now and add-to-cart both need that field, so they do nothing until the request completes.
 * Buy-now sends a one-shop, one-item selected list to the order confirmation screen, while
 * add-to-cart writes the item to the local database under the member id.
 */
package com.ixdarel.mall.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.Toast;

import com.ixdarel.mall.R;
import com.ixdarel.mall.activity.base.BaseFragmentActivity;
import com.ixdarel.mall.data.api.ApiProduct;
import com.ixdarel.mall.data.cart.CartExpandbleProductInfo;
import com.ixdarel.mall.data.cart.CartExpandbleShopInfo;
import com.ixdarel.mall.data.manager.UserManager;
import com.ixdarel.mall.data.product.productDetailInfo;
import com.ixdarel.mall.database.IxdarelDatabase;
import com.ixdarel.mall.http.StateFalseUICallback;
import com.ixdarel.mall.widget.MyProgressbarDialog;
import com.ixdarel.mall.widget.PulUPScrollView;

import java.util.ArrayList;

import org.json.JSONException;

/**
 * 产品详细界面
 */
public class ProductNetDetailActivity extends BaseFragmentActivity
{
	/**
	 * Stays empty when no user is logged in, so addCart then stores the item under an empty member
	 * id.
	 */
	private String menberID="";
	private WebView headWeb;
	private PulUPScrollView upLay;
	private Button goback;

	private String productid;
	private MyProgressbarDialog dialogBar;
	/**
	 * Null until getProductDetail's onCompleted runs. The failure, state-false and JSON-error
	 * callbacks leave it untouched.
	 */
	private productDetailInfo mproductDetailInfo = null;
	/**
	 * One Toast is reused, so repeated add-to-cart taps change its text instead of queuing new
	 * toasts.
	 */
	private Toast mytoast;
	private Button addCart;
	private Button buyNow;
	private UserManager usermanager;
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product_netdetail);
		mytoast = Toast.makeText(getBaseContext(), "", Toast.LENGTH_SHORT);
		usermanager=UserManager.instance(this);
		if(usermanager.isLogin()){
			// Uses the first member entry of the logged-in user's data.
			menberID=usermanager.getUserData().getData().getMember()[0].getMEMBER_ID();
		}
		productid = getIntent().getStringExtra("productid");
		// After recreation the id saved in onSaveInstanceState replaces the intent extra.
		if (savedInstanceState != null)
		{
			productid = savedInstanceState.getString("productid");
		}
		// findWidget must run first, because initWidget and initheadlay dereference the view
		// fields it assigns.
		findWidget();
		initWidget();
		initheadlay();
		// The response only fills mproductDetailInfo; nothing on screen is updated from it here.
		ApiProduct.instance().getProductDetail(productid, new StateFalseUICallback<productDetailInfo>() {
			@Override
			public void onCompleted(productDetailInfo t) {
				mproductDetailInfo = t;
			}

			@Override
			public void onFailed(Throwable throwable) {}

			@Override
			public void StateFalse(String message) {}

			@Override
			public void JSONError(JSONException e) {}
		});
	}

	private void initheadlay()
	{
		headWeb.getSettings().setUseWideViewPort(true);
		headWeb.getSettings()
				.setLoadWithOverviewMode(true);
		headWeb.loadUrl("http://www.518xs.net/");
		// The footer page is loaded only once the scroll view reports its height, which
		// initlayoutFoot receives to size the footer.
		upLay.setOnLayoutListener(new PulUPScrollView.onLayoutListener()
		{

			@Override
			public void layout(int height)
			{
				upLay.initlayoutFoot(height);
				upLay.getWebView().getSettings().setUseWideViewPort(true);
				upLay.getWebView().getSettings()
						.setLoadWithOverviewMode(true);
				upLay.getWebView().loadUrl("http://www.qidian.com/Default.aspx");
			}
		});
		// findWidget hid this view. It is shown only after the layout listener is attached.
		upLay.setVisibility(View.VISIBLE);

	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		// Keeps the product id across activity recreation, and onCreate reads it back.
		outState.putString("productid", productid);
	}

	private void findWidget()
	{
		headWeb = (WebView) findViewById(R.id.head_web);
		goback = (Button) findViewById(R.id.goback_btn);
		upLay = (PulUPScrollView) findViewById(R.id.up_lay);
		upLay.setVisibility(View.GONE);
		addCart = (Button) findViewById(R.id.add_cart);
		buyNow = (Button) findViewById(R.id.buy_now);
	}

	private void initWidget() {
		dialogBar = MyProgressbarDialog.createDialog(this);
		goback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				// Uses the same reverse transition as the back key in onKeyDown.
				overridePendingTransition(R.anim.o_exit_tran,R.anim.o_enter_tran);
			}
		});
		addCart.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				addCart();
			}
		});
		buyNow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				buyNow();
			}
		});
	}

	private void buyNow() {
		// Nothing happens until the product's detail has loaded.
		if (mproductDetailInfo != null) {
			CartExpandbleProductInfo info = new CartExpandbleProductInfo();
			info.setCategoryId(mproductDetailInfo.getCatgID());
			info.setImageUrl(mproductDetailInfo.getImageUrl());
			info.setLinkUrl(mproductDetailInfo.getLinkUrl());
			info.setName(mproductDetailInfo.getProductName());
			info.setProductId(mproductDetailInfo.getProductId());
			info.setProductTag(mproductDetailInfo.getProductTag());
			info.setProductTitle(mproductDetailInfo.getProductTitle());
			info.setSaleprice(mproductDetailInfo.getSaleprice());
			info.setShopId(mproductDetailInfo.getShopID());
			info.setShopName("京东商城");
			info.setStoreQty(mproductDetailInfo.getStoreQty());
			info.setUnitPrice(mproductDetailInfo.getUnitPrice());
			// A buy-now order always starts with quantity 1.
			info.setNum(1);

			// The shop wrapper and all its children are marked selected, so the order screen
			// receives the single item as already chosen.
			CartExpandbleShopInfo sinfo = new CartExpandbleShopInfo();
			sinfo.setShopId(mproductDetailInfo.getShopID());
			sinfo.setShopName("京东商城");
			sinfo.getProductList().add(info);
			sinfo.setSelected(true);
			sinfo.setAllChildSelected(true);
			ArrayList<CartExpandbleShopInfo> list = new ArrayList<CartExpandbleShopInfo>();
			list.add(sinfo);
			Intent intent = new Intent();
			intent.setClass(this,OrderAffrimActivity.class);
			// The order screen reads the list under the "selected" key.
			intent.putParcelableArrayListExtra("selected", list);
			startActivity(intent);
			overridePendingTransition(R.anim.enter_tran,
					R.anim.exit_tran);
		}
	}

	private void addCart() {
		if (mproductDetailInfo != null) {

			CartExpandbleProductInfo info = new CartExpandbleProductInfo();
			info.setCategoryId(mproductDetailInfo.getCatgID());
			info.setImageUrl(mproductDetailInfo.getImageUrl());
			info.setLinkUrl(mproductDetailInfo.getLinkUrl());
			info.setName(mproductDetailInfo.getProductName());
			info.setProductId(mproductDetailInfo.getProductId());
			info.setProductTag(mproductDetailInfo.getProductTag());
			info.setProductTitle(mproductDetailInfo.getProductTitle());
			info.setSaleprice(mproductDetailInfo.getSaleprice());
			info.setShopId(mproductDetailInfo.getShopID());
			info.setShopName("京东商城");
			info.setStoreQty(mproductDetailInfo.getStoreQty());
			info.setUnitPrice(mproductDetailInfo.getUnitPrice());
			// Unlike buyNow, the cart entry gets an explicit empty description.
			info.setProductDescription("");
			info.setNum(1);

			// The database instance is closed right after the single write.
			IxdarelDatabase db=IxdarelDatabase.getInstance(this);
			db.addOrUpdateUserCartProduct(info, menberID);
			db.Close();
			mytoast.setText(getResources().getString(R.string.add_car_success));
			mytoast.show();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		switch (keyCode)
		{
		case KeyEvent.KEYCODE_BACK:
			finish();
			System.gc();
			overridePendingTransition(R.anim.o_exit_tran,R.anim.o_enter_tran);
			// Returning true consumes the back key, so the default back handling does not also
			// run.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
