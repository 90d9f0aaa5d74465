/*
 * Shows one mall product's details and lets the user pick a specification, quantity and delivery
 * province. From here the user can add the item to the local cart behind a flying-icon animation,
 * buy it at once, or toggle it in the local collection. Loading runs as a chain: onCreate starts
 * ProvinceListTask, its success callback starts ProDetailsTask, and that one's success starts
 * DeliverFeeTask; choosing a province reruns only the fee task. The tasks fill shared fields (js,
 * type, skuId, sPrice, mPrice, imageStr, areaid, youfei) that the click handlers and picker
 * results later read or overwrite. Cart and buy are gated by isxianshi, a per-type spec check and
 * a non-empty skuId, and a logged-out buy resumes through the login EventBus event.
 */
package com.ixdarel.mall.old.wujixian.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixdarel.mall.MyApplication;
import com.ixdarel.mall.R;
import com.ixdarel.mall.activity.member.LoginActivity;
import com.ixdarel.mall.common.Eenum;
import com.ixdarel.mall.database.IxdarelDatabase;
import com.ixdarel.mall.database.ProductCollectTableModel;
import com.ixdarel.mall.database.ProductTableModel;
import com.ixdarel.mall.event.LoginCompleteEvent;
import com.ixdarel.mall.manager.UserManager;
import com.ixdarel.mall.old.activity.base.BaseFragmentActivity;
import com.ixdarel.mall.old.data.AddressInfo;
import com.ixdarel.mall.old.data.AreaInfo;
import com.ixdarel.mall.old.data.api.ApiAddress;
import com.ixdarel.mall.old.data.order.DelevFeeModle;
import com.ixdarel.mall.old.data.result.Result;
import com.ixdarel.mall.old.http.BaseTask;
import com.ixdarel.pay.utils.FormatTool;
import com.ixdarel.mall.old.wujixian.Config.WuxianjiConfig;
import com.ixdarel.mall.old.wujixian.api.ApiRestWuxianji;
import com.ixdarel.mall.old.wujixian.modle.DeliveryFee;
import com.ixdarel.mall.old.wujixian.modle.WuxianjiSkuItemVOList;
import com.ixdarel.mall.old.wujixian.modle.skuItemVO;
import com.ixdarel.mall.order.OrderUtil;
import com.ixdarel.mall.order.Store;
import com.ixdarel.mall.order.model.CartItem;
import com.ixdarel.mall.order.ui.OrderConfirmActivity;
import com.ixdarel.mall.order.ui.ShoppingCartActivity;
import com.ixdarel.mall.response.user.LoginResult;
import com.ixdarel.mall.utils.MallActivityFlowControlUtil;
import com.ixdarel.mall.utils.Utils;
import com.plugin.frameworklib.data.ObjectUtils;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品详情
 */
public class ProductDetailsFragmentActivity extends BaseFragmentActivity implements View.OnClickListener {
    /**
     * Formats fee amounts with exactly two decimals. Prices are first divided by 100, so 1250
     * becomes "12.50".
     */
    DecimalFormat df = new DecimalFormat("0.00");
    /**
     * Request code for ChooseProvinceFragmentActivity; onActivityResult matches it before reading
     * "areaName".
     */
    private final int REQUREST_CHOOSE_AREA = 0;
    /**
     * Request code for SelectQtyFragmentActivity; onActivityResult matches it before reading
     * "skuItemVO" and "selectNum".
     */
    private final int REQUREST_SELECT_TYPE = 10;
    private TextView tv_ge;
    private TextView tv_youfei;
    private LinearLayout ll_prodetails;
    private LinearLayout tv_back;
    private TextView text_title;
    private TextView salePriceTitleTv;
    private TextView marketPriceTitleTv;
    private TextView tv_xsprice;
    private TextView tv_scprice;
    private LinearLayout ll_shouchang;
    private RelativeLayout rl_proname;
    private TextView tv_proname;
    private RelativeLayout rl_ggtype;
    private TextView tv_procolor;
    private TextView tv_prosize;
    private TextView tv_pronum;
    private RelativeLayout rl_address;
    private TextView tv_address;
    private Button btn_joincart;
    private Button btn_buy;
    private ImageView iv_cols;
    private ImageView iv_col;
    private TextView tv_sc;
    private RelativeLayout freightlay;
    String introduction;
    String content;
    /**
     * Raw item response kept by ProDetailsTask and passed as "jsonStr" to the spec picker. It
     * stays null until that task has run.
     */
    private JSONObject js;
    private AddressInfo info;
    private String id;
    private String skuSN;
    /**
     * Province id sent to batchQueryFee. It is first set from the default province and later from
     * the name the user picks.
     */
    String areaid;
    /**
     * Freight text shown in tv_youfei. ProDetailsTask may build it, but DeliverFeeTask replaces it
     * once batchQueryFee returns.
     */
    private String youfei;
    /**
     * Chosen spec text from the picker's getSpecifyAssociationStr. The cart and buy checks read it
     * by type, and it becomes the product description and chosen-SKU text.
     */
    private String values;
    private String shopName;
    private String categoryId;
    private String goodsId;
    private String storeId;
    
    private String imageStr;
    private String[] imgarr;
    private int storeQuantity;
    /**
     * Item sale price and market price as integers from the response. They are divided by 100 for
     * display, so 1999 shows as 19.99.
     */
    private int sPrice;
    private int mPrice;
    /**
     * Set by ProDetailsTask: "2" when a SKU has no spec associations, "3" for exactly one, and "4"
     * for more than one. It stays null when skuItemVOList is empty.
     */
    private String type;
    private String salePrice;
    
    /**
     * Province names from ProvinceListTask, handed to the province picker. A null value means the
     * task has not finished, and the address row then does nothing.
     */
    private List<String> lsana;
    private List<String> lsfda;
    List<DelevFeeModle> ld;
    /**
     * One entry per spec association per SKU, passed to the spec picker as "lws". It is only set
     * when the first entry carries a spec value.
     */
    List<WuxianjiSkuItemVOList> lws;
    List<DeliveryFee> lfd;
    /**
     * Spec id used by the cart, buy and freight calls. ProDetailsTask leaves the last SKU's id
     * here, and a picker result replaces it. isDataLoadComplete tests only this field.
     */
    private String skuId;
    
