/*
 * Shows one product's details and lets the user either add it to the local cart or go straight to
 * order confirmation. onCreate resolves the member id and the product id, binds the views, wires
 * the buttons and then starts the request. A progress dialog stays up until the callback returns.
 * Only a successful response fills the screen through setData, which also stores the product that
 * both button handlers read, so buy and add do nothing until data arrives.
 */
package com.ixdarel.mall.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.TextView;
import android.widget.Toast;

import com.ixdarel.mall.R;
import com.ixdarel.mall.activity.base.BaseFragmentActivity;
import com.ixdarel.mall.adapters.ProductDetailGalleryAdapter;
import com.ixdarel.mall.data.api.ApiProduct;
import com.ixdarel.mall.data.cart.CartExpandbleProductInfo;
import com.ixdarel.mall.data.cart.CartExpandbleShopInfo;
import com.ixdarel.mall.data.manager.UserManager;
import com.ixdarel.mall.data.product.productDetailInfo;
import com.ixdarel.mall.database.IxdarelDatabase;
import com.ixdarel.mall.http.StateFalseUICallback;
import com.ixdarel.mall.utils.DensityUtil;
import com.ixdarel.mall.widget.MyProgressbarDialog;
import com.ixdarel.mall.widget.PulUPScrollView;

import java.util.ArrayList;

import org.json.JSONException;

public class ProductDetailActivity extends BaseFragmentActivity {

