/*
 * Shows one product's detail page. It requests the product by the "id" intent extra, maps the
 * response into a Product, and fills in the prices, name, an image pager with dots, the favourite
 * state, the SKU text and a shipping-fee line. The delivery address starts from fixed defaults and
 * is replaced by a location fix until the user picks one in another screen; each change recomputes
 * shipping through DeliverFeeUtil. Favourites and add-to-cart write to IxdarelDatabase, while
 * buy-now packs shop, product and price rows into OrderUtil and opens order confirmation. Most
 * actions need the product loaded first, and favourites and buy-now also need login.
 */
package com.ixdarel.mall.ixdarel.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixdarel.mall.R;
import com.ixdarel.mall.activity.member.LoginActivity;
import com.ixdarel.mall.common.Eenum;
import com.ixdarel.mall.database.IxdarelDatabase;
import com.ixdarel.mall.database.ProductCollectTableModel;
import com.ixdarel.mall.database.ProductTableModel;
import com.ixdarel.mall.event.LoginCompleteEvent;
import com.ixdarel.mall.jd.model.Product;
import com.ixdarel.mall.jd.net.Api;
import com.ixdarel.mall.jd.net.RequestListener;
import com.ixdarel.mall.jd.ui.JdBaseActivity;
import com.ixdarel.mall.jd.ui.ProductDetailInfoActivity;
import com.ixdarel.mall.manager.LocationManager;
import com.ixdarel.mall.manager.UserManager;
import com.ixdarel.mall.model.ProductItemVO;
import com.ixdarel.mall.model.ProductModels;
import com.ixdarel.mall.model.StoreVO;
import com.ixdarel.mall.activity.ChooseProvinceCityCountryActivity;
import com.ixdarel.mall.old.data.AddressInfo;
import com.ixdarel.mall.order.DeliverFeeUtil;
import com.ixdarel.mall.order.OrderUtil;
import com.ixdarel.mall.order.Store;
import com.ixdarel.mall.order.model.CartItem;
import com.ixdarel.mall.order.model.CartPriceItem;
import com.ixdarel.mall.order.model.CartProductItem;
import com.ixdarel.mall.order.model.CartShopItem;
import com.ixdarel.mall.order.ui.OrderConfirmActivity;
import com.ixdarel.mall.order.ui.ShoppingCartActivity;
import com.ixdarel.mall.utils.MallActivityFlowControlUtil;
import com.ixdarel.mall.utils.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.plugin.frameworklib.log.LogUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Also receives the network callbacks for its own detail request and handles clicks for every
 * button wired in initViews.
 */
