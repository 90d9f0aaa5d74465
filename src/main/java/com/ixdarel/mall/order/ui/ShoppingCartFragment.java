/*
 * Shows the shopping cart: it loads the buyer's cart rows from the local database, turns them into
 * a flat list of shop (type 1), product (type 2) and price (type 3) rows, and lists them in a
 * ListView. Loading runs through initShoppingCart, then initData fills cartItems, then updateView
 * refreshes the adapter and the footer. The fragment and its inner adapter share one cartItems
 * list and the static isEditMode flag. Adapter clicks change selection flags or quantities and
 * then call notifyRefresh. Normal mode selects items for checkout and shows totals, and edit mode
 * selects items for deletion; every reload drops back to normal mode.
 */
package com.ixdarel.mall.order.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdarel.mall.Operation;
import com.ixdarel.mall.R;
import com.ixdarel.mall.activity.MainAct;
import com.ixdarel.mall.activity.farmer.FarmerProductDetailActivity;
import com.ixdarel.mall.activity.member.LoginActivity;
import com.ixdarel.mall.common.Eenum;
import com.ixdarel.mall.dangdang.ui.DdProductDetailActivity;
import com.ixdarel.mall.database.IxdarelDatabase;
import com.ixdarel.mall.database.ProductPriceTableModel;
import com.ixdarel.mall.database.ProductTableModel;
import com.ixdarel.mall.etpf.ui.EtpfProductDetailActivity;
import com.ixdarel.mall.event.LoginCompleteEvent;
import com.ixdarel.mall.jd.model.Product;
import com.ixdarel.mall.jd.ui.BaseFragment;
import com.ixdarel.mall.jd.ui.ProductDetailActivity;
import com.ixdarel.mall.manager.UserManager;
import com.ixdarel.mall.model.StoreVO;
import com.ixdarel.mall.utils.CommonTools;
import com.ixdarel.mall.old.wujixian.activity.ProductDetailsFragmentActivity;
import com.ixdarel.mall.order.OrderUtil;
import com.ixdarel.mall.order.Store;
import com.ixdarel.mall.order.model.CartItem;
import com.ixdarel.mall.order.model.CartPriceItem;
import com.ixdarel.mall.order.model.CartProductItem;
import com.ixdarel.mall.order.model.CartShopItem;
import com.ixdarel.mall.utils.Utils;
import com.ixdarel.mall.views.wallet.EtSimpleShowStyle3Dialog;
import com.ixdarel.mall.wallet.ui.OnButtonClickListener;
import com.plugin.frameworklib.data.StringUtils;
import com.plugin.frameworklib.hint.toast.T;
import com.plugin.frameworklib.log.LogUtils;
import com.squareup.picasso.Picasso;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 购物车
 */
public class ShoppingCartFragment extends BaseFragment implements View.OnClickListener, RefreshListener {
	
    /**
     * Request code for every product detail screen opened from the list. When that screen returns
     * RESULT_OK, onActivityResult deletes tempClickProduct from the cart.
     */
    public static final int SHOPPING_CART_DETAIL_REQUESTCODE = 1001;
    
	private Button editBtn;
	
	private View cartEmptyLayout;// 空购物车布局
	private View cartLayout;// 非空购物车布局
	private ListView cartListView;
	private ShoppingCartAdapter shoppingCartAdapter;
	/**
	 * The adapter is given this same list object, so it must be cleared and refilled in place,
	 * never reassigned. A new list would leave the adapter showing the old rows.
	 */
	private List<CartItem> cartItems = new LinkedList<CartItem>();
	// 编辑状态
	private static boolean isEditMode = false;
	// 编辑布局
	private View cartEditLayout;
	// 结算布局
	private View cartSettlementLayout;
	//编辑全选按钮
	private Button editChooseAllBtn;
	/**结算页全选按钮*/
	private Button settlementChooseAllBtn;
	/**结算页合计*/
	private TextView priceTotalTv;
	/**结算页件数*/
	private TextView numChoosedTv;
	/**
	 * Set by toProductDetail just before a detail screen opens, and read back in onActivityResult.
	 * It stays null until a product row has been clicked.
	 */
	private CartProductItem tempClickProduct;
	//判断是不是需要在显示购物车页之后添加一个返回
	private boolean showBack = false;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Read from the host activity's intent before the superclass call; initView uses it to
		// show or hide the back button. A missing extra means no back button.
		Intent intent = getActivity().getIntent();
		showBack = intent.getBooleanExtra("showBack", false);
		// Paired with the unregister in onDestroyView, so events are delivered only while the view
		// exists.
		EventBus.getDefault().register(this);
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	@Override
	public void onDestroyView() {
		EventBus.getDefault().unregister(this);
		super.onDestroyView();
	}

