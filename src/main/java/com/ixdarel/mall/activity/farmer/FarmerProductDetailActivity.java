/*
 * Shows one farmer-market product, loaded by the "ProductId" intent extra, and lets the user buy
 * it now, add it to the local cart or toggle it as a favourite. A successful detail request fills
 * the price, title, image pager, favourite state and spec text, then starts a freight chain: a
 * blank template id fetches the default template, "免运费" means free delivery, and any other id is
 * priced for the current province. The freight result decides whether the buy and add-to-cart
 * buttons are enabled, and the chosen freight row goes into the order built for immediate
 * purchase. Adding to cart plays a flying-icon animation, and its end callback writes the row into
 * the local database. Address, login and cart screens share one request code, and a returned
 * RESULT_OK re-reads the area and reloads freight.
 */
package com.ixdarel.mall.activity.farmer;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixdarel.mall.MyApplication;
import com.ixdarel.mall.R;
import com.ixdarel.mall.activity.member.LoginActivity;
import com.ixdarel.mall.common.Eenum;
import com.ixdarel.mall.database.IxdarelDatabase;
import com.ixdarel.mall.database.ProductCollectTableModel;
import com.ixdarel.mall.database.ProductPriceTableModel;
import com.ixdarel.mall.domain.FarmerMarketAttributeVO;
import com.ixdarel.mall.domain.FarmerProdDetailVO;
import com.ixdarel.mall.event.LoginCompleteEvent;
import com.ixdarel.mall.jd.model.Product;
import com.ixdarel.mall.jd.ui.ProductDetailInfoActivity;
import com.ixdarel.mall.listener.AsyncJavaCubeHttpModelResponseHandler;
import com.ixdarel.mall.listener.OnCubeHttpResultListener;
import com.ixdarel.mall.manager.FarmerManager;
import com.ixdarel.mall.manager.ICManager;
import com.ixdarel.mall.manager.UserManager;
import com.ixdarel.mall.model.StoreVO;
import com.ixdarel.mall.activity.ChooseProvinceCityCountryActivity;
import com.ixdarel.mall.old.data.AddressInfo;
import com.ixdarel.mall.old.data.order.DelevFeeModle;
import com.ixdarel.mall.order.OrderUtil;
import com.ixdarel.mall.order.model.CartItem;
import com.ixdarel.mall.order.model.CartPriceItem;
import com.ixdarel.mall.order.model.CartProductItem;
import com.ixdarel.mall.order.model.CartShopItem;
import com.ixdarel.mall.order.ui.OrderConfirmActivity;
import com.ixdarel.mall.order.ui.ShoppingCartActivity;
import com.ixdarel.mall.response.farmer.JavaGetFarmerProductDetailResponse;
import com.ixdarel.mall.response.ic.JavaGetDefaultTemplateResponse;
import com.ixdarel.mall.response.ic.JavaGetFreightTypeByTemplateIdAndAreaResponse;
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
import com.plugin.frameworklib.view.ViewUtils;
import com.plugin.frameworklib.view.annotation.ViewInject;
import com.plugin.frameworklib.view.annotation.event.OnClick;

import in.srain.cube.request.FailData;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/***
 * 商品详情
 *
 */
public class FarmerProductDetailActivity extends FMBaseActivity {

    /**
     * Attribute groups from the detail response, in display order; both spec-text builders walk it
     * by index, and each group's marketAttValueList holds the selectable values.
     */
    private List<FarmerMarketAttributeVO> skuList;
    /**
     * Created once in sub_doBusiness and handed the product after each successful detail load; it
     * is shown over containorLayout and closed by hideSkuChoose or the back key.
     */
    private FarmerSkuChooseFragment farmerSkuChooseFragment;
    // 请求码（地址选择、登录、购物车共用）
    private static final int REQUEST_CODE_ADDRESS_CHOOSE = 200;

    /**
     * Shared image loader singleton, used by ImagePagerAdapter to fetch each pager image.
     */
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private FarmerManager mFarmerManager;

    @ViewInject(R.id.vpImages)
    private ViewPager vpImages;
    @ViewInject(R.id.llDots)
    private LinearLayout llDots;
    @ViewInject(R.id.content_sv)
    private ScrollView contentSv;

    @ViewInject(R.id.deliver_address_tv)
    private TextView addressTv;


    @ViewInject(R.id.price_tv)
    private TextView priceSale;

    @ViewInject(R.id.price_original_tv)
    TextView priceOriginal;

    @ViewInject(R.id.cart_num_tv)
    private TextView mTvCartCount;


    @ViewInject(R.id.product_title_tv)
    TextView productName;

    @ViewInject(R.id.put_in_cart_btn)
    Button mBtnAddToCart;

    @ViewInject(R.id.collect_tv)
    TextView collectTv;

    @ViewInject(R.id.title_bar_title_tv)
    private TextView mTvTitle;

    @ViewInject(R.id.buy_now_btn)
    private Button mBtnBuy;
    @ViewInject(R.id.collect_no_iv)
    ImageView mIvCollectUnDone;
    @ViewInject(R.id.collect_yes_iv)
    ImageView mIvCollectDone;
    @ViewInject(R.id.ll_delivery_address)
    LinearLayout mLlDeliveryAddress;

    @ViewInject(R.id.deliver_charge_tv)
    private NiceSpinner deliverChargeSpinner;
    @ViewInject(R.id.deliver_charge_tv2)
    private TextView deliverChargeTv;

    @ViewInject(R.id.container_ll)
    private LinearLayout containorLayout;

    @ViewInject(R.id.sku_choose_tv)
    private TextView skuChooseTv;

    /**
     * Delivery area used for freight pricing and passed to the order screen; it starts from the
     * device location and is replaced by the area picker's result.
     */
    private AddressInfo addressInfo;

