/*
 * Turns stored cart rows into a flat, store-grouped list of cart items, then turns that list into
 * order submission objects. convertProductInfosToCartItems maps each database row to a
 * CartProductItem. rebuildCartItems then regroups those items by store into repeated runs of a
 * shop item (type 1), its product items (type 2) and a price item (type 3).
 * buildOrderJsonForJavaApi walks that same sequence and depends on its order: a shop item opens an
 * order, product items are appended to it, and the price item closes it. A static map also serves
 * as a shared key/value store for handing objects between callers.
 */
package com.ixdarel.mall.order;

import android.text.TextUtils;
import android.util.Log;

import com.ixdarel.mall.MyApplication;
import com.ixdarel.mall.database.ProductPriceTableModel;
import com.ixdarel.mall.database.ProductTableModel;
import com.ixdarel.mall.domain.OrderForSubmit;
import com.ixdarel.mall.jd.model.Product;
import com.ixdarel.mall.manager.LocationManager;
import com.ixdarel.mall.model.StoreVO;
import com.ixdarel.mall.old.data.AddressInfo;
import com.ixdarel.mall.old.data.order.DelevFeeModle;
import com.ixdarel.mall.old.wuxianjimember.WuxianjiMember;
import com.ixdarel.mall.order.model.CartItem;
import com.ixdarel.mall.order.model.CartPriceItem;
import com.ixdarel.mall.order.model.CartProductItem;
import com.ixdarel.mall.order.model.CartShopItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class OrderUtil {

    private static final String TAG = "OrderUtil";

    public static final String EXTRA_CART_ITEMS = "cartItems";

    /**
     * Process-wide and static, so entries stay until pop removes them. Calling put with an
     * existing key replaces the old value.
     */
    private static final Map<String, Object> cacheMap = new HashMap<String, Object>();

    /*
     * 按 key 暂存对象
     */
    public static void put(String key, Object object) {
        cacheMap.put(key, object);
    }

    public static Object get(String key) {
        return cacheMap.get(key);
    }

    /**
     * Returns the value and removes it, so a second pop with the same key returns null.
     */
    public static Object pop(String key) {
        return cacheMap.remove(key);
    }

    /**
     * Build order json for calling java api. 构造Java系统提交订单json对象
     * 
     * @param cartItems
     * @param memberId
     * @param memberName
     * @param addressInfo
     * @param location
     * @return
     */
    public static List<OrderForSubmit> buildOrderJsonForJavaApi(List<CartItem> cartItems, String memberId,
                                                               String memberName, AddressInfo addressInfo, LocationManager.Location location) {
        // An empty cart gives null rather than an empty list, so callers must check for null.
        if (cartItems == null || cartItems.isEmpty()) {
            Log.i(TAG, "Product data is null or empty!");
            return null;
        }
        List<OrderForSubmit> orders = new ArrayList<OrderForSubmit>();
        // Both stay null until the first shop item is seen, so the input must begin with a type 1
        // item, as rebuildCartItems produces.
        List<OrderForSubmit.OrderItem> orderItems = null;
        OrderForSubmit orderForSubmit = null;

        for (CartItem item : cartItems) {
            if (item.itemType == 1) {
                CartShopItem shopItem = (CartShopItem) item;
                orderForSubmit = new OrderForSubmit();
                orderItems = new ArrayList<OrderForSubmit.OrderItem>();


                orderForSubmit.setOrderFrom(4);
                orderForSubmit.setOrderType(31);
                orderForSubmit.setMemberId(memberId);
                orderForSubmit.setMemberName(memberName);
                // The WUXIANJI store is submitted under Store.wuxianji instead of the id it
                // carries in the cart. Every other store keeps its own id.
                if(Store.WUXIANJI.getId().equals(shopItem.getStoreVO().getId())){
                    orderForSubmit.setStoreId(Store.wuxianji);
                }else{
                    orderForSubmit.setStoreId(shopItem.getStoreVO().getId());
                }
                orderForSubmit.setStoreName(shopItem.getStoreVO().getName());
                orderForSubmit.setOrderEtm("");
                orderForSubmit.setMessage("");
                orderForSubmit.setOrderDescribe("");
                // Coordinates are sent as strings, and location must be non-null.
                orderForSubmit.setLat(location.getLatitude()+"");
                orderForSubmit.setLon(location.getLongitude()+"");


                OrderForSubmit.OrderDelivery delivery = new OrderForSubmit.OrderDelivery();
                delivery.setTrueName(addressInfo.getTruename());
                delivery.setLocationPath(addressInfo.getLocationpath());
                // The four address parts are joined with no separator.
                delivery.setAddress(addressInfo.getProvince()
                        + addressInfo.getCity() + addressInfo.getDistrict()
                        + addressInfo.getAddress());
                delivery.setZipcode(addressInfo.getZipcode());
                delivery.setMobile(addressInfo.getMobile());
                // A missing phone number is sent as an empty string, not null.
                delivery.setTel(addressInfo.getTel() == null?"":addressInfo.getTel());
                delivery.setEmail("");
                orderForSubmit.setOrderDelivery(delivery);

            } else if (item.itemType == 2) {
                CartProductItem productItem = (CartProductItem) item;

                OrderForSubmit.OrderItem product = new OrderForSubmit.OrderItem();
                product.setGoodsId(productItem.getProduct().getId());
                product.setGoodsName(productItem.getProduct().getName());
                product.setProductId(productItem.getSpecId());
                product.setProductName(productItem.getProduct().getName());
                product.setProductPrice(productItem.getPrice());
                product.setProductQuantity(productItem.getNum());
                product.setProductSn("");
                product.setGoodsImagePath(productItem.getProduct().getImgUrl());
                product.setGoodsUrl(productItem.getProduct().getLinkUrl());

                // Both values come from the product's store id, not from the shop item.
                product.setFromType(Store.getFromType(productItem.getStoreVO().getId()));
                product.setChannType(Store.getChannType(productItem.getStoreVO().getId()));
                product.setSkuText(productItem.getChoosedSkuText());
                String remark = "";
                // A remark is sent only for WUXIANJI products when a saved member string exists.
                // In every other case it is empty.
                if(Store.WUXIANJI.getId().equals(productItem.getStoreVO().getId())&&WuxianjiMember.getInstance(MyApplication.getInstance_2()).getSavedMemberString()!=null){
                    remark = WuxianjiMember.getInstance(MyApplication.getInstance_2()).getSavedMemberString();
                }
                product.setRemark(remark);

                productItem.getDeliveryInfo();
                orderItems.add(product);

            } else if (item.itemType == 3) {
                CartPriceItem priceItem = (CartPriceItem) item;
                DelevFeeModle modle= priceItem.getDelivery();
                // The price item completes the open order. For example, a priceSum of 50 and a
                // delivery fee of 8 give an orderAmount of 50 and a totalAmount of 58. A shop run
                // with no closing price item is never added to the result.
                orderForSubmit.setDeleiveryFee(modle.getDeliveryFee());
                orderForSubmit.setFreightTypeId(modle.getDeliveryTypeId());
                orderForSubmit.setFreightTemplateId(modle.getTemplateId());
                orderForSubmit.setOrderAmount(priceItem.getPriceSum());
                orderForSubmit.setTotalAmount(priceItem.getPriceSum() + modle.getDeliveryFee());
                orderForSubmit.setOrderItemList(orderItems);
                orders.add(orderForSubmit);
            }
        }

        return orders;
    }

    /**
     * 除易通商城和无限极外的已知店铺返回第一种配送类型ID，其余返回第二种
     * @param store
     * @return
     */
    public static String getDeliveryTypeId(String store){
        // Copies all Store values and drops IXDAREL and WUXIANJI. A match against any store left
        // gives the first ID. Those two stores, unknown ids and null all get the second ID.
        List<Store> stores = new LinkedList<Store>();
        for (Store mStore : Store.values()) {
            stores.add(mStore);
        }
        stores.remove(Store.IXDAREL);
        stores.remove(Store.WUXIANJI);
        String DELEVERY_TYPE_ID;
        for(Store sto : stores){
            if(sto.getId().equals(store)){
                DELEVERY_TYPE_ID = "f9895ca72ebe84d7012ebe879a210002";
                return DELEVERY_TYPE_ID;
            }
        }
        DELEVERY_TYPE_ID = "f9895ca72ebe84d7012ebe88e69c0004";
        return DELEVERY_TYPE_ID;
    }

    /**
     * Null or empty input gives null. Otherwise every row is converted and the result is grouped
     * by store.
     */
    public static List<CartItem> convertProductInfosToCartItems(List<ProductTableModel> productInfos) {
        if (productInfos == null || productInfos.isEmpty()) {
            Log.i(TAG, "Cart database product is null or empty!");
            return null;
        }

        List<CartItem> productItems = new ArrayList<CartItem>();
        for (ProductTableModel product : productInfos) {
            CartProductItem productItem = convertToCartProductItem(product);
            productItems.add(productItem);
        }

        return rebuildCartItems(productItems);
    }

    private static CartProductItem convertToCartProductItem(ProductTableModel p) {
        StoreVO store = new StoreVO(p.getShopId(), p.getShopName());
        Product product = new Product();
        // YITONGPIFA products are filled entirely from the stored detail JSON. Other stores are
        // filled field by field from the row.
        if(Store.YITONGPIFA.getId().equals(store.getId())){
            product.fromJson(p.getDetailJson());
        }else{
            product.setImgUrl(p.getImageUrl());
            product.setName(p.getName());
            product.setId(p.getProductId());
            double salePrice = 0.0;
            double memberPrice = 0.0;
            // Both prices share one try block. If the sale price fails to parse, the member price
            // also stays 0.0 even when it is valid.
            try {
                salePrice = Double.valueOf(p.getSaleprice());
                memberPrice = Double.valueOf(p.getUnitPrice());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            product.setSalePrice(salePrice);
            product.setMemberPrice(memberPrice);
            product.setShopId(store.getId());
            product.setLinkUrl(p.getLinkUrl());
            product.setTag(p.getProductTag());
            product.setTitle(p.getProductTitle());
            long storeQty = 0;
            try {
                storeQty = Long.valueOf(p.getStoreQty());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            product.setStoreQty(storeQty);
            product.setCategoryId(p.getCategoryId());
            product.setIsFarmer(p.getIsFarmer());
        }
        CartProductItem productItem = new CartProductItem(store, product, p.getNum());
        productItem.setDetailJson(p.getDetailJson());
        productItem.setSpecId(p.getSpecId());
        productItem.setChoosedSkuText(p.getChoosedSkuText());
        productItem.setUniqueId(p.getUniqueId());
        // The row's delivery-fee object must be non-null.
        productItem.setPostFeeTemplateId(p.getDeleFee().getTemplateId());
        // Delivery info is set only for farmer products ("1") from a named store whose row is a
        // ProductPriceTableModel, using that row's fee.
        if (productItem.getStoreVO().getName() != null) {
            if ("1".equals(productItem.getProduct().getIsFarmer())) {
                DelevFeeModle mDeliveryInfo = new DelevFeeModle();
                if(p instanceof ProductPriceTableModel){
                    float deliverFee = ((ProductPriceTableModel)p).getDeliveryFee();
                    mDeliveryInfo.setDeliveryFee(deliverFee);
                    productItem.setDeliveryInfo(mDeliveryInfo);
                }
            }
        }
        return productItem;
    }

    /**
     * Keeps only product items (type 2) and outputs, for each store in order of first appearance,
     * a shop item, its products and a price item.
     */
    public static List<CartItem> rebuildCartItems(List<CartItem> productItems) {
        if (productItems == null || productItems.isEmpty()) {
            Log.i(TAG, "Cart productItems is null or empty, no need rebuild cartItems!");
            return null;
        }

        List<CartProductItem> products = new LinkedList<CartProductItem>();
        for (CartItem product : productItems) {
            if (product.itemType == 2) {
                products.add((CartProductItem) product);
            }
        }

        List<CartItem> cartItems = new ArrayList<CartItem>();
        CartPriceItem priceItem;
        StoreVO mStore;
        // The loop always takes the head of the list: i is 0, remove(0), then i-- to -1 and the
        // loop's i++ brings it back to 0. It ends when every product has been consumed.
        for (int i = 0; products.size() > 0; i++) {
            CartProductItem info = products.remove(i);
            i--;
            // Products with no store or an empty store id are removed and do not appear in the
            // output.
            if (info.getStoreVO() == null || TextUtils.isEmpty(info.getStoreVO().getId())) {
                continue;
            }
            mStore = info.getStoreVO();
            CartShopItem shopItem = new CartShopItem(mStore);

            cartItems.add(shopItem);
            cartItems.add(info);
            double priceSum = 0;
            int numSum = 0;
            // Example: for store A with items 2×10 and 1×5, priceSum is 25 and numSum is 3.
            priceSum += (info.getNum() * info.getPrice());
            numSum += info.getNum();

            // After a removal, j-- keeps the index on the element that moved into the freed slot,
            // so no product is skipped.
            for (int j = 0; j < products.size(); j++) {
                CartProductItem p = products.get(j);
                if (mStore.getId().equals(p.getStoreVO().getId())) {
                    products.remove(j);
                    j--;
                    cartItems.add(p);
                    priceSum += (p.getNum() * p.getPrice());
                    numSum += p.getNum();
                }
            }
            // The price item closes the store's run, which is the marker buildOrderJsonForJavaApi
            // uses to finish an order.
            priceItem = new CartPriceItem(mStore, priceSum, numSum);
            cartItems.add(priceItem);
        }

        return cartItems;
    }
}
