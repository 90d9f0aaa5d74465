/*
 * Shows one product's detail screen and lets the user favorite it, add it to the cart or buy it
 * now. onCreate checks the "ProductId" extra, builds the views, requests the detail through Api
 * and starts a location lookup; the located address replaces the default one only until the user
 * picks an address. When onRequestSuccess delivers a product, updateViews fills in the price,
 * title, image pager and dots, favorite state, chosen SKU text and delivery fee, and the product
 * is then handed to the SKU fragment. Buy-now passes shop, product and price entries to OrderUtil
 * and opens order confirmation. Put-in-cart plays a flying-icon animation and writes the cart row
 * when the animation ends.
 */
package com.ixdarel.mall.jd.ui;

import android.app.Activity;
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
import com.ixdarel.mall.jd.model.ProductDetailResult;
import com.ixdarel.mall.jd.net.Api;
import com.ixdarel.mall.jd.net.RequestListener;
import com.ixdarel.mall.manager.LocationManager;
import com.ixdarel.mall.manager.UserManager;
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
 * 商品详情页面
 */
public class ProductDetailActivity extends JdBaseActivity implements RequestListener, View.OnClickListener {
	private final static String TAG = "ProductDetailActivity";

	/**
	 * Null until onRequestSuccess stores a non-null product. toOrderConfirm, doPutInCart,
	 * toggleCollect and the title click all test it first.
	 */
	public Product product;
	private ViewPager vpImages;

	private TextView skuChooseTv;

	private ImageLoader imageLoader = ImageLoader.getInstance();

	/**
	 * Quantity used for the cart row, the order items and the SKU label. updateViews resets it to
	 * 1 each time a product is shown.
	 */
	public int numBuy = 1; // 商品选购数量
	/**
	 * Created once in initViews by the newSkuChooseFragment hook. It is shown inside
	 * containorLayout and receives the product only after the detail has loaded.
	 */
	private BaseFragment skuChooseFragment;

	private LinearLayout containorLayout;
	private ScrollView contentSv;

	private LinearLayout llDots; // 底部小点图片

	/**
	 * Starts as the fixed default from onCreate. It is later replaced by the located address, as
	 * long as isAddressSelected is false, or by the address picker's result. Its province feeds
	 * the delivery fee and the whole object is passed to order confirmation.
	 */
	private AddressInfo addressInfo;// 地址信息

	/**
	 * A fresh overlay layer is created for each put-in-cart animation.
	 */
	private ViewGroup anim_mask_layout;// 动画层

	private ImageView buyImg;

	private static final int REQUEST_CODE_ADDRESS_CHOOSE = 200;// 选择地址

	private static final int REQUEST_CODE_LOGIN = 201;// 登录

	/**
	 * Becomes true once the user picks an address. After that, location callbacks no longer
	 * overwrite addressInfo.
	 */
	private boolean isAddressSelected = false;// 地址未选择

	private TextView deliverChargeTv;

	// 选择的sku文本，用于界面显示
	private String skuChoosedText = "";
	// 选择的sku文本,用于存入购物车DB及下单
	private String skuChoosedTextDb = "";

	/**
	 * Filled in by doPutInCart only while a user is logged in, otherwise it keeps its previous
	 * value. onAnimationEnd passes this value to addOrUpdateUserCartProduct.
	 */
	private String memberId = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		MallActivityFlowControlUtil.onCreate(this);
		String productId = getIntent().getStringExtra("ProductId");

		// A missing or empty id shows a toast and finishes before setContentView, so no view
		// lookups run.
		if (productId == null || productId.isEmpty()) {// 传入必要参数不存在
			showToast("参数缺失");
			finish();
			return;
		}

		setContentView(R.layout.jd_product_detail);
		((TextView) this.findViewById(R.id.title_bar_title_tv)).setText(R.string.product_detail);

		// Must run before initViews, because initViews ends with updateDeliverAddress, which
		// writes nothing while addressInfo is null.
		initAddress("广东", "东莞市", "南城区");// 初始化地址
		initViews();
		loadDetail(productId);
		// Registers for LoginCompleteEvent delivery to onEvent. onDestroy unregisters.
		EventBus.getDefault().register(this);

