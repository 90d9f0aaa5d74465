/*
 * Shows one product's detail screen with an image pager, price, chosen specification, delivery
 * address, freight options, and buttons to add to the cart or buy now. onCreate reads the Product
 * from the intent and parses its SKU text and spec data. It seeds the address from the app's
 * current location, builds the views, then requests a default freight template. Unless that
 * template is the "免运费" marker, it then asks for freight types for the address province, and that
 * result sets both the freight display and whether the buy and cart buttons are enabled. Buying
 * hands three cart items to OrderUtil and opens order confirmation. Adding to the cart plays an
 * arc animation and writes a cart row to the local database when the animation ends.
 */
package com.ixdarel.mall.etpf.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixdarel.mall.MyApplication;
import com.ixdarel.mall.R;
import com.ixdarel.mall.activity.member.LoginActivity;
import com.ixdarel.mall.common.Eenum.UpUIType;
import com.ixdarel.mall.database.IxdarelDatabase;
import com.ixdarel.mall.database.ProductCollectTableModel;
import com.ixdarel.mall.database.ProductTableModel;
import com.ixdarel.mall.etpf.model.Spec;
import com.ixdarel.mall.etpf.model.SpecString;
import com.ixdarel.mall.event.LoginCompleteEvent;
import com.ixdarel.mall.jd.model.Product;
import com.ixdarel.mall.jd.ui.JdBaseActivity;
import com.ixdarel.mall.jd.ui.ProductDetailInfoActivity;
import com.ixdarel.mall.listener.AsyncJavaCubeHttpModelResponseHandler;
import com.ixdarel.mall.listener.OnCubeHttpResultListener;
import com.ixdarel.mall.manager.ICManager;
import com.ixdarel.mall.manager.UserManager;
import com.ixdarel.mall.model.StoreVO;
import com.ixdarel.mall.activity.ChooseProvinceCityCountryActivity;
import com.ixdarel.mall.old.data.AddressInfo;
import com.ixdarel.mall.old.data.order.DelevFeeModle;
import com.ixdarel.mall.order.OrderUtil;
import com.ixdarel.mall.order.Store;
import com.ixdarel.mall.order.model.CartItem;
import com.ixdarel.mall.order.model.CartPriceItem;
import com.ixdarel.mall.order.model.CartProductItem;
import com.ixdarel.mall.order.model.CartShopItem;
import com.ixdarel.mall.order.ui.OrderConfirmActivity;
import com.ixdarel.mall.order.ui.ShoppingCartActivity;
import com.ixdarel.mall.response.ic.JavaGetDefaultTemplateResponse;
import com.ixdarel.mall.response.ic.JavaGetFreightTypeByTemplateIdAndAreaResponse;
import com.ixdarel.mall.response.ic.JavaGetFreightTypeByTemplateIdAndAreaResponse.ResponseResult.ResultList;
import com.ixdarel.mall.utils.MallActivityFlowControlUtil;
import com.ixdarel.mall.utils.Utils;
import com.ixdarel.mall.views.uview.nicespinner.NiceSpinner;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.plugin.frameworklib.data.StringUtils;
import com.plugin.frameworklib.log.LogUtils;

import de.greenrobot.event.EventBus;

import in.srain.cube.request.FailData;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

@SuppressLint(value = { "ClickableViewAccessibility", "InflateParams" })
public class EtpfProductDetailActivity extends JdBaseActivity implements OnClickListener {

	private static final String	TAG					= "EtpfProductDetailActivity";
	// Must be non-null with a non-empty id; onCreate finishes the activity otherwise, so later
	// methods read it freely.
	protected Product			product;

	private ViewPager			vpImages;
	private ImageLoader			imageLoader			= ImageLoader.getInstance();
	private LinearLayout		llDots;	

	// Quantity to buy. updateViews resets it to 1, and it feeds getEtpfPrice, the quantity label,
	// the order items and the cart row.
	protected int				numBuy				= 1;
	// Holds at most one selected value per SKU key, rebuilt by updateSkuChoosedData and matched
	// against specs by updateChoosedSpec.
	private List<String>		skuChoosedList		= new ArrayList<String>();
	// Display form of the selection, with values joined by two spaces, e.g. "红  L".
	private String				skuChoosedText		= "";
	// Stored form of the selection, "key:value" pairs joined by commas with "选择" removed from
	// keys, e.g. keys "选择颜色" and "选择尺码" with "红" and "L" selected give "颜色:红,尺码:L".
	private String				skuChoosedTextDb	= "";
	// First spec whose values are all selected, or null; it supplies the stock and spec id used
	// when buying or adding to the cart.
	private Spec				specChoosed			= null;
	private Map<String, SpecString[]>	skuMap;
	private String				memberId			= "";
	private NiceSpinner			deliverChargeSpinner;
	private TextView			deliverChargeTv;
	private List<Spec>			specs;

	// Written by updateDeliverFeeView and doPutInCart, then read when the add-to-cart animation
	// ends to store the stock in the cart row.
	private long				stock				= 0;
	// Stays empty until the default template loads; the literal "免运费" means free shipping, so no
	// per-area freight query is made.
	private String				postFeeTemplateId	= "";
	private AddressInfo addressInfo;