    /**
     * Null until the detail request succeeds, so every user action checks it before reading
     * prices, stock or ids.
     */
    protected FarmerProdDetailVO farmerProduct;
    /**
     * Product-shaped copy of farmerProduct built by transferFarmerProductToCustom, handed to the
     * order flow and to the detail-info screen.
     */
    private Product product;
    /**
     * Quantity to buy; updateViews resets it to 1 on each load, and it scales the order total and
     * the cart row.
     */
    protected int numBuy = 1;

    /**
     * Space-separated spec values for the screen, such as "Red L".
     */
    private String skuChoosedText = "";
    /**
     * "name:value" pairs joined by commas, such as "Color:Red,Size:L", stored with cart rows and
     * order items.
     */
    private String skuChoosedTextDb = "";
    /**
     * Filled only in doPutInCart when a user is logged in, and read later in the animation's end
     * callback to own the cart row; otherwise it keeps its previous value, initially "".
     */
    private String memberId = "";
    /**
     * Freight template id: blank means the default template must be fetched, the literal "免运费"
     * means free delivery, and any other value is priced per province.
     */
    private String postFeeTemplateId = "";
    /**
     * Index of the freight option chosen in the spinner, used to pick the row from mResultLists in
     * toOrderConfirm.
     */
    private int mFreightTypePosition = 0;
    /**
     * Freight options for the current template and province; null when delivery is free or not yet
     * loaded, and in that case the order carries an empty delivery record.
     */
    private List<JavaGetFreightTypeByTemplateIdAndAreaResponse.ResponseResult.ResultList> mResultLists;


    @Override
    public void initView() {
        // The layout must be set before injection, because the annotated fields are looked up in
        // it.
        setContentView(R.layout.jd_product_detail);
        ViewUtils.inject(this);
        // Content stays hidden until updateViews has real data to show.
        contentSv.setVisibility(View.INVISIBLE);
        vpImages.setOnPageChangeListener(new MyPageChangeListener());

        mTvTitle.setText(R.string.product_detail);

    }