	@Override
	public int bindLayout() {
		return R.layout.shopping_cart;
	}
	
	@Override
	public void doBusiness(Context mContext) {
		// onResume runs the same load, so the cart is re-read each time the screen comes back, for
		// example after login, order confirmation or a detail screen.
		initShoppingCart();
	}
	
	@Override
	public void initView(View view, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        editBtn = (Button) view.findViewById(R.id.edit_btn);
		cartEmptyLayout = view.findViewById(R.id.cart_empty_layout);
		cartLayout = view.findViewById(R.id.cart_layout);
		cartListView = (ListView) view.findViewById(R.id.cart_list);
		// The adapter gets the fragment's own list and the fragment as its RefreshListener. Its
		// clicks then change the same items this class totals, and notifyRefresh runs updateView.
		shoppingCartAdapter = new ShoppingCartAdapter(getActivity(), cartItems, this);
		cartListView.setAdapter(shoppingCartAdapter);
		cartEditLayout = view.findViewById(R.id.cart_edit_layout);
		cartSettlementLayout = view.findViewById(R.id.cart_settlement_layout);
		editChooseAllBtn = (Button) view.findViewById(R.id.edit_choose_all_btn);
		settlementChooseAllBtn = (Button) view.findViewById(R.id.settlement_choose_all_btn);
		priceTotalTv = (TextView) view.findViewById(R.id.price_total_tv);
		numChoosedTv = (TextView) view.findViewById(R.id.num_choosed_tv);
		View backView = view.findViewById(R.id.title_bar_back_layout);
		// The back button is only wired up when it is visible.
		if (showBack) {
			backView.setVisibility(View.VISIBLE);
			backView.setOnClickListener(this);
		} else {
			backView.setVisibility(View.GONE);
		}
		editBtn.setOnClickListener(this);
		view.findViewById(R.id.cart_empty_btn).setOnClickListener(this);
		view.findViewById(R.id.edit_choose_all_layout).setOnClickListener(this);
		view.findViewById(R.id.cart_delete_layout).setOnClickListener(this);
		view.findViewById(R.id.settlement_choose_all_layout).setOnClickListener(this);
		view.findViewById(R.id.settlement_layout).setOnClickListener(this);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		initShoppingCart();
	}
	
	public void initShoppingCart() {
		// Also reached from deleteCartProduct, which can run from a dialog or an activity result.
		// This guard skips database work and view updates once the activity is gone or finishing.
		if (getActivity() == null || getActivity().isFinishing()) {
			LogUtils.i("Atteched Activity is finishing!");
			return;
		}
		initData();
		updateView();
	}

	/**
	 * 更新购物车数据的用户ID */
	private void updateCartDataMemeberId(String buyerId){
		// Like every database use in this class, the handle is taken from getInstance and closed
		// right after the single call.
		IxdarelDatabase ixdarelDatabase = IxdarelDatabase.getInstance(getActivity());
		ixdarelDatabase.upDateProductToMenber(buyerId);
		ixdarelDatabase.Close();
	}


	/**
	 * 查询数据库中的购物车数据 */
	private List<ProductPriceTableModel> searchProducts(String buyerId){
		
		IxdarelDatabase ixdarelDatabase = IxdarelDatabase.getInstance(getActivity());
		// 以用户id 为标准
		List<ProductPriceTableModel> productList = ixdarelDatabase.getUserCartProductV2(buyerId);
		ixdarelDatabase.Close();
		return productList;
	}