		// 启动定位，开始自动定位
		LocationManager.getInstance().startRequestLocate(this, new LocationManager.OnLocatedListener() {
			@Override
			public void onLocated(LocationManager.Location location) {
				// The user's own choice wins over the located address. The product check is needed
				// because updateDeliverFeeView reads the product's sale price.
				if (!isAddressSelected && location != null) {
					initAddress(location.getProvince(), location.getCity(), location.getDistrict());
					updateDeliverAddress();
					if (product != null) {
						updateDeliverFeeView();
					}
				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshes the cart badge on every resume, so changes made on the cart screen show up on
		// return.
		Utils.updateCartNumView(this, (TextView) findViewById(R.id.cart_num_tv));
	}

	@Override
	protected void onStop() {
		// Location is requested only in onCreate, so once stopped here it stays stopped for the
		// rest of this activity.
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
	 * Null parts become empty strings, and every "省" character is stripped from the province. The
	 * province is the value DeliverFeeUtil later receives.
	 */
	private void initAddress(String province, String city, String district) {
		addressInfo = new AddressInfo();
		addressInfo.setProvince(province == null ? "" : province.replaceAll("省", ""));
		addressInfo.setCity(city == null ? "" : city);
		addressInfo.setDistrict(district == null ? "" : district);
	}

	public void loadDetail(String productId) {

		// Without a network only a toast appears. The content stays invisible, and this method
		// makes no retry.
		if (!Utils.isNetworkAvailable(this)) {
			showToast(R.string.network_exception);
		} else {
			// The progress indicator is dismissed in onRequestSuccess or onRequestError, but only
			// for detailAction().
			showProgress(false);
			requestDetail(productId);
		}
	}

	/** 商品所属店铺；当当详情页沿用本页面，换成自己的店铺、详情接口和sku选择界面 */
	protected Store store() {
		// Hook for the owning store. Its id keys delivery fees, favorites, cart rows and order
		// items, and its name and goods id also go into the cart row.
		return Store.JINDONG;
	}

	protected void requestDetail(String productId) {
		// This activity is passed as the RequestListener, so the result comes back through
		// onRequestSuccess or onRequestError.
		Api.getProductDetail(this, this, productId);
	}

	/**
	 * Callbacks are matched against this action. A subclass that changes requestDetail must return
	 * the matching action here, or the response is ignored.
	 */
	protected Api.Action detailAction() {
		return Api.Action.PRODUCT_DETAIL;
	}

	protected BaseFragment newSkuChooseFragment() {
		// A subclass that returns another fragment type must also override updateSkuChooseProduct,
		// because the default version casts to SkuChooseFragment.
		return new SkuChooseFragment();
	}

	protected void updateSkuChooseProduct(BaseFragment fragment) {
		((SkuChooseFragment) fragment).updateProduct(product);
	}

	// 初始化控件并绑定事件
	private void initViews() {
		contentSv = (ScrollView) this.findViewById(R.id.content_sv);
		// Kept invisible until updateViews has a product to show.
		contentSv.setVisibility(View.INVISIBLE);

		containorLayout = (LinearLayout) this.findViewById(R.id.container_ll);

		skuChooseFragment = newSkuChooseFragment();

		vpImages = (ViewPager) this.findViewById(R.id.vpImages);

		llDots = (LinearLayout) this.findViewById(R.id.llDots);

		// Moves the dot highlight as pages change.
		vpImages.setOnPageChangeListener(new MyPageChangeListener());

		skuChooseTv = (TextView) this.findViewById(R.id.sku_choose_tv);
		deliverChargeTv = (TextView) this.findViewById(R.id.deliver_charge_tv);

		this.findViewById(R.id.title_bar_back_layout).setOnClickListener(this);
		this.findViewById(R.id.collect_ll).setOnClickListener(this);
		this.findViewById(R.id.product_title_layout).setOnClickListener(this);
		this.findViewById(R.id.sku_choose_layout).setOnClickListener(this);
		this.findViewById(R.id.deliver_address_layout).setOnClickListener(this);
		this.findViewById(R.id.deliver_charge_layout).setOnClickListener(this);

		this.findViewById(R.id.cart_layout).setOnClickListener(this);
		this.findViewById(R.id.put_in_cart_btn).setOnClickListener(this);
		this.findViewById(R.id.buy_now_btn).setOnClickListener(this);

		// Shows the default address that initAddress stored just before.
		updateDeliverAddress();
	}

	/**
	 * Fills in the screen from product in a fixed order. numBuy is reset before the SKU label is
	 * built, and the fee is computed last from the current address.
	 */
	private void updateViews() {
		if (product == null) {
			Log.i(TAG, "productDetail == null, update views fail!");
			return;
		}
		contentSv.setVisibility(View.VISIBLE);

		// 商品价格
		TextView priceSale = (TextView) this.findViewById(R.id.price_tv);
		priceSale.setText("¥" + Utils.formatePrice(product.getSalePrice()));
		// 商品原价
		TextView priceOriginal = (TextView) this.findViewById(R.id.price_original_tv);
		// Replaces all paint flags with strike-through only.
		priceOriginal.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG); // 原价显示中划线
		priceOriginal.setText("¥" + Utils.formatePrice(product.getOriginPrice()));
		// The crossed-out price shows only when it is higher than the sale price. For example, 99
		// against 79 shows it, while 79 against 79 hides it.
		if (product.getOriginPrice() > product.getSalePrice()) {
			priceOriginal.setVisibility(View.VISIBLE);
		} else {
			priceOriginal.setVisibility(View.GONE);
		}

		// 商品标题
		TextView productName = (TextView) findViewById(R.id.product_title_tv);
		productName.setText(product.getName());

		updateImagePagerView(); // 更新商品图片视图

		initCollectState();// 初始化收藏状态
		// Reset before updateSkuChooseView so the label counts one piece.
		this.numBuy = 1;
		// 更新已选择sku及购买数量
		updateSkuChooseView();
		updateDeliverFeeView();
	}

	/**
	 * Reads product without a null check, so callers must have a loaded product.
	 */
	private void updateDeliverFeeView() {
		String province = null;
		if (this.addressInfo != null) {
			province = this.addressInfo.getProvince();
		}
		// Uses the unit sale price and the province, not numBuy. A fee of zero or less shows the
		// free-shipping text.
		double fee = DeliverFeeUtil.getDeliverFee(store().getId(), province, product.getSalePrice());
		String text;
		if (fee <= 0.00d) {
			text = "免运费";
		} else {
			text = "快递：¥" + Utils.formatePrice(fee);
		}
		deliverChargeTv.setText(text);
	}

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
			// The detail info screen opens only after the product has loaded, with the product
			// passed as the "Product" extra.
			if (this.product != null) {
				Intent intent = new Intent(this, ProductDetailInfoActivity.class);
				intent.putExtra("Product", product);
				getOperation().startActivity(intent);
			}
			break;
		case R.id.sku_choose_layout:
			showSkuChoose();
			break;
		case R.id.deliver_address_layout:
			// The chosen address comes back in onActivityResult under REQUEST_CODE_ADDRESS_CHOOSE.
			getOperation().startActivityForResult(ChooseProvinceCityCountryActivity.class, null,
					REQUEST_CODE_ADDRESS_CHOOSE);
			break;
		case R.id.cart_layout:
			getOperation().startActivity(new Intent(this, ShoppingCartActivity.class));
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

	// 去提交订单项目
	public void toOrderConfirm() {
		// The checks run in order: loaded, in stock (stock must be above 0), then logged in. A
		// logged-out user is sent to login and nothing is built.
		if (product == null) {
			showToast("商品信息加载失败");
			return;
		}
		if (product.getStoreQty() <= 0) {
			showToast("库存不足");
			return;
		}
		if (!UserManager.getInstance().isCheckLogin()) {
			toLogin();
			return;
		}
		// Entries are added as shop header, product, then price summary. This is the same
		// three-part shape a cart list uses for one shop.
		List<CartItem> cartItems = new ArrayList<CartItem>();

		StoreVO storeVO = new StoreVO(store().getId(), store().getName());

		CartShopItem shopItem = new CartShopItem(storeVO);

		CartProductItem productItem = new CartProductItem(storeVO, product, numBuy);
		productItem.setDetailJson(""); // 固定值
		productItem.setSpecId(""); // 固定值
		productItem.setChoosedSkuText(skuChoosedTextDb == null ? "" : skuChoosedTextDb);
		// The spec id was just set to an empty string, so the unique id here is the bare product
		// id. The "_"+specId form applies only when a spec id is present.
		productItem.setUniqueId(TextUtils.isEmpty(productItem.getSpecId()) ? product.getId() : product.getId() + "_"
				+ productItem.getSpecId());

		// The total is the product item's price times numBuy; for example, 25 × 2 gives 50.
		CartPriceItem priceItem = new CartPriceItem(storeVO, productItem.getPrice() * numBuy, numBuy);

		cartItems.add(shopItem);
		cartItems.add(productItem);
		cartItems.add(priceItem);

		// The item list travels through OrderUtil under "cartItems", while only AddressInfo goes
		// in the intent.
		OrderUtil.put("cartItems", cartItems);

		Intent intent = new Intent(this, OrderConfirmActivity.class);
		intent.putExtra("AddressInfo", addressInfo);
		getOperation().startActivity(intent);
	}

	// 跳转到登录
	private void toLogin() {
		// Tags the login with ProductDetailBuy so the resulting LoginCompleteEvent carries that
		// type back. onActivityResult takes no action on REQUEST_CODE_LOGIN.
		Bundle bundle = new Bundle();
		bundle.putSerializable("upUiType", Eenum.UpUIType.ProductDetailBuy);
		getOperation().startActivityForResult(LoginActivity.class, bundle, REQUEST_CODE_LOGIN);
	}

	/**
	 * EventBus calls this for each LoginCompleteEvent posted while the activity is registered. It
	 * branches on the UI type the login was started with.
	 */
	public void onEvent(LoginCompleteEvent loginCompleteEvent) {
		switch (loginCompleteEvent.getmUpUiType()) {
		case ProductDetailBuy:

			break;
		default:
			break;
		}
	}

	public void doPutInCart() {

		// Same loaded and in-stock checks as buy-now, but login is optional here. Without login,
		// memberId keeps its previous value, which starts as "".
		if (product == null) {
			showToast("商品信息加载失败");
			return;
		}
		if (product.getStoreQty() <= 0) {
			showToast("库存不足");
			return;
		}
		if (UserManager.getInstance().isCheckLogin()) {
			this.memberId = UserManager.getInstance().getLoginUser().getMemberVO().getId();
		}
		int[] start_location = new int[2];
		findViewById(R.id.put_in_cart_btn).getLocationInWindow(start_location);// 获取点击view坐标
		// Starts the icon at the button's horizontal centre and top edge. For example, a button at
		// x=100 and 300 px wide gives x=250.
		start_location[0] = start_location[0] + findViewById(R.id.put_in_cart_btn).getWidth() / 2;// 动画效果从该定点运动
		buyImg = new ImageView(this);
		buyImg.setImageResource(R.drawable.addshopcart_sign);
		// The database write happens in the animation's onAnimationEnd, not here.
		setAnim(buyImg, start_location);
	}

	/**
	 * 商品收藏
	 */
	private void toggleCollect() {
		// Favorites need a product id and a logged-in user, and a logged-out user is sent to
		// login.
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
		String memberId = UserManager.getInstance().getLoginUser().getMemberVO().getId();
		String shopId = store().getId();
		String productId = product.getId();
		IxdarelDatabase db = IxdarelDatabase.getInstance(this);
		// The current state is read fresh from the database on each tap, then flipped. The label
		// and the two icons are switched to match.
		boolean cellected = db.isProductCollected(memberId, shopId, productId);
		if (cellected) {// 已收藏
			db.deleteCollection(memberId, shopId, productId); // 取消收藏
			collectTv.setText(getString(R.string.collected_no));
			findViewById(R.id.collect_yes_iv).setVisibility(View.GONE);
			findViewById(R.id.collect_no_iv).setVisibility(View.VISIBLE);
		} else {// 未收藏
			ProductCollectTableModel p = new ProductCollectTableModel();
			p.setMemberId(memberId);
			p.setShopId(shopId);
			p.setProductId(productId);
			p.setImgUrl(product.getImgUrl());
			p.setProductName(product.getName());
			p.setSalePrice(product.getSalePrice());
			db.addCollection(p); // 添加收藏
			collectTv.setText(getString(R.string.collected_yes));
			findViewById(R.id.collect_yes_iv).setVisibility(View.VISIBLE);
			findViewById(R.id.collect_no_iv).setVisibility(View.GONE);
		}
		// The database handle is closed after each use, in both branches.
		db.Close();
	}

	// 初始化收藏状态
	private void initCollectState() {

		if (product == null || TextUtils.isEmpty(product.getId())) {
			LogUtils.i("Product is null or ProductId is miss! not need init collect state");
			return;
		}

		TextView collectTv = (TextView) findViewById(R.id.collect_tv);
		// When nobody is logged in, the lookup runs with an empty member id.
		String memberId = "";
		if (UserManager.getInstance().isCheckLogin()) {
			memberId = UserManager.getInstance().getLoginUser().getMemberVO().getId();
		}
		IxdarelDatabase db = IxdarelDatabase.getInstance(this);
		boolean collected = db.isProductCollected(memberId, store().getId(), product.getId());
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

	@Override
	public void onRequestSuccess(Api.Action action, Object data) {
		// Ignores actions other than detailAction(). An empty result, a false execute state and a
		// missing product each show a toast and leave product unchanged.
		if (action == detailAction()) {
			cancelProgress();
			ProductDetailResult productDetailResult = (ProductDetailResult) data;
			if (productDetailResult == null) {
				showToast("数据为空");
			} else if (!productDetailResult.getExecuteState()) {
				showToast("服务器出错");
			} else if (productDetailResult.getProduct() == null) {
				Log.i(TAG, "Get ProductDetail data empty!");
				showToast("数据为空");
			} else {
				product = productDetailResult.getProduct();
				updateViews();
				// 商品详情有了再更新sku选择视图
				updateSkuChooseProduct(skuChooseFragment);
			}
		}
	}

	@Override
	public void onRequestError(Api.Action action, int error) {
		// An error only dismisses the progress indicator. The content stays invisible and no
		// message is shown.
		if (action == detailAction()) {
			cancelProgress();
		}
	}

	public void updateSkuChooseView() {
		this.parseSkuChooseText();
		// Joins the SKU text and the quantity with two spaces, then trims. With no SKU text and
		// numBuy 1, this gives "1件".
		skuChooseTv.setText((this.skuChoosedText + "  " + this.numBuy + "件").trim());
	}

	// 解析已选择的SKU文本
	private void parseSkuChooseText() {
		// Returns without clearing the old strings, so previous values stay when the product has
		// no SKU text.
		if (product == null || TextUtils.isEmpty(product.getSkuText())) {
			Log.i(TAG, "SkuText or productId is empty!");
			return;
		}
		skuChoosedText = "";
		skuChoosedTextDb = "";

		StringBuilder sb = new StringBuilder();
		StringBuilder sbDb = new StringBuilder();

		String skuText = this.product.getSkuText();
		String productId = this.product.getId();
		// Groups are split on '^'. Each group is "label：options" with a full-width colon, options
		// are split on ';', and each option is split on '|' into three fields. The option whose
		// third field equals the product id is the chosen one. For example,
		// "Color：Red|c1|P1;Blue|c2|P2^Size：L|s1|P1" with id P1 gives "Red  L" and
		// "Color:Red,Size:L".
		String[] items = skuText.split("\\^");
		for (int i = 0; i < items.length; i++) {
			String[] skuss = items[i].split("："); // 冒号是中文
			// A malformed group stops parsing, and the groups parsed so far are kept.
			if (skuss == null || skuss.length != 2) {
				Log.i(TAG, "SkuText format incorrect!");
				break;
			}
			// The "选择" prefix is removed from the label before it is stored.
			sbDb.append(skuss[0].replace("选择", "")).append(":");
			String[] skus = skuss[1].split(";");
			for (int j = 0; j < skus.length; j++) {
				String[] skuItem = skus[j].split("\\|");
				// Options that do not have exactly three fields are skipped.
				if (skuItem == null || skuItem.length != 3) {
					continue;
				}
				if (!productId.equals(skuItem[2])) {
					continue;
				}
				sb.append(skuItem[0]).append("  ");
				sbDb.append(skuItem[0]).append(",");
			}
		}
		// Also removes any literal "null" or "NULL" text.
		skuChoosedText = sb.toString().trim().replaceAll("null|NULL", "");
		// 去除最后一个逗号
		if (sbDb.length() > 0 && sbDb.charAt(sbDb.length() - 1) == ",".charAt(0)) {
			sbDb.deleteCharAt(sbDb.length() - 1);
		}
		// Removes "null" or "NULL" followed by any number of colons, such as a group labelled
		// "null".
		skuChoosedTextDb = sbDb.toString().replaceAll("null:*|NULL:*", "");
	}

	private void updateImagePagerView() {
		// 更新ViewPager显示
		List<String> imageUrlList = getImageUrls(this.product.getBigImgUrls());// 获取图片列表
		// A new adapter is set on each call, which replaces any old pages.
		ImagePagerAdapter vpAdapder = new ImagePagerAdapter(this, imageUrlList);
		vpImages.setAdapter(vpAdapder);

		// With no image list, the dots are left as they were and the pager shows zero pages.
		if (imageUrlList != null) {
			int dotCount = imageUrlList.size();// 轮播图片数量
			llDots.removeAllViews();
			int width = Utils.dp2px(this, 6);
			// 新建线性布局参数，宽高均为width
			LinearLayout.LayoutParams ivLp = new LinearLayout.LayoutParams(width, width);
			ivLp.setMargins(0, 0, Utils.dp2px(this, 5), 0);

			// 添加指示图片
			for (int i = 0; i < dotCount; i++) {
				ImageView ivDot = new ImageView(this);
				ivDot.setImageResource(R.drawable.old_dot_blur); // 默认均为未选中图片
				llDots.addView(ivDot, ivLp);

			}
			// The first dot is highlighted through its background, while the blur image stays as
			// its source.
			if (dotCount > 0) {
				vpImages.setCurrentItem(0);
				((ImageView) llDots.getChildAt(0)).setBackgroundResource(R.drawable.old_dot_focus);
			}
			// 点数小点数量小于等于1则隐藏滚动标志
			if (dotCount <= 1) {
				llDots.setVisibility(View.INVISIBLE);
			} else {
				llDots.setVisibility(View.VISIBLE);
			}
		}
	}

	// 获取大图列表，最多显示三张
	private List<String> getImageUrls(String urls) {
		List<String> imgList = null;
		// Returns null for null or empty input, and updateImagePagerView handles that.
		if (urls == null || urls.isEmpty()) {
			return imgList;
		}
		String[] ss = urls.split("\\^");
		if (ss != null) {
			imgList = new ArrayList<String>();
			// Keeps at most the first three URLs. For example, "a^b^c^d" gives [a, b, c].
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

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a successful address pick is handled. The picker's extras build a new AddressInfo,
		// the fee is recomputed and the located address can no longer replace it.
		if (requestCode == REQUEST_CODE_ADDRESS_CHOOSE && resultCode == Activity.RESULT_OK) {
			// 地址选择返回的信息
			AddressInfo addr = new AddressInfo();
			addr.setLocationpath(data.getStringExtra("areaid"));
			addr.setProvince(data.getStringExtra("province"));
			addr.setCity(data.getStringExtra("city"));
			addr.setDistrict(data.getStringExtra("district"));

			this.addressInfo = addr;
			isAddressSelected = true;

			updateDeliverAddress();
			updateDeliverFeeView();
		}
		// Called for every result, handled or not.
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 更新快递地址显示
	 */
	private void updateDeliverAddress() {
		if (this.addressInfo != null) {
			TextView addressTv = (TextView) this.findViewById(R.id.deliver_address_tv);
			// Parts are joined with two spaces, and trim removes the outer padding when city or
			// district is empty.
			addressTv.setText((this.addressInfo.getProvince() + "  " + this.addressInfo.getCity() + "  " + this.addressInfo
					.getDistrict()).trim());
		}
	}

	/**
	 * Keeps the dot highlight in step with the selected pager page.
	 */
	public class MyPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int arg0) {
			// Clears every dot and then focuses the selected index only if it exists. The dots
			// hide again when there are one or fewer.
			int size = llDots.getChildCount();// 获取当前指示图标个数
			// 重置指示图标为未选中
			for (int i = 0; i < size; i++) {
				((ImageView) llDots.getChildAt(i)).setBackgroundResource(R.drawable.old_dot_blur);
			}
			// 设置当前指示图标为选中
			if (arg0 < size) {
				((ImageView) llDots.getChildAt(arg0)).setBackgroundResource(R.drawable.old_dot_focus);

			}

			// 点数小点数量小于等于1则隐藏滚动标志
			if (size <= 1) {
				llDots.setVisibility(View.INVISIBLE);
			} else {
				llDots.setVisibility(View.VISIBLE);
			}
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		// Back consumes the key to close a visible SKU picker instead of leaving the screen.
		if (keyCode == KeyEvent.KEYCODE_BACK && skuChooseFragment != null && skuChooseFragment.isVisible()) {
			this.hideSkuChoose();
			ret = true;
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

	public void hideSkuChoose() {
		// Hides the SKU picker and sets the container back to its empty background colour.
		this.hideFragment(skuChooseFragment);
		containorLayout.setBackgroundColor(getResources().getColor(R.color.sku_containor_bg_empty));
	}

	/**
	 * 显示sku选择界面
	 */
	private void showSkuChoose() {
		// Shows the SKU picker in containorLayout with the full background colour.
		showFragment(containorLayout, skuChooseFragment);
		containorLayout.setBackgroundColor(getResources().getColor(R.color.sku_containor_bg_full));
	}

	/**
	 * 创建动画层
	 */
	private ViewGroup createAnimLayout() {
		// Adds a full-screen transparent LinearLayout on top of the decor view. Each call adds a
		// new layer.
		ViewGroup rootView = (ViewGroup) this.getWindow().getDecorView();
		LinearLayout animLayout = new LinearLayout(this);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		animLayout.setLayoutParams(lp);
		animLayout.setId(Integer.MAX_VALUE);
		animLayout.setBackgroundResource(android.R.color.transparent);
		rootView.addView(animLayout);
		return animLayout;
	}

	/**
	 * 将view添加到动画层
	 */
	private View addViewToAnimLayout(final ViewGroup vg, final View view, int[] location) {
		// The layer fills the decor view, so window coordinates can be used directly as left and
		// top margins.
		int x = location[0];
		int y = location[1];
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.leftMargin = x;
		lp.topMargin = y;
		view.setLayoutParams(lp);
		return view;
	}

	/**
	 * Moves the icon toward the cart badge while it rises and falls. All four child translations
	 * run together, and their offsets add up.
	 */
	private void setAnim(final View v, int[] start_location) {
		anim_mask_layout = null;
		anim_mask_layout = createAnimLayout();
		anim_mask_layout.addView(v);// 把动画小球添加到动画层
		final View view = addViewToAnimLayout(anim_mask_layout, v, start_location);
		int[] end_location = new int[2];// 存储动画结束位置的XY坐标
		findViewById(R.id.cart_num_tv).getLocationInWindow(end_location);// 购物车数量控件的位置

		// 计算位移
		int endX = 0 - (start_location[0] - end_location[0]) / 2;// 动画位移的X坐标
		TranslateAnimation translateAnimationX = new TranslateAnimation(0, endX, 0, 0);
		translateAnimationX.setInterpolator(new LinearInterpolator());
		translateAnimationX.setRepeatCount(0);// 动画重复执行的次数
		translateAnimationX.setFillAfter(true);

		TranslateAnimation translateAnimationY = new TranslateAnimation(0, 0, 0, -200);
		translateAnimationY.setInterpolator(new AccelerateDecelerateInterpolator());
		translateAnimationY.setRepeatCount(0);// 动画重复执行的次数
		translateAnimationX.setFillAfter(true);

		TranslateAnimation translateAnimationX1 = new TranslateAnimation(0, endX, 0, 0);
		translateAnimationX1.setInterpolator(new LinearInterpolator());
		translateAnimationX1.setRepeatCount(0);// 动画重复执行的次数
		translateAnimationX1.setFillAfter(true);

		// The upward 200 and downward 200 use different interpolators, so the icon arcs up and
		// comes back. By the end the vertical offset is zero.
		TranslateAnimation translateAnimationY1 = new TranslateAnimation(0, 0, 0, 200);
		translateAnimationY1.setInterpolator(new AccelerateInterpolator());
		translateAnimationY1.setRepeatCount(0);// 动画重复执行的次数
		translateAnimationX1.setFillAfter(true);

		AnimationSet set = new AnimationSet(false);
		set.setFillAfter(false);
		set.addAnimation(translateAnimationY);
		set.addAnimation(translateAnimationX);

		set.addAnimation(translateAnimationY1);
		set.addAnimation(translateAnimationX1);
		// The set's duration applies to all four children, so they share the same 500 ms.
		set.setDuration(500);// 动画的执行时间
		view.startAnimation(set);
		// 动画监听事件
		set.setAnimationListener(new Animation.AnimationListener() {
			// 动画的开始，与之关联的View会变为可见
			@Override
			public void onAnimationStart(Animation animation) {
				v.setVisibility(View.VISIBLE);
			}

			// 动画的结束，与之关联的View随之消失，并把商品加入购物车
			@Override
			public void onAnimationEnd(Animation animation) {
				// The cart row is written only when the animation ends, so a put-in-cart whose
				// animation never finishes writes nothing.
				v.setVisibility(View.GONE);
				ProductTableModel info = new ProductTableModel();
				info.setNum(numBuy);
				info.setSaleprice(Double.toString(product.getSalePrice()));
				info.setLinkUrl(product.getLinkUrl());
				info.setProductId(product.getId());
				info.setName(product.getName());
				info.setUnitPrice(Double.toString(product.getSalePrice()));
				info.setShopId(store().getId());
				info.setProductTag(product.getTag());
				info.setImageUrl(product.getImgUrl());
				info.setProductTitle(product.getTitle());
				// Stock is narrowed from long to int for one field and kept in full as text for
				// the other.
				info.setStock((int) product.getStoreQty());
				info.setStoreQty(Long.toString(product.getStoreQty()));
				info.setCategoryId(product.getCategoryId());
				info.setShopName(store().getName());
				info.setGoodsId(store().getGoodsId());
				info.setProductDescription("");
				info.setDetailJson(""); // 固定值
				info.setSpecId(""); // 固定值,参考CartProductItem和ProductTableModel
				info.setChoosedSkuText(skuChoosedTextDb == null ? "" : skuChoosedTextDb);
				info.setUniqueId(TextUtils.isEmpty(info.getSpecId()) ? info.getProductId() : info.getProductId() + "_"
						+ info.getSpecId());
				IxdarelDatabase db = IxdarelDatabase.getInstance(ProductDetailActivity.this);
				// A positive result refreshes the cart badge; anything else shows a failure toast.
				int ret = (int) db.addOrUpdateUserCartProduct(info, memberId);
				db.Close();

				if (ret > 0) {
					Utils.updateCartNumView(ProductDetailActivity.this,
							(TextView) findViewById(R.id.cart_num_tv));
				} else {
					showToast("加入购物车失败");
				}
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

		});
	}

	/**
	 * Each page shows one image URL with a loading spinner. Empty or failed URIs fall back to the
	 * logo, and images are cached on disk, decoded as RGB_565 and faded in over 300 ms.
	 */
	private class ImagePagerAdapter extends PagerAdapter {

		private List<String> images;
		private Context context;
		private DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.logo_ixdarel).showImageOnFail(R.drawable.logo_ixdarel)
				.resetViewBeforeLoading(true).cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).displayer(new FadeInBitmapDisplayer(300)).build();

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
			// A null list gives zero pages.
			return images == null ? 0 : images.size();
		}

		@Override
		public Object instantiateItem(ViewGroup view, int position) {
			// Inflated without attaching, then added explicitly at index 0. The returned layout is
			// the page key that isViewFromObject compares.
			View imageLayout = LayoutInflater.from(context).inflate(R.layout.item_pager_image, view, false);

			final ImageView imageView = (ImageView) imageLayout.findViewById(R.id.image);
			final ProgressBar spinner = (ProgressBar) imageLayout.findViewById(R.id.loading);

			// The spinner shows while the image loads and hides on either success or failure.
			imageLoader.displayImage(images.get(position), imageView, options,
					new SimpleImageLoadingListener() {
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
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});
			((ViewPager) view).addView(imageLayout, 0);// 得到position对应的View对象，并且将这个对象添加到容器当中。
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
			// No pager state is kept across recreation.
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}

	}
}