    private ImageView buyImg;
    private ViewGroup anim_mask_layout;
    
    /**
     * The SKU last returned by the picker. It is sent back to the picker so the previous choice
     * can be shown.
     */
    private skuItemVO vo;
    private int selectNum;
    private boolean isad = false;
    /**
     * Cleared when ProDetailsTask fails or throws. Both action buttons then show the reopen toast
     * instead of acting.
     */
    private boolean isxianshi = true;
    /**
     * Provinces with ids. Used to map a chosen or default province name to areaid.
     */
    List<AreaInfo> la = null;
    
    /**
     * Prefix joined with the product id and ".html" to form each cart or order entry's link.
     */
    public static String linkurlhead = "http://store.example/goods-";
    private String areaname;
    
    public int numBuy = 1;
    /**
     * Member id stored with cart rows. It stays empty for a logged-out user and is set in
     * doPutInCart when logged in.
     */
    private String menberid = "";
    
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // MallActivityFlowControlUtil.onCreate here is paired with its onDestroy call in
        // onDestroy.
        super.onCreate(savedInstanceState);
        MallActivityFlowControlUtil.onCreate(this);
        
        // The product id and store id come from the launching intent; a missing store id falls
        // back to the configured shop.
        id = getIntent().getStringExtra("id");
        storeId = getIntent().getStringExtra("storeId");
        if (TextUtils.isEmpty(storeId)) {
            storeId = WuxianjiConfig.shopID;
        }
        // Stored in the shared picture holder so ProductDetailsImgFragmentActivity can read the
        // same product. ProDetailsTask later adds images and text to it.
        MyApplication.getInstance_2().getPropic().setId(id);
        MyApplication.getInstance_2().getPropic().setStoreId(storeId);
        
        setContentView(R.layout.old_wxj_productdetails);
        
        findViews();
        initViews();
        
        // Restores a saved AddressInfo when the activity is recreated; otherwise an empty one is
        // used so info is never null after this block.
        if (savedInstanceState != null) {
            info = (AddressInfo) savedInstanceState.getSerializable("address");
        }
        if (info == null) {
            info = new AddressInfo();
        }
        // Starts the load chain. Product details and freight are requested only after this task's
        // success callback.
        new ProvinceListTask(this).execute("");
        
