/*
 * Shows a confirmation screen for cart rows grouped by store, picks a delivery address, prices
 * each store's delivery and submits the order, then opens the payment screen with the returned
 * order ids. onCreate loads the rows and either fetches the address list or starts login. Once an
 * address exists, updateViews rebuilds the rows, fills the header and calls
 * countAllTemplateTypeCharge. That method sends per-store template ids and quantities to a freight
 * service. The reply goes to updateDeliveryFee, which writes a DelevFeeModle into every price row,
 * rebuilds noStockDatas and refreshes the totals. The adapter shares cartItems, mTemplateInfos and
 * noStockDatas with the activity and calls updateDeliveryFee again when a store's freight spinner
 * changes.
 */
package com.ixdarel.mall.order.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdarel.mall.MyApplication;
import com.ixdarel.mall.R;
import com.ixdarel.mall.activity.member.LoginActivity;
import com.ixdarel.mall.common.Eenum;
import com.ixdarel.mall.controller.Order2Act;
import com.ixdarel.mall.database.IxdarelDatabase;
import com.ixdarel.mall.domain.IxdarelPayVo;
import com.ixdarel.mall.domain.OrderForSubmit;
import com.ixdarel.mall.event.LoginCompleteEvent;
import com.ixdarel.mall.jd.model.Product;
import com.ixdarel.mall.jd.net.Api;
import com.ixdarel.mall.jd.net.RequestListener;
import com.ixdarel.mall.jd.ui.JdTitleBaseActivity;
import com.ixdarel.mall.listener.AsyncJavaCubeHttpModelResponseHandler;
import com.ixdarel.mall.listener.OnCubeHttpResultListener;
import com.ixdarel.mall.manager.ICManager;
import com.ixdarel.mall.manager.OrderManager;
import com.ixdarel.mall.manager.UserManager;
import com.ixdarel.mall.old.activity.AddressManageActivity;
import com.ixdarel.mall.old.data.AddressInfo;
import com.ixdarel.mall.old.data.api.ApiAddress;
import com.ixdarel.mall.old.data.order.DelevFeeModle;
import com.ixdarel.mall.old.http.StateUICallback;
import com.ixdarel.mall.utils.CommonTools;
import com.ixdarel.wujixian.widget.LoginDialog;
import com.ixdarel.wujixian.widget.SelectDialog;
import com.ixdarel.mall.old.wuxianjimember.WuxianjiMember;
import com.ixdarel.mall.order.OrderUtil;
import com.ixdarel.mall.order.Store;
import com.ixdarel.mall.order.model.CartItem;
import com.ixdarel.mall.order.model.CartPriceItem;
import com.ixdarel.mall.order.model.CartProductItem;
import com.ixdarel.mall.order.model.CartShopItem;
import com.ixdarel.mall.order.model.SubmitResultGroup;
import com.ixdarel.mall.pay.IxdarelAccountV2PayActivity;
import com.ixdarel.mall.request.ic.JavaCountAllTemplateTypeChargeRequest;
import com.ixdarel.mall.request.ic.JavaCountAllTemplateTypeChargeRequest.RequestVo.StoreInfo;
import com.ixdarel.mall.response.ic.JavaCountAllTemplateTypeChargeResponse;
import com.ixdarel.mall.response.ic.JavaCountAllTemplateTypeChargeResponse.ResponseResult.TemplateInfo;
import com.ixdarel.mall.response.ic.JavaCountAllTemplateTypeChargeResponse.ResponseResult.TemplateInfo.FreightType;
import com.ixdarel.mall.response.order.GenerateOrderResponse;
import com.ixdarel.mall.utils.MallActivityFlowControlUtil;
import com.ixdarel.mall.utils.Utils;
import com.ixdarel.mall.views.uview.nicespinner.NiceSpinner;
import com.ixdarel.mall.widget.EtDialog;
import com.plugin.frameworklib.data.StringUtils;
import com.plugin.frameworklib.log.LogUtils;
import com.squareup.picasso.Picasso;

import de.greenrobot.event.EventBus;

import in.srain.cube.request.FailData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 确认订单
 *
 */