public class IxdarelProductDetailActivity extends JdBaseActivity implements
		RequestListener, View.OnClickListener {
	private static final String TAG = "IxdarelProductDetailActivity";
	/**
	 * Request code for the province/city/district picker; it is the only code matched in
	 * onActivityResult, so other results go straight to super.
	 */
	private static final int REQUEST_CODE_ADDRESS_CHOOSE = 0xC8;
	/**
	 * Request code passed to LoginActivity by toLogin; login completion reaches this screen as a
	 * LoginCompleteEvent over EventBus.
	 */
	private static final int REQUEST_CODE_LOGIN = 0xC9;

	private ImageLoader imageLoader = ImageLoader.getInstance();

	/**
	 * Falls back to Store.WUXIANJI's id in onCreate when the intent carries none, and is sent with
	 * every detail request.
	 */
	private String storeId;
	/**
	 * Null until the detail request succeeds, and every action checks it before use;
	 * onRequestSuccess rebuilds it from the response.
	 */
	protected Product product;
	private ScrollView contentSv;
	private LinearLayout llDots;
	private ViewPager vpImages;
	private TextView skuChooseTv;
	private TextView deliverChargeTv;
	private LinearLayout containorLayout;
	/**
	 * Created once in initViews and only attached when showSkuChoose runs, so onKeyDown checks
	 * isVisible before hiding it.
	 */
	private IxdarelSkuChooseFragment skuChooseFragment;
	/**
	 * Holds the full-screen overlay made for the latest add-to-cart animation; each tap replaces
	 * it with a new overlay.
	 */
	private ViewGroup anim_mask_layout;// 动画层
	private ImageView buyImg;

	// data
	protected int numBuy = 1;
	/**
	 * Read by the address label, by the shipping-fee lookup and by buy-now; it is never null after
	 * onCreate because initAddress runs first.
	 */
	private AddressInfo addressInfo;
	/**
	 * Set once the user picks an address, after which later location fixes no longer overwrite it.
	 */
	private boolean isAddressSelected = false;
	/**
	 * Display form of the chosen SKU, for example "Blue  L", shown in the SKU row.
	 */
	private String skuChoosedText = "";
	/**
	 * Stored form of the same choice, for example "Color:Blue,Size:L", saved with cart rows and
	 * order items.
	 */
	private String skuChoosedTextDb = "";
	/**
	 * Empty unless the user was logged in when add-to-cart was tapped; the animation callback uses
	 * it as the cart owner.
	 */
	private String memberId = "";

	/**
	 * A missing or empty "id" extra ends the screen at once. Otherwise the layout is built, the
	 * detail load starts, and location updates may refine the default address.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MallActivityFlowControlUtil.onCreate(this);
		String productId = getIntent().getStringExtra("id");
		storeId = getIntent().getStringExtra("storeId");

		if (productId == null || productId.isEmpty()) {
			showToast("参数缺失");
			Log.i(TAG, "ProductId not pass in!");
			finish();
			return;
		}
		if (storeId == null || storeId.isEmpty()) {
			storeId = Store.WUXIANJI.getId();
		}

		// The content view must be set before initViews looks up any view.
		setContentView(R.layout.jd_product_detail);
		((TextView) findViewById(R.id.title_bar_title_tv))
				.setText(R.string.product_detail);

		// Must run before initViews, because initViews calls updateDeliverAddress, which reads
		// addressInfo.
		initAddress("广东", "东莞市", "南城区");
		initViews();
		loadDetail(productId);
		// Subscribes onEvent(LoginCompleteEvent); onDestroy unregisters it.
		EventBus.getDefault().register(this);

		// 开始定位
		LocationManager.getInstance().startRequestLocate(this,
				new LocationManager.OnLocatedListener() {
					@Override
					public void onLocated(LocationManager.Location location) {
						// A location fix replaces the default address only until the user picks
						// one; the fee is recomputed because it depends on the province.
						if (!isAddressSelected && location != null) {
							initAddress(location.getProvince(),
									location.getCity(), location.getDistrict());
							updateDeliverAddress();
							updateDeliverFeeView();
						}
					}
				});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-reads the cart count each time the screen returns, so items added elsewhere show in
		// the badge.
		Utils.updateCartNumView(this, (TextView) findViewById(R.id.cart_num_tv));
	}

	@Override
	protected void onStop() {
		LocationManager.getInstance().stopRequestLocate();
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		MallActivityFlowControlUtil.onDestroy(this);
		super.onDestroy();
	}

	/**
	 * Null parts become empty strings, so the address label and fee lookup never see null. The 省
	 * character is stripped from the province, so a value like "X省" becomes "X".
	 */
	private void initAddress(String province, String city, String district) {
		addressInfo = new AddressInfo();
		addressInfo.setProvince(province == null ? "" : province.replaceAll(
				"省", ""));
		addressInfo.setCity(city == null ? "" : city);
		addressInfo.setDistrict(district == null ? "" : district);
	}

	/**
	 * Without a network connection it only shows a toast, and the content stays invisible because
	 * nothing calls updateViews. Otherwise the result arrives in onRequestSuccess or
	 * onRequestError.
	 */
	protected void loadDetail(String productId) {
		if (!Utils.isNetworkAvailable(this)) {
			showToast(R.string.network_exception);
			return;
		}
		showProgress(false);
		Api.getProductDetailIxdarel(this, this, productId, storeId);
	}

	private void initViews() {
		contentSv = (ScrollView) findViewById(R.id.content_sv);
		// Hidden until updateViews has real data to show.
		contentSv.setVisibility(View.INVISIBLE);
		containorLayout = (LinearLayout) findViewById(R.id.container_ll);
		skuChooseFragment = new IxdarelSkuChooseFragment();
		vpImages = (ViewPager) findViewById(R.id.vpImages);
		llDots = (LinearLayout) findViewById(R.id.llDots);
		vpImages.setOnPageChangeListener(new MyPageChangeListener());
		skuChooseTv = (TextView) findViewById(R.id.sku_choose_tv);
		deliverChargeTv = (TextView) findViewById(R.id.deliver_charge_tv);

		findViewById(R.id.title_bar_back_layout).setOnClickListener(this);
		findViewById(R.id.collect_ll).setOnClickListener(this);
		findViewById(R.id.product_title_layout).setOnClickListener(this);
		findViewById(R.id.sku_choose_layout).setOnClickListener(this);
		findViewById(R.id.deliver_address_layout).setOnClickListener(this);
		findViewById(R.id.deliver_charge_layout).setOnClickListener(this);
		findViewById(R.id.cart_layout).setOnClickListener(this);
		findViewById(R.id.put_in_cart_btn).setOnClickListener(this);
		findViewById(R.id.buy_now_btn).setOnClickListener(this);
		updateDeliverAddress();
	}

	/**
	 * Called only after a successful load. The strike-through original price appears only when it
	 * is higher than the sale price; for example, 99 against a sale price of 79 is shown, while 79
	 * against 79 is hidden.
	 */
	private void updateViews() {
		if (product == null) {
			Log.i(TAG, "productDetail == null, update views fail!");
			return;
		}
		contentSv.setVisibility(View.VISIBLE);

		TextView priceSale = (TextView) findViewById(R.id.price_tv);
		priceSale.setText("¥" + Utils.formatePrice(product.getSalePrice()));
		TextView priceOriginal = (TextView) findViewById(R.id.price_original_tv);
		priceOriginal.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		priceOriginal.setText("¥"
				+ Utils.formatePrice(product.getOriginPrice()));
		if (product.getOriginPrice() > product.getSalePrice()) {
			priceOriginal.setVisibility(View.VISIBLE);
		} else {
			priceOriginal.setVisibility(View.GONE);
		}

		TextView productName = (TextView) findViewById(R.id.product_title_tv);
		productName.setText(product.getName());

		updateImagePagerView();
		initCollectState();
		// Each newly loaded product resets the quantity to 1 before the SKU row is drawn.
		numBuy = 1;
		updateSkuChooseView();
		updateDeliverFeeView();
	}

	/**
	 * The fee depends on the store id, the current province and the sale price. A result of zero
	 * or less shows the free-shipping text; anything else shows the express text with the
	 * formatted fee.
	 */
	private void updateDeliverFeeView() {
		if (product == null) {
			return;
		}
		String province = null;
		if (addressInfo != null) {
			province = addressInfo.getProvince();
		}
		double fee = DeliverFeeUtil
				.getDeliverFee(Store.JINDONG.getId(), province,
						product.getSalePrice());
		String text = "";
		if (fee <= 0) {
			text = "免运费";
		} else {
			text = "快递：¥" + Utils.formatePrice(fee);
		}
		deliverChargeTv.setText(text);
	}

	/**
	 * Dispatches the clicks registered in initViews. The buy-now case reaches default with no
	 * further effect.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_bar_back_layout:
			finish();
			break;
		case R.id.collect_ll:
			toggleCollect();
			break;
		case R.id.product_title_layout:
			if (product != null) {
				Intent intent = new Intent(this,
						ProductDetailInfoActivity.class);
				intent.putExtra("Product", product);
				getOperation().startActivity(intent);
			}
			break;
		case R.id.sku_choose_layout:
			showSkuChoose();
			break;
		case R.id.deliver_address_layout:
			// The picker's answer comes back in onActivityResult under
			// REQUEST_CODE_ADDRESS_CHOOSE.
			getOperation().startActivityForResult(
					ChooseProvinceCityCountryActivity.class, null,
					REQUEST_CODE_ADDRESS_CHOOSE);
			break;
		case R.id.cart_layout:
			getOperation().startActivity(
					new Intent(this, ShoppingCartActivity.class));
			break;
		case R.id.put_in_cart_btn:
			doPutInCart();
			break;
		case R.id.buy_now_btn:
			toOrderConfirm();
		default:
			break;
		}
	}

	/**
	 * Checks run in order: a loaded product, stock above zero, then login. Only when all pass is a
	 * single-product order built as three rows in a fixed order: shop, product, price.
	 */
	protected void toOrderConfirm() {
		if (product == null) {
			showToast("商品信息加载失败");
		} else if (product.getStoreQty() <= 0) {
			showToast("库存不足");
		} else if (!UserManager.getInstance().isCheckLogin()) {
			toLogin();
		} else {
			List<CartItem> cartItems = new ArrayList<CartItem>();
			StoreVO storeVO = new StoreVO(Store.JINDONG.getId(),
					Store.JINDONG.getName());
			CartShopItem shopItem = new CartShopItem(storeVO);
			CartProductItem productItem = new CartProductItem(storeVO, product,
					numBuy);
			// Spec id is always empty here, so the unique id below always resolves to the bare
			// product id.
			productItem.setDetailJson("");
			productItem.setSpecId("");
			productItem
					.setChoosedSkuText(skuChoosedTextDb == null ? ""
							: skuChoosedTextDb);
			productItem
					.setUniqueId(TextUtils.isEmpty(productItem.getSpecId()) ? product
							.getId()
							: product.getId() + "_" + productItem.getSpecId());
			// Total is the row price times the quantity; for example, 12.5 × 2 gives 25.0, with a
			// count of 2.
			CartPriceItem priceItem = new CartPriceItem(storeVO,
					productItem.getPrice() * numBuy, numBuy);
			cartItems.add(shopItem);
			cartItems.add(productItem);
			cartItems.add(priceItem);
			// The order screen gets the rows through OrderUtil's "cartItems" key, and the current
			// address through the intent.
			OrderUtil.put("cartItems", cartItems);
			Intent intent = new Intent(this, OrderConfirmActivity.class);
			intent.putExtra("AddressInfo", addressInfo);
			getOperation().startActivity(intent);
		}
	}

	/**
	 * The upUiType extra tags this login as coming from product-detail buying.
	 */
	private void toLogin() {
		Bundle bundle = new Bundle();
		bundle.putSerializable("upUiType", Eenum.UpUIType.ProductDetailBuy);
		getOperation().startActivityForResult(LoginActivity.class, bundle,
				REQUEST_CODE_LOGIN);
	}

	/**
	 * EventBus subscriber registered in onCreate; its switch has only a default branch.
	 */
	public void onEvent(LoginCompleteEvent loginCompleteEvent) {
		switch (loginCompleteEvent.getmUpUiType()) {
		default:
			break;
		}
	}

	/**
	 * Needs a loaded product with stock. The cart write itself happens in setAnim's end callback,
	 * not here. memberId is refreshed only when logged in, so a logged-out user keeps the field's
	 * previous value.
	 */
	protected void doPutInCart() {
		if (product == null) {
			showToast("商品信息加载失败");
		} else if (product.getStoreQty() <= 0) {
			showToast("库存不足");
		} else {
		 if(UserManager.getInstance().isCheckLogin()){
		     memberId=UserManager.getInstance().getLoginUser().getMemberVO().getId();
		 }
		 
			// 设置移动初始坐标
			int[] start_location = new int[2];
			findViewById(R.id.put_in_cart_btn).getLocationInWindow(start_location);
			// Shifts the start point to the button's horizontal centre; the vertical position
			// stays at the button's top edge.
			start_location[0]= start_location[0]+findViewById(R.id.put_in_cart_btn).getWidth()/2;
			buyImg = new ImageView(this);
			buyImg.setImageResource(R.drawable.addshopcart_sign);
			setAnim(buyImg, start_location);
		}
	}

	/**
	 * Logged-out users get a toast and the login screen. Otherwise the stored state is flipped for
	 * this member, store and product, and the label and both icons are switched to match. The
	 * database handle is closed afterwards.
	 */
	private void toggleCollect() {
		if (product == null || TextUtils.isEmpty(product.getId())) {
			showToast("商品信息加载失败");
			return;
		}
		if (!UserManager.getInstance().isCheckLogin()) {
			showToast("请先登录");
			toLogin();
			return;
		}
		
		TextView collectTv = (TextView) findViewById(R.id.collect_tv);
		String memberId = UserManager.getInstance().getLoginUser()
				.getMemberVO().getId();
		String shopId = Store.JINDONG.getId();
		String productId = product.getId();
		IxdarelDatabase db = IxdarelDatabase.getInstance(this);
		boolean cellected = db.isProductCollected(memberId, shopId, productId);

		if (cellected) {
			db.deleteCollection(memberId, shopId, productId);
			collectTv.setText(getString(R.string.collected_no));
			findViewById(R.id.collect_yes_iv).setVisibility(View.GONE);
			findViewById(R.id.collect_no_iv).setVisibility(View.VISIBLE);
		} else {
			// The saved row copies the image, name and sale price so the favourites list can show
			// it without reloading the product.
			ProductCollectTableModel p = new ProductCollectTableModel();
			p.setMemberId(memberId);
			p.setShopId(shopId);
			p.setProductId(productId);
			p.setImgUrl(product.getImgUrl());
			p.setProductName(product.getName());
			p.setSalePrice(product.getSalePrice());
			db.addCollection(p);
			collectTv.setText(getString(R.string.collected_yes));
			findViewById(R.id.collect_yes_iv).setVisibility(View.VISIBLE);
			findViewById(R.id.collect_no_iv).setVisibility(View.GONE);
		}
		db.Close();
	}

	/**
	 * Shows whether this member has saved the product; logged out, the lookup runs with an empty
	 * member id. The two icons are always toggled opposite to each other.
	 */
	private void initCollectState() {
		if (product == null || TextUtils.isEmpty(product.getId())) {
			LogUtils.i("Product is null or ProductId is miss! not need init collect state");
			return;
		}
		TextView collectTv = (TextView) findViewById(R.id.collect_tv);
		String memberId = "";
		if (UserManager.getInstance().isCheckLogin()) {
			memberId = UserManager.getInstance().getLoginUser().getMemberVO()
					.getId();
		}
		IxdarelDatabase db = IxdarelDatabase.getInstance(this);
		boolean collected = db.isProductCollected(memberId,
				Store.JINDONG.getId(), product.getId());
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

	/**
	 * Only the detail action is handled. The progress indicator is dismissed first; then, when the
	 * result carries an item, its fields are mapped into a new Product. Yuan prices fill the sale
	 * and original price.
	 */
	@Override
	public void onRequestSuccess(Api.Action action, Object result) {
		if (action == Api.Action.PRODUCT_DETAIL_IXDAREL) {
			cancelProgress();
			if (result instanceof ProductModels
					&& ((ProductModels) result).getItemVO() != null) {
				ProductItemVO itemVO = ((ProductModels) result).getItemVO();
				product = new Product();
				product.setId(itemVO.getId());
				product.setName(itemVO.getName());
				product.setCategoryId(itemVO.getCategoryId());
				product.setSalePrice(itemVO.getSalePriceYuan());
				product.setOriginPrice(itemVO.getMarketPriceYuan());
				product.setStoreQty(itemVO.getStoreQuantity());
				updateViews();
			}
		}
	}

	/**
	 * Only the progress indicator is dismissed; the content stays invisible.
	 */
	@Override
	public void onRequestError(Api.Action action, int errorCode) {
		if (action == Api.Action.PRODUCT_DETAIL_IXDAREL) {
			cancelProgress();
		}
	}

	/**
	 * Trim removes the gap when there is no SKU text, so the row then reads just "1件".
	 */
	protected void updateSkuChooseView() {
		parseSkuChooseText();
		skuChooseTv
				.setText((skuChoosedText + "  " + numBuy + "件").trim());
	}

	/**
	 * The SKU text is split into groups on ^. Each group is split on a full-width colon into a
	 * label and options separated by ;. Each option has three |-separated fields, the third being
	 * a product id. Options whose id equals this product are collected. For example,
	 * "选择Color：Red|a|p1;Blue|b|p2" with id p2 gives "Blue" for display and "Color:Blue" for
	 * storage.
	 */
	private void parseSkuChooseText() {
		if (product == null || TextUtils.isEmpty(product.getSkuText())) {
			Log.i(TAG, "SkuText or productId is empty!");
			return;
		}
		skuChoosedText = "";
		skuChoosedTextDb = "";
		StringBuilder sb = new StringBuilder();
		StringBuilder sbDb = new StringBuilder();

		String skuText = product.getSkuText();
		String productId = product.getId();

		String[] items = skuText.split("\\^");
		for (int i = 0; i < items.length; i++) {
			String[] skuss = items[i].split("：");
			// A group that does not split into exactly label and options stops the scan, keeping
			// the groups parsed so far.
			if (skuss == null || skuss.length != 2) {
				Log.i(TAG, "SkuText format incorrect!");
				break;
			}
			// The label is appended even if no option matches, so a group with no match leaves a
			// bare "Label:" in the stored form.
			sbDb.append(skuss[0].replace("选择", "")).append(":");
			String[] skus = skuss[1].split(";");
			for (int j = 0; j < skus.length; j++) {
				String[] skuItem = skus[j].split("\\|");
				// Options without exactly three fields are skipped; trailing empty fields are
				// dropped by split, so "Red|a|" has only two.
				if (skuItem == null || skuItem.length != 3) {
					continue;
				}
				// skuss[1]中存有许多属性，需要以productId匹配SkuId来确定选中属性
				if (productId.equals(skuItem[2])) {
					sb.append(skuItem[0]).append("  ");
					sbDb.append(skuItem[0]).append(",");
				}
			}
		}
		// Literal "null" or "NULL" values are removed from the display text.
		skuChoosedText = sb.toString().trim().replaceAll("null|NULL", "");
		// Drops the comma left after the last matched option, turning "Color:Blue," into
		// "Color:Blue".
		if (sbDb.length() > 0
				&& sbDb.charAt(sbDb.length() - 1) == ",".charAt(0)) {
			sbDb.deleteCharAt(sbDb.length() - 1);
		}
		// Also drops "null" labels together with any colons that follow them.
		skuChoosedTextDb = sbDb.toString().replaceAll("null:*|NULL:*", "");
	}

	/**
	 * The adapter is replaced on every load. With no URLs the method returns before touching the
	 * dots. Otherwise one dot is added per image, the first is marked focused, and the row is
	 * hidden when there is one image or fewer.
	 */
	private void updateImagePagerView() {
		List<String> imageUrlList = getImageUrls(product.getBigImgUrls());
		ImagePagerAdapter vpAdapder = new ImagePagerAdapter(this, imageUrlList);
		vpImages.setAdapter(vpAdapder);

		if (imageUrlList == null) {
			return;
		}

		int l = imageUrlList.size();
		llDots.removeAllViews();
		int width = Utils.dp2px(this, 6);
		LinearLayout.LayoutParams ivLp = new LinearLayout.LayoutParams(width, width);
		ivLp.setMargins(0, 0, Utils.dp2px(this, 5), 0);
		ImageView ivDot = null;
		for (int i = 0; i < l; i++) {
			ivDot = new ImageView(this);
			ivDot.setImageResource(R.drawable.old_dot_blur);
			llDots.addView(ivDot, ivLp);
		}

		if (l > 0) {
			// The first dot gets the focus background; onPageSelected resets all backgrounds
			// before marking the new page.
			vpImages.setCurrentItem(0);
			((ImageView) (llDots.getChildAt(0)))
					.setBackgroundResource(R.drawable.old_dot_focus);
		}

		if (l <= 1) {
			llDots.setVisibility(View.INVISIBLE);
		} else {
			llDots.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Returns null for a null or empty string. Otherwise it splits on ^ and keeps at most the
	 * first three entries; for example, "a^b^c^d" becomes [a, b, c].
	 */
	private List<String> getImageUrls(String urls) {
		List<String> imgList = null;
		if (urls == null || urls.isEmpty()) {
			return imgList;
		}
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
		return imgList;
	}

	public class MyPageChangeListener implements ViewPager.OnPageChangeListener {

		public void onPageScrollStateChanged(int arg0) {
		}

		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		/**
		 * All dots go back to the blur background, then the selected one gets focus. The position
		 * check guards against a page index beyond the dot count.
		 */
		public void onPageSelected(int position) {
			int count = llDots.getChildCount();
			for (int i = 0; i < count; i++) {
				((ImageView) (llDots.getChildAt(i)))
						.setBackgroundResource(R.drawable.old_dot_blur);
			}

			if (position < count) {
				((ImageView) (llDots.getChildAt(position)))
						.setBackgroundResource(R.drawable.old_dot_focus);
			}

			if (count <= 1) {
				llDots.setVisibility(View.INVISIBLE);
			} else {
				llDots.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Pages are built on demand from the URL list; a null list yields zero pages.
	 */
	private class ImagePagerAdapter extends PagerAdapter {
		private Context context;
		private List<String> images;

		/**
		 * Failed or empty URLs show the logo. RGB_565 and EXACTLY scaling keep decoded bitmaps
		 * small, and the images are cached on disc.
		 */
		private DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.logo_ixdarel)
				.showImageOnFail(R.drawable.logo_ixdarel).resetViewBeforeLoading(true)
				.cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new FadeInBitmapDisplayer(300)).build();

		ImagePagerAdapter(Context context, List<String> images) {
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

		/**
		 * Each page inflates its own layout with a spinner that is visible only while the image
		 * loads, on either failure or completion. The page view itself is returned as the key,
		 * which isViewFromObject compares by equality.
		 */
		@Override
		public Object instantiateItem(ViewGroup view, int position) {
			View imageLayout = LayoutInflater.from(context).inflate(
					R.layout.item_pager_image, view, false);
			ImageView imageView = (ImageView) imageLayout
					.findViewById(R.id.image);
			final ProgressBar spinner = (ProgressBar) imageLayout
					.findViewById(R.id.loading);

			imageLoader.displayImage(images.get(position), imageView, options,
					new SimpleImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri, View view) {
							spinner.setVisibility(View.VISIBLE);
						}

						@Override
						public void onLoadingFailed(String imageUri, View view,
								FailReason failReason) {
							spinner.setVisibility(View.GONE);
						}

						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
							spinner.setVisibility(View.GONE);
						}
					});

			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});

			((ViewPager) view).addView(imageLayout, 0);
			return imageLayout;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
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

	/**
	 * A picked address replaces the current one and marks it as user-chosen, then the label and
	 * fee are refreshed. The extras are read directly from data on RESULT_OK.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_CODE_ADDRESS_CHOOSE
				&& resultCode == RESULT_OK) {
			AddressInfo addr = new AddressInfo();
			addr.setLocationpath(data.getStringExtra("areaid"));
			addr.setProvince(data.getStringExtra("province"));
			addr.setCity(data.getStringExtra("city"));
			addr.setDistrict(data.getStringExtra("district"));
			addressInfo = addr;
			isAddressSelected = true;
			updateDeliverAddress();
			updateDeliverFeeView();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Province, city and district are joined with two spaces; trim drops the padding when the
	 * trailing parts are empty.
	 */
	private void updateDeliverAddress() {
		if (addressInfo != null) {
			TextView addressTv = (TextView) findViewById(R.id.deliver_address_tv);
			addressTv
					.setText((addressInfo.getProvince() + "  "
							+ addressInfo.getCity() + "  " + addressInfo
							.getDistrict()).trim());
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		if (keyCode == KeyEvent.KEYCODE_BACK && skuChooseFragment != null
				&& skuChooseFragment.isVisible()) {
			hideSkuChoose();
			ret = true;
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

	protected void hideSkuChoose() {
		hideFragment(skuChooseFragment);
		// The container background switches to its empty colour when the chooser hides, and to its
		// full colour when it shows.
		containorLayout
				.setBackgroundColor(getResources().getColor(R.color.sku_containor_bg_empty));
	}

	private void showSkuChoose() {
		showFragment(containorLayout, skuChooseFragment);
		containorLayout
				.setBackgroundColor(getResources().getColor(R.color.sku_containor_bg_full));
	}

	/**
	 * 创建动画层
	 */
	private ViewGroup createAnimLayout() {
		// Adds a transparent layer as large as the decor view, so the flying image can be placed
		// in window coordinates above all content.
		ViewGroup rootView = (ViewGroup) this.getWindow().getDecorView();
		LinearLayout animLayout = new LinearLayout(this);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		animLayout.setLayoutParams(lp);
		animLayout.setId(Integer.MAX_VALUE);
		animLayout.setBackgroundResource(android.R.color.transparent);

		rootView.addView(animLayout);
		return animLayout;
	}

	private View addViewToAnimLayout(final ViewGroup vg, final View view,
			int[] location) {
		// Location is in window coordinates, and the overlay starts at the window origin, so the
		// margins place the view at that point.
		int x = location[0];
		int y = location[1];

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.leftMargin = x;
		lp.topMargin = y;
		view.setLayoutParams(lp);

		return view;
	}

	/**
	 * 设置动画
	 * 
	 * @param v
	 *            购买的 ImageView
	 * @param start_location
	 *            起始坐标
	 */
	private void setAnim(final View v, int[] start_location) {
		// Each call builds a new overlay and puts the view at the start point. All four
		// translations share the set's 500 ms and run together, so their offsets add up.
		anim_mask_layout = null;
		anim_mask_layout = createAnimLayout();
		anim_mask_layout.addView(v);// 把动画小球添加到动画层
		final View view = addViewToAnimLayout(anim_mask_layout, v,
				start_location);
		final TextView cart_num_tv = (TextView) findViewById(R.id.cart_num_tv);
		int[] end_location = new int[2];
		cart_num_tv.getLocationInWindow(end_location);

		// 计算位移
		int endX = 0 - (start_location[0] - end_location[0]) / 2;
		// The vertical pair rises by 200 px and falls back by 200 px, giving an arc that ends at
		// the start height.
		int endY = 200;

		// endX is half the horizontal gap to the cart badge, and two X translations of endX
		// together cover the whole gap. For example, a start of 300 and a badge at 60 give endX
		// −120 and a total of −240. With an odd gap, integer division loses a pixel.
		TranslateAnimation translateAnimationX = new TranslateAnimation(0, endX, 0, 0);
		translateAnimationX.setInterpolator(new LinearInterpolator());
		translateAnimationX.setRepeatCount(0);

		translateAnimationX.setFillAfter(true);
		// The rise eases in and out, while the fall only accelerates, which makes the path curve
		// toward the badge.
		TranslateAnimation translateAnimationY = new TranslateAnimation(0, 0, 0, -endY);
		translateAnimationY.setInterpolator(new AccelerateDecelerateInterpolator());
		translateAnimationY.setRepeatCount(0);

		translateAnimationX.setFillAfter(true);
		TranslateAnimation translateAnimationX1 = new TranslateAnimation(0,
				 endX, 0, 0);
		translateAnimationX1.setInterpolator(new LinearInterpolator());
		translateAnimationX1.setRepeatCount(0);

		translateAnimationX1.setFillAfter(true);
		TranslateAnimation translateAnimationY1 = new TranslateAnimation(0, 0, 0, endY);
		translateAnimationY1.setInterpolator(new AccelerateInterpolator());
		translateAnimationY1.setRepeatCount(0);
		translateAnimationX1.setFillAfter(true);

		// False means each child keeps its own interpolator, which the arc depends on.
		AnimationSet set = new AnimationSet(false);

		set.setFillAfter(false);
		set.addAnimation(translateAnimationY);
		set.addAnimation(translateAnimationX);
		set.addAnimation(translateAnimationY1);
		set.addAnimation(translateAnimationX1);
		// 动画时间
		set.setDuration(500);

		view.startAnimation(set);
		set.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				v.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			// The view is hidden, then the cart row is written. Spec id is empty, so the unique id
			// equals the product id. The stored SKU text comes from the last parse.
			@Override
			public void onAnimationEnd(Animation animation) {
				v.setVisibility(View.GONE);
				// insert to sql
				ProductTableModel info = new ProductTableModel();
				info.setNum(numBuy);
				info.setSaleprice(Double.toString(product.getSalePrice()));
				info.setLinkUrl(product.getLinkUrl());
				info.setProductId(product.getId());
				info.setName(product.getName());
				info.setUnitPrice(Double.toString(product.getSalePrice()));
				info.setShopId(Store.JINDONG.getId());
				info.setProductTag(product.getTag());
				info.setImageUrl(product.getImgUrl());
				info.setProductTitle(product.getTitle());
				info.setStock((int) product.getStoreQty());
				info.setStoreQty(Long.toString(product.getStoreQty()));
				info.setCategoryId(product.getCategoryId());
				info.setShopName(Store.JINDONG.getName());
				info.setGoodsId(Store.JINDONG.getGoodsId());
				info.setProductDescription("");
				info.setDetailJson("");
				info.setSpecId("");
				info.setChoosedSkuText(skuChoosedTextDb == null ? ""
						: skuChoosedTextDb);
				info.setUniqueId(TextUtils.isEmpty(info.getSpecId()) ? info
						.getProductId() : info.getProductId() + "_"
						+ info.getSpecId());
				// Added or updated under memberId, which is empty when the user was logged out at
				// tap time. A positive return counts as success and refreshes the badge; otherwise
				// a failure toast appears.
				IxdarelDatabase db = IxdarelDatabase.getInstance(IxdarelProductDetailActivity.this);
				boolean success = (int) db
						.addOrUpdateUserCartProduct(info, memberId) > 0;
				db.Close();
				if (success) {
					Utils.updateCartNumView(IxdarelProductDetailActivity.this,
							(TextView) findViewById(R.id.cart_num_tv));
				} else {
					showToast("加入购物车失败");
				}
			}
		});
	}
}