	private PulUPScrollView upLay;
	private Button goback;
	private TextView galleryIndex;
	private TextView price;
	private TextView productname;
	private TextView producttitle;
	private TextView atttext;
	private TextView productassess;
	private TextView productseller;
	private TextView shipinginfo;
	private Gallery imageGallery;
	private Button addCart;
	private Button buyNow;
	private Toast mytoast;
	private UserManager usermanager;
	/**
	 * Stays empty when no one is logged in, so cart rows are then saved under the empty member id.
	 */
	private String menberID = "";
	private String productid;
	/**
	 * Set only by setData on a successful fetch; while it is null, addCart and buyNow return
	 * without doing anything.
	 */
	private productDetailInfo mproductDetailInfo = null;
	private MyProgressbarDialog dialogBar;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product_detail);

		// Created once with empty text and reused by addCart, which only swaps the text before
		// showing it.
		mytoast = Toast.makeText(getBaseContext(), "", Toast.LENGTH_SHORT);
		usermanager = UserManager.instance(this);
		if (usermanager.isLogin()) {
			// Takes the first member entry of the stored user data as the current member.
			menberID = usermanager.getUserData().getData().getMember()[0].getMEMBER_ID();
		}
		productid = getIntent().getStringExtra("productid");
		// The saved state, when present, overrides the intent extra, so the id written in
		// onSaveInstanceState survives recreation of the activity.
		if (savedInstanceState != null) {
			productid = savedInstanceState.getString("productid");
		}
		// Order matters: findWidget binds the views before initWidget attaches listeners, and
		// initData shows the dialog that initWidget creates.
		findWidget();
		initWidget();
		initData();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("productid", productid);
	}

	private void findWidget() {
		upLay = (PulUPScrollView) findViewById(R.id.up_lay);
		// Kept hidden until initUpLay has sized the panel and loaded the detail HTML.
		upLay.setVisibility(View.GONE);
		addCart = (Button) findViewById(R.id.add_cart);
		buyNow = (Button) findViewById(R.id.buy_now);
		shipinginfo = (TextView) findViewById(R.id.shiping_info);
		productseller = (TextView) findViewById(R.id.product_seller);
		productassess = (TextView) findViewById(R.id.product_assess);
		atttext = (TextView) findViewById(R.id.att_text);
		producttitle = (TextView) findViewById(R.id.product_title);
		productname = (TextView) findViewById(R.id.product_name);
		imageGallery = (Gallery) findViewById(R.id.product_gallery);
		goback = (Button) findViewById(R.id.goback_btn);
		galleryIndex = (TextView) findViewById(R.id.gallery_index);
		price = (TextView) findViewById(R.id.product_price);
	}

	private void initWidget() {
		dialogBar = MyProgressbarDialog.createDialog(this);
		goback.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
				// Called after finish so the closing activity uses the same animation pair as the
				// back key in onKeyDown.
				overridePendingTransition(R.anim.o_exit_tran, R.anim.o_enter_tran);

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

	/**
	 * Builds a selection with one shop holding one product, in the same shape the cart uses, and
	 * hands it to order confirmation without writing to the stored cart.
	 */
	private void buyNow() {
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
			// Buy now always orders a quantity of one.
			info.setNum(1);
			CartExpandbleShopInfo sinfo = new CartExpandbleShopInfo();
			sinfo.setShopId(mproductDetailInfo.getShopID());
			sinfo.setShopName("京东商城");
			sinfo.getProductList().add(info);
			// The shop and its only child are marked selected, so the confirmation screen receives
			// this product as chosen.
			sinfo.setSelected(true);
			sinfo.setAllChildSelected(true);
			ArrayList<CartExpandbleShopInfo> list = new ArrayList<CartExpandbleShopInfo>();
			list.add(sinfo);
 
			Intent intent = new Intent();
			intent.setClass(this, OrderAffrimActivity.class);
			intent.putParcelableArrayListExtra("selected", list);
			startActivity(intent);
			overridePendingTransition(R.anim.enter_tran, R.anim.exit_tran);
		}
	}

	/**
	 * Saves the product with quantity 1 to the local database under the current member id, then
	 * shows the success toast. Whether an existing row is added to or updated is decided by
	 * addOrUpdateUserCartProduct.
	 */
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
			info.setProductDescription("");
			info.setNum(1);
			IxdarelDatabase db = IxdarelDatabase.getInstance(this);
			db.addOrUpdateUserCartProduct(info, menberID);
			// The database is closed after this single write, and the instance is fetched again on
			// every tap.
			db.Close();
			mytoast.setText(getResources().getString(R.string.add_car_success));
			mytoast.show();
		}
	}

	/**
	 * Caches t for the button handlers, fills the text views, then builds the image gallery and
	 * the pull-up detail panel.
	 */
	private void setData(productDetailInfo t) {
		mproductDetailInfo = t;
		price.setText("￥" + t.getSaleprice());
		productname.setText(t.getProductName());
		producttitle.setText(t.getProductTitle());
		atttext.setText(t.getAttText());
		productassess.setText(t.getVenderEva());
		productseller.setText(t.getVenderInfo());
		shipinginfo.setText(t.getShippingInfo());
		// A stock value of exactly "1" shows the shipping text in blue; any other value shows it
		// in red.
		if (t.getStoreQty().equals("1")) {
			shipinginfo.setTextColor(getResources().getColor(R.color.title_blue));
		} else {
			shipinginfo.setTextColor(getResources().getColor(R.color.red));
		}

		final ProductDetailGalleryAdapter adapter = new ProductDetailGalleryAdapter(ProductDetailActivity.this, t.getBigInmageUrls());
		imageGallery.setAdapter(adapter);
		// Starts at "1/n". With 4 images it reads "1/4", and selecting position 2 changes it to
		// "3/4".
		galleryIndex.setText("1/" + adapter.getCount());
		imageGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				galleryIndex.setText(position + 1 + "/" + adapter.getCount());
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {}
		});

		initUpLay(t);
	}

	/**
	 * Sizes the pull-up panel to the screen height minus a fixed 95 dp and the status bar, then
	 * loads the product's HTML detail and shows the panel.
	 */
	private void initUpLay(productDetailInfo t) {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int displayheight = dm.heightPixels;

		// 获取状态栏高度
		Rect frame = new Rect();
		getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		// The top edge of the window's visible frame is taken as the status bar height.
		int statusBarHeight = frame.top;

		// 设置上拉菜单屏幕大小
		int newheight = displayheight - DensityUtil.dip2px(getBaseContext(), 95) - statusBarHeight;
		// Example: a 1920 px screen with 285 px for the 95 dp and a 75 px status bar gives the
		// panel 1560 px.
		upLay.initlayoutFoot(newheight);
		// Wide viewport together with overview mode lets the WebView lay the HTML out at its page
		// width and zoom out to fit the screen.
		upLay.getWebView().getSettings().setUseWideViewPort(true);
		upLay.getWebView().getSettings().setLoadWithOverviewMode(true);
		upLay.getWebView().loadDataWithBaseURL("", t.getDetail(), "text/html", "utf-8", null);
		upLay.setVisibility(View.VISIBLE);
	}

	/**
	 * Shows the progress dialog and then requests the detail. Every callback path dismisses the
	 * dialog, but only onCompleted fills the screen.
	 */
	private void initData() {
		StateFalseUICallback<productDetailInfo> callBack = new StateFalseUICallback<productDetailInfo>() {
			@Override
			public void onCompleted(productDetailInfo t) {
				dialogBar.dismiss();
				setData(t);
			}

			@Override
			public void onFailed(Throwable throwable) {
				// On failure mproductDetailInfo stays null, so the add and buy buttons remain
				// inert.
				dialogBar.dismiss();
			}

			@Override
			public void StateFalse(String message) {
				dialogBar.dismiss();
			}

			@Override
			public void JSONError(JSONException e) {
				dialogBar.dismiss();
			}
		};
		// The dialog is shown before the call starts, since each callback path dismisses it.
		dialogBar.show();
		ApiProduct.instance().getProductDetail(productid, callBack);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// Back is consumed here so the closing animation matches the one used by the on-screen
		// back button.
		case KeyEvent.KEYCODE_BACK:
			finish();
			System.gc();
			overridePendingTransition(R.anim.o_exit_tran, R.anim.o_enter_tran);
			return true;
		default:
			// Every other key goes to the default handling.
			return super.onKeyDown(keyCode, event);
		}
	}

}