    @Override
    public void sub_doBusiness(Context context) {
        // Without a product id nothing can be loaded, so the screen reports the missing parameter
        // and closes.
        String productId = getIntent().getStringExtra("ProductId");
        if (productId == null || productId.isEmpty()) {
            getOperation().showMsg("参数缺失");
            finish();
        } else {

            mFarmerManager = FarmerManager.getInstance();
            farmerSkuChooseFragment = new FarmerSkuChooseFragment();
            // The address is seeded from the app's located province, city and district before the
            // detail request, so the first freight lookup already has a province to price.
            initAddress(MyApplication.mLocation.getProvince(), MyApplication.mLocation.getCity(), MyApplication.mLocation.getDistrict());
            updateDeliverAddress();

            loadDetail(productId);
            // The spinner only records the index; the fee is read from mResultLists when the order
            // is built.
            deliverChargeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView<?> parent, View view,
                                           int position, long id) {
                    mFreightTypePosition = position;
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshed on every resume so the badge reflects changes made in the cart screen or
        // elsewhere.
        Utils.updateCartNumView(this, mTvCartCount);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    private void initAddress(String province, String city, String district) {
        // Null parts become "" and every "省" is removed from the province, so "广东省" becomes "广东"
        // before it is shown and sent to the freight query.
        addressInfo = new AddressInfo();
        addressInfo.setProvince(province == null ? "" : province.replaceAll("省", ""));
        addressInfo.setCity(city == null ? "" : city);
        addressInfo.setDistrict(district == null ? "" : district);
    }

    /**
     * 加载商品详情
     *
     * @param productId
     */
    protected void loadDetail(String productId) {
        // With no network the user only sees a message; the screen stays hidden and nothing is
        // retried.
        if (!Utils.isNetworkAvailable(this)) {
            getOperation().showMsg(getString(R.string.network_exception));
        } else {
            showProgress(false);
            // The channel is sent as the farmer enum key turned into a string; the response
            // arrives through the listener below.
            mFarmerManager.getProductDetail(this, productId, Eenum.ChannTypeEnum.FARMER.getKey() + "", false, new AsyncJavaCubeHttpModelResponseHandler<JavaGetFarmerProductDetailResponse>(new OnCubeHttpResultListener<JavaGetFarmerProductDetailResponse>() {

                @Override
                public void onFailure(FailData failData) {
                    cancelProgress();
                }

                @Override
                public void onSuccess(JavaGetFarmerProductDetailResponse data) {
                    cancelProgress();
                    // Only a "0" response code counts as success; any other code just closes the
                    // progress dialog and leaves the content hidden.
                    if ("0".equals(data.getRespCode())) {
                        farmerProduct = data.dataMap.productDetail;
                        if (farmerProduct != null) {
                            product = transferFarmerProductToCustom(farmerProduct);
                            skuList = farmerProduct.marketAttributeList;
                            updateViews();
                            farmerSkuChooseFragment.updateProduct(farmerProduct);
                            // Chooses the freight path: blank fetches the default template first,
                            // "免运费" shows free delivery at once, and any other id is priced for
                            // the current province.
                            postFeeTemplateId = farmerProduct.freightTemplateId;//运费模板
                            if (StringUtils.isBlank(postFeeTemplateId)) {
                                loadDefualtTemplateId();
                            } else {
                                if (!"免运费".equals(postFeeTemplateId)) {
                                    getFreightTypeByTemplateIdAndArea();
                                } else {
                                    updateDeliverFeeView(null, true);
                                    cancelProgress();
                                }
                            }
                        } else {
                            // A success response with no product returns RESULT_OK to the caller
                            // and closes this screen.
                            setResult(RESULT_OK);
                            finish();
                        }
                    } else {
                        cancelProgress();
                    }
                }
            }, this));

        }

    }

    private void updateViews() {
        if (farmerProduct == null) {
            LogUtils.i("productDetail == null, update views fail!");
        } else {
            //内容
            contentSv.setVisibility(View.VISIBLE);
            // A char plus a String concatenates, so the currency sign is prefixed to the formatted
            // price.
            priceSale.setText('\u00a5' + Utils.formatePrice(farmerProduct.salePrice));
            priceOriginal.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            priceOriginal.setText('\u00a5' + Utils.formatePrice(farmerProduct.marketPrice));
            // The struck-through market price is shown only when it is above the sale price; both
            // strings must parse as numbers or Double.valueOf throws NumberFormatException.
            if (Double.valueOf(farmerProduct.marketPrice) > Double.valueOf(farmerProduct.salePrice)) {
                priceOriginal.setVisibility(View.VISIBLE);
            } else {
                priceOriginal.setVisibility(View.GONE);
            }
            productName.setText(farmerProduct.productName);
            updateImagePagerView();
            initCollectState();

            //sku选择
            numBuy = 1;
            // Passing null makes the spec text default to the first value of each attribute group.
            updateSkuChooseView(null);
        }

    }

    private void updateDeliverFeeView(List<JavaGetFreightTypeByTemplateIdAndAreaResponse.ResponseResult.ResultList> pResultLists, boolean isFree) {

        // Each new freight list restarts the selection at its first row, matching the spinner's
        // first entry.
        mResultLists = pResultLists;
        mFreightTypePosition = 0;

        if (!isFree) {//收费
            // A charged template with no options for this province means the item cannot be
            // delivered there, so both purchase buttons are disabled.
            if (pResultLists == null || pResultLists.size() <= 0) {
                deliverChargeTv.setVisibility(View.VISIBLE);
                deliverChargeSpinner.setVisibility(View.GONE);
                deliverChargeTv.setText("不可配送");
                mBtnBuy.setText("不可配送");
                mBtnBuy.setEnabled(false);
                mBtnAddToCart.setEnabled(false);
            } else {

                List<String> dataset = new LinkedList<String>();
                String postFee ;
                for (JavaGetFreightTypeByTemplateIdAndAreaResponse.ResponseResult.ResultList result : pResultLists) {
                    // A first price of zero or below is labelled "包邮"; for example a row named
                    // "EMS" with first price "12" becomes "EMS：¥12".
                    if (Double.parseDouble(result.getFirstPrice()) <= 0) {
                        postFee = "包邮";
                    } else {
                        postFee = result.getFirstPrice();
                    }

                    dataset.add(result.getFreightTypeName() + "：¥" + postFee);
                }
                // Several options go into the spinner; a single option is shown as plain text.
                if (dataset.size() > 1) {//多个选择
                    deliverChargeTv.setVisibility(View.GONE);
                    deliverChargeSpinner.setVisibility(View.VISIBLE);
                    deliverChargeSpinner.attachDataSource(dataset);
                } else if (dataset.size() == 1) {//一个选择
                    deliverChargeTv.setVisibility(View.VISIBLE);
                    deliverChargeSpinner.setVisibility(View.GONE);
                    deliverChargeTv.setText(dataset.get(0));
                }

                // Stock is checked after the options are filled, so zero or negative stock
                // replaces the freight text with "该地区无货" and disables both buttons even when
                // delivery options exist.
                if (Long.valueOf(farmerProduct.store) <= 0) {
                    deliverChargeTv.setVisibility(View.VISIBLE);
                    deliverChargeSpinner.setVisibility(View.GONE);
                    deliverChargeTv.setText("该地区无货");
                    mBtnBuy.setText("该地区无货");
                    mBtnBuy.setEnabled(false);
                    mBtnAddToCart.setEnabled(false);
                } else {
                    mBtnBuy.setText("立即购买");
                    mBtnBuy.setEnabled(true);
                    mBtnAddToCart.setEnabled(true);
                }


            }


        } else {//免运费
            // Free delivery needs no area lookup, so the buttons are enabled straight away.
            deliverChargeTv.setVisibility(View.VISIBLE);
            deliverChargeSpinner.setVisibility(View.GONE);
            deliverChargeTv.setText("快递：包邮");
            mBtnBuy.setText("立即购买");
            mBtnBuy.setEnabled(true);
            mBtnAddToCart.setEnabled(true);
        }

    }
    /**
     * 提交订单
     */
    protected void toOrderConfirm() {
        // Nothing can be ordered before the detail loads or when the stock string parses to zero
        // or less.
        if (farmerProduct == null) {
            getOperation().showMsg("商品信息加载失败");
            return;
        } else if (Long.valueOf(farmerProduct.store) <= 0) {
            getOperation().showMsg("库存不足");
            return;
        }

        // Guests are sent to login; the purchase is not resumed by this method afterwards.
        if (!UserManager.getInstance().isCheckLogin()) {
            toLogin();
        } else {
            DelevFeeModle mDeliveryInfo = new DelevFeeModle();
            // With no freight list, as on free delivery, the delivery record stays empty.
            if (mResultLists != null && mResultLists.size() > 0) {
                // mFreightTypePosition comes from the spinner. It is reset to 0 whenever a new
                // freight list is shown.
                JavaGetFreightTypeByTemplateIdAndAreaResponse.ResponseResult.ResultList result = mResultLists.get(mFreightTypePosition);
                mDeliveryInfo.setDeliveryFee(Float.parseFloat(result.getFirstPrice()));
                mDeliveryInfo.setDeliveryTypeId(result.getFreightTypeId());
                mDeliveryInfo.setDeliveryTypeName(result.getFreightTypeName());
            }
            // The order screen reads a flat list in the order shop header, product line, price
            // summary, handed over through OrderUtil under "cartItems".
            List<CartItem> cartItems = new ArrayList<CartItem>();
            StoreVO storeVO = new StoreVO(farmerProduct.storeId, farmerProduct.storeName);
            CartShopItem shopItem = new CartShopItem(storeVO);
            CartProductItem productItem = new CartProductItem(storeVO, product, numBuy);
            productItem.setDeliveryInfo(mDeliveryInfo);
            productItem.setDetailJson("");
            productItem.setSpecId("");
            productItem.setChoosedSkuText(skuChoosedTextDb == null ? "" : skuChoosedTextDb);
            // With the empty spec id set just above, the unique id is always the plain product id.
            productItem.setUniqueId(TextUtils.isEmpty(productItem.getSpecId()) ? product.getId() : (product.getId() + "_" + productItem.getSpecId()));

            productItem.setPostFeeTemplateId(postFeeTemplateId);
            // The summary total is the product line's unit price times the quantity, for example
            // 12.5 × 2 = 25.0.
            CartPriceItem priceItem = new CartPriceItem(storeVO, productItem.getPrice() * numBuy, numBuy);
            priceItem.setDelivery(mDeliveryInfo);
            cartItems.add(shopItem);
            cartItems.add(productItem);
            cartItems.add(priceItem);
            OrderUtil.put("cartItems", cartItems);
            Intent intent = new Intent(FarmerProductDetailActivity.this, OrderConfirmActivity.class);
            intent.putExtra("AddressInfo", addressInfo);//送货地址
            this.getOperation().startActivity(intent);
        }
    }


    /**
     * Builds a Product from the farmer detail, parsing both prices as doubles, so a non-numeric
     * price throws NumberFormatException.
     */
    private Product transferFarmerProductToCustom(FarmerProdDetailVO mFarmerProdDetailVO) {
        if (mFarmerProdDetailVO == null) {
            return null;
        }

        Product mProduct = new Product();
        // The small-image URLs are joined with "^", so ["a","b","c"] becomes "a^b^c"; an empty or
        // null list leaves the field unset.
        if (mFarmerProdDetailVO.smallImage != null && mFarmerProdDetailVO.smallImage.size() > 0) {
            for (int i = 0; i < mFarmerProdDetailVO.smallImage.size(); i++) {
                String imgString = mFarmerProdDetailVO.smallImage.get(i);
                mProduct.setBigImgUrls(i == 0 ? imgString : mProduct.getBigImgUrls() + imgString);
                // Images are joined with "^"; none is appended after the last.
                if (i != mFarmerProdDetailVO.smallImage.size() - 1) {
                    mProduct.setBigImgUrls(mProduct.getBigImgUrls() + "^");
                }
            }
        }
        mProduct.setCategoryId("");
        mProduct.setDetail(mFarmerProdDetailVO.detail);
        mProduct.setId(mFarmerProdDetailVO.productId);
        mProduct.setImgUrl(mFarmerProdDetailVO.bigImage);
        mProduct.setIntegral("");
        mProduct.setLinkUrl("");
        // The market price fills both the market and the origin price.
        mProduct.setMarketPrice(Double.parseDouble(mFarmerProdDetailVO.marketPrice));
        mProduct.setName(mFarmerProdDetailVO.productName);
        mProduct.setOriginPrice(Double.parseDouble(mFarmerProdDetailVO.marketPrice));
        mProduct.setPromotion("");
        mProduct.setSalePrice(Double.parseDouble(mFarmerProdDetailVO.salePrice));
        mProduct.setSearchKeyWord("");
        mProduct.setShippingData("");
        mProduct.setShippingInfo("");
        mProduct.setShopId(mFarmerProdDetailVO.storeId);
        mProduct.setSkuData("");
        if (mFarmerProdDetailVO.smallImage != null && mFarmerProdDetailVO.smallImage.size() > 0) {
            for (int i = 0; i < mFarmerProdDetailVO.smallImage.size(); i++) {
                String imgString = mFarmerProdDetailVO.smallImage.get(i);
                mProduct.setSmallImgUrls(i == 0 ? imgString : mProduct.getSmallImgUrls() + imgString);
                // Same pattern as the big-image loop above: the small images joined with "^".
                if (i != mFarmerProdDetailVO.smallImage.size() - 1) {
                    mProduct.setSmallImgUrls(mProduct.getSmallImgUrls() + "^");
                }
            }
        }
        // Stock is copied as the raw string from the detail.
        mProduct.setStoreQty(mFarmerProdDetailVO.store);
        mProduct.setTitle(mFarmerProdDetailVO.productName);


        return mProduct;

    }


    /**
     * 去登录
     */
    private void toLogin() {
        // The login screen is told it was opened from a product-detail purchase through the
        // "upUiType" extra.
        Bundle bundle = new Bundle();
        bundle.putSerializable("upUiType", Eenum.UpUIType.ProductDetailBuy);
        // This shares the address request code, so a RESULT_OK from login also reaches the address
        // branch of onActivityResult.
        this.getOperation().startActivityForResult(LoginActivity.class, bundle, REQUEST_CODE_ADDRESS_CHOOSE);
    }

    /***
     * 登录完成回调
     *
     * @param loginCompleteEvent
     */
    public void onEvent(LoginCompleteEvent loginCompleteEvent) {
        // Every login type reaches the default branch, so this event leaves the screen unchanged.
        switch (loginCompleteEvent.getmUpUiType()) {
            default:
                break;
        }

    }

    /**
     * 加入购物车
     */
    protected void doPutInCart() {
        // Same guards as the buy path: a loaded product with stock above zero.
        if (farmerProduct == null) {
            getOperation().showMsg("商品信息加载失败");
            return;
        } else if (Long.valueOf(farmerProduct.store) <= 0) {
            getOperation().showMsg("库存不足");
            return;
        }
        // The member id is captured here because the cart write happens later, when the animation
        // ends.
        if (UserManager.getInstance().isCheckLogin()) {
            memberId = UserManager.getInstance().getLoginUser().getMemberVO().getId();
        }

        // The icon starts at the horizontal centre of the add-to-cart button, at the button's top
        // edge in window coordinates.
        int[] start_location = new int[2];
        mBtnAddToCart.getLocationInWindow(start_location);
        start_location[0] = start_location[0] + mBtnAddToCart.getWidth() / 2;

        // The flying icon is a new view for each tap; the actual cart write runs in setAnim's end
        // callback.
        buyImg = new ImageView(this);// buyImg是动画的图片
        buyImg.setImageResource(R.drawable.addshopcart_sign);// 设置buyImg的图片
        setAnim(buyImg, start_location);// 开始执行动画
    }

    /**
     * 收藏、取消收藏
     */
    private void toggleCollect() {
        // Favourites need both a loaded product and its id, and a logged-in user; guests get a
        // prompt and the login screen.
        if (farmerProduct == null || TextUtils.isEmpty(farmerProduct.productId)) {
            getOperation().showMsg("商品信息加载失败");
            return;
        }

        if (!UserManager.getInstance().isCheckLogin()) {
            getOperation().showMsg("请先登录");
            toLogin();
        } else {
            String memberId = UserManager.getInstance().getLoginUser().getMemberVO().getId();
            String storeId = farmerProduct.storeId;
            String productId = farmerProduct.productId;
            IxdarelDatabase db = IxdarelDatabase.getInstance(this);
            // The local database decides the direction of the toggle: an existing row is deleted,
            // otherwise a new row marked as farmer ("1") is added.
            boolean cellected = db.isProductCollected(memberId, storeId, productId);

            if (cellected) {//取消收藏
                db.deleteCollection(memberId, storeId, productId);
                collectTv.setText(getString(R.string.collected_no));
                mIvCollectDone.setVisibility(View.GONE);
                mIvCollectUnDone.setVisibility(View.VISIBLE);
            } else {//收藏
                ProductCollectTableModel p = new ProductCollectTableModel();
                p.setMemberId(memberId);
                p.setShopId(storeId);
                p.setProductId(productId);
                p.setImgUrl(farmerProduct.bigImage);
                p.setProductName(farmerProduct.productName);
                p.setSalePrice(Double.valueOf(farmerProduct.salePrice));
                p.setIsFarmer("1");
                db.addCollection(p);
                collectTv.setText(getString(R.string.collected_yes));
                mIvCollectDone.setVisibility(View.VISIBLE);
                mIvCollectUnDone.setVisibility(View.GONE);
            }
            // The database handle is closed after each toggle and reopened on the next call.
            db.Close();
        }
    }

    private void initCollectState() {
        if (farmerProduct == null || TextUtils.isEmpty(farmerProduct.productId)) {
            LogUtils.i("Product is null or ProductId is miss! not need init collect state");
            return;
        }

        // Guests are checked with an empty member id, so the icons show whatever the database
        // holds under "".
        String memberId = "";
        if (UserManager.getInstance().isCheckLogin()) {
            memberId = UserManager.getInstance().getLoginUser().getMemberVO().getId();
        }
        IxdarelDatabase db = IxdarelDatabase.getInstance(this);
        boolean collected = db.isProductCollected(memberId, farmerProduct.storeId, farmerProduct.productId);
        if (!collected) {
            collectTv.setText(getString(R.string.collected_no));
            mIvCollectDone.setVisibility(View.GONE);
            mIvCollectUnDone.setVisibility(View.VISIBLE);
        } else {
            collectTv.setText(getString(R.string.collected_yes));
            mIvCollectDone.setVisibility(View.VISIBLE);
            mIvCollectUnDone.setVisibility(View.GONE);
        }

        db.Close();

    }


    /**
     * A null list falls back to the first value of each group; a list must hold one value per
     * attribute group, in skuList order.
     */
    protected void updateSkuChooseView(List<String> skuChoosen) {
        //更新选择文本
        if (skuChoosen == null) {
            initSkuChooseText();
        } else {
            updateSkuChooseText(skuChoosen);
        }
        // Appends the quantity and trims only the ends, so "Red L " with 2 gives "Red L   2件", and
        // an empty spec text gives "1件".
        skuChooseTv.setText((skuChoosedText + "  " + numBuy + "件").trim());
    }

    private void initSkuChooseText() {
        //显示
        StringBuffer sbBuffer = new StringBuffer();
        // Takes the first value of each group followed by a space; groups without values add
        // nothing.
        if (skuList != null && skuList.size() > 0) {
            for (int i=0;i<skuList.size();i++) {
                if(skuList.get(i).marketAttValueList!=null&&skuList.get(i).marketAttValueList.size() > 0){
                    sbBuffer.append(skuList.get(i).marketAttValueList.get(0).name+" ");
                }
            }
        }
        skuChoosedText = sbBuffer.toString();

        //DB
        StringBuffer sbBufferDb = new StringBuffer();
        // Each group adds "name:" even with no values, and a comma except after the last, giving
        // for example "Color:Red,Size:".
        if (skuList != null && skuList.size() > 0) {
            for (int i=0;i<skuList.size();i++) {
                sbBufferDb.append(skuList.get(i).name+":");
                if(skuList.get(i).marketAttValueList!=null&&skuList.get(i).marketAttValueList.size() > 0){
                    sbBufferDb.append(skuList.get(i).marketAttValueList.get(0).name);
                }
                if(i!=skuList.size()-1){
                    sbBufferDb.append(",");
                }
            }
        }
        skuChoosedTextDb = sbBufferDb.toString();

    }

    /**
     * With skuList names Color and Size and chosen values Red and L, this yields "Red L" and
     * "Color:Red,Size:L"; it indexes the chosen list by skuList positions, so a shorter list
     * throws IndexOutOfBoundsException.
     */
    private void updateSkuChooseText(List<String> skuChosen) {
        skuChoosedText = "";
        skuChoosedTextDb = "";

        // An empty or null selection leaves both texts as empty strings.
        if (skuChosen == null || skuChosen.size() < 1) {
        } else {
            //显示
            for (int i = 0; i < skuList.size(); i++) {
                skuChoosedText += skuChosen.get(i);
                //拼接空格
                if (i < (skuList.size() - 1)) {
                    skuChoosedText += " ";
                }
            }


            //DB
            for (int i = 0; i < skuList.size(); i++) {
                skuChoosedTextDb += skuList.get(i).name + ":";
                skuChoosedTextDb += skuChosen.get(i);
                //拼接逗号
                if (i < (skuList.size() - 1)) {
                    skuChoosedTextDb += ",";
                }
            }
        }
    }

    /**
     * 更新顶部图片轮播视图
     */
    private void updateImagePagerView() {
        // The pager is fed from bigImage split on "^", capped at three URLs by getImageUrls.
        List<String> imageUrlList = getImageUrls(farmerProduct.bigImage);//只展示前3张

        // A null list gives the adapter a count of zero, so the pager is empty and the dot block
        // below is skipped.
        ImagePagerAdapter vpAdapder = new ImagePagerAdapter(FarmerProductDetailActivity.this, imageUrlList);
        vpImages.setAdapter(vpAdapder);

        //底部小圆点
        if (imageUrlList != null) {
            int l = imageUrlList.size();
            // Old dots are removed first, because this runs on every successful detail load.
            llDots.removeAllViews();

            // 加入底部小圆点
            int width = Utils.dp2px(FarmerProductDetailActivity.this, 6);
            // Each dot is 6dp square with a 5dp right margin.
            LinearLayout.LayoutParams ivLp = new LinearLayout.LayoutParams(width, width);
            ivLp.setMargins(0, 0, Utils.dp2px(this, 5), 0);

            // One blurred dot per image; the focused look is applied as a background, which
            // onPageSelected resets.
            for (int i = 0; i < l; i++) {
                ImageView ivDot = new ImageView(FarmerProductDetailActivity.this);
                ivDot.setImageResource(R.drawable.old_dot_blur);
                llDots.addView(ivDot, ivLp);
            }

            //设为第0个显示，并且和对应小圆点
            if (l > 0) {
                // The pager starts on the first image, and its dot is focused to match.
                vpImages.setCurrentItem(0);
                ((ImageView) llDots.getChildAt(0)).setBackgroundResource(R.drawable.old_dot_focus);
            }

            // A single image or none hides the dots but keeps their space.
            if (l <= 1) {
                llDots.setVisibility(View.INVISIBLE);
            } else {
                llDots.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Returns null for null or empty input, otherwise the "^"-separated parts capped at three;
     * "a^b^c^d" gives [a, b, c].
     */
    private List<String> getImageUrls(String urls) {
        List<String> imgList = null;
        if (urls != null && !urls.isEmpty()) {
            // The caret is escaped because split takes a regular expression.
            String[] parts = urls.split("\\^");
            if (parts != null) {
                imgList = new ArrayList<String>();
                if (parts.length <= 3) {//小于3张全部显示
                    for (int i = 0; i < parts.length; i++) {
                        imgList.add(parts[i]);
                    }
                } else {//大于3，只显示前3张
                    for (int i = 0; i < 3; i++) {
                        imgList.add(parts[i]);
                    }
                }

            }
        }
        return imgList;
    }

    /**
     * 页面跳转返回结果处理
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Login and the cart screen use this same code, so any RESULT_OK returning with it is read
        // as an area choice from the intent extras.
        switch (requestCode) {
            //地址选择
            case REQUEST_CODE_ADDRESS_CHOOSE:
                if (resultCode == RESULT_OK) {
                    // The new address takes its path id, province, city and district from the
                    // result extras, with no "省" removed here.
                    AddressInfo addr = new AddressInfo();
                    addr.setLocationpath(data.getStringExtra("areaid"));
                    addr.setProvince(data.getStringExtra("province"));
                    addr.setCity(data.getStringExtra("city"));
                    addr.setDistrict(data.getStringExtra("district"));
                    addressInfo = addr;
                    updateDeliverAddress();
                    // The new area changes freight, so it is reloaded through the same template
                    // chain as loadDetail; free delivery needs no reload.
                    if (StringUtils.isBlank(postFeeTemplateId)) {//配送地址已切换，需要重新获取
                        showProgress();
                        loadDefualtTemplateId();
                    } else {
                        if (!"免运费".equals(postFeeTemplateId)) {
                            showProgress();
                            getFreightTypeByTemplateIdAndArea();
                        }
                    }
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void updateDeliverAddress() {
        // Joins province, city and district with two spaces and trims, for example "广东  深圳  南山";
        // empty parts leave extra inner spaces.
        if (addressInfo != null) {
            TextView addressTv = (TextView) findViewById(R.id.deliver_address_tv);
            addressTv.setText((addressInfo.getProvince() + "  "
                            + addressInfo.getCity() + "  " + addressInfo.getDistrict())
                            .trim()
            );
        }
    }

    /**
     * Pager adapter that inflates one image page per URL and loads it through the shared image
     * loader.
     */
    private class ImagePagerAdapter extends PagerAdapter {
        private List<String> images;
        private LayoutInflater inflater;
        private Context context;

        /**
         * Empty URIs and failed loads show the app logo; images are cached on disc, decoded as
         * RGB_565 and faded in over 300 ms.
         */
        private DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.logo_ixdarel)
                .showImageOnFail(R.drawable.logo_ixdarel)
                .resetViewBeforeLoading(true)
                .cacheOnDisc(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new FadeInBitmapDisplayer(300)).build();


        ImagePagerAdapter(Context context, List<String> images) {
            this.context = context;
            this.images = images;
            inflater = LayoutInflater.from(context);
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
            // A null list counts as zero pages.
            return images == null ? 0 : images.size();
        }

        @Override
        public Object instantiateItem(ViewGroup view, int position) {
            // Each page has its own progress spinner, visible while the image loads and hidden on
            // success or failure.
            View imageLayout = inflater.inflate(R.layout.item_pager_image, view, false);
            ImageView imageView = (ImageView) imageLayout.findViewById(R.id.image);
            final ProgressBar spinner = (ProgressBar) imageLayout.findViewById(R.id.loading);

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

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });

            ((ViewPager) view).addView(imageLayout, 0);
            // The inflated layout is both the page view and its key, which is why isViewFromObject
            // compares them directly.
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
     * Keeps the dot row in step with the visible page.
     */
    public class MyPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int position) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int position) {

            // 总图片数
            int count = llDots.getChildCount();// 已添加的小圆点数，即图片数
            // All dots are reset first so that exactly one shows focus after the swipe.
            for (int i = 0; i < count; i++) {
                ((ImageView) llDots.getChildAt(i)).setBackgroundResource(R.drawable.old_dot_blur);
            }
            // The bound check guards against a page index beyond the dots that were added.
            if (position < count) {
                ((ImageView) llDots.getChildAt(position)).setBackgroundResource(R.drawable.old_dot_focus);
            }

            // Repeats the visibility rule of updateImagePagerView: dots are shown only for two or
            // more images.
            if (count <= 1) {
                llDots.setVisibility(View.INVISIBLE);
            } else {
                llDots.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 获取默认运费模板
     */
    private void loadDefualtTemplateId() {
        // A failure only closes the progress dialog, so the freight views keep their previous
        // state.
        ICManager.getInstance().getDefaultTemplate(FarmerProductDetailActivity.this, new AsyncJavaCubeHttpModelResponseHandler<JavaGetDefaultTemplateResponse>(new OnCubeHttpResultListener<JavaGetDefaultTemplateResponse>() {
            @Override
            public void onFailure(FailData failData) {
                cancelProgress();
            }

            @Override
            public void onSuccess(JavaGetDefaultTemplateResponse data) {
                // On a non-"0" code the template id keeps its previous value and the chain still
                // continues.
                if ("0".equals(data.getRespCode())) {
                    postFeeTemplateId = data.getResponseResult().getResult_key();
                }
                // The fetched template goes through the same free-or-priced choice as in
                // loadDetail.
                if (!"免运费".equals(postFeeTemplateId)) {
                    getFreightTypeByTemplateIdAndArea();
                } else {
                    updateDeliverFeeView(null, true);
                    cancelProgress();
                }
            }
        }, this));
    }

    /**
     * 获取商品运费，地区有关
     */
    private void getFreightTypeByTemplateIdAndArea() {
        // Freight is priced by province only; with no province the request is skipped and the fee
        // views stay as they were.
        if (addressInfo == null || !StringUtils.isNoneBlank(addressInfo.getProvince())) {
            cancelProgress();
            return;
        }
        ICManager.getInstance().getFreightTypeByTemplateIdAndArea(FarmerProductDetailActivity.this, addressInfo.getProvince(), postFeeTemplateId, new AsyncJavaCubeHttpModelResponseHandler<JavaGetFreightTypeByTemplateIdAndAreaResponse>(new OnCubeHttpResultListener<JavaGetFreightTypeByTemplateIdAndAreaResponse>() {
            @Override
            public void onFailure(FailData failData) {
                cancelProgress();
            }

            @Override
            public void onSuccess(JavaGetFreightTypeByTemplateIdAndAreaResponse data) {
                // A non-"0" code leaves the fee views unchanged, but the progress dialog is still
                // closed.
                if ("0".equals(data.getRespCode())) {
                    updateDeliverFeeView(data.getResponseResult().getResult_list(), false);
                }
                cancelProgress();
            }
        }, this));
    }


    // 监听返回键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean b = false;
        // While the spec chooser is visible, back closes it instead of leaving the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && farmerSkuChooseFragment != null && farmerSkuChooseFragment.isVisible()) {
            hideSkuChoose();
            b = true;
        } else {
            b = super.onKeyDown(keyCode, event);
        }
        return b;
    }

    /**
     * Hiding and showing the chooser also swaps the container's background colour between the
     * empty and full resources.
     */
    protected void hideSkuChoose() {
        hideFragment(farmerSkuChooseFragment);
        containorLayout.setBackgroundColor(getResources().getColor(R.color.sku_containor_bg_empty));
    }

    private void showSkuChoose() {
        showFragment(containorLayout, farmerSkuChooseFragment);
        containorLayout.setBackgroundColor(getResources().getColor(R.color.sku_containor_bg_full));
    }

    @OnClick(R.id.title_bar_return_ll)
    private void doReturnBack(View view) {
        finish();
    }

    @OnClick(R.id.collect_tv)
    private void doCollect(View view) {
        toggleCollect();
    }


    @OnClick(R.id.collect_sv)
    private void doShowDetailInfo(View view) {
        // Detail info opens only after a product has been loaded.
        if (farmerProduct != null) {
            Intent intent = new Intent(FarmerProductDetailActivity.this, ProductDetailInfoActivity.class);
            intent.putExtra("Product", product);
            this.getOperation().startActivity(intent);
        }
    }

    @OnClick(R.id.num_choose_rl)
    private void doShowSkuFrag(View view) {
        showSkuChoose();
    }

    /**
     * The area picker returns its result through onActivityResult.
     */
    @OnClick(R.id.ll_delivery_address)
    private void doSwitchAddress(View view) {
        this.getOperation().startActivityForResult(
                ChooseProvinceCityCountryActivity.class, null,
                REQUEST_CODE_ADDRESS_CHOOSE
        );
    }

    /**
     * The cart screen is opened with the shared request code, so its RESULT_OK is read as an area
     * result.
     */
    @OnClick(R.id.ll_cart_container)
    private void doOpenCartList(View view) {
        this.getOperation().startActivityForResult(ShoppingCartActivity.class, null, REQUEST_CODE_ADDRESS_CHOOSE);
    }


    @OnClick(R.id.put_in_cart_btn)
    private void doAddToCart(View view) {
        doPutInCart();
    }

    @OnClick(R.id.buy_now_btn)
    private void doBuyNow(View view) {
        toOrderConfirm();
    }

    // ###:购物车动画属

    private ImageView buyImg;
    // 动画图片的layout
    private ViewGroup anim_mask_layout;

    /**
     * 创建动画的图层
     *
     * @return
     */
    private ViewGroup createAnimLayout() {
        // Adds a new full-screen transparent layer to the window's decor view on every call, so
        // the icon can fly above all content.
        ViewGroup rootView = (ViewGroup) this.getWindow().getDecorView();
        LinearLayout animLayout = new LinearLayout(this);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        animLayout.setLayoutParams(lp);
        animLayout.setId(Integer.MAX_VALUE);
        animLayout.setBackgroundResource(android.R.color.transparent);
        rootView.addView(animLayout);
        return animLayout;

    }

    /**
     * 在购物车动画上追加一个视图
     *
     * @param vg
     * @param view
     * @param location
     * @return
     */
    private View addViewToAnimLayout(final ViewGroup vg, final View view, int[] location) {
        // The start coordinates become the view's left and top margins inside the layer.
        int x = location[0];
        int y = location[1];
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = x;
        lp.topMargin = y;
        view.setLayoutParams(lp);
        return view;
    }

    /**
     * 设置购物车的动画属
     *
     * @param v
     * @param start_location
     */
    private void setAnim(final View v, int[] start_location) {
        // A fresh layer is created for each animation, and the icon is added to it before being
        // positioned.
        anim_mask_layout = null;
        anim_mask_layout = createAnimLayout();
        anim_mask_layout.addView(v);// 把动画小球添加到动画层
        View view = addViewToAnimLayout(anim_mask_layout, v, start_location);
        int[] end_location = new int[2];// 这是用来存储动画结束位置的X、Y坐标
        mTvCartCount.getLocationInWindow(end_location);// 购物车的位置


        // 计算位移
        int endX = 0 - (start_location[0] - end_location[0])/2;// 动画位移的X坐标

        // Half the horizontal gap to the cart badge: starting at x 540 with the badge at 100, endX
        // is -(540 - 100) / 2 = -220.
        TranslateAnimation translateAnimationX = new TranslateAnimation(0,
                endX, 0, 0);
        translateAnimationX.setInterpolator(new LinearInterpolator());
        translateAnimationX.setRepeatCount(0);// 设置循环
        translateAnimationX.setFillAfter(true);

        TranslateAnimation translateAnimationY = new TranslateAnimation(0, 0,
                0, -200);
        translateAnimationY.setInterpolator(new AccelerateDecelerateInterpolator());
        translateAnimationY.setRepeatCount(0);// 设置循环
        translateAnimationX.setFillAfter(true);

        TranslateAnimation translateAnimationXa = new TranslateAnimation(0,
                endX, 0, 0);
        translateAnimationXa.setInterpolator(new LinearInterpolator());
        translateAnimationXa.setRepeatCount(0);// 设置循环
        translateAnimationXa.setFillAfter(true);

        TranslateAnimation translateAnimationYa = new TranslateAnimation(0, 0,
                0, 200);
        translateAnimationYa.setInterpolator(new AccelerateInterpolator());
        translateAnimationYa.setRepeatCount(0);// 设置循环
        translateAnimationXa.setFillAfter(true);


        // The four moves run at the same time and their shifts add up: the two X moves give the
        // full gap, 2 × -220 = -440, while the up and down Y moves cancel at the end, and the
        // different interpolators make the path arc upward on the way.
        AnimationSet set = new AnimationSet(false);
        set.setFillAfter(false);
        set.addAnimation(translateAnimationY);
        set.addAnimation(translateAnimationX);
        set.addAnimation(translateAnimationYa);
        set.addAnimation(translateAnimationXa);
        // The set's 500 ms duration is applied to every child move.
        set.setDuration(500);// 动画的执行时间
        view.startAnimation(set);
        // 动画监听事件
        set.setAnimationListener(new Animation.AnimationListener() {
            // 动画的开始
            @Override
            public void onAnimationStart(Animation animation) {
                v.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            // 动画的结束
            @Override
            public void onAnimationEnd(Animation animation) {
                // The cart row is written only when the animation ends, so the add depends on it
                // finishing.
                v.setVisibility(View.GONE);

                // Each field comes from the loaded product; the stock is stored both as given and
                // as a string.
                ProductPriceTableModel info = new ProductPriceTableModel();
                info.setNum(numBuy);
                info.setSaleprice(farmerProduct.salePrice);
                info.setProductId(farmerProduct.productId);
                info.setName(farmerProduct.productName);
                info.setUnitPrice(farmerProduct.salePrice);
                info.setShopId(farmerProduct.storeId);
                info.setImageUrl(farmerProduct.bigImage);
                info.setProductTitle(farmerProduct.productName);
                info.setStock(farmerProduct.store);
                info.setStoreQty(farmerProduct.store + "");
                info.setShopName(farmerProduct.storeName);
                info.setGoodsId(farmerProduct.storeId);
                info.setProductDescription("");
                info.setDetailJson("");
                // The spec id is the product id, so the unique id below becomes, for example,
                // "P1_P1".
                info.setSpecId(farmerProduct.productId);
                info.setChoosedSkuText(skuChoosedTextDb == null ? "" : skuChoosedTextDb);

                info.setUniqueId(TextUtils.isEmpty(info.getSpecId()) ? info.getProductId() : (info.getProductId() + "_" + info.getSpecId()));
                // The product's freight string must parse as a float or Float.parseFloat throws
                // NumberFormatException.
                info.setDeliveryFee(Float.parseFloat(farmerProduct.freight));
                info.setIsFarmer("1");
                DelevFeeModle delevFeeModle = new DelevFeeModle();
                delevFeeModle.setTemplateId(postFeeTemplateId);
                info.setDeleFee(delevFeeModle);

                IxdarelDatabase db = IxdarelDatabase.getInstance(FarmerProductDetailActivity.this);
                // The database returns a count or id; a value above zero means the row was stored
                // and the cart badge is refreshed.
                int ret = (int) db.addOrUpdateUserCartProduct(info, memberId);
                db.Close();

                if (ret > 0) {
                    Utils.updateCartNumView(FarmerProductDetailActivity.this, mTvCartCount);
                } else {
                    getOperation().showMsg("加入购物车失败");
                }
            }
        });
    }
}