	private void initData() {
		// 加载数据[用户id == 可能为空--为空时默认的id为空字符串 ""]
		String buyerId = "";
		// With no logged-in user, buyerId stays empty, the member update is skipped, and the cart
		// query runs with that empty id.
		if(UserManager.getInstance().isCheckLogin()){
			buyerId = UserManager.getInstance().getLoginUser().getMemberVO().getId();
		}
		if(!TextUtils.isEmpty(buyerId)){
			updateCartDataMemeberId(buyerId);
		}
		List<ProductTableModel> products = new ArrayList<ProductTableModel>();
		/** 查询数据库 **/
		List<ProductPriceTableModel> priceProductList = searchProducts(buyerId);
		// addAll accepts the price-table rows into a ProductTableModel list, so they can be passed
		// to the converter, which expects that element type.
		products.addAll(priceProductList);
		// The converter returns the flat display list in which itemType marks shop, product and
		// price rows. A null or empty result leaves the cart empty.
		List<CartItem> cartItemList = OrderUtil.convertProductInfosToCartItems(products);
		/**更新数据*/
		cartItems.clear();
		if (cartItemList != null && !cartItemList.isEmpty()) {
			cartItems.addAll(cartItemList);
		}
		// Each reload ends edit mode, so after a delete or on resume the screen always returns to
		// the checkout footer.
		isEditMode = false;
	}

	private void updateView() {
		// The edit button is hidden when the cart is empty, so edit mode cannot be entered with
		// nothing to edit.
		if (cartItems == null || cartItems.isEmpty()) {
			// 没有数据
			editBtn.setVisibility(View.GONE);
			cartEmptyLayout.setVisibility(View.VISIBLE);
			cartLayout.setVisibility(View.GONE);
		} else {
			editBtn.setVisibility(View.VISIBLE);
			cartEmptyLayout.setVisibility(View.GONE);
			cartLayout.setVisibility(View.VISIBLE);
		}
		// notifyDataSetChanged comes before the footer update; both read the same cartItems and
		// mode flag.
		shoppingCartAdapter.notifyDataSetChanged();
		updateViewByEditMode();
	}
	