	// Freight options from the last successful area query; null while not loaded or when shipping
	// is free.
	private List<ResultList>	mResultLists;
	// Index into mResultLists chosen in the spinner; every updateDeliverFeeView call resets it to
	// 0.
	private int					mFreightTypePosition= 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		// Paired with MallActivityFlowControlUtil.onDestroy in onDestroy.
		MallActivityFlowControlUtil.onCreate(this);
		
		product = (Product) this.getIntent().getSerializableExtra("Product");
		if (product == null || TextUtils.isEmpty(product.getId())) {
			showToast("参数缺失");
			finish();
			return;
		}	
				
		// The order below matters: SKU data must exist before initViews, because it hands skuMap
		// to the fragment and updateViews reads skuMap and specs. The address must exist before
		// updateDeliverAddress shows it. The freight load comes last because its callbacks update
		// views built by initViews.
		setContentView(R.layout.jd_product_detail);
		
		((TextView) findViewById(R.id.title_bar_title_tv)).setText(R.string.product_detail);
		initSkuData();
		initAddress(MyApplication.mLocation.getProvince(), MyApplication.mLocation.getCity(), MyApplication.mLocation.getDistrict());
		initViews();
		loadDefualtTemplateId();
		EventBus.getDefault().register(this);
	}

	// Shows progress; every branch of both callbacks, and of getFreightTypeByTemplateIdAndArea,
	// cancels it.
	private void loadDefualtTemplateId() {
		showProgress();
		ICManager.getInstance().getDefaultTemplate(EtpfProductDetailActivity.this, new AsyncJavaCubeHttpModelResponseHandler<JavaGetDefaultTemplateResponse>(new OnCubeHttpResultListener<JavaGetDefaultTemplateResponse>() {

			@Override
			public void onFailure(FailData failData) {
				cancelProgress();
			}

			@Override
			public void onSuccess(JavaGetDefaultTemplateResponse data) {
				// A respCode other than "0" keeps the earlier value, which is empty on first load,
				// and the area query below still runs with it.
				if ("0".equals(data.getRespCode())) {
					postFeeTemplateId = data.getResponseResult().getResult_key();
				}
				if (!"免运费".equals(postFeeTemplateId)) {
					getFreightTypeByTemplateIdAndArea();
				}else {
					// Free shipping needs no area query, so the freight view is set to its free
					// form at once.
					updateDeliverFeeView(null, true);
					cancelProgress();
				}
			}
		}, this));
	}

	// Expects progress to be showing. Only the province is sent. Without a province, no request is
	// made and the freight views keep their previous state.
	private void getFreightTypeByTemplateIdAndArea() {
		if (addressInfo != null && StringUtils.isNoneBlank(addressInfo.getProvince())) {
			ICManager.getInstance().getFreightTypeByTemplateIdAndArea(EtpfProductDetailActivity.this, addressInfo.getProvince(), postFeeTemplateId, new AsyncJavaCubeHttpModelResponseHandler<JavaGetFreightTypeByTemplateIdAndAreaResponse>(new OnCubeHttpResultListener<JavaGetFreightTypeByTemplateIdAndAreaResponse>() {

				@Override
				public void onFailure(FailData failData) {
					cancelProgress();
				}

				@Override
				public void onSuccess(JavaGetFreightTypeByTemplateIdAndAreaResponse data) {
					// A non-"0" response leaves the freight view and mResultLists untouched.
					if ("0".equals(data.getRespCode())) {
						updateDeliverFeeView(data.getResponseResult().getResult_list(), false);
					}
					cancelProgress();
				}
			}, this));
		}else {
			cancelProgress();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();

		// Refreshes the cart badge each time the screen returns to the foreground, for example
		// after the shopping cart screen opened from here.
		Utils.updateCartNumView(this, (TextView) findViewById(R.id.cart_num_tv));
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		MallActivityFlowControlUtil.onDestroy(this);
		super.onDestroy();
	}

	// A null part becomes "". Every "省" is removed from the province, e.g. "广东省" becomes "广东".
	private void initAddress(String province,String city,String district) {
		addressInfo = new AddressInfo();
		addressInfo.setProvince(province==null?"":province.replaceAll("省", ""));
		addressInfo.setCity(city==null?"":city);
		addressInfo.setDistrict(district==null?"":district);
	}
	
	private void initSkuData() {

		// skuMap maps each SKU key to its selectable values; specs lists the spec combinations,
		// each with its own stock and spec id.
		skuMap = product.parseSkuText(product.getSkuText());
		specs = product.parseEtpfSpecList(product.getSkuData());
	}

	// Rebuilds the selection list and both texts from the isSelected flags in skuMap, then
	// re-matches specChoosed. An empty or null map leaves everything empty, and updateChoosedSpec
	// still runs.
	private void updateSkuChoosedData() {

		skuChoosedList.clear();
		skuChoosedText = "";
		skuChoosedTextDb = "";
		if (skuMap != null && !skuMap.isEmpty()) {

			Iterator<String> keyIt = skuMap.keySet().iterator();
			StringBuilder specTextSb = new StringBuilder();
			StringBuilder specTextDbSb = new StringBuilder();
			// The order of values in both texts follows the key iteration order of skuMap.
			while (keyIt.hasNext()) {
				String key = keyIt.next();
				specTextDbSb.append(key.replace("选择", "")).append(":");
				SpecString[] specStrs = skuMap.get(key);
				// Only the first selected value of each key counts.
				for (SpecString ss : specStrs) {
					if (ss.isSelected()) {
						skuChoosedList.add(ss.getSpecString());
						specTextSb.append(ss.getSpecString()).append("  ");
						specTextDbSb.append(ss.getSpecString()).append(",");
						break;
					}
				}
			}
			// The map is non-empty here, so the builder holds at least "key:" and charAt(length -
			// 1) is in range.
			if (specTextDbSb.charAt(specTextDbSb.length() - 1) == ",".charAt(0)) {
				specTextDbSb.deleteCharAt(specTextDbSb.length() - 1);
			}
			// Drops any literal "null" or "NULL" left by missing values; the Db form also drops a
			// following colon, so "null:红" becomes "红".
			skuChoosedText = specTextSb.toString().trim().replaceAll("null|NULL", "");
			skuChoosedTextDb = specTextDbSb.toString().trim().replaceAll("null:*|NULL:*", "");
		}
		updateChoosedSpec();
	}

	// Picks the first spec whose values are all among the chosen values. If none match,
	// specChoosed is cleared to null. A spec with an empty value list
	// matches immediately.
	private void updateChoosedSpec() {

		// Cleared first so a spec matched by an earlier selection never survives a change.
		specChoosed = null;
		if (specs != null && !specs.isEmpty()) {

			// When several specs match, the earliest in the list wins.
			for (Spec spec : specs) {
				List<String> specList = spec.getSpecList();
				boolean isAllContain = true;
				for (String specStr : specList) {
					boolean has = false;
					for (String specStr1 : skuChoosedList) {
						if (specStr.equals(specStr1)) {
							has = true;
							break;
						}
					}
					if (!has) {
						isAllContain = false;
						break;
					}
				}
				if (isAllContain) {
					specChoosed = spec;
					break;
				}
			}
		} else {
			LogUtils.i("Spec list is null or empty.");
		}
	}

	// Recomputes the selection, spec, price and freight/stock view after the SKU choice or
	// quantity changes.
	protected void updateViewBySkuChoose() {

		updateSkuChoosedData();
		updatePrice();
		// Re-applies the freight list so the stock check reruns with the newly matched spec; when
		// there is no list, that check is skipped.
		if (mResultLists != null) {
			updateDeliverFeeView(mResultLists, false);
		}
		// E.g. "红  L  2件"; with no selection, "  1件" trims to "1件".
		skuChooseTv.setText((skuChoosedText + "  " + numBuy + "件").trim());
	}

	private void initViews() {

		contentSv = (ScrollView) findViewById(R.id.content_sv);
		// Hidden until updateViews fills it.
		contentSv.setVisibility(View.INVISIBLE);
		containorLayout = (LinearLayout) findViewById(R.id.container_ll);
		skuChooseFragment = EtpfSkuChooseFragment.newInstance("");
		skuChooseFragment.setProduct(product);
		skuChooseFragment.setSkuMap(skuMap);

		vpImages = (ViewPager) findViewById(R.id.vpImages);
		llDots = (LinearLayout) findViewById(R.id.llDots);
		vpImages.setOnPageChangeListener(new MyPageChangeListener());
		skuChooseTv = (TextView) findViewById(R.id.sku_choose_tv);
		// The spinner and the plain text share the freight area; updateDeliverFeeView keeps
		// exactly one visible.
		deliverChargeSpinner = (NiceSpinner) findViewById(R.id.deliver_charge_tv);
		deliverChargeTv = (TextView) findViewById(R.id.deliver_charge_tv2);

		findViewById(R.id.title_bar_back_layout).setOnClickListener(this);
		findViewById(R.id.collect_ll).setOnClickListener(this);
		findViewById(R.id.product_title_layout).setOnClickListener(this);
		findViewById(R.id.sku_choose_layout).setOnClickListener(this);
		findViewById(R.id.deliver_address_layout).setOnClickListener(this);
		findViewById(R.id.deliver_charge_layout).setOnClickListener(this);
		findViewById(R.id.cart_layout).setOnClickListener(this);
		findViewById(R.id.put_in_cart_btn).setOnClickListener(this);
		findViewById(R.id.buy_now_btn).setOnClickListener(this);

		deliverChargeSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Read by toOrderConfirm to choose the freight option sent with the order.
				mFreightTypePosition = position;
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		
		updateDeliverAddress();
		updateViews();
	}

	// updateSkuChoosedData has not run yet when updateViews calls updatePrice, but price depends
	// only on numBuy, which is set just before.
	private void updateViews() {

		if (product == null) {
			Log.i(TAG, "productDetail == null, update views fail!");
			return;
		}
		contentSv.setVisibility(View.VISIBLE);

		TextView productName = (TextView) findViewById(R.id.product_title_tv);
		productName.setText(product.getName());
		updateImagePagerView();

		// Resets the quantity before pricing and before the quantity label is built.
		numBuy = 1;
		updatePrice();
		initCollectState();
		updateViewBySkuChoose();

	}

	// Sale price comes from getEtpfPrice for the current quantity. The struck-through original
	// price shows only when it is higher, e.g. 99 against 79 shows it, and 79 against 79 hides it.
	private void updatePrice() {
		double price = product.getEtpfPrice(numBuy);
		
		TextView priceSale = (TextView) findViewById(R.id.price_tv);
		priceSale.setText("¥" + Utils.formatePrice(price));

		TextView priceOriginal = (TextView) findViewById(R.id.price_original_tv);
		priceOriginal.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		priceOriginal.setText("¥" + Utils.formatePrice(product.getOriginPrice()));
		if (product.getOriginPrice() > price) {
			priceOriginal.setVisibility(View.VISIBLE);
		} else {
			priceOriginal.setVisibility(View.GONE);
		}
	}

	// Handles three cases: free shipping, a non-empty freight list, or no list (undeliverable).
	// Stock at or below zero overrides the list case and disables both buttons.
	private void updateDeliverFeeView(List<ResultList> resultLists, boolean isFree) {
		mResultLists = resultLists;
		mFreightTypePosition = 0;
		if (!isFree) {
			if (resultLists != null && resultLists.size() > 0) {
				List<String> dataset = new LinkedList<String>();
				for (ResultList result : resultLists) {
					String text;
					// A first price at or below zero is shown as free, e.g. type "快递" with "0"
					// gives "快递：¥包邮" and with "12" gives "快递：¥12".
					if (Double.parseDouble(result.getFirstPrice()) <= 0){
						text = "包邮";
					}else {
						text = result.getFirstPrice();
					}
					dataset.add(result.getFreightTypeName() + "：¥" + text);
				}
				// Two or more freight types go in the spinner so the user can pick one. Exactly
				// one is shown as plain text, and mFreightTypePosition stays at 0, as reset
				// above.
				if (dataset.size() > 1) {
					deliverChargeTv.setVisibility(View.GONE);
					deliverChargeSpinner.setVisibility(View.VISIBLE);
					deliverChargeSpinner.attachDataSource(dataset);
				}else if (dataset.size() == 1) {
					deliverChargeTv.setVisibility(View.VISIBLE);
					deliverChargeSpinner.setVisibility(View.GONE);
					deliverChargeTv.setText(dataset.get(0));
				}
				
				/**
				 * 该地区无货时按不可配送的方式处理
				 */
				stock = product.getStoreQty();
				// The matched spec's stock replaces the product quantity when it parses as a long;
				// otherwise the product quantity stays.
				if (specChoosed != null && !TextUtils.isEmpty(specChoosed.getStock())) {
					try {
						stock = Long.parseLong(specChoosed.getStock());
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
				}
				// No stock is treated like no delivery: the text replaces the spinner and both
				// buttons are disabled.
				if (stock <= 0) {
					deliverChargeTv.setVisibility(View.VISIBLE);
					deliverChargeSpinner.setVisibility(View.GONE);
					deliverChargeTv.setText("该地区无货");
					((Button) findViewById(R.id.buy_now_btn)).setText("该地区无货");
					findViewById(R.id.buy_now_btn).setEnabled(false);
					findViewById(R.id.put_in_cart_btn).setEnabled(false);
				}else {
					((Button) findViewById(R.id.buy_now_btn)).setText("立即购买");
					findViewById(R.id.buy_now_btn).setEnabled(true);
					findViewById(R.id.put_in_cart_btn).setEnabled(true);
				}
			}else {
				// A null or empty freight list means the area cannot be served.
				deliverChargeTv.setVisibility(View.VISIBLE);
				deliverChargeSpinner.setVisibility(View.GONE);
				deliverChargeTv.setText("不可配送");
				((Button) findViewById(R.id.buy_now_btn)).setText("不可配送");
				findViewById(R.id.buy_now_btn).setEnabled(false);
				findViewById(R.id.put_in_cart_btn).setEnabled(false);
			}
		}else {
			// This branch enables both buttons without checking stock; toOrderConfirm and
			// doPutInCart still check stock themselves.
			deliverChargeTv.setVisibility(View.VISIBLE);
			deliverChargeSpinner.setVisibility(View.GONE);
			deliverChargeTv.setText("快递：包邮");
			((Button) findViewById(R.id.buy_now_btn)).setText("立即购买");
			findViewById(R.id.buy_now_btn).setEnabled(true);
			findViewById(R.id.put_in_cart_btn).setEnabled(true);
		}
	}

	@Override
	public void onClick(View v) {
		// Dispatches by view id to the handlers registered in initViews.
		switch (v.getId()) {
		case R.id.title_bar_back_layout:
			finish();
			break;
		case R.id.collect_ll:
			toggleCollect();
			break;
		case R.id.product_title_layout:
			if (product != null) {
				Intent intent = new Intent(this, ProductDetailInfoActivity.class);
				intent.putExtra("Product", product);
				getOperation().startActivity(intent);
			}
			break;
		case R.id.sku_choose_layout:
			showSkuChoose();
			break;
		case R.id.deliver_address_layout:
			// The chosen address comes back through onActivityResult.
			getOperation().startActivityForResult(ChooseProvinceCityCountryActivity.class, null, REQUEST_CODE_ADDRESS_CHOOSE);
			break;
		case R.id.cart_layout:
			getOperation().startActivity(new Intent(this,ShoppingCartActivity.class));
			break;
		case R.id.put_in_cart_btn:
			doPutInCart();
			break;
		case R.id.buy_now_btn:
			toOrderConfirm();
			break;
		default:
			break;
		}
	}

	// Needs stock above zero and a logged-in user. It builds a shop item, a product item and a
	// price item, in that order, stores them in OrderUtil under "cartItems", and opens order
	// confirmation with the current address.
	protected void toOrderConfirm() {
		
		if (product == null) {
			showToast("商品信息加载失败");
		}else {
			
			// A local variable that shadows the stock field, so this check leaves the field
			// untouched.
			long stock = product.getStoreQty();
			if (specChoosed != null && !TextUtils.isEmpty(specChoosed.getStock())) {
				try {
					stock = Long.parseLong(specChoosed.getStock());
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
			if (stock <= 0) {
				showToast("库存不足");
			}else {
				
				if (!UserManager.getInstance().isCheckLogin()) {
					toLogin();
				}else {
					
					DelevFeeModle mDeliveryInfo = new DelevFeeModle();
					// Freight details are filled only when a freight list is loaded; with free
					// shipping the delivery model keeps its defaults.
					if (mResultLists != null && mResultLists.size() > 0) {
						ResultList result = mResultLists.get(mFreightTypePosition);
						mDeliveryInfo.setDeliveryFee(Float.parseFloat(result.getFirstPrice()));
						mDeliveryInfo.setDeliveryTypeId(result.getFreightTypeId());
						mDeliveryInfo.setDeliveryTypeName(result.getFreightTypeName());
					}

					List<CartItem> cartItems = new ArrayList<CartItem>();
					StoreVO storeVO = new StoreVO(Store.YITONGPIFA.getId(), Store.YITONGPIFA.getName());
					CartShopItem shopItem = new CartShopItem(storeVO);
					CartProductItem productItem = new CartProductItem(storeVO, product, numBuy);
					productItem.setDeliveryInfo(mDeliveryInfo);
					productItem.setChoosedSkuText(skuChoosedTextDb);
					productItem.setSpecId(specChoosed == null ? "" : specChoosed.getSpec_id());
					productItem.setDetailJson(product.toJson());
					// Product id alone when there is no spec, otherwise id and spec id joined,
					// e.g. "123" and "45" give "123_45".
					productItem.setUniqueId(TextUtils.isEmpty(productItem.getSpecId()) ? product.getId() : product.getId() + "_" + productItem.getSpecId());
					productItem.setPostFeeTemplateId(postFeeTemplateId);
					// Total is the unit price from the product item times the quantity.
					CartPriceItem priceItem = new CartPriceItem(storeVO, productItem.getPrice() * numBuy, numBuy);
					priceItem.setDelivery(mDeliveryInfo);
					cartItems.add(shopItem);
					cartItems.add(productItem);
					cartItems.add(priceItem);
					OrderUtil.put("cartItems", cartItems);

					Intent intent = new Intent(EtpfProductDetailActivity.this, OrderConfirmActivity.class);
					// Passed under the key "AddressInfo", the class's simple name.
					intent.putExtra(AddressInfo.class.getSimpleName(), addressInfo);
					getOperation().startActivity(intent);
				}
			}
		}
	}

	// Opens login with ProductDetailBuy as upUiType, using the same request code as the address
	// chooser.
	private void toLogin() {
		Bundle bundle = new Bundle();
		bundle.putSerializable("upUiType", UpUIType.ProductDetailBuy);
		getOperation().startActivityForResult(LoginActivity.class, bundle, REQUEST_CODE_ADDRESS_CHOOSE);
	}

	/** This method will be called when a LoginCompleteEvent is posted */
	public void onEvent(LoginCompleteEvent loginCompleteEvent) {
		// Every event type falls to default, so a completed login triggers no action here.
		switch (loginCompleteEvent.getmUpUiType()) {
		default:
			break;
		}
	}

	// Needs stock above zero, then starts the cart animation; the database write happens when that
	// animation ends and reads the stock field set here.
	protected void doPutInCart() {
		
		if (product == null) {
			showToast("商品信息加载失败");
		}else {
			
			stock = product.getStoreQty();
			if (specChoosed != null && !TextUtils.isEmpty(specChoosed.getStock())) {
				try {
					stock = Long.parseLong(specChoosed.getStock());
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
			if (stock <= 0) {
				showToast("库存不足");
			}else {
				// When not logged in, memberId keeps its previous value, initially "", and the
				// cart row is written under it.
				if (UserManager.getInstance().isCheckLogin()) {
					memberId = UserManager.getInstance().getLoginUser().getMemberVO().getId();
				}
				
				// getLocationInWindow gives the button's top-left corner; adding half its width
				// starts the ball at the top centre.
				int[] start_location = new int[2];
				findViewById(R.id.put_in_cart_btn).getLocationInWindow(start_location);
				start_location[0] += findViewById(R.id.put_in_cart_btn).getWidth() / 2;
				buyImg = new ImageView(this);
				buyImg.setImageResource(R.drawable.addshopcart_sign);
				setAnim(buyImg, start_location);
			}
		}
	}

	// Needs a logged-in user. It flips the collected state in the local database for this member,
	// shop and product, and mirrors it in the label and icons. The database is closed after each
	// toggle.
	private void toggleCollect() {

		if (product == null || TextUtils.isEmpty(product.getId())) {
			showToast("商品信息加载失败");
		} else {
			if (!UserManager.getInstance().isCheckLogin()) {
				showToast("请先登录");
				toLogin();
			} else {

				TextView collectTv = (TextView) findViewById(R.id.collect_tv);
				String memberId = UserManager.getInstance().getLoginUser().getMemberVO().getId();
				String shopId = Store.YITONGPIFA.getId();
				String productId = product.getId();
				IxdarelDatabase db = IxdarelDatabase.getInstance(this);

				// Checked against the database rather than the label, so the label and the stored
				// state cannot drift apart here.
				boolean cellected = db.isProductCollected(memberId, shopId, productId);
				if (cellected) {
					db.deleteCollection(memberId, shopId, productId);
					collectTv.setText(getString(R.string.collected_no));
					findViewById(R.id.collect_yes_iv).setVisibility(View.GONE);
					findViewById(R.id.collect_no_iv).setVisibility(View.VISIBLE);
				} else {

					ProductCollectTableModel p = new ProductCollectTableModel();
					p.setMemberId(memberId);
					p.setShopId(shopId);
					p.setProductId(productId);
					p.setImgUrl(product.getImgUrl());
					p.setProductName(product.getName());
					p.setSalePrice(product.getSalePrice());
					p.setDetailJson(product.toJson());
					db.addCollection(p);
					collectTv.setText(getString(R.string.collected_yes));
					findViewById(R.id.collect_yes_iv).setVisibility(View.VISIBLE);
					findViewById(R.id.collect_no_iv).setVisibility(View.GONE);
				}
				db.Close();
			}
		}
	}

	// A guest queries with memberId "", so a collection stored under an empty member id would show
	// as collected.
	private void initCollectState() {

		if (product == null || TextUtils.isEmpty(product.getId())) {
			LogUtils.i("Product is null or ProductId is miss! not need init collect state");
		} else {
			TextView collectTv = (TextView) findViewById(R.id.collect_tv);
			String memberId = "";
			if (UserManager.getInstance().isCheckLogin()) {
				memberId = UserManager.getInstance().getLoginUser().getMemberVO().getId();
			}
			IxdarelDatabase db = IxdarelDatabase.getInstance(this);
			boolean collected = db.isProductCollected(memberId, Store.YITONGPIFA.getId(), product.getId());
			if (!collected) {
				collectTv.setText(getString(R.string.collected_no));
				findViewById(R.id.collect_yes_iv).setVisibility(View.GONE);
				findViewById(R.id.collect_no_iv).setVisibility(View.VISIBLE);
			} else {
				collectTv.setText(getString(R.string.collected_yes));
				findViewById(R.id.collect_yes_iv).setVisibility(View.VISIBLE);
				findViewById(R.id.collect_no_iv).setVisibility(View.GONE);
			}
			db.Close();
		}
	}

	// An adapter is set even for a null list, where getCount returns 0. One 6dp dot with a 5dp
	// right margin is added per image, the first is highlighted, and the dots are hidden when
	// there are fewer than two images.
	private void updateImagePagerView() {

		List<String> imageUrlList = getImageUrls(product.getBigImgUrls());
		ImagePagerAdapter vpAdapder = new ImagePagerAdapter(this, imageUrlList);
		vpImages.setAdapter(vpAdapder);
		if (imageUrlList != null) {
			int l = imageUrlList.size();
			llDots.removeAllViews();
			int width = Utils.dp2px(this, 6);
			LayoutParams ivLp = new LayoutParams(width, width);
			ivLp.setMargins(0, 0, Utils.dp2px(this, 5), 0);

			for (int i = 0; i < l; i++) {
				ImageView ivDot = new ImageView(this);
				ivDot.setImageResource(R.drawable.old_dot_blur);
				llDots.addView(ivDot, ivLp);
			}

			if (l > 0) {
				vpImages.setCurrentItem(0);
				((ImageView) llDots.getChildAt(0)).setBackgroundResource(R.drawable.old_dot_focus);
			}

			if (l <= 1) {
				llDots.setVisibility(View.INVISIBLE);
			} else {
				llDots.setVisibility(View.VISIBLE);
			}
		}
	}

	// Splits on '^' and keeps at most the first three parts, e.g. "a^b^c^d" gives [a, b, c]. A
	// null or empty input returns null rather than an empty list.
	private List<String> getImageUrls(String urls) {

		List<String> imgList = null;
		if (urls != null && !urls.isEmpty()) {
			String[] ss = urls.split("\\^");
			if (ss != null) {
				imgList = new ArrayList<String>();
				if (ss.length <= 3) {
					for (int i = 0; i < ss.length; i++) {
						imgList.add(ss[i]);
					}
				} else {
					for (int i = 0; i < 3; i++) {
						imgList.add(ss[i]);
					}
				}
			}
		}
		return imgList;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Reads data without a null check, so a RESULT_OK reply must carry an intent.
		if (requestCode == REQUEST_CODE_ADDRESS_CHOOSE && resultCode == RESULT_OK) {
			AddressInfo addr = new AddressInfo();
			addr.setLocationpath(data.getStringExtra("areaid"));
			// The province is stored as returned, without the "省" removal that initAddress
			// applies.
			addr.setProvince(data.getStringExtra("province"));
			addr.setCity(data.getStringExtra("city"));
			addr.setDistrict(data.getStringExtra("district"));

			addressInfo = addr;
			updateDeliverAddress();
			// An unknown template is loaded again, which then runs the area query. Free shipping
			// needs nothing more because it does not depend on the area. Otherwise only the area
			// query reruns.
			if (StringUtils.isBlank(postFeeTemplateId)) {
				loadDefualtTemplateId();
			}else if (!"免运费".equals(postFeeTemplateId)) {
				showProgress();
				getFreightTypeByTemplateIdAndArea();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	private void updateDeliverAddress() {
		if (addressInfo != null) {
			TextView addressTv = (TextView) findViewById(R.id.deliver_address_tv);
			// Joined by two spaces and trimmed, so empty city and district leave just the
			// province.
			addressTv.setText((addressInfo.getProvince() + "  " + addressInfo.getCity() + "  " + addressInfo.getDistrict()).trim());
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back first closes an open SKU panel and consumes the key; otherwise normal handling
		// applies.
		if (keyCode == KeyEvent.KEYCODE_BACK && skuChooseFragment != null && skuChooseFragment.isVisible()) {
			hideSkuChoose();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	protected void hideSkuChoose() {

		// Switching the container colour alongside the fragment keeps the backdrop in step with
		// the panel's visibility.
		hideFragment(skuChooseFragment);
		containorLayout.setBackgroundColor(getResources().getColor(R.color.sku_containor_bg_empty));
	}

	private void showSkuChoose() {

		showFragment(containorLayout, skuChooseFragment);
		containorLayout.setBackgroundColor(getResources().getColor(R.color.sku_containor_bg_full));
	}

	/** 抛物线效果start */
	private ViewGroup	anim_mask_layout;// 动画层
	private ImageView	buyImg;// 执行动画的小球

	// Adds a full-window transparent layer to the decor view on each call, so the ball can move
	// above all content.
	private ViewGroup createAnimLayout() {

		ViewGroup rootView = (ViewGroup) getWindow().getDecorView();
		LinearLayout animLayout = new LinearLayout(this);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		animLayout.setLayoutParams(lp);
		animLayout.setId(Integer.MAX_VALUE);
		animLayout.setBackgroundResource(android.R.color.transparent);
		rootView.addView(animLayout);
		return animLayout;
	}

	// Positions the view at the given window coordinates using margins within the layer, and
	// returns the same view.
	private View addViewToAnimLayout(ViewGroup vg, View view, int[] location) {
		int x = location[0];
		int y = location[1];
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.leftMargin = x;
		lp.topMargin = y;
		view.setLayoutParams(lp);

		return view;
	}

	// An AnimationSet runs its children together and their translations add up. The two X moves of
	// endX each therefore reach the full horizontal distance, e.g. start x 500 and end x 100 give
	// endX -200, or -400 in total. The Y moves of -200 and +200 with different interpolators trace
	// an arc that ends at the starting height.
	private void setAnim(final View v, int[] start_location) {
		anim_mask_layout = null;
		anim_mask_layout = createAnimLayout();
		anim_mask_layout.addView(v);// 把动画小球添加到动画层

		final View view = addViewToAnimLayout(anim_mask_layout, v, start_location);
		
		int[] end_location = new int[2];// 存储动画结束位置的X、Y坐标
		findViewById(R.id.cart_num_tv).getLocationInWindow(end_location);

		// 计算位移
		int endX = 0 - (start_location[0] - end_location[0]) / 2;// 动画位移的X坐标
		
		TranslateAnimation translateAnimationX = new TranslateAnimation(0, endX, 0, 0);
		translateAnimationX.setInterpolator(new LinearInterpolator());
		translateAnimationX.setRepeatCount(0);// 动画重复执行的次数
		translateAnimationX.setFillAfter(true);

		TranslateAnimation translateAnimationY = new TranslateAnimation(0, 0, 0, -200);
		translateAnimationY.setInterpolator(new AccelerateDecelerateInterpolator());
		translateAnimationY.setRepeatCount(0);
		translateAnimationX.setFillAfter(true);

		TranslateAnimation translateAnimationX1 = new TranslateAnimation(0, endX, 0, 0);
		translateAnimationX1.setInterpolator(new LinearInterpolator());
		translateAnimationX1.setRepeatCount(0);// 动画重复执行的次数
		translateAnimationX1.setFillAfter(true);

		TranslateAnimation translateAnimationY1 = new TranslateAnimation(0, 0, 0, 200);
		translateAnimationY1.setInterpolator(new AccelerateInterpolator());
		translateAnimationY1.setRepeatCount(0);
		translateAnimationX1.setFillAfter(true);

		AnimationSet set = new AnimationSet(false);

		// No fill after the set, since the ball is hidden in onAnimationEnd anyway.
		set.setFillAfter(false);
		set.addAnimation(translateAnimationY);
		set.addAnimation(translateAnimationX);
		set.addAnimation(translateAnimationY1);
		set.addAnimation(translateAnimationX1);
		set.setDuration(500);// 动画的执行时间
		view.startAnimation(set);
		// 动画监听事件
		set.setAnimationListener(new AnimationListener() {
			// 动画的开始
			@Override
			public void onAnimationStart(Animation animation) {
				v.setVisibility(View.VISIBLE);
			}

			// 动画的结束
			@Override
			public void onAnimationEnd(Animation animation) {
				v.setVisibility(View.GONE);

				ProductTableModel info = new ProductTableModel();
				info.setNum(numBuy);
				info.setSaleprice(Double.toString(product.getSalePrice()));
				info.setLinkUrl(product.getLinkUrl());
				info.setProductId(product.getId());
				info.setName(product.getName());
				info.setUnitPrice(Double.toString(product.getSalePrice()));
				info.setShopId(Store.YITONGPIFA.getId());
				info.setProductTag(product.getTag());
				info.setImageUrl(product.getImgUrl());
				info.setProductTitle(product.getTitle());
				// Narrows the long stock to int, so a value beyond int range would wrap.
				info.setStock((int) stock);
				info.setStoreQty(String.valueOf(stock));
				info.setCategoryId(product.getCategoryId());
				info.setShopName(Store.YITONGPIFA.getName());
				info.setGoodsId(Store.YITONGPIFA.getGoodsId());
				info.setProductDescription("");
				info.setDetailJson(product.toJson());
				info.setSpecId(specChoosed == null ? "":specChoosed.getSpec_id());
				info.setChoosedSkuText(skuChoosedTextDb == null ? "":skuChoosedTextDb);
				info.setUniqueId(TextUtils.isEmpty(info.getSpecId()) ? info.getProductId() : info.getProductId() + "_" + info.getSpecId());
				DelevFeeModle delevFeeModle = new DelevFeeModle();
				delevFeeModle.setTemplateId(postFeeTemplateId);
				// Only the template id is stored as delivery data; the freight choice is not saved
				// with the cart row.
				info.setDeleFee(delevFeeModle);
				
				IxdarelDatabase db = IxdarelDatabase.getInstance(EtpfProductDetailActivity.this);
				int ret = (int) db.addOrUpdateUserCartProduct(info, memberId);
				db.Close();
				if (ret > 0) {
					Utils.updateCartNumView(EtpfProductDetailActivity.this, (TextView) findViewById(R.id.cart_num_tv));
				} else {
					showToast("加入购物车失败");
				}
			}

			public void onAnimationRepeat(Animation animation) {
			}
		});
	}

	/** 抛物线效果end */

	private ScrollView		contentSv;
	private LinearLayout	containorLayout;
	private TextView		skuChooseTv;
	private EtpfSkuChooseFragment	skuChooseFragment;

	// Pages inflate a layout holding an image and a loading spinner. Images load with the logo as
	// placeholder for empty or failed URIs, disk caching, RGB_565 bitmaps and a 300ms fade-in.
	@SuppressLint("NewApi")
	private class ImagePagerAdapter extends PagerAdapter {

		private List<String>				images;
		private DisplayImageOptions			options;
		private Context						context;

		ImagePagerAdapter(Context context, List<String> images) {

			options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.logo_ixdarel).showImageOnFail(R.drawable.logo_ixdarel).resetViewBeforeLoading(true).cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565).displayer(new FadeInBitmapDisplayer(300)).build();

			this.context = context;
			this.images = images;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public void finishUpdate(View container) {
		}

		@Override
		public int getCount() {
			return images == null ? 0 : images.size();
		}

		@Override
		public Object instantiateItem(ViewGroup view, int position) {
			// Inflated without attaching; the page is added to the pager below.
			View imageLayout = LayoutInflater.from(context).inflate(R.layout.item_pager_image, view, false);
			ImageView imageView = (ImageView) imageLayout.findViewById(R.id.image);
			final ProgressBar spinner = (ProgressBar) imageLayout.findViewById(R.id.loading);

			// The spinner stays visible until loading fails or completes.
			imageLoader.displayImage(images.get(position), imageView, options, new SimpleImageLoadingListener() {
				@Override
				public void onLoadingStarted(String imageUri, View view) {
					spinner.setVisibility(View.VISIBLE);
				}

				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					spinner.setVisibility(View.GONE);
				}

				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					spinner.setVisibility(View.GONE);
				}
			});
			imageView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View view) {
				}
			});

			((ViewPager) view).addView(imageLayout, 0);
			return imageLayout;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Works because instantiateItem returns the page view itself as the key object.
			return view.equals(object);
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}
	}

	// Keeps the dot row in step with the pager.
	public class MyPageChangeListener implements OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int position) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {

			int count = llDots.getChildCount();
			int i = 0;
			for (; i < count; i++) {
				((ImageView) llDots.getChildAt(i)).setBackgroundResource(R.drawable.old_dot_blur);
			}
			if (position < count) {
				((ImageView) llDots.getChildAt(position)).setBackgroundResource(R.drawable.old_dot_focus);
			}
			if (count <= 1) {
				llDots.setVisibility(View.INVISIBLE);
			} else {
				llDots.setVisibility(View.VISIBLE);
			}
		}
	}

	// Used when opening the address chooser and, from toLogin, the login screen.
	private static final int	REQUEST_CODE_ADDRESS_CHOOSE	= 200;
}