        // 注册登录状态变更回调
        EventBus.getDefault().register(this);
    }
    
    
    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the cart badge on each resume, so it reflects changes made in the cart screen.
        Utils.updateCartNumView(this, (TextView) findViewById(R.id.cart_num_tv));
    }
    
    private void findViews() {
        tv_ge = (TextView) findViewById(R.id.tv_ge);
        tv_youfei = (TextView) findViewById(R.id.tv_youfei);
        ll_prodetails = (LinearLayout) findViewById(R.id.ll_prodetails);
        tv_back = (LinearLayout) findViewById(R.id.left_top_lay);
        text_title = (TextView) findViewById(R.id.text_title);
        salePriceTitleTv = (TextView) findViewById(R.id.sale_price_title_tv);
        marketPriceTitleTv = (TextView) findViewById(R.id.market_price_title_tv);
        tv_xsprice = (TextView) findViewById(R.id.tv_xsprice);
        tv_scprice = (TextView) findViewById(R.id.tv_scprice);
        ll_shouchang = (LinearLayout) findViewById(R.id.ll_shouchang);
        rl_proname = (RelativeLayout) findViewById(R.id.rl_proname);
        tv_proname = (TextView) findViewById(R.id.tv_proname);
        rl_ggtype = (RelativeLayout) findViewById(R.id.rl_ggtype);
        tv_procolor = (TextView) findViewById(R.id.tv_procolor);
        tv_pronum = (TextView) findViewById(R.id.tv_pronum);
        rl_address = (RelativeLayout) findViewById(R.id.rl_address);
        tv_address = (TextView) findViewById(R.id.tv_address);
        btn_joincart = (Button) findViewById(R.id.btn_joincart);
        btn_buy = (Button) findViewById(R.id.btn_buy);
        iv_cols = (ImageView) findViewById(R.id.iv_cols);
        iv_col = (ImageView) findViewById(R.id.iv_col);
        tv_sc = (TextView) findViewById(R.id.tv_sc);
        // 运费
        freightlay = (RelativeLayout) findViewById(R.id.freight_lay);
    }
    
    private void initViews() {
        // Needs storeId and id, so it must run after they are read from the intent.
        updateCollectView();
        text_title.setText("商品详情");
        tv_back.setOnClickListener(this);
        ll_shouchang.setOnClickListener(this);
        rl_proname.setOnClickListener(this);
        rl_ggtype.setOnClickListener(this);
        rl_address.setOnClickListener(this);
        findViewById(R.id.cart_layout).setOnClickListener(this);
        btn_joincart.setOnClickListener(this);
        btn_buy.setOnClickListener(this);
    }
    
    private void updateCollectView() {
        /**
         * check member
         */
        String memberId = "";
        // A logged-out user keeps memberId empty, so the lookup checks collections stored under an
        // empty member id.
        if (UserManager.getInstance().isCheckLogin()) {
            //is login
            memberId = UserManager.getInstance().getLoginUser().getMemberVO().getId();
        }
        IxdarelDatabase db = IxdarelDatabase.getInstance(this);
        // Shows the filled icon and "collected" text when a row exists, and the outline icon
        // otherwise.
        boolean collected = db.isProductCollected(memberId, storeId, id);
        if (collected) {
            iv_cols.setVisibility(View.GONE);
            iv_col.setVisibility(View.VISIBLE);
            tv_sc.setText(R.string.collected_yes);
        } else {
            iv_cols.setVisibility(View.VISIBLE);
            iv_col.setVisibility(View.GONE);
            tv_sc.setText(R.string.collected_no);
            
        }
    }
    
    
    @Override
    public void onClick(View v) {
        // Each clickable view is registered in initViews. Unlisted ids fall through with no
        // action.
        switch (v.getId()) {
            case R.id.cart_layout:
                this.startActivity(new Intent(ProductDetailsFragmentActivity.this, ShoppingCartActivity.class));
                break;
            case R.id.left_top_lay:
                finish();
                break;
            case R.id.ll_shouchang:
                // Collecting needs a login. The Collection UI type is passed to LoginActivity, but
                // onEvent does not handle it, so the user must tap again after logging in.
                LoginResult lresult = UserManager.getInstance().getLoginUser();
                if (ObjectUtils.isEmpty(lresult)) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("upUiType", Eenum.UpUIType.Collection);
                    startActivity(LoginActivity.class, bundle);
                    return;
                }
                String memberId = lresult.getMemberVO().getId();
                IxdarelDatabase db = IxdarelDatabase.getInstance(this);
                // Toggle: an existing row is deleted; otherwise a new row is built from the text
                // currently on screen.
                boolean bo = db.isProductCollected(memberId, storeId, id);
                if (bo) {
                    db.deleteCollection(memberId, storeId, id);
                } else {
                    ProductCollectTableModel wpd = new ProductCollectTableModel();
                    wpd.setMemberId(memberId);
                    wpd.setShopId(storeId);
                    wpd.setProductId(id);
                    wpd.setImgUrl(imageStr);
                    wpd.setProductName(tv_proname.getText().toString());
                    try {
                        // The price is parsed from the displayed sale text minus "¥". If the
                        // product has not loaded and the text is not numeric, the database is
                        // closed and the add is skipped.
                        wpd.setSalePrice(Double.parseDouble(tv_xsprice.getText().toString().replace("¥", "")));
                    } catch (NumberFormatException e) {
                        db.Close();
                        Toast.makeText(this, "请等待数据加载完毕", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    db.addCollection(wpd);
                }
                db.Close();
                // Re-reads the database so the icon and label match the toggled state.
                updateCollectView();
                break;
            case R.id.rl_proname:
                Intent prIntent = new Intent(this, ProductDetailsImgFragmentActivity.class);
                startActivity(prIntent);
                break;
            case R.id.rl_ggtype:
                Intent ggIntent = new Intent(this, SelectQtyFragmentActivity.class);
                ggIntent.putExtra("imageStr", imageStr);
                ggIntent.putExtra("id", id);
                ggIntent.putExtra("salePrice", "" + sPrice);
                ggIntent.putExtra("mPrice", "" + mPrice);
                ggIntent.putExtra("type", type);
                ggIntent.putExtra("lws", (Serializable) lws);
                // js is only set once ProDetailsTask has run, so this row expects loading to have
                // reached that point.
                ggIntent.putExtra("jsonStr", js.toString());
                ggIntent.putExtra("skuItemVO", vo);
                ggIntent.putExtra("selectNum", selectNum);
                startActivityForResult(ggIntent, REQUREST_SELECT_TYPE);
                break;
            case R.id.rl_address:
                // Opens the province picker only after ProvinceListTask has produced a list, even
                // an empty one.
                if (lsana != null) {
                    Intent intent = new Intent();
                    intent.setClass(this, ChooseProvinceFragmentActivity.class);
                    intent.putStringArrayListExtra("list", (ArrayList<String>) lsana);
                    startActivityForResult(intent, REQUREST_CHOOSE_AREA);
                    this.overridePendingTransition(R.anim.old_enter_tran, R.anim.old_exit_tran);
                }
                break;
            case R.id.btn_joincart:
                // Order of checks: load success flag, then spec selection for the current type,
                // then a loaded skuId, and only then the cart animation.
                if (isxianshi) {
                    //先判断商品是否选了规格
                    if ("3".equals(type)) {
                        // Type "3" (one spec dimension) requires non-empty values.
                        if (values == null || "".equals(values)) {
                            Toast.makeText(this, "请选择商品规格!", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    } else if ("4".equals(type)) {
                        // Type "4" (several spec dimensions) requires a value per dimension. For
                        // example, "red,XL" splits into 2 parts and passes, while "red" gives 1
                        // and is rejected. Types "2" and null skip this check.
                        if (values == null) {
                            Toast.makeText(this, "请选择商品规格!", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        String[] vaarr = values.split(",");
                        if (vaarr.length < 2) {
                            Toast.makeText(this, "请选择商品规格!", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                    // Types without specs still need skuId. A product whose response has no SKUs
                    // and no picker choice stops here.
                    if (!isDataLoadComplete()) {
                        //必要数据未加载完
                        Toast.makeText(this, "请等待数据加载完毕", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    doPutInCart();
                } else {
                    Toast.makeText(this, "数据加载失败，请重新打开", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.btn_buy:
                // Same gates as the cart button, ending in toOrderConfirm instead of the
                // animation.
                if (isxianshi) {
                    if ("3".equals(type)) {
                        if (values == null || "".equals(values)) {
                            Toast.makeText(this, "请选择商品规格!", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    } else if ("4".equals(type)) {
                        if (values == null) {
                            Toast.makeText(this, "请选择商品规格!", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        String[] vaarr = values.split(",");
                        if (vaarr.length < 2) {
                            Toast.makeText(this, "请选择商品规格!", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                    if (!isDataLoadComplete()) {
                        //必要数据未加载完
                        Toast.makeText(this, "请等待数据加载完毕", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    toOrderConfirm();
                } else {
                    Toast.makeText(this, "数据加载失败，请重新打开", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
    
    /**
     * 执行加入购物车.
     */
    public void doPutInCart() {
        // The member id is captured before the animation because the cart row is written in
        // onAnimationEnd.
        if (UserManager.getInstance().isCheckLogin()) {
            //已登录，使用会员id
            menberid = UserManager.getInstance().getLoginUser().getMemberVO().getId();
        }
        
        int[] start_location = new int[2];
        btn_joincart.getLocationInWindow(start_location);// 获取按钮的坐标
        // Starts the flying icon from the horizontal centre of the add-to-cart button at its top
        // edge. For example, a button at x=300 with width 200 starts at x=400.
        start_location[0] += btn_joincart.getWidth() / 2;
        buyImg = new ImageView(this);// buyImg是动画的图片
        buyImg.setImageResource(R.drawable.addshopcart_sign);// 设置buyImg的图片
        // The cart write happens in the animation's end callback, so the badge updates only after
        // the icon has landed.
        setAnim(buyImg, start_location);// 开始执行动画
    }
    
    public void toOrderConfirm() {
        // A logged-out buyer goes to LoginActivity with ProductDetailBuy. When login completes,
        // onEvent clicks btn_buy again, which reruns every check.
        if (!UserManager.getInstance().isCheckLogin()) {
            Intent buyintent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable("upUiType", Eenum.UpUIType.ProductDetailBuy);
            buyintent.putExtras(bundle);
            buyintent.setClass(this, LoginActivity.class);
            startActivity(buyintent);
            overridePendingTransition(R.anim.old_enter_tran, R.anim.old_exit_tran);
            return;
        }
        ProductTableModel infobuy = new ProductTableModel();
        try {
            // Quantity, prices, name and other fields are read from the views, so they reflect the
            // last picker result. A non-numeric quantity jumps to the failure toast.
            infobuy.setNum(Integer.parseInt(tv_pronum.getText().toString()));
            infobuy.setSelected(true);
            
            infobuy.setSaleprice(tv_scprice.getText().toString().replace("¥", "").replace(" ",""));
            infobuy.setLinkUrl(linkurlhead + id + ".html");
            infobuy.setProductId(id);
            infobuy.setName(tv_proname.getText().toString());
            infobuy.setUnitPrice(tv_xsprice.getText().toString().replace("¥", ""));
            infobuy.setShopId(storeId);
            infobuy.setProductTag("");
            infobuy.setImageUrl(imageStr);
            infobuy.setProductTitle("");
            infobuy.setStoreQty(String.valueOf(storeQuantity));
            infobuy.setCategoryId(categoryId);
            infobuy.setShopName(shopName);
            infobuy.setGoodsId(goodsId);
            infobuy.setProductDescription(values == null ? "" : values);
            infobuy.setDetailJson("");
            infobuy.setSpecId(skuId);
            infobuy.setChoosedSkuText(values == null ? "" : values);
            infobuy.setDeleFee(new DelevFeeModle());
            // Identifies the line by product and spec. Id "123" with skuId "456" gives "123_456";
            // an empty skuId gives just "123".
            infobuy.setUniqueId(
                    TextUtils.isEmpty(infobuy.getSpecId()) ? infobuy.getProductId() : infobuy.getProductId() + "_" +
                            infobuy.getSpecId());
            
            List<ProductTableModel> products = new ArrayList<>();
            products.add(infobuy);
            // The single-item list is handed to OrderConfirmActivity through OrderUtil under the
            // "cartItems" key, not through the intent.
            List<CartItem> cartItems = OrderUtil.convertProductInfosToCartItems(products);
            OrderUtil.put("cartItems", cartItems);
            Intent intent = new Intent(ProductDetailsFragmentActivity.this, OrderConfirmActivity.class);
            startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(this, "操作失败!", Toast.LENGTH_SHORT).show();
        }
    }
    
    /**
     * 检查必要的UI数据是否已加载完成.
     */
    private boolean isDataLoadComplete() {
        // skuId is the last value ProDetailsTask fills, so a non-empty value means the item
        // response was parsed that far.
        return !TextUtils.isEmpty(skuId);
    }
    
    
    public void hideSkuChoose() {
        
    }
    
    public void updateViewBySkuChoose() {
        
    }
    
    /**
     * ********加入购物车**********
     */
    // 创建动画层
    private ViewGroup createAnimLayout() {
        // The overlay is added to the window's decor view so the icon can move over every other
        // view. Each call adds another full-size transparent layer.
        ViewGroup rootView = (ViewGroup) this.getWindow().getDecorView();
        LinearLayout animLayout = new LinearLayout(this);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        animLayout.setLayoutParams(lp);
        // Gives the overlay a fixed id.
        animLayout.setId(Integer.MAX_VALUE);
        animLayout.setBackgroundResource(android.R.color.transparent);
        rootView.addView(animLayout);
        return animLayout;
    }
    
    // 添加视图到动画层
    private View addViewToAnimLayout(final ViewGroup vg, final View view, int[] location) {
        // The overlay fills the window from its top-left corner, so window coordinates become the
        // icon's left and top margins directly.
        int x = location[0];
        int y = location[1];
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = x;
        lp.topMargin = y;
        view.setLayoutParams(lp);
        return view;
    }
    
    // 执行动画
    private void setAnim(final View v, int[] start_location) {
        // The icon is added to a fresh overlay before its layout params are set, so the margins
        // place it at the button's position.
        anim_mask_layout = null;
        anim_mask_layout = createAnimLayout();
        anim_mask_layout.addView(v);// 把动画小球添加到动画层
        final View view = addViewToAnimLayout(anim_mask_layout, v, start_location);
        
        int[] end_location = new int[2];// 存储结束点的坐标
        findViewById(R.id.cart_num_tv).getLocationInWindow(end_location);// 获取购物车图标的坐标
        
        // 计算位移
        int endX = 0 - (start_location[0] - end_location[0]) / 2;
        
        
        // The four translations run together for the set's 500 ms. The two X moves add up, so endX
        // is half the gap: with a start at 500 and the cart at 100, endX is -200, and the sum of
        // -400 lands the icon on the cart's x.
        TranslateAnimation translateAnimationX = new TranslateAnimation(0, endX, 0, 0);
        translateAnimationX.setInterpolator(new LinearInterpolator());
        translateAnimationX.setRepeatCount(0);// 动画重复执行的次数
        translateAnimationX.setFillAfter(true);
        
        // The up and down Y moves cancel at the end (-200 + 200). Their interpolators differ, so
        // mid-flight the net offset is negative and the icon rises and falls. At half time,
        // AccelerateDecelerate gives -100, AccelerateInterpolator +50, so the net offset is -50.
        TranslateAnimation translateAnimationY = new TranslateAnimation(0, 0, 0, -200);
        translateAnimationY.setInterpolator(new AccelerateDecelerateInterpolator());
        translateAnimationY.setRepeatCount(0);// 动画重复执行的次数
        translateAnimationX.setFillAfter(true);
        
        TranslateAnimation translateAnimationX1 = new TranslateAnimation(0, endX, 0, 0);
        translateAnimationX1.setInterpolator(new LinearInterpolator());
        translateAnimationX1.setRepeatCount(0);// 动画重复执行的次数
        translateAnimationX1.setFillAfter(true);
        
        TranslateAnimation translateAnimationY1 = new TranslateAnimation(0, 0, 0, 200);
        translateAnimationY1.setInterpolator(new AccelerateInterpolator());
        translateAnimationY1.setRepeatCount(0);// 动画重复执行的次数
        translateAnimationX1.setFillAfter(true);
        
        // false means each child keeps its own interpolator instead of sharing one.
        AnimationSet set = new AnimationSet(false);
        set.setFillAfter(false);
        
        set.addAnimation(translateAnimationY);
        set.addAnimation(translateAnimationX);
        set.addAnimation(translateAnimationY1);
        set.addAnimation(translateAnimationX1);
        
        // The set's duration applies to every child, so all four moves finish together.
        set.setDuration(500);// 动画的执行时间
        // The animation starts on a later frame, so the listener attached just below still
        // receives the start and end callbacks.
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
                // Hides the icon once it arrives; the set does not fill after, so the view would
                // otherwise jump back to the button.
                v.setVisibility(View.GONE);
                
                ProductTableModel info = new ProductTableModel();
                try {
                    // The cart row copies the displayed quantity, prices and names. If parsing
                    // fails the user sees an incomplete-data toast and nothing is written.
                    info.setNum(Integer.parseInt(tv_pronum.getText().toString()));
                    info.setSaleprice(tv_scprice.getText().toString().replace("¥", ""));
                    
                    info.setLinkUrl(linkurlhead + id + ".html");
                    info.setProductId(id);
                    info.setName(tv_proname.getText().toString());
                    info.setUnitPrice(tv_xsprice.getText().toString().replace("¥", ""));
                    info.setShopId(storeId);
                    info.setProductTag("");
                    info.setImageUrl(imageStr);
                    info.setProductTitle("");
                    info.setStoreQty(String.valueOf(storeQuantity));
                    info.setCategoryId(categoryId);
                    info.setShopName(shopName);
                    info.setGoodsId(goodsId);
                    info.setProductDescription(values == null ? "" : values);
                    info.setDetailJson("");
                    info.setSpecId(skuId);
                    info.setChoosedSkuText(values == null ? "" : values);
                    info.setUniqueId(TextUtils.isEmpty(info.getSpecId()) ? info.getProductId() :
                            info.getProductId() + "_" + info.getSpecId());
                } catch (Exception e) {
                    Toast.makeText(ProductDetailsFragmentActivity.this, "产品数据不完整", Toast.LENGTH_SHORT).show();
                    return;
                }
                IxdarelDatabase dbj = IxdarelDatabase.getInstance(ProductDetailsFragmentActivity.this);
                // The row is saved under menberid, which is empty when logged out. A positive
                // return counts as success and refreshes the badge.
                long reInt = dbj.addOrUpdateUserCartProduct(info, menberid);
                if (reInt > 0) {
                    Utils.updateCartNumView(ProductDetailsFragmentActivity.this,
                            (TextView) findViewById(R.id.cart_num_tv));
                } else {
                    Toast.makeText(ProductDetailsFragmentActivity.this, "加入购物车失败", Toast.LENGTH_LONG).show();
                }
                // Closed on both outcomes of the write, but not on the early return above, which
                // never opened the database.
                dbj.Close();
            }
        });
    }
    
    /**
     * 加载省列表,可能从网络请求
     */
    class ProvinceListTask extends BaseTask {
        public ProvinceListTask(Context context) {
            super(context);
        }
        
        @Override
        protected Result doInBackground(Object... params) {
            Result result = new Result(1, "success");
            try {
                List<String> lsAn = new ArrayList<>();
                // A null response sets a failure code but still publishes an empty name list
                // below.
                la = ApiAddress.instance().GetProvince();
                if (la == null) {
                    result.setParamInt(2);
                    result.setParamString("连接失败!");
                } else {
                    for (AreaInfo a : la) {
                        lsAn.add(a.getAreaName());
                    }
                }
                // Published before returning so the address click can use it. Exceptions leave
                // lsana at its previous value.
                lsana = lsAn;
            } catch (JSONException e) {
                result.setParamInt(3);
                result.setParamString("json解析错误!");
                e.printStackTrace();
            } catch (Exception e) {
                result.setParamInt(4);
                result.setParamString("连接失败!");
                e.printStackTrace();
            }
            
            return result;
        }
        
        @Override
        protected void onTaskSuccess(Result paramResult) {
            // Shows the hard-coded default province and looks up its id in la, so the first
            // freight query has an areaid.
            if (lsana != null && !"".equals(lsana)) {
                tv_address.setText("广东");
                for (AreaInfo a : la) {
                    if ("广东".equals(a.getAreaName())) {
                        areaid = a.getAreaid();
                    }
                }
            }
            // Product details are requested only from here, so a failed province load leaves the
            // page without product data.
            new ProDetailsTask(ProductDetailsFragmentActivity.this).execute("");
        }
        
        @Override
        protected void onTaskFail(String paramString) {
            Toast.makeText(ProductDetailsFragmentActivity.this, paramString, Toast.LENGTH_SHORT).show();
        }
        
        @Override
        protected void onTaskFinished() {
        }
    }
    
    
    class ProDetailsTask extends BaseTask {
        public ProDetailsTask(Context context) {
            super(context);
        }
        
        @Override
        protected Result doInBackground(Object... params) {
            Result result = new Result(1, "success");
            try {
                // The result is stored in js before the null check, so a null response also clears
                // js.
                JSONObject json = ApiRestWuxianji.queryItem(id, storeId);
                js = json;
                if (json != null) {
                    // 1.保留json传给选择规格页面
                    JSONObject jsonm = json.getJSONObject("models");
                    // 2.商品信息
                    JSONObject Jsoni = jsonm.getJSONObject("itemVO");
                    JSONArray skuItemVOList = Jsoni.getJSONArray("skuItemVOList");
                    
                    // These lookups throw if the keys are missing. The catch below then clears
                    // isxianshi.
                    JSONArray feeTemplateVOList = jsonm.getJSONArray("feeTemplateVOList");
                    JSONArray salesServiceVOList = jsonm.getJSONArray("salesServiceVOList");
                    if (salesServiceVOList.length() > 0) {
                        // Only the first sales-service entry's content is kept, for the image and
                        // text page.
                        content = salesServiceVOList.getJSONObject(0).getString("content");
                    }
                    // 3.获取配送地区资料：包括金额和配送方式
                    if (feeTemplateVOList.length() > 0) {
                        // Only the first fee template's postage locations are read. Each location
                        // becomes one DeliveryFee with its comma-separated areaName and
                        // deliveryFee.
                        JSONArray ja = feeTemplateVOList.getJSONObject(0).getJSONArray("postageLocationList");
                        List<DeliveryFee> lf = new ArrayList<>();
                        lfd = lf;
                        for (int j = 0; j < ja.length(); j++) {
                            DeliveryFee df = new DeliveryFee();
                            String areaName = ja.getJSONObject(j).getString("areaName");
                            String deliveryFee = ja.getJSONObject(j).getString("deliveryFee");
                            String deliveryTypeId = ja.getJSONObject(j).getString("deliveryTypeId");
                            df.setAreaName(areaName);
                            df.setDeliveryFee(deliveryFee);
                            df.setDeliveryTypeId(deliveryTypeId);
                            lf.add(df);
                        }
                        // 数量相同，说明全部地区同价
                        List<String> lsAn = new ArrayList<>();
                        List<String> lsFd = new ArrayList<>();
                        // Builds parallel name and fee lists. A location with several
                        // comma-separated names keeps all but its last name, and a single name is
                        // kept whole. Its fees are all added. For example, "A,B,C" with fee "500"
                        // adds A and B to names and 500 to fees.
                        for (DeliveryFee d : lf) {
                            if (d.getAreaName() != null && !"".equals(d.getAreaName())) {
                                String[] anarr = d.getAreaName().split(",");
                                if (anarr.length > 1) {
                                    for (int a = 0; a < anarr.length - 1; a++) {
                                        lsAn.add(anarr[a]);
                                    }
                                } else {
                                    for (int a = 0; a < anarr.length; a++) {
                                        lsAn.add(anarr[a]);
                                    }
                                }
                                String[] fdarr = d.getDeliveryFee().split(",");
                                for (int b = 0; b < fdarr.length; b++) {
                                    lsFd.add(fdarr[b]);
                                }
                            }
                        }
                        // 获取运送类型
                        JSONArray deliveryTypeVOList = jsonm.getJSONArray("deliveryTypeVOList");
                        // Delivery type ids and names, used to label each fee when the two lists
                        // differ in length.
                        List<DeliveryFee> ldn = new ArrayList<>();
                        for (int de = 0; de < deliveryTypeVOList.length(); de++) {
                            DeliveryFee dn = new DeliveryFee();
                            dn.setId(deliveryTypeVOList.getJSONObject(de).getString("id"));
                            dn.setName(deliveryTypeVOList.getJSONObject(de).getString("name"));
                            ldn.add(dn);
                        }
                        // 全国则用全国循环
                        if (lsAn.size() == 0 && !lf.isEmpty()) {
                            // When no location named any area but locations exist, names are taken
                            // from this fixed province list and fees from the first location.
                            String[] anarr = {"广东", "上海", "云南", "内蒙古", "北京", "台湾", "吉林", "四川", "天津", "宁夏", "安徽", "山东",
                                    "山西", "广西", "新疆", "江苏", "江西", "河北", "河南", "浙江", "海南", "湖北", "湖南", "澳门", "甘肃", "福建", "西藏",
                                    "贵州", "辽宁", "重庆", "陕西", "青海", "香港", "黑龙江"};
                            for (int a = 0; a < anarr.length - 1; a++) {
                                lsAn.add(anarr[a]);
                            }
                            String[] fdarr = lf.get(0).getDeliveryFee().split(",");
                            for (int b = 0; b < fdarr.length; b++) {
                                lsFd.add(fdarr[b]);
                            }
                        }
                        
                        // Unequal list sizes build youfei as "type name fee" pairs. For example, a
                        // fee of "1000" with type "Express" gives "Express 10.00   ". Equal sizes
                        // set isad instead.
                        if (lsAn.size() != lsFd.size()) {
                            youfei = "";
                            for (int icd = 0; icd < lf.size(); icd++) {
                                for (int ldd = 0; ldd < ldn.size(); ldd++) {
                                    if (lf.get(icd).getDeliveryTypeId().equals(ldn.get(ldd).getId())) {
                                        // df here is the DecimalFormat field, because the
                                        // DeliveryFee local named df exists only inside the
                                        // earlier loop.
                                        youfei = youfei + ldn.get(ldd).getName() + " " + df.format(Double.valueOf(
                                                lf.get(icd).getDeliveryFee()) / 100) + "   ";
                                    }
                                }
                            }
                        } else {
                            isad = true;
                        }
                        // Only set when a fee template exists; otherwise lsfda keeps its previous
                        // value.
                        lsfda = lsFd;
                    }
                    
                    // 4.获取名字、店铺名称
                    JSONObject jsonvo = Jsoni.getJSONObject("storeVO");
                    
                    // Item-level prices feed the header display and the no-spec entries. SKU
                    // entries use the per-SKU yuan prices instead.
                    int salePrice = Jsoni.getInt("salePrice");
                    sPrice = salePrice;
                    int marketPrice = Jsoni.getInt("marketPrice");
                    mPrice = marketPrice;
                    String proname = Jsoni.getString("name");
                    // Replaces the store id from the intent with the one in the response. This
                    // value then drives the price-title choice and later DB and cart calls.
                    storeId= Jsoni.getString("storeId");
                    
                    String imagesUrl = Jsoni.getString("imagesUrl");
                    // The first comma-separated URL becomes imageStr. onTaskSuccess recomputes it
                    // after stripping brackets.
                    String[] imagesUrlarr = imagesUrl.split(",");
                    if (imagesUrlarr.length > 0) {
                        imageStr = imagesUrlarr[0];
                    }
                    
                    storeQuantity = Jsoni.getInt("storeQuantity");
                    categoryId = Jsoni.getString("categoryId");
                    
                    introduction = Jsoni.getString("introduction");
                    shopName = jsonvo.getString("name");
                    goodsId = jsonvo.getString("id");
                    
                    
                    // 5.区分是否带规格
                    List<WuxianjiSkuItemVOList> lwsio = new ArrayList<>();
                    // Loops over every SKU. type, skuId, skuSN and storeQuantity are overwritten
                    // each pass, so the last SKU's values remain.
                    if (skuItemVOList.length() > 0) {
                        for (int s = 0; s < skuItemVOList.length(); s++) {
                            JSONObject js = skuItemVOList.getJSONObject(s);
                            // The loop variable js is a local that hides the field holding the
                            // full response.
                            skuId = js.getString("skuId");
                            JSONArray cjsonarry = js.getJSONArray("specifyAssociationList");
                            
                            // A SKU with spec associations adds one entry per association, each
                            // carrying that SKU's prices, stock and ids.
                            if (cjsonarry.length() > 0) {
                                type = "1";
                                int salePriceYuan = js.getInt("salePriceYuan");
                                int marketPriceYuan = js.getInt("marketPriceYuan");
                                skuSN = js.getString("skuSN");
                                storeQuantity = js.getInt("storeQuantity");
                                // Assigns "3" or "4" from the spec dimension count; the "1"
                                // written above is always replaced before use.
                                if (cjsonarry.length() == 1) {
                                    type = "3";
                                } else {
                                    type = "4";
                                }
                                for (int c = 0; c < cjsonarry.length(); c++) {
                                    WuxianjiSkuItemVOList wsv = new WuxianjiSkuItemVOList();
                                    String value = cjsonarry.getJSONObject(c).getString("value");
                                    String specifyId = cjsonarry.getJSONObject(c).getString("specifyId");
                                    String specifyValueId = cjsonarry.getJSONObject(c).getString("specifyValueId");
                                    wsv.setSalePrice(salePriceYuan);
                                    wsv.setMarketPrice(marketPriceYuan);
                                    wsv.setValue(value);
                                    wsv.setSpecifyId(specifyId);
                                    wsv.setSpecifyValueId(specifyValueId);
                                    wsv.setProname(proname);
                                    wsv.setSkuSN(skuSN);
                                    wsv.setSkuId(skuId);
                                    wsv.setStoreQuantity(storeQuantity);
                                    wsv.setId(id);
                                    wsv.setImageStr(imagesUrl);
                                    lwsio.add(wsv);
                                }
                            } else {
                                // A SKU without associations adds one entry with item prices and
                                // no value, which later hides the spec row.
                                type = "2";
                                WuxianjiSkuItemVOList wsv = new WuxianjiSkuItemVOList();
                                wsv.setSalePrice(salePrice);
                                wsv.setMarketPrice(marketPrice);
                                wsv.setProname(proname);
                                wsv.setId(id);
                                wsv.setImageStr(imagesUrl);
                                lwsio.add(wsv);
                            }
                        }
                    } else {
                        // No SKUs at all still yields one entry, so onTaskSuccess can read element
                        // 0. type and skuId stay unset.
                        WuxianjiSkuItemVOList wsv = new WuxianjiSkuItemVOList();
                        wsv.setSalePrice(salePrice);
                        wsv.setMarketPrice(marketPrice);
                        wsv.setProname(proname);
                        wsv.setId(id);
                        wsv.setImageStr(imagesUrl);
                        lwsio.add(wsv);
                    }
                    // The entries travel to onTaskSuccess through the Result object.
                    result.setLw(lwsio);
                } else {
                    // A null response disables both action buttons through isxianshi.
                    isxianshi = false;
                    result.setParamInt(0);
                    result.setParamString("访问出现异常!");
                }
            } catch (Exception e) {
                isxianshi = false;
                result.setParamInt(0);
                result.setParamString("访问出现异常!");
            }
            return result;
        }
        
        @Override
        protected void onTaskSuccess(Result paramResult) {
            
                // For stores other than the WUXIANJI store, the sale-price title is replaced and
                // the market price is hidden.
                if(!Store.WUXIANJI.getId().equals(storeId)) {
                    salePriceTitleTv.setText("易通价:");
                    marketPriceTitleTv.setVisibility(View.INVISIBLE);
                    tv_scprice.setVisibility(View.INVISIBLE);
                }
            // Prices are stored as integers and shown divided by 100, so 1999 appears as "¥19.99".
            tv_xsprice.setText("¥" + df.format(sPrice / 100.0));
            tv_scprice.setText("¥" + df.format(mPrice / 100.0));
            tv_proname.setText(paramResult.getLw().get(0).getProname());
            tv_pronum.setText("1");
            // The first entry has no value only when no SKU had spec associations. The spec row is
            // then hidden and lws is left unset.
            if (paramResult.getLw().get(0).getValue() == null) {
                rl_ggtype.setVisibility(View.GONE);
            } else {
                lws = paramResult.getLw();
            }
            // The URL string is stripped of square brackets and split, so "[a.jpg,b.jpg]" gives
            // a.jpg and b.jpg; the first becomes imageStr.
            imgarr = paramResult.getLw().get(0).getImageStr().replace("[", "").replace("]", "").split(",");
            imageStr = imgarr[0];
            
            List<String> imageList = Arrays.asList(imgarr);
            
            // 传给图文详情
            MyApplication.getInstance_2().getPropic().setPiclist(imageList);
            // The image list, introduction and service content are shared with
            // ProductDetailsImgFragmentActivity through the application's holder.
            MyApplication.getInstance_2().getPropic().setIntroduction(introduction);
            MyApplication.getInstance_2().getPropic().setContent(content);
            
            // The details block becomes visible only after a successful parse; the freight query
            // then runs with the skuId just found.
            ll_prodetails.setVisibility(View.VISIBLE);
            
            // 获取运费
            new DeliverFeeTask(ProductDetailsFragmentActivity.this).execute("");
        }
        
        @Override
        protected void onTaskFail(String paramString) {
            Toast.makeText(ProductDetailsFragmentActivity.this, paramString, Toast.LENGTH_SHORT).show();
        }
        
        @Override
        protected void onTaskFinished() {
            
        }
    }
    
    
    class DeliverFeeTask extends BaseTask {
        public DeliverFeeTask(Context context) {
            super(context);
        }
        
        @Override
        protected Result doInBackground(Object... params) {
            Result result = new Result(1, "success");
            try {
                // Queries fees for the current skuId and areaid. It runs after product load and
                // again after each province pick.
                ld = ApiRestWuxianji.batchQueryFee(skuId, areaid);
                // Reset only after the call returns, so an exception keeps the previous youfei
                // text.
                youfei = "";
                if (ld == null) {
                    result.setParamInt(2);
                    result.setParamString("连接失败!");
                } else {
                    // Each fee line is "name ¥fee" followed by spaces. The fee is shown as
                    // returned, without dividing by 100.
                    for (int icd = 0; icd < ld.size(); icd++) {
                        youfei =
                                youfei + ld.get(icd).getDeliveryTypeName() + " ¥" + ld.get(icd).getDeliveryFee() +
                                        "   ";
                    }
                }
            } catch (Exception e) {
                result.setParamInt(3);
                result.setParamString("连接失败!");
            }
            return result;
        }
        
        @Override
        protected void onTaskSuccess(Result paramResult) {
            // Also shown when batchQueryFee returned an empty list, in which case the text is
            // empty.
            tv_youfei.setText(youfei);
            freightlay.setVisibility(View.VISIBLE);
        }
        
        @Override
        protected void onTaskFail(String paramString) {
            Toast.makeText(ProductDetailsFragmentActivity.this, paramString, Toast.LENGTH_SHORT).show();
        }
        
        @Override
        protected void onTaskFinished() {
        
        }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 地区选择
        if (requestCode == REQUREST_CHOOSE_AREA && resultCode == Activity.RESULT_OK) {
            // The returned name is shown and mapped back to an id through la; without a match,
            // areaid stays unchanged.
            areaname = data.getStringExtra("areaName");
            tv_address.setText(data.getStringExtra("areaName"));
            for (AreaInfo a : la) {
                if (areaname.equals(a.getAreaName())) {
                    areaid = a.getAreaid();
                }
            }
            // Only freight depends on the province, so only DeliverFeeTask reruns.
            new DeliverFeeTask(this).execute("");
        }
        // The picker's choice replaces values, skuId, stock and
        // quantity, so the buttons then use this SKU.
        if (requestCode == REQUREST_SELECT_TYPE && resultCode == Activity.RESULT_OK) {
            // 获取选择的信息
            vo = (skuItemVO) data.getSerializableExtra("skuItemVO");
            // The quantity defaults to 1 when the picker omits "selectNum".
            selectNum = data.getIntExtra("selectNum", 1);
            // 规格
            values = vo.getSpecifyAssociationStr();
            // The stock is parsed from the SKU's string field and throws if it is not numeric.
            storeQuantity = Integer.parseInt(vo.getStoreQuantity());
            skuId = vo.getSkuId();
            
            tv_procolor.setText(values);
            tv_ge.setVisibility(View.VISIBLE);
            tv_pronum.setText(Integer.toString(selectNum));
            // Both SKU prices are divided by 100 before formatting.
            Spanned xsprice = Html.fromHtml(
                    "<font color='red'>¥" + FormatTool.formatPriceStr(Double.parseDouble(vo.getMarketPrice()) / 100) +
                            "</font>");
            Spanned scprice = Html.fromHtml("<font color='grey'><small>¥" +
                    FormatTool.formatPriceStr(Double.parseDouble(vo.getSalePrice()) / 100) + "</small></font>");
            // tv_xsprice takes the SKU's sale price in small grey text and tv_scprice its market
            // price in red. Cart, buy and collect read these texts after stripping "¥".
            tv_xsprice.setText(scprice);
            tv_scprice.setText(xsprice);
        }
    }
    
    public void onEvent(LoginCompleteEvent loginCompleteEvent) {
        // Only ProductDetailBuy is handled: it replays the buy click, so all checks run again with
        // the now logged-in user.
        switch (loginCompleteEvent.getmUpUiType()) {
            case ProductDetailBuy:
                btn_buy.performClick();
                break;
        }
    }
    
    
    @Override
    protected void onDestroy() {
        // Unregistering here matches the register call in onCreate, so no login events reach a
        // destroyed activity.
        super.onDestroy();
        // 登录回调解绑
        EventBus.getDefault().unregister(this);
        MallActivityFlowControlUtil.onDestroy(this);
    }
}