	private void updateViewByEditMode() {
		if (isEditMode) {
			editBtn.setText("完成");
			cartEditLayout.setVisibility(View.VISIBLE);
			cartSettlementLayout.setVisibility(View.GONE);
		} else {
			editBtn.setText("编辑");
			cartEditLayout.setVisibility(View.GONE);
			cartSettlementLayout.setVisibility(View.VISIBLE);
		}
		
		// Edit "select all" looks only at product rows; shop and price rows are skipped. It is lit
		// only if no product lacks the edit selection, and it stays true when there are no product
		// rows.
		if (isEditMode) {
			//编辑全选按钮
			boolean isSelectedAll = true;
			for (CartItem item : cartItems) {
				// 2: 商品条目
				if (item.itemType != 2) {
					continue;
				}
				CartProductItem cartProductItem = (CartProductItem) item;
				if (!cartProductItem.isEditSelected()) {
					isSelectedAll = false;
					break;
				}
			}
			editChooseAllBtn.setSelected(isSelectedAll);
		} else {
			// Checkout totals count only selected product rows. Example: selected items 2 × 10.5
			// and 1 × 3.0 give priceTotal 24.0 and numChoosed 3, shown as "¥" plus the formatted
			// 24.0 and "(3)". Any unselected product clears the select-all button.
			double priceTotal = 0;
			int numChoosed = 0;
			boolean isSelectedAllShop = true;
			for (CartItem item : cartItems) {
				if (item.itemType != 2) {
					continue;
				}
				CartProductItem cartProductItem = (CartProductItem) item;
				if (cartProductItem.isSelected()) {
					priceTotal += (cartProductItem.getNum() * cartProductItem.getPrice());
					numChoosed += cartProductItem.getNum();
				} else {
					isSelectedAllShop = false;
				}
			}
			priceTotalTv.setText("¥" + Utils.formatePrice(priceTotal));
			numChoosedTv.setText("(" + numChoosed + ")");
			//结算页全选按钮
			settlementChooseAllBtn.setSelected(isSelectedAllShop);
		}
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_bar_back_layout:
			// Inside ShoppingCartActivity the back press is handed to that activity's
			// doReturnBack; any other host is simply finished.
			if (getActivity() instanceof ShoppingCartActivity) {
				((ShoppingCartActivity)getActivity()).doReturnBack();
			}else {
				getActivity().finish();
			}
			break;
		case R.id.edit_btn:
			// Entering edit mode clears the edit selection on every row type, so each edit session
			// starts with nothing marked. Leaving edit mode keeps the checkout selections as they
			// were.
			isEditMode = !isEditMode;
			if (isEditMode) {
				for (CartItem item : cartItems) {
					item.setEditSelected(false);
				}
			}
			updateView();
			break;
		case R.id.cart_empty_btn:
			// 空购物车
			// 跳转到首页
			EventBus.getDefault().post(new LoginCompleteEvent(Eenum.UpUIType.EasyBuy,false));
			getOperation().startActivity(MainAct.class, null);
			break;
		case R.id.edit_choose_all_layout:
			dealEditChooseAllClick();
			break;
		case R.id.cart_delete_layout:
			dealCartDeleteClick();
			break;
		case R.id.settlement_choose_all_layout:
			dealSettlementChooseAllClick();
			break;
		case R.id.settlement_layout:
			toOrderConfirm();
			break;

		default:
			break;
		}
	}
	
	private void dealSettlementChooseAllClick() {
		boolean isSelected;
		// The new state is the opposite of the button's current state. It is applied to every row,
		// including shop and price rows, so the per-shop buttons follow. updateView then
		// recomputes the button from product rows.
		if (settlementChooseAllBtn.isSelected()) {
			isSelected = false;
		} else {
			isSelected = true;
		}
		settlementChooseAllBtn.setSelected(isSelected);
		for (CartItem item : cartItems) {
			item.setSelected(isSelected);
		}
		updateView();
	}

	private void dealEditChooseAllClick() {
		boolean isSelected;
		// Same toggle as the checkout select-all, but on the edit-selection flag, which deletion
		// reads.
		if (editChooseAllBtn.isSelected()) {
			isSelected = false;
		} else {
			isSelected = true;
		}
		editChooseAllBtn.setSelected(isSelected);
		for (CartItem item : cartItems) {
			item.setEditSelected(isSelected);
		}
		updateView();
	}
	
	private void dealCartDeleteClick() {
		final List<CartProductItem> productsForDelete = new ArrayList<CartProductItem>();
		// Counts quantities, not rows. Example: two marked products with quantities 2 and 3 give
		// num 5, so the prompt asks to delete 5 items.
		long num = 0;
		for (CartItem item : cartItems) {
			if (item.itemType != 2) {
				continue;
			}
			CartProductItem p = (CartProductItem) item;
			if (p.isEditSelected()) {
				productsForDelete.add(p);
				num += p.getNum();
			}
		}
		
		// Nothing is deleted without a confirmation. The list is final so the dialog callback can
		// use it, and each button dismisses the dialog itself.
		if(productsForDelete.isEmpty()){
			showToast("请选择要移除的商品");
		}else{
			alert("确定删除" + num + "件商品？", new OnButtonClickListener() {
				
				@Override
				public void onOKButtonClick(Dialog dialog) {
					deleteCartProduct(productsForDelete);
					dialog.dismiss();
				}
				
				@Override
				public void onCancelButtonClick(Dialog dialog) {
					dialog.dismiss();
				}
			});
		}
	}
	
	/**
	 * 删除购物车商品
	 * */
	public void deleteCartProduct(List<CartProductItem> productsForDelete){
		
		// 加载数据[用户id == 可能为空--为空时默认的id为空字符串 ""]
		String buyerId = "";
		// Rows are deleted under the same buyer id used to load them, which is empty when no user
		// is logged in.
		if(UserManager.getInstance().isCheckLogin()){
			buyerId = UserManager.getInstance().getLoginUser().getMemberVO().getId();
		}

		IxdarelDatabase ixdarelDatabase = IxdarelDatabase.getInstance(getActivity());
		// A result above zero counts as success, and only then is the cart reloaded. On failure
		// the in-memory list and edit mode stay as they are.
		long rev = ixdarelDatabase.deleteProducts(buyerId, productsForDelete);
		ixdarelDatabase.Close();
		if (rev>0) {
			showToast("删除成功");
			initShoppingCart();
		}else {
			showToast("删除失败");
		}
	}
	
	private void toOrderConfirm() {
		// A guest is sent to login first; nothing is collected or stored for the order.
		if (!UserManager.getInstance().isCheckLogin()) {
			toLogin();
			return;
		}
		if (cartItems == null || cartItems.isEmpty()) {
			showToast("请选购商品");
		} else {
			// Every selected row is passed on, in list order, shop and price rows as well as
			// products. OrderUtil.put stores them under "cartItems" for OrderConfirmActivity,
			// which is told the items come from the cart.
			List<CartItem> confirmItems = new ArrayList<CartItem>();
			for (CartItem item : cartItems) {
				if (item.isSelected()) {
					confirmItems.add(item);
				}
			}
			if (confirmItems.isEmpty()) {
				showToast("请勾选商品");
				return;
			}
			
			OrderUtil.put("cartItems", confirmItems);
			Bundle mBundle= new Bundle();
			mBundle.putBoolean("isFromCart",true);
			getOperation().startActivity(OrderConfirmActivity.class, mBundle );
		}
	}
	
	private void toLogin() {
		Bundle bundle= new Bundle();
		// CartBuy tells the login screen where the login was started; it opens with request code
		// 100.
		bundle.putSerializable("upUiType", Eenum.UpUIType.CartBuy);
		getOperation().startActivityForResult(LoginActivity.class, bundle, 100);
	}

	
	//登录完成事件
	public void onEvent(LoginCompleteEvent msg){
		// Only a default branch exists, so received events currently change nothing.
		switch (msg.getmUpUiType()) {
		default:
			break;
		}
	}

	/**
	 * An inner class, not static, so it can read the fragment's static isEditMode and write
	 * tempClickProduct. Its own cartItems field shadows the fragment's but refers to the same
	 * list.
	 */
	class ShoppingCartAdapter extends BaseAdapter {
		
		private List<CartItem> cartItems;
		private Context context;
		private RefreshListener listener;

		public ShoppingCartAdapter(Context context, List<CartItem> cartItems, RefreshListener l) {
			this.context = context;
			this.cartItems = cartItems;
			this.listener = l;
		}

		@Override
		public int getCount() {
			return cartItems == null ? 0 : cartItems.size();
		}

		@Override
		public Object getItem(int position) {
			// No row object or id is exposed. The click handlers get their item from view tags
			// instead.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(int position, View convertView, ViewGroup arg2) {
			Holder holder;
			// Inflation and listener wiring happen only when a view is first created; recycled
			// views reuse the Holder from the tag. Each bind then updates the tags, so a listener
			// always acts on the row the view now shows.
			if (convertView == null) {
				holder = new Holder();
				convertView = LayoutInflater.from(context).inflate(R.layout.shopping_cart_list_item, null);
				
				holder.shopView = convertView.findViewById(R.id.item_shop_layout);
				holder.shopChooseLayout = (RelativeLayout) convertView
						.findViewById(R.id.shop_choose_layout);
				holder.shopChooseLayout.setOnClickListener(clickListener);
				holder.shopChooseBtn = (Button) convertView.findViewById(R.id.shop_choose_btn);
				holder.shopNameTv = (TextView) convertView.findViewById(R.id.shop_name_tv);
				
				holder.productView = convertView.findViewById(R.id.item_product_layout);
				holder.productView.setOnClickListener(productClickListener);
				holder.productChooseLayout = (RelativeLayout) convertView
						.findViewById(R.id.product_choose_layout);
				holder.productChooseLayout.setOnClickListener(clickListener);
				holder.productChooseBtn = (Button) convertView
						.findViewById(R.id.product_choose_btn);
				holder.productImgIv = (ImageView) convertView.findViewById(R.id.img_iv);
				holder.productNameTv = (TextView) convertView.findViewById(R.id.product_name_tv);
				holder.ChoosedSkuTextTv = (TextView) convertView.findViewById(R.id.choosed_sku_text_tv);
				holder.productPriceTv = (TextView) convertView.findViewById(R.id.product_price_tv);
				holder.minusTv = (TextView) convertView.findViewById(R.id.minus_tv);
				holder.minusTv.setOnClickListener(clickListener);
				holder.plusTv = (TextView) convertView.findViewById(R.id.plus_tv);
				holder.plusTv.setOnClickListener(clickListener);
				holder.numEt = (EditText) convertView.findViewById(R.id.num_et);
				holder.numEt.setOnClickListener(clickListener);
				
				holder.priceView = convertView.findViewById(R.id.item_price_layout);
				holder.numSumTv = (TextView) convertView.findViewById(R.id.num_sum_tv);
				holder.priceSumTv = (TextView) convertView.findViewById(R.id.price_sum_tv);
				holder.priceDelivertyTv = (TextView) convertView
						.findViewById(R.id.price_delivery_tv);
				convertView.setTag(holder);
			}else{
				holder = (Holder) convertView.getTag();
			}
			
			CartItem item = cartItems.get(position);
			// 1: 店铺条目, 2: 商品条目, 3: 价格条目
			if (item.itemType == 1) {
				holder.shopView.setVisibility(View.VISIBLE);
				holder.productView.setVisibility(View.GONE);
				holder.priceView.setVisibility(View.GONE);
				CartShopItem shopItem = (CartShopItem) item;
				boolean isSelected;
				// Both shop and product checkboxes show the edit flag in edit mode and the
				// checkout flag otherwise; the click handler toggles the same flag.
				if (isEditMode) {
					isSelected = shopItem.isEditSelected();
				} else {
					isSelected = shopItem.isSelected();
				}
				holder.shopChooseBtn.setSelected(isSelected);
				holder.shopChooseLayout.setTag(shopItem);
				if (shopItem.getStoreVO() != null) {
					holder.shopNameTv.setText(shopItem.getStoreVO().getName());
				}
			}else if(item.itemType == 2){
				holder.shopView.setVisibility(View.GONE);
				holder.productView.setVisibility(View.VISIBLE);
				holder.priceView.setVisibility(View.GONE);
				CartProductItem productItem = (CartProductItem) item;
				holder.productView.setTag(productItem);
				boolean isSelected;
				if (isEditMode) {
					isSelected = productItem.isEditSelected();
				} else {
					isSelected = productItem.isSelected();
				}
				holder.productChooseBtn.setSelected(isSelected);
				holder.productChooseLayout.setTag(productItem);
				Product product = productItem.getProduct();
				// Text, price and quantity, and the tags on the quantity controls, are set only
				// when the row has a product. The image is loaded only when the URL passes
				// Utils.isUrl.
				if (product != null) {
					if (Utils.isUrl(product.getImgUrl())) {
						Picasso.with(context).load(product.getImgUrl()).into(holder.productImgIv);
					}
					
					holder.productNameTv.setText(product.getName());
					holder.ChoosedSkuTextTv.setText(TextUtils.isEmpty(productItem.getChoosedSkuText())?"":productItem.getChoosedSkuText());
					holder.productPriceTv.setText("¥" + Utils.formatePrice(productItem.getPrice()));
					holder.numEt.setText(productItem.getNum() + "");
					holder.numEt.setTag(productItem);
					holder.minusTv.setTag(productItem);
					holder.plusTv.setTag(productItem);
				}
			}else if(item.itemType == 3){
				holder.shopView.setVisibility(View.GONE);
				holder.productView.setVisibility(View.GONE);
				holder.priceView.setVisibility(View.VISIBLE);
			}
			return convertView;
		}
		
		class Holder {
			public View shopView;
			public RelativeLayout shopChooseLayout;
			public Button shopChooseBtn;
			public TextView shopNameTv;
			
			public View productView;
			public RelativeLayout productChooseLayout;
			public Button productChooseBtn;
			public ImageView productImgIv;
			public TextView productNameTv;
			public TextView ChoosedSkuTextTv;
			public TextView productPriceTv;
			public TextView minusTv;
			public EditText numEt;
			public TextView plusTv;
			
			public View priceView;
			public TextView numSumTv;
			public TextView priceSumTv;
			public TextView priceDelivertyTv;
		}
		
		/**
		 * Shared by the shop and product choose areas, the minus and plus buttons and the quantity
		 * field. Each change ends with notifyRefresh, which reruns updateView, so totals and
		 * checkboxes are rebuilt from the changed items. A click on the quantity field returns
		 * early and refreshes nothing.
		 */
		private View.OnClickListener clickListener = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (v.getId() == R.id.shop_choose_layout) {
					//点击店铺选择按钮
					boolean isSeleted;
					// The new state is the opposite of what the checkbox shows now. The shop row's
					// tag holds its CartShopItem.
					Button shopChooseBtn = (Button) v.findViewById(R.id.shop_choose_btn);
					if (shopChooseBtn.isSelected()) {
						isSeleted = false;
					} else {
						isSeleted = true;
					}
					CartShopItem shopItem = (CartShopItem) v.getTag();
					if (isEditMode) {
						shopItem.setEditSelected(isSeleted);
					} else {
						shopItem.setSelected(isSeleted);
					}
					// The choice spreads to every product and price row whose store id matches the
					// shop's, using the edit flag or the checkout flag depending on the mode.
					for (CartItem item : cartItems) {
						if (item.itemType == 2) {
							CartProductItem productItem = (CartProductItem) item;
							if (shopItem.getStoreVO().getId().equals(productItem.getStoreVO().getId())) {
								if (isEditMode) {
									productItem.setEditSelected(isSeleted);
								}else {
									productItem.setSelected(isSeleted);
								}
							}
						} else if(item.itemType == 3){
							CartPriceItem priceItem = (CartPriceItem) item;
							if (shopItem.getStoreVO().getId().equals(priceItem.getStoreVO().getId())) {
								if (isEditMode) {
									priceItem.setEditSelected(isSeleted);
								}else {
									priceItem.setSelected(isSeleted);
								}
							}
						}
					}
				} else if (v.getId() == R.id.product_choose_layout) {
					//点击商品选择按钮
					boolean isSeleted;
					Button productChooseBtn = (Button) v.findViewById(R.id.product_choose_btn);
					if (productChooseBtn.isSelected()) {
						isSeleted = false;
					} else {
						isSeleted = true;
					}
					CartProductItem productItem = (CartProductItem) v.getTag();
					if (isEditMode) {
						productItem.setEditSelected(isSeleted);
					} else {
						productItem.setSelected(isSeleted);
					}
					// After one product changes, the shop and price rows of its store are
					// re-derived. They are selected only if every product of that store is
					// selected in the current mode. Example: a store has A selected and B not;
					// selecting B makes both selected, so the shop row becomes selected, and
					// clearing A clears it again.
					boolean isShopItemSelected = true;
					StoreVO storeVO = productItem.getStoreVO();
					for (CartItem item : cartItems) {
						if (item.itemType != 2) {
							continue;
						}
						CartProductItem p = (CartProductItem) item;
						if (!storeVO.getId().equals(p.getStoreVO().getId())) {
							continue;
						}
						if (isEditMode) {
							if (!p.isEditSelected()) {
								isShopItemSelected = false;
								break;
							}
						}else {
							if (!p.isSelected()) {
								isShopItemSelected = false;
								break;
							}
						}
						
					}
					for (CartItem item : cartItems) {
						if (item.itemType == 1) {
							CartShopItem shopItem = (CartShopItem) item;
							if (productItem.getStoreVO().getId().equals(shopItem.getStoreVO().getId())) {
								if (isEditMode) {
									shopItem.setEditSelected(isShopItemSelected);
								}else {
									shopItem.setSelected(isShopItemSelected);
								}
							}
						} else if(item.itemType == 3){
							CartPriceItem priceItem = (CartPriceItem) item;
							if (productItem.getStoreVO().getId().equals(priceItem.getStoreVO().getId())) {
								if (isEditMode) {
									priceItem.setEditSelected(isShopItemSelected);
								}else {
									priceItem.setSelected(isShopItemSelected);
								}
							}
						}
					}
				} else if (v.getId() == R.id.minus_tv) {
					CartProductItem p = (CartProductItem) v.getTag();
					int num = p.getNum();
					// The quantity never drops below 1. At 1 nothing is written, though the list
					// still refreshes.
					if (num > 1) {
						p.setNum(--num);
						updateDbProductNum(p);
					}
				} else if (v.getId() == R.id.plus_tv) {
					CartProductItem p = (CartProductItem) v.getTag();
					int num = p.getNum();
					num ++ ;
					//仓库库存
					Product product = p.getProduct();
					// The quantity is capped by the product's stock. Example: at num 5 with
					// storeQty 5, the increase to 6 is refused and nothing is written.
					if (num <= product.getStoreQty()) {
						p.setNum(num);
						updateDbProductNum(p);
					}
				} else if (v.getId() == R.id.num_et) {
					//点击数量按钮
					return;
				}
				listener.notifyRefresh();
			}
		};
		
		/**
		 * Attached to the whole product area, whose tag is set to the bound item in getView.
		 */
		private View.OnClickListener productClickListener = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				CartProductItem p = (CartProductItem) v.getTag();
				toProductDetail(p);
			}
		};
		
		private void toProductDetail(CartProductItem p) {
			// Recorded before the launch so onActivityResult knows which product to remove if the
			// detail screen reports it is off sale.
			tempClickProduct = p;
			String shopId = p.getStoreVO().getId();
			String productId = p.getProduct().getId();
			Bundle bundle = new Bundle();
			
			// Farmer products, with isFarmer "1", go to their own screen whatever their store.
			// Other products are routed by store id, and any unknown store falls through to the
			// generic screen with "id" and "storeId". The wholesale screen is given a Product
			// rebuilt from the stored detail JSON rather than an id.
			if (StringUtils.isNoneBlank(p.getProduct().getIsFarmer()) && "1".equals(p.getProduct().getIsFarmer())){
			    bundle.putString("ProductId", productId);
                // The adapter's context is the fragment's activity, passed in initView, which
                // makes this cast to Activity hold.
                new Operation((Activity)context).startActivityForResult(FarmerProductDetailActivity.class, bundle, SHOPPING_CART_DETAIL_REQUESTCODE);
            } else {
                if (Store.JINDONG.getId().equals(shopId)) {
                    //京东
                    bundle.putString("ProductId", productId);
                    new Operation((Activity)context).startActivityForResult(ProductDetailActivity.class, bundle, SHOPPING_CART_DETAIL_REQUESTCODE);
                } else if(Store.DANGDANG.getId().equals(shopId)){
                    //当当
                    bundle.putString("ProductId", productId);
                    new Operation((Activity)context).startActivityForResult(DdProductDetailActivity.class, bundle,SHOPPING_CART_DETAIL_REQUESTCODE);
                } else if(Store.YITONGPIFA.getId().equals(shopId)){
                    //批发
                    bundle.putSerializable("Product", new Product().fromJson(p.getDetailJson()));
                    new Operation((Activity)context).startActivityForResult(EtpfProductDetailActivity.class, bundle,SHOPPING_CART_DETAIL_REQUESTCODE);
                } else {
                    //其他店铺
                    bundle.putString("id", productId);
                    bundle.putString("storeId", shopId);
                    new Operation((Activity)context).startActivityForResult(ProductDetailsFragmentActivity.class, bundle, SHOPPING_CART_DETAIL_REQUESTCODE);
                }
                
		    }
			
		}
        
        /**
         * Writes the new quantity for this buyer, store and unique product id, so the next reload
         * keeps the change. It uses the same buyer-id rule as loading.
         */
        private void updateDbProductNum(CartProductItem p){
			//更新购物车商品数量 [用户ID + 商铺ID + 商品唯一ID + 数量]
			// 加载数据[用户id == 可能为空--为空时默认的id为空字符串 ""]
			String buyerId = "";
			if(UserManager.getInstance().isCheckLogin()){
				buyerId = UserManager.getInstance().getLoginUser().getMemberVO().getId();
			}
			
			IxdarelDatabase ixdarelDatabase = IxdarelDatabase.getInstance(context);
			ixdarelDatabase.updateProductNum(buyerId, p.getStoreVO().getId(), p.getUniqueId(), p.getNum());
			ixdarelDatabase.Close();
		}
	}

    public CartProductItem getTempClickProduct() {
        return tempClickProduct;
    }

    /**
     * Only the detail request code is handled. Its RESULT_OK is read as the product being off
     * sale, and that product is removed through the same path as a manual delete, which also
     * reloads the list.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case SHOPPING_CART_DETAIL_REQUESTCODE:
                if (Activity.RESULT_OK == resultCode) {
                    T.show(getActivity(), "该商品已下架");
                    List<CartProductItem> productsForDelete = new ArrayList<CartProductItem>();
                    productsForDelete.add(tempClickProduct);
                    deleteCartProduct(productsForDelete);
                }
                break;
        }
    }

    /**
     * Called by the adapter after a selection or quantity change. It redraws from the in-memory
     * items without reading the database, so current selections are kept.
     */
    @Override
    public void notifyRefresh() {
        updateView();
    }

	public void alert(String msg,final OnButtonClickListener callback){
		// Builds a dialog from the shared confirm title and the negative and positive button
		// labels. The callback receives the dialog and must dismiss it itself, as the delete flow
		// does.
		final EtSimpleShowStyle3Dialog etSimpleShowStyle3Dialog = CommonTools.getEtRealNameValidateStyle3Dialog(
				getActivity(), 
				getString(R.string.confirm_dialog_title), 
				msg, 
				getString(R.string.confirm_dialog_btn_negative), 
				getString(R.string.confirm_dialog_btn_positive));
		etSimpleShowStyle3Dialog.setOnButtonClickListener(callback);
		etSimpleShowStyle3Dialog.show();
   }
}