public class OrderConfirmActivity extends JdTitleBaseActivity implements RequestListener, View.OnClickListener,
        RefreshListener {
    private final static String TAG = "OrderConfirmActivity";

    /**
     * One request code serves both the login screen and the address picker; onActivityResult only
     * acts on RESULT_OK and then expects an "address" extra.
     */
    private final static int REQUEST_CODE_ADDRESS = 200;

    /**
     * Null until the address list loads or the picker returns one; isAddressChoosed additionally
     * requires a non-empty delivid before submitting.
     */
    private AddressInfo address;

    /**
     * Flat row list where itemType 1 is a store header, 2 a product and 3 the price row that
     * closes its store's group. The same instance is handed to every adapter, so it is only
     * cleared and refilled in place, never reassigned.
     */
    private List<CartItem> cartItems = new ArrayList<CartItem>();

    private TextView receiverNameTv;
    private TextView receiverMobileTv;
    private TextView receiverAddressTv;
    private TextView payMethodTv;
    private TextView priceTotalTv;

    private ListView confirmList;
    private OrderConfirmAdapter orderConfirmAdapter;

    /**
     * Last freight-template list passed to updateDeliveryFee; null before any reply or when no
     * store needed a freight request. The adapter reads it to build spinner entries and hands it
     * back on a spinner change.
     */
    private List<TemplateInfo> mTemplateInfos;

    private boolean isFromCart = false;// 是否由进货车进入

    /**
     * Rebuilt on every updateDeliveryFee pass; any entry disables the submit button in
     * updatePriceView and blocks doOrderSubmit.
     */
    private List<String> noStockDatas = new ArrayList<String>();// 无货门店Namelist

    /**
     * Keyed by store id with the store name as value; filled in countAllTemplateTypeCharge for
     * products whose template id is blank, and read by updateDeliveryFee to mark those stores
     * undeliverable.
     */
    private Map<String, String> noTemplateIds = new HashMap<String, String>();// 运费模板为空的

    /**
     * initData must run before initViews because the adapter is built over cartItems. EventBus is
     * registered before a possible toLogin, so this instance is already subscribed when the
     * LoginCompleteEvent for this screen is posted.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_confirm);
        setHeadTitle(R.string.order_confirm);

        initData();
        initViews();

        EventBus.getDefault().register(this);
        // A logged-in user gets the address list immediately; otherwise login is started, and
        // onEvent fetches the addresses after login completes.
        if (UserManager.getInstance().isCheckLogin()) {
            requestAddressList();
        } else {
            toLogin();
        }
        MallActivityFlowControlUtil.onCreate(this);
    }

    @Override
    protected void onDestroy() {
        // Pairs with the register call in onCreate so the bus stops delivering events to a
        // destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        MallActivityFlowControlUtil.onDestroy(this);
    }

    /**
     * EventBus delivers events to methods named onEvent. Only the OderConfirm type is handled, and
     * only while no address is chosen, so an address the user already picked is never replaced by
     * the default one.
     */
    public void onEvent(LoginCompleteEvent event) {
        switch (event.getmUpUiType()) {
        case OderConfirm:
            if (!isAddressChoosed()) {
                requestAddressList();
            }
            break;
        default:
            break;
        }
    }

    private void initData() {

        // Rows are popped from OrderUtil under the "cartItems" key and rebuilt; a null result
        // leaves cartItems empty, and the adapter then shows no rows.
        isFromCart = getIntent().getBooleanExtra("isFromCart", false);
        List<CartItem> tempList = OrderUtil.rebuildCartItems((List<CartItem>) OrderUtil.pop("cartItems"));
        if (tempList != null) {
            cartItems.clear();
            cartItems.addAll(tempList);
        }

    }

    /**
     * The header holds the receiver, payment and address areas. It is inflated without a parent,
     * hence the lint suppression, and it is added before setAdapter, which older platform versions
     * require for header views.
     */
    @SuppressLint("InflateParams")
    private void initViews() {
        confirmList = (ListView) findViewById(R.id.confirm_list);
        priceTotalTv = (TextView) findViewById(R.id.price_total_tv);

        // header
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View headerView = inflater.inflate(R.layout.order_confirm_list_header, null);

        receiverNameTv = (TextView) headerView.findViewById(R.id.receiver_name_tv);
        receiverMobileTv = (TextView) headerView.findViewById(R.id.receiver_mobile_tv);
        receiverAddressTv = (TextView) headerView.findViewById(R.id.receiver_address_tv);

        payMethodTv = (TextView) headerView.findViewById(R.id.pay_method_tv);
        // The default label matches the first choice offered in showPayTypeChooseDialog.
        payMethodTv.setText("易通富支付");
        headerView.findViewById(R.id.pay_method_layout).setOnClickListener(this);
        headerView.findViewById(R.id.deliver_address_layout).setOnClickListener(this);

        confirmList.addHeaderView(headerView);

        orderConfirmAdapter = (new OrderConfirmAdapter(this, this.cartItems, this));
        findViewById(R.id.submit_btn).setOnClickListener(this);

        confirmList.setAdapter(orderConfirmAdapter);
    }

    @Override
    public void onClick(View v) {

        // The address area opens the picker, the submit button places the order, and the payment
        // area opens the payment-type chooser.
        switch (v.getId()) {
        case R.id.deliver_address_layout:
            toAddressChooseActivity();
            break;
        case R.id.submit_btn:
            doOrderSubmit();
            break;
        case R.id.pay_method_layout:
            showPayTypeChooseDialog();
            break;
        default:
            break;
        }
    }

    /**
     * The OderConfirm type travels to LoginActivity so the LoginCompleteEvent it posts is handled
     * by onEvent here.
     */
    private void toLogin() {
        Bundle mBundle = new Bundle();
        mBundle.putSerializable("upUiType", Eenum.UpUIType.OderConfirm);
        getOperation().startActivityForResult(LoginActivity.class, mBundle, REQUEST_CODE_ADDRESS);
    }

    /**
     * The chosen entry is only written into payMethodTv; doOrderSubmit builds its payload from
     * cartItems, the member and the address.
     */
    private void showPayTypeChooseDialog() {
        final List<String> strs = new ArrayList<String>();
        strs.add("易通富支付");
        strs.add("ETM支付");
        SelectDialog.Builder builder = new SelectDialog.Builder(this);
        builder.setListDataAndListener(strs, new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                payMethodTv.setText(strs.get(position));
            }
        });
        builder.create().show();
    }

    /**
     * 提交订单
     */
    private void doOrderSubmit() {

        // Checks run in this order: network, login, address, then deliverability. Each failure
        // returns before any request is sent and before progress is shown.
        if (!Utils.isNetworkAvailable(this)) {
            showToast(R.string.network_exception);
            return;
        }

        if (!UserManager.getInstance().isCheckLogin()) {
            toLogin();
            return;
        }

        if (!isAddressChoosed()) {
            showToast("请选择收货地址");
            return;
        }

        // Only the first undeliverable store name is reported, combined with the chosen address's
        // province.
        if (noStockDatas != null && noStockDatas.size() > 0) {
            showToast(noStockDatas.get(0) + address.getProvince() + "区域无货");
            return;
        }

        // Login was confirmed just above, so the login user and its member are read directly.
        String memberId = UserManager.getInstance().getLoginUser().getMemberVO().getId();
        String memberName = UserManager.getInstance().getLoginUser().getMemberVO().getUserName();

        // One submit payload is built per store from the cart rows, the member, the address and
        // MyApplication.mLocation.
        List<OrderForSubmit> orderForSubmitList = OrderUtil.buildOrderJsonForJavaApi(cartItems, memberId, memberName,
                address, MyApplication.mLocation);

        // The progress shown here is cancelled in both callbacks of generateOrderRequestListener.
        showProgress(false);
        OrderManager.getInstance().generateOrder(this, memberId, orderForSubmitList, generateOrderRequestListener);

    }

    /**
     * Both callbacks cancel the progress shown by doOrderSubmit; only onSuccess goes on to inspect
     * the response body.
     */
    private OnCubeHttpResultListener<GenerateOrderResponse> generateOrderRequestListener = new OnCubeHttpResultListener<GenerateOrderResponse>() {

        @Override
        public void onSuccess(GenerateOrderResponse data) {
            cancelProgress();
            handleOrderSubmitSuccess(data);
        }

        @Override
        public void onFailure(FailData failData) {
            cancelProgress();
            Log.i(TAG, "Order submit fail! ErrorType = " + failData.getErrorType() + ", CustomErrorType = "
                    + failData.getCustomErrorType());
            showToast("订单提交失败");
        }
    };

    /**
     * Failure is reported at three levels: a null response, a respCode other than "0", or a
     * missing or empty orderIds string. Only when all pass does payment start, and cart rows are
     * then deleted if the screen was opened from the cart.
     */
    private void handleOrderSubmitSuccess(GenerateOrderResponse response) {
        if (response == null) {
            Log.i(TAG, "Order submit fail! GenerateOrderResponse is null.");
            showToast("订单提交失败");
        } else {

            if (!"0".equals(response.getRespCode())) {
                Log.i(TAG, "Order submit fail! RespCode=" + response.getRespCode() + ", RespMsg="
                        + response.getRespMsg());
                showToast(response.getRespMsg());
            } else {

                if (response.getGenerateOrderResult() == null
                        || TextUtils.isEmpty(response.getGenerateOrderResult().getOrderIds())) {
                    Log.i(TAG, "Order submit success! But return result is null or empty.");
                    showToast(response.getRespMsg() == null ? "响应失败" : response.getRespMsg());
                } else {
                    toPay(response.getGenerateOrderResult().getOrderIds());

                    if (isFromCart) {
                        // Database deletion runs on a new thread so it does not block the UI; it
                        // starts after toPay has already launched the payment screen.
                        new Thread(new Runnable() {
                            public void run() {
                                deleteCartProduct();
                            };
                        }).start();
                    }
                }
            }
        }
    }

    /**
     * Product names from type-2 rows are concatenated into one description, and type-3 rows add
     * price sum plus delivery fee. For example, stores at 100 + 10 and 50 + 0 give an amount of
     * 160. orderIds is parsed as a JSON object whose values are order ids. The first key returned
     * by keys() carries the whole amount and description, and every other order is sent with 0 and
     * an empty description.
     */
    private void toPay(String orderIds) {

        String productDesc = "";
        double amount = 0;

        for (CartItem item : cartItems) {
            if (item.itemType == 2) {
                productDesc += ((CartProductItem) item).getProduct().getName();
            } else if (item.itemType == 3) {
                CartPriceItem priceItem = (CartPriceItem) item;
                // getDelivery is not null-checked here; updateDeliveryFee sets a delivery on every
                // price row whenever an address and rows exist.
                amount += priceItem.getPriceSum() + priceItem.getDelivery().getDeliveryFee();
            }
        }

        try {
            JSONObject jsonObj = new JSONObject(orderIds);
            ArrayList<IxdarelPayVo> ixdarelPayVos = new ArrayList<IxdarelPayVo>();

            // 第一个订单带总金额和描述，其余订单金额为0
            Iterator<String> keyIt = jsonObj.keys();
            // An empty JSON object means no order to pay; the user is sent to the order list and
            // this screen closes.
            if (keyIt.hasNext()) {
                String orderId = jsonObj.getString(keyIt.next());
                IxdarelPayVo payVo = new IxdarelPayVo();
                payVo.setOrderGroupId(orderId);
                payVo.setOrderAmount(amount);
                payVo.setOrderDesc(productDesc);
                ixdarelPayVos.add(payVo);
            } else {
                LogUtils.i("Order submit return result data's formate error!");
                toOrderList();
                return;
            }

            while (keyIt.hasNext()) {
                String orderId = jsonObj.getString(keyIt.next());
                IxdarelPayVo payVo = new IxdarelPayVo();
                payVo.setOrderGroupId(orderId);
                payVo.setOrderAmount(0);
                payVo.setOrderDesc("");
                ixdarelPayVos.add(payVo);
            }

            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("data", ixdarelPayVos);
            bundle.putBoolean("isFromShop", true);
            // isFromShop is set only on this path; the list-based toPay below does not set it.
            getOperation().startActivity(IxdarelAccountV2PayActivity.class, bundle);

        } catch (JSONException e) {
            LogUtils.i("Order submit return result data's formate error!");
            toOrderList();
            return;
        }
    }

    private boolean isAddressChoosed() {
        return address != null && !TextUtils.isEmpty(address.getDelivid());
    }

    private void toAddressChooseActivity() {
        // The current address is passed so the picker can show it. The chosen one comes back as
        // the "address" extra in onActivityResult.
        Bundle bundle = new Bundle();
        bundle.putSerializable("address", address);
        bundle.putBoolean("selectAddres", true);
        getOperation().startActivityForResult(AddressManageActivity.class, bundle, REQUEST_CODE_ADDRESS);
    }

    /**
     * Handles the RequestListener callback for ORDER_SUBMIT. The result is a list of
     * SubmitResultGroup, and only the first group's id is checked before everything is treated as
     * submitted.
     */
    @Override
    public void onRequestSuccess(Api.Action action, Object result) {
        if (action == Api.Action.ORDER_SUBMIT) {
            cancelProgress();
            List<SubmitResultGroup> resultGroups = (List<SubmitResultGroup>) result;

            if (resultGroups == null || resultGroups.isEmpty()) {
                Log.i(TAG, "Order submit fail! result is null or empty.");
                showToast("订单提交失败");
            } else if (TextUtils.isEmpty(resultGroups.get(0).getGroupId())) {
                Log.i(TAG, "Order submit fail! GroupId is null or empty.");
                showToast("订单提交失败");
            } else {
                showToast("订单提交成功");
                toPay(resultGroups);

                if (isFromCart) {
                    new Thread(new Runnable() {
                        public void run() {
                            deleteCartProduct();
                        };
                    }).start();
                }
            }
        }
    }

    @Override
    public void onRequestError(Api.Action action, int errorCode) {
        // Only ORDER_SUBMIT errors are handled; the progress is cancelled and a generic failure
        // toast is shown.
        if (action == Api.Action.ORDER_SUBMIT) {
            cancelProgress();
            Log.i(TAG, "Order submit fail! errorCode = " + errorCode);
            showToast("订单提交失败");
        }
    }

    /**
     * Runs on a background thread. The user id stays empty when no one is logged in, and only
     * type-2 product rows are passed to the database for deletion before it is closed.
     */
    private void deleteCartProduct() {
        String userId = "";
        if (UserManager.getInstance().isCheckLogin()) {
            userId = UserManager.getInstance().getLoginUser().getMemberVO().getId();
        }

        List<CartProductItem> tempList = new ArrayList<CartProductItem>();
        for (CartItem item : cartItems) {
            if (item.itemType == 2) {
                tempList.add((CartProductItem) item);
            }
        }

        IxdarelDatabase db = IxdarelDatabase.getInstance(this);
        db.deleteProducts(userId, tempList);
        db.Close();
    }

    /**
     * Builds one payment entry per group, each with its own total amount and the first item's name
     * as its description, unlike the JSON variant where only the first order carries the amount.
     */
    private void toPay(List<SubmitResultGroup> resultGroups) {

        Bundle bundle = new Bundle();
        ArrayList<IxdarelPayVo> ixdarelPayVos = new ArrayList<IxdarelPayVo>();

        for (SubmitResultGroup group : resultGroups) {
            IxdarelPayVo vo = new IxdarelPayVo();
            vo.setOrderGroupId(group.getGroupId());
            vo.setOrderAmount(group.getTotalAmount());
            // Assumes every group has at least one item.
            vo.setOrderDesc(group.getItems().get(0).getItemName());
            ixdarelPayVos.add(vo);
        }

        bundle.putParcelableArrayList("data", ixdarelPayVos);
        getOperation().startActivity(IxdarelAccountV2PayActivity.class, bundle);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other request code or result falls through to the superclass unchanged.
        if (requestCode == REQUEST_CODE_ADDRESS && resultCode == Activity.RESULT_OK) {
            AddressInfo address = (AddressInfo) data.getSerializableExtra("address");
            if (address != null) {
                this.address = address;
                // A fresh adapter over the same list makes the ListView drop its recycled rows, so
                // spinners are rebuilt instead of keeping the previous address's selection;
                // updateViews then reprices delivery for the new address.
                orderConfirmAdapter = (new OrderConfirmAdapter(this, this.cartItems, this));
                confirmList.setAdapter(orderConfirmAdapter);
                updateViews(true);
            } else {
                // A RESULT_OK without an address extra leaves the current address and prices as
                // they were.
                showToast("选取地址出错");
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Opens the order list and finishes this screen so Back does not return to an order already
     * created.
     */
    private void toOrderList() {
        Intent intent = new Intent();
        Order2Act.openOrders(this, intent);
        finish();
    }

    /**
     * Callers pass false when progress is already showing, as after the address-list request. The
     * progress is later cancelled by countAllTemplateTypeCharge or updateDeliveryFee.
     */
    private void updateViews(boolean isShowProgress) {
        if (isShowProgress) {
            showProgress();
        }
        // Rows are rebuilt first so the freight request below groups products by their current
        // store rows.
        rebuildCartItems();
        updateAddressView();

        countAllTemplateTypeCharge();
    }

    /**
     * The rebuilt list is computed before clearing, then copied back into the same list instance
     * so the adapter's reference stays valid; a null result leaves no rows.
     */
    private void rebuildCartItems() {
        List<CartItem> tempList = OrderUtil.rebuildCartItems(this.cartItems);
        this.cartItems.clear();
        if (tempList != null) {
            this.cartItems.addAll(tempList);
        }
    }

    /**
     * Walks the rows and collects, per store, the distinct real template ids and the total
     * quantity of those products. Ids that are blank or the 免运费 marker are not sent. At each price
     * row the store's StoreInfo is emitted only if it has ids. Example: store A with products on
     * T1 ×2 and T1 ×3 yields id A, qty "5", templates [T1], while a store whose products all use
     * the marker adds no entry. Products with a blank id also record their store in noTemplateIds.
     */
    private void countAllTemplateTypeCharge() {
        if (address != null) {

            List<StoreInfo> infos = new ArrayList<JavaCountAllTemplateTypeChargeRequest.RequestVo.StoreInfo>();

            String storeId = "";
            int qty = 0;
            Map<String, String> tmpTemplateIds = new HashMap<String, String>();
            for (CartItem cartItem : cartItems) {

                if (cartItem.itemType == 2) {

                    CartProductItem priceItem = (CartProductItem) cartItem;
                    if (StringUtils.isNoneBlank(priceItem.getPostFeeTemplateId())
                            && !"免运费".equals(priceItem.getPostFeeTemplateId())) {
                        tmpTemplateIds.put(priceItem.getPostFeeTemplateId(), priceItem.getPostFeeTemplateId());
                        qty = qty + priceItem.getNum();
                    }

                    if (StringUtils.isBlank(priceItem.getPostFeeTemplateId())) {

                        noTemplateIds.put(priceItem.getStoreVO().getId(), priceItem.getStoreVO().getName());
                    }
                }

                // 价格行表示一个门店的结束，汇总该门店的运费模板
                if (cartItem.itemType == 3) {
                    CartPriceItem priceItem = (CartPriceItem) cartItem;
                    // Only a price row whose store differs from the last one handled produces an
                    // entry and resets the accumulated ids and quantity.
                    if (!storeId.equals(priceItem.getStoreVO().getId())) {

                        StoreInfo info = new StoreInfo();
                        info.setId(priceItem.getStoreVO().getId());
                        info.setQty(qty + "");
                        if (tmpTemplateIds.size() > 0) {
                            // The map keys act as a set, so a template shared by several products
                            // of the store is sent once; their order follows the HashMap.
                            info.setTemplateIds(Arrays.asList(tmpTemplateIds.keySet().toArray(new String[0])));
                            infos.add(info);
                        }
                        tmpTemplateIds.clear();
                        storeId = priceItem.getStoreVO().getId();
                        qty = 0;

                    }
                }
            }

            // The network call is made only when at least one store needs freight pricing.
            // Otherwise updateDeliveryFee runs with no templates, which sets every store to free
            // delivery and cancels the progress itself.
            if (infos.size() > 0) {
                ICManager.getInstance().countAllTemplateTypeCharge(
                        OrderConfirmActivity.this,
                        address.getProvince(),
                        infos,
                        new AsyncJavaCubeHttpModelResponseHandler<JavaCountAllTemplateTypeChargeResponse>(
                                new OnCubeHttpResultListener<JavaCountAllTemplateTypeChargeResponse>() {
                                    @Override
                                    public void onSuccess(JavaCountAllTemplateTypeChargeResponse data) {

                                        // respCode "0" means success; any other code only cancels
                                        // progress, leaving the earlier delivery values and
                                        // mTemplateInfos unchanged.
                                        if ("0".equals(data.getRespCode())) {
                                            updateDeliveryFee(data.getResponseResult().getTemplateInfos(), 0, null);
                                        } else {
                                            cancelProgress();
                                        }
                                    }

                                    @Override
                                    public void onFailure(FailData failData) {
                                        cancelProgress();
                                    }
                                }, OrderConfirmActivity.this));
                return;
            } else {
                updateDeliveryFee(null, 0, null);
            }
        } else {
            // Without an address nothing can be priced, so the progress shown by updateViews is
            // dismissed here.
            cancelProgress();
        }
    }

    private void updateAddressView() {
        // With no address the header keeps its previous text; province, city, district and street
        // are joined before replaceNull is applied.
        if (address != null) {

            receiverNameTv.setText(address.getTruename());
            receiverMobileTv.setText(address.getMobile());
            receiverAddressTv.setText(Utils.replaceNull(address.getProvince() + address.getCity()
                    + address.getDistrict() + address.getAddress()));
        }
    }

    /**
     * 获取地址列表
     */
    private void requestAddressList() {
        // Without network the user only gets a toast; no progress is shown and the address stays
        // as it was.
        if (!Utils.isNetworkAvailable(this)) {
            showToast(R.string.network_exception);
            return;
        }

        StateUICallback<ArrayList<AddressInfo>> callBack = new StateUICallback<ArrayList<AddressInfo>>() {

            @Override
            public void onCompleted(ArrayList<AddressInfo> data) {
                // A default address (getDefaultd() == 1) replaces the current one; with no
                // default, the first entry is used only if no address was chosen yet.
                // updateViews(false) follows because progress is already shown below.
                if (data != null && !data.isEmpty()) {
                    // 选取默认地址
                    for (AddressInfo addressInfo : data) {
                        if (addressInfo.getDefaultd() == 1) {
                            address = addressInfo;
                            break;
                        }
                    }
                    if (address == null) {
                        address = data.get(0);
                    }
                    updateViews(false);
                } else {
                    // An empty list leaves the address unset, so the header stays blank and
                    // submitting asks for an address.
                    cancelProgress();
                    Log.i(TAG, "Get address list is null or empty!");
                }
            }

            @Override
            public void onFailed(Throwable error) {
                cancelProgress();
                showToast(R.string.network_exception_retry);
            }

            @Override
            public void StateFalse(String message) {
                cancelProgress();
                showToast(message);
            }

            @Override
            public void JSONError(JSONException exception) {
                cancelProgress();
                showToast(R.string.json_error);
            }
        };
        // The request and its progress are only started when a member is logged in; otherwise the
        // method silently does nothing.
        if (UserManager.getInstance().getLoginUser() != null
                && UserManager.getInstance().getLoginUser().getMemberVO() != null) {
            showProgress();
            ApiAddress.instance().getAddressList(UserManager.getInstance().getLoginUser().getMemberVO().getId(),
                    callBack);
        }
    }

    /**
     * position and storeId are used only when a store's spinner changes; other stores then keep
     * their current freight type. The initial pass sends null, so every store gets its first
     * freight type.
     */
    private void updateDeliveryFee(List<TemplateInfo> templateInfos, int position, String storeId) {

        // Only a spinner change passes a store id and needs its own progress; the other callers
        // already show one.
        if (StringUtils.isNotBlank(storeId)) {
            showProgress();
        }

        // Stored before the early returns so the adapter always renders from the latest reply.
        mTemplateInfos = templateInfos;
        // Cleared on every pass so a store that became deliverable, for example after an address
        // change, is no longer blocked.
        noStockDatas.clear();// 初始化无货清单

        if (address == null) {
            Log.i(TAG, "Address is null, Not need update delivery fee.");
            return;
        }

        if (cartItems == null || cartItems.isEmpty()) {
            Log.i(TAG, "CartItem list is null or empty! Not need update delivery fee.");
            return;
        }
        List<CartPriceItem> priceList = new ArrayList<CartPriceItem>();

        for (CartItem cartItem : cartItems) {
            CartPriceItem priceItem = null;
            if (cartItem.itemType == 3) {
                priceItem = (CartPriceItem) cartItem;

                DelevFeeModle delivery = priceItem.getDelivery();

                if (delivery == null) {
                    delivery = new DelevFeeModle();
                }
                // The previous freight type id is captured before the reset below, so stores not
                // being changed can keep their selection.
                String prevTypeId = delivery.getDeliveryTypeId();
                // Each price row is first reset to zero-fee delivery with the 免运费 marker as
                // template; it keeps those values when its store has no entry in templateInfos.
                delivery.setDeliveryTypeId("免运费");// 方式ID
                delivery.setDeliveryTypeName("免运费");// 方式名称
                delivery.setDeliveryFee(0);// 价格
                delivery.setTemplateId("免运费");

                if (templateInfos != null && templateInfos.size() > 0) {
                    for (TemplateInfo info : templateInfos) {
                        if (priceItem.getStoreVO().getId().equals(info.getStoreId())) {

                            // The store whose spinner changed takes the freight type at the
                            // selected position; its id, name and fee are copied.
                            if (StringUtils.isNotBlank(storeId) && storeId.equals(info.getStoreId())) {

                                delivery.setDeliveryTypeId(info.getFreightTypes().get(position).getFreightTypeId());// 方式ID
                                delivery.setDeliveryTypeName(info.getFreightTypes().get(position).getFreightTypeName());// 方式名称
                                delivery.setDeliveryFee(Float.parseFloat(info.getFreightTypes().get(position)
                                        .getTotalPrice()));// 价格

                            } else {
                                // Other stores use index 0 on the initial pass. On a spinner
                                // change they look up their previous type id and fall back to 0 if
                                // it is gone. Example: store B was on the type at index 1 when
                                // store A changes, so B stays on index 1.
                                List<FreightType> freightTypes = info.getFreightTypes();
                                if (freightTypes != null && freightTypes.size() > 0) {
                                    int index = 0;
                                    if (StringUtils.isNotBlank(storeId) && prevTypeId != null) {
                                        for (int i = 0; i < freightTypes.size(); i++) {
                                            if (prevTypeId.equals(freightTypes.get(i).getFreightTypeId())) {
                                                index = i;
                                                break;
                                            }
                                        }
                                    }

                                    delivery.setDeliveryTypeId(info.getFreightTypes().get(index).getFreightTypeId());// 方式ID
                                    delivery.setDeliveryTypeName(info.getFreightTypes().get(index).getFreightTypeName());// 方式名称
                                    delivery.setDeliveryFee(Float.parseFloat(info.getFreightTypes().get(index)
                                            .getTotalPrice()));// 价格

                                } else {
                                    // A store whose template has no freight types cannot be
                                    // delivered to this address.
                                    noStockDatas.add(priceItem.getStoreVO().getName());
                                }
                            }
                            // The template id is recorded for every matched store, including one
                            // marked undeliverable.
                            delivery.setTemplateId(info.getTemplateId());// 模板ID
                            break;
                        }
                    }
                }

                // A store with any product lacking a template id is also listed as undeliverable.
                if (noTemplateIds != null && noTemplateIds.size() > 0) {
                    for (String noStockStoeId : noTemplateIds.keySet()) {
                        if (priceItem.getStoreVO().getId().equals(noStockStoeId)) {
                            noStockDatas.add(priceItem.getStoreVO().getName());
                            break;
                        }
                    }
                }
                priceItem.setDelivery(delivery);
                priceList.add(priceItem);
            }
        }

        // The adapter redraws first so rows show the new fees, then the footer total is recomputed
        // and progress dismissed.
        orderConfirmAdapter.notifyDataSetChanged();

        updatePriceView();
        cancelProgress();
    }

    /**
     * Adds every price row's product sum and delivery fee; stores at 100 + 10 and 50 + 0 give 160,
     * shown with a ¥ prefix through Utils.formatePrice.
     */
    private void updatePriceView() {
        double priceProductTotal = 0;
        double priceDeliveryTotal = 0;
        for (CartItem cartItem : cartItems) {
            if (cartItem.itemType == 3) {
                CartPriceItem priceItem = (CartPriceItem) cartItem;
                priceProductTotal += priceItem.getPriceSum();// 加本轮价格
                if (priceItem.getDelivery() != null) {
                    priceDeliveryTotal += priceItem.getDelivery().getDeliveryFee();
                }
            }
        }

        priceTotalTv.setText("¥" + Utils.formatePrice(priceProductTotal + priceDeliveryTotal));

        // Any undeliverable store relabels and disables the submit button; an empty list restores
        // and re-enables it.
        if (noStockDatas != null && noStockDatas.size() > 0) {
            ((Button) findViewById(R.id.submit_btn)).setText("不可配送");
            ((Button) findViewById(R.id.submit_btn)).setEnabled(false);
        } else {
            ((Button) findViewById(R.id.submit_btn)).setText("提交订单");
            ((Button) findViewById(R.id.submit_btn)).setEnabled(true);
        }
    }

    /**
     * Called by the adapter after the member-button login or logout, and reruns the full row,
     * address and freight update with progress.
     */
    @Override
    public void notifyRefresh() {
        updateViews(true);
    }

    /**
     * An inner class, so it reads mTemplateInfos and noStockDatas and calls updateDeliveryFee of
     * the enclosing activity directly. Every row inflates one layout with shop, product, freight
     * and price sections, and getView shows only the sections that match the row's itemType.
     */
    class OrderConfirmAdapter extends BaseAdapter {

        private Context context;

        private List<CartItem> cartItems;

        private RefreshListener refreshListener;

        public OrderConfirmAdapter(Context context, List<CartItem> cartItems, RefreshListener refreshLisenter) {
            this.context = context;
            this.cartItems = cartItems;
            this.refreshListener = refreshLisenter;
        }

        @Override
        public int getCount() {
            return cartItems == null ? 0 : cartItems.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Uses a holder so each inflated view looks up its children once. The spinner listener is
         * attached once per view and finds its store through the list view tag set at bind time,
         * so a recycled view always reports the store it currently shows.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final Holder holder;
            if (convertView == null) {
                holder = new Holder();

                convertView = LayoutInflater.from(context).inflate(R.layout.order_confirm_list_item, null);
                holder.shopView = convertView.findViewById(R.id.item_shop_layout);
                holder.shopNameTv = (TextView) convertView.findViewById(R.id.shop_name_tv);
                holder.shopMemberLoginBtn = (Button) convertView.findViewById(R.id.shop_member_login_btn);
                holder.shopMemberLoginBtn.setOnClickListener(clickListener);

                holder.productView = convertView.findViewById(R.id.item_product_layout);
                holder.productImgIv = (ImageView) convertView.findViewById(R.id.img_iv);
                holder.productNameTv = (TextView) convertView.findViewById(R.id.product_name_tv);
                // noinspection ResourceType
                holder.ChoosedSkuTextTv = (TextView) convertView.findViewById(R.id.choosed_sku_text_tv);
                holder.productPriceTv = (TextView) convertView.findViewById(R.id.product_price_tv);
                holder.productNumTv = (TextView) convertView.findViewById(R.id.product_num_tv);

                holder.freightLayout = convertView.findViewById(R.id.product_price_layout);
                holder.priceProductTotalTv = (TextView) convertView.findViewById(R.id.price_product_total_tv);
                holder.priceDeliveryTotalSpinner = (NiceSpinner) convertView
                        .findViewById(R.id.price_delivery_total_tv);
                holder.priceDeliveryTotalTv = (TextView) convertView.findViewById(R.id.price_delivery_total_tv2);

                holder.priceView = convertView.findViewById(R.id.item_price_layout);
                holder.numSumTv = (TextView) convertView.findViewById(R.id.num_sum_tv);
                holder.priceSumTv = (TextView) convertView.findViewById(R.id.price_sum_tv);

                holder.priceDeliveryTotalSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                    // position is the index of the chosen freight type within that store's list.
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                        // 列表的tag为门店ID
                        updateDeliveryFee(mTemplateInfos, position, parent.getTag().toString());

                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });

                convertView.setTag(holder);

            } else {

                holder = (Holder) convertView.getTag();
            }

            // Type 1 is a store header. Only the Store.WUXIANJI store shows the member button,
            // labelled with the saved member text when logged in and with a login prompt
            // otherwise.
            CartItem cartItem = cartItems.get(position);
            if (cartItem.itemType == 1) {
                holder.shopView.setVisibility(View.VISIBLE);
                holder.productView.setVisibility(View.GONE);
                holder.freightLayout.setVisibility(View.GONE);
                holder.priceView.setVisibility(View.GONE);

                CartShopItem shopItem = (CartShopItem) cartItem;
                // set shop name
                holder.shopMemberLoginBtn.setVisibility(View.GONE);
                if (shopItem.getStoreVO() != null) {
                    holder.shopNameTv.setText(shopItem.getStoreVO().getName());
                    if (shopItem.getStoreVO().getId().equals(Store.WUXIANJI.getId())) {
                        holder.shopMemberLoginBtn.setVisibility(View.VISIBLE);
                        String text = null;
                        boolean isLogin = WuxianjiMember.getInstance(context).isLogin();
                        if (isLogin) {
                            text = WuxianjiMember.getInstance(context).getSavedMember();
                        } else {
                            text = "会员登陆";
                        }
                        holder.shopMemberLoginBtn.setText(text);
                    }
                }
            } else if (cartItem.itemType == 2) {
                // Type 2 shows a product; the image is only loaded when Utils.isUrl accepts the
                // product's image URL.
                holder.shopView.setVisibility(View.GONE);
                holder.productView.setVisibility(View.VISIBLE);
                holder.freightLayout.setVisibility(View.GONE);
                holder.priceView.setVisibility(View.GONE);

                CartProductItem productItem = (CartProductItem) cartItem;
                Product product = productItem.getProduct();
                if (product != null) {
                    if (Utils.isUrl(product.getImgUrl())) {
                        Picasso.with(context).load(product.getImgUrl()).into(holder.productImgIv);
                    }
                    holder.productNameTv.setText(product.getName());

                    holder.ChoosedSkuTextTv.setText(TextUtils.isEmpty(productItem.getChoosedSkuText()) ? ""
                            : productItem.getChoosedSkuText());
                    holder.productPriceTv.setText("¥" + Utils.formatePrice(productItem.getPrice()));
                    holder.productNumTv.setText("×" + productItem.getNum());
                }
            } else if (cartItem.itemType == 3) {
                // Type 3 closes a store group and shows both the freight and price sections.
                holder.shopView.setVisibility(View.GONE);
                holder.productView.setVisibility(View.GONE);
                holder.freightLayout.setVisibility(View.VISIBLE);
                holder.priceView.setVisibility(View.VISIBLE);

                CartPriceItem priceItem = (CartPriceItem) cartItem;
                holder.numSumTv.setText("共" + priceItem.getNumSum() + "件商品");

                double priceDeliveryTotal = 0;
                if (priceItem.getDelivery() != null) {
                    priceDeliveryTotal = priceItem.getDelivery().getDeliveryFee(); // 加运费

                }
                double priceProductTotal = priceItem.getPriceSum();

                holder.priceProductTotalTv.setText("¥" + Utils.formatePrice(priceProductTotal));

                // A fee of zero or less shows the product sum alone; otherwise sum and fee are
                // added, for example 100 + 12.5 shown as a total of 112.5.
                holder.priceSumTv
                        .setText(priceDeliveryTotal <= 0 ? "¥" + Utils.formatePrice(priceProductTotal)
                                : "¥" + Utils.formatePrice(priceItem.getPriceSum() + priceDeliveryTotal));

                // UI 展示快递方式
                boolean isHit = false;
                // A store with several freight types gets a spinner, one type gets plain text, and
                // an empty list gets the undeliverable text. A store with no matching template
                // entry, or no template list at all, is shown as free shipping.
                if (mTemplateInfos != null && mTemplateInfos.size() > 0) {
                    List<String> datas = new LinkedList<String>();
                    for (TemplateInfo info : mTemplateInfos) {
                        if (priceItem.getStoreVO().getId().equals(info.getStoreId())) {
                            isHit = true;
                            List<FreightType> freightTypes = info.getFreightTypes();
                            if (freightTypes != null && freightTypes.size() > 0) {
                                for (TemplateInfo.FreightType freighttype : freightTypes) {
                                    String freightTypeFee = null;
                                    // A freight type whose total price parses to zero or less
                                    // shows the 包邮 label instead of an amount.
                                    if (Double.parseDouble(freighttype.getTotalPrice()) <= 0) {
                                        freightTypeFee = "包邮";
                                    } else {
                                        freightTypeFee = freighttype.getTotalPrice();
                                    }
                                    datas.add(freighttype.getFreightTypeName() + "：" + "¥" + freightTypeFee);
                                }
                                if (datas.size() > 1) {
                                    holder.priceDeliveryTotalTv.setVisibility(View.GONE);
                                    holder.priceDeliveryTotalSpinner.setVisibility(View.VISIBLE);
                                    // Reattaching with the spinner's current index keeps its
                                    // selection across rebinds, and the tag set next carries the
                                    // store id the listener passes to updateDeliveryFee.
                                    holder.priceDeliveryTotalSpinner.attachDataSource(datas,
                                            holder.priceDeliveryTotalSpinner.getSelectedIndex());
                                    holder.priceDeliveryTotalSpinner.getmListView().setTag(priceItem.getStoreVO().getId());
                                } else if (datas.size() == 1) {
                                    holder.priceDeliveryTotalTv.setVisibility(View.VISIBLE);
                                    holder.priceDeliveryTotalSpinner.setVisibility(View.GONE);
                                    holder.priceDeliveryTotalTv.setText(datas.get(0));
                                }
                            } else {
                                holder.priceDeliveryTotalTv.setVisibility(View.VISIBLE);
                                holder.priceDeliveryTotalTv.setText("该地区暂不可配送");
                                holder.priceDeliveryTotalSpinner.setVisibility(View.GONE);
                            }
                            break;
                        }
                    }

                    if (!isHit) {
                        holder.priceDeliveryTotalTv.setVisibility(View.VISIBLE);
                        holder.priceDeliveryTotalTv.setText("快递：包邮");
                        holder.priceDeliveryTotalSpinner.setVisibility(View.GONE);
                    }
                } else {

                    holder.priceDeliveryTotalTv.setVisibility(View.VISIBLE);
                    holder.priceDeliveryTotalTv.setText("快递：包邮");
                    holder.priceDeliveryTotalSpinner.setVisibility(View.GONE);
                }

                // Undeliverable stores are matched by store name rather than id, and their text
                // row is forced visible with the undeliverable message.
                if (noStockDatas != null && noStockDatas.size() > 0) {
                    for (String name : noStockDatas) {
                        if (name.equals(priceItem.getStoreVO().getName())) {

                            holder.priceDeliveryTotalTv.setVisibility(View.VISIBLE);
                            holder.priceDeliveryTotalTv.setText("该地区暂不可配送");
                            break;
                        }
                    }
                }

            }

            return convertView;
        }

        /**
         * Caches the child views of all four sections, because every row shares one layout.
         */
        class Holder {

            View shopView;

            TextView shopNameTv;

            Button shopMemberLoginBtn;

            View productView;

            ImageView productImgIv;

            TextView productNameTv;

            TextView ChoosedSkuTextTv;

            TextView productPriceTv;

            TextView productNumTv;

            View freightLayout;

            TextView priceProductTotalTv;

            NiceSpinner priceDeliveryTotalSpinner;

            TextView priceDeliveryTotalTv;

            View priceView;

            TextView numSumTv;

            TextView priceSumTv;

        }

        /**
         * Shared by all member buttons. When not logged in, a login dialog saves the entered
         * credentials and triggers a refresh; when logged in, a confirmation clears the saved
         * member before refreshing. The refresh reruns the header labels and delivery pricing
         * through notifyRefresh.
         */
        private View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View clickedView) {
                if (clickedView.getId() == R.id.shop_member_login_btn) {

                    if (!WuxianjiMember.getInstance(context).isLogin()) {
                        LoginDialog.Builder builder = new LoginDialog.Builder(context);
                        builder.setCancleListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                            }
                        });
                        builder.setConfrimListener(new LoginDialog.Builder.OnClickListener() {

                            @Override
                            public void onClick(View v, String username, String password) {
                                WuxianjiMember.getInstance(context).saveMemberString(username, password);
                                if (refreshListener != null) {
                                    refreshListener.notifyRefresh();
                                }
                            }
                        });
                        builder.create().show();
                    } else {
                        alert("确定注销无限极会员信息？", new EtDialog.OnButtonClickListener() {
                            @Override
                            public void onOKButtonClick(EtDialog dialog) {
                                WuxianjiMember.getInstance(context).clearMember();
                                if (refreshListener != null) {
                                    refreshListener.notifyRefresh();
                                }
                                dialog.dismiss();
                            }

                            @Override
                            public void onCancelButtonClick(EtDialog dialog) {
                                dialog.dismiss();
                            }
                        });
                    }
                }
            }
        };

        /**
         * Builds the confirmation dialog from the shared title and button strings, attaches the
         * caller's button listener and shows it at once.
         */
        public void alert(String message, EtDialog.OnButtonClickListener callback) {
            EtDialog dialog = CommonTools.getEtDialog(context, context.getString(R.string.confirm_dialog_title),
                    message, context.getString(R.string.confirm_dialog_btn_negative),
                    context.getString(R.string.confirm_dialog_btn_positive), false);
            dialog.setOnButtonClickListener(callback);
            dialog.show();
        }
    }

}
