/*
 * Holds one product's listing, price, stock, SKU and shipping data as a serializable bean, and
 * converts it to and from a flat JSON string. toJson writes every field, passing string values
 * through maskJson; fromJson reads the same keys back through unmaskJson, so the two methods must
 * agree on key names. Three parsers turn the SKU fields into structures: parseSkuText splits the
 * delimited option text into named value arrays, while parseEtpfSpecList and parseEtpfPriceList
 * read entries out of the SkuData JSON. All three parsers return null on empty input or on a
 * format or JSON parse error.
 */
package com.ixdarel.mall.jd.model;

import android.text.TextUtils;

import com.ixdarel.mall.etpf.model.Price;
import com.ixdarel.mall.etpf.model.Spec;
import com.ixdarel.mall.etpf.model.SpecString;
import com.ixdarel.mall.utils.jsonescape.JsonEscape;
import com.plugin.frameworklib.log.LogUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Product implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Each field has a matching key literal in both toJson and fromJson; renaming a key in one
     * method without the other breaks the round trip.
     */
    private long Index;                        //索引
    private String ShopId;                    //渠道ID
    private String CategoryId;                //分类ID
    private String Id;                        //商品ID
    private String Name;                    //商品名称
    private String Title;                    //商品描述名称
    private String Tag;                        //商品用于列表显示的小标签
    private String LinkUrl;                    //商品链接地址
    private String ImgUrl;                    //商品封面默认图片
    private String BigImgUrls;                //商品大图
    private String SmallImgUrls;            //商品小图
    private double MarketPrice;                    //商品市场价格
    private double OriginPrice;                    //商品原始价格
    private double SalePrice;                    //商城售价
    private double memberPrice;            //会员价格
    private long StoreQty;                    //库存
    /**
     * parseEtpfSpecList reads the "gs" object of this JSON, and parseEtpfPriceList reads the
     * "gprice" object.
     */
    private String SkuData;                    //商品SKU数据，JSON格式
    /**
     * parseSkuText expects segments separated by "^". Each segment is an option name and its
     * values separated by a full-width colon, and the values are separated by ";".
     */
    private String SkuText;                    //商品SKU文本信息
    private String Detail;                    //商品描述
    private String VenderId;                //店铺ID
    private String VenderEvaluate;            //店铺评价
    private String VenderInfo;                            //店铺属性
    private String VenderUrl;                //店铺地址
    private String Promotion;                        //广告语
    private String Integral;                    //积分
    private String ShippingInfo;            //配送信息
    private String ShippingData;            //配送数据
    private String SearchKeyWord;        //搜索关键词
    private String isFarmer;                //是否是惠农商品

    public long getIndex() {
        return Index;
    }

    public void setIndex(long index) {
        Index = index;
    }

    public String getShopId() {
        return ShopId;
    }

    public void setShopId(String shopId) {
        ShopId = shopId;
    }

    public String getCategoryId() {
        return CategoryId;
    }

    public void setCategoryId(String categoryId) {
        CategoryId = categoryId;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getTag() {
        return Tag;
    }

    public void setTag(String tag) {
        Tag = tag;
    }

    public String getLinkUrl() {
        return LinkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        LinkUrl = linkUrl;
    }

    public String getImgUrl() {
        return ImgUrl;
    }

    public void setImgUrl(String imgUrl) {
        ImgUrl = imgUrl;
    }

    public String getBigImgUrls() {
        return BigImgUrls;
    }

    public void setBigImgUrls(String bigImgUrls) {
        BigImgUrls = bigImgUrls;
    }

    public String getSmallImgUrls() {
        return SmallImgUrls;
    }

    public void setSmallImgUrls(String smallImgUrls) {
        SmallImgUrls = smallImgUrls;
    }

    public double getMarketPrice() {
        return MarketPrice;
    }

    public void setMarketPrice(double marketPrice) {
        MarketPrice = marketPrice;
    }

    public double getOriginPrice() {
        return OriginPrice;
    }

    public void setOriginPrice(double originPrice) {
        OriginPrice = originPrice;
    }

    public double getSalePrice() {
        return SalePrice;
    }

    public void setSalePrice(double salePrice) {
        SalePrice = salePrice;
    }

    public double getMemberPrice() {
        return memberPrice;
    }

    public void setMemberPrice(double memberPrice) {
        this.memberPrice = memberPrice;
    }

    public long getStoreQty() {
        return StoreQty;
    }

    public void setStoreQty(long storeQty) {
        StoreQty = storeQty;
    }

    public String getSkuData() {
        return SkuData;
    }

    public void setSkuData(String skuData) {
        SkuData = skuData;
    }

    public String getSkuText() {
        return SkuText;
    }

    public void setSkuText(String skuText) {
        SkuText = skuText;
    }

    public String getDetail() {
        return Detail;
    }

    public void setDetail(String detail) {
        Detail = detail;
    }

    public String getVenderId() {
        return VenderId;
    }

    public void setVenderId(String venderId) {
        VenderId = venderId;
    }

    public String getVenderEvaluate() {
        return VenderEvaluate;
    }

    public void setVenderEvaluate(String venderEvaluate) {
        VenderEvaluate = venderEvaluate;
    }

    public String getVenderInfo() {
        return VenderInfo;
    }

    public void setVenderInfo(String venderInfo) {
        VenderInfo = venderInfo;
    }

    public String getVenderUrl() {
        return VenderUrl;
    }

    public void setVenderUrl(String venderUrl) {
        VenderUrl = venderUrl;
    }

    public String getPromotion() {
        return Promotion;
    }

    public void setPromotion(String promotion) {
        Promotion = promotion;
    }

    public String getIntegral() {
        return Integral;
    }

    public void setIntegral(String integral) {
        Integral = integral;
    }

    public String getShippingInfo() {
        return ShippingInfo;
    }

    public void setShippingInfo(String shippingInfo) {
        ShippingInfo = shippingInfo;
    }

    public String getShippingData() {
        return ShippingData;
    }

    public void setShippingData(String shippingData) {
        ShippingData = shippingData;
    }

    public String getSearchKeyWord() {
        return SearchKeyWord;
    }

    public void setSearchKeyWord(String searchKeyWord) {
        SearchKeyWord = searchKeyWord;
    }

    public String getIsFarmer() {
        return isFarmer;
    }

    public void setIsFarmer(String isFarmer) {
        this.isFarmer = isFarmer;
    }

    /**
     * 获取ETPF对应的商品的价格
     *
     * @param numBuy 购买数量
     */
    public double getEtpfPrice(int numBuy) {
        return SalePrice;
    }

    /**
     * 解析商品的SkuText
     *
     * @param skuText
     */
    public Map<String, SpecString[]> parseSkuText(String skuText) {
        // Null or empty input is logged and gives null, so callers must handle a null result.
        if (TextUtils.isEmpty(skuText)) {
            LogUtils.i("skuText is empty!");
            return null;
        }
        // 如：SkuText=颜色：粉红色;淡米色^尺码：M;L;S
        String[] strs = skuText.split("\\^");    // 如 颜色：粉红色;淡米色
        // LinkedHashMap keeps option names in the order they appear in the text. A repeated name
        // replaces its earlier values but keeps its first position.
        Map<String, SpecString[]> skuMap = new LinkedHashMap<String, SpecString[]>();
        for (String sm : strs) {
            // Splits only on the full-width colon, so a segment written with an ASCII colon yields
            // a single piece and fails the length check below.
            String[] sms = sm.split("：");    // 如 颜色
            // A malformed segment makes the whole result null, discarding segments already parsed.
            // Malformed means no colon, more than one colon, an empty name or empty values.
            if (sms != null && sms.length == 2 && !TextUtils.isEmpty(sms[0]) && !TextUtils.isEmpty(sms[1])) {
                String[] sps = sms[1].split(";");    // 如  粉红色
                SpecString[] specStrings = new SpecString[sps.length];
                // Only the first value of each option is built with true as SpecString's second
                // argument. For the values M;L;S that is M, while L and S get false.
                boolean isFirst = true;
                for (int i = 0; i < sps.length; i++) {
                    specStrings[i] = new SpecString(sps[i], isFirst);
                    isFirst = false;
                }
                skuMap.put(sms[0], specStrings);
            } else {
                LogUtils.i("skuText format not correct!");
                return null;
            }
        }
        // For the sample text in the comment above, the map holds 颜色 → [粉红色, 淡米色] followed by 尺码 →
        // [M, L, S].
        return skuMap;
    }

    /**
     * 解析Etpf风格的SkuData中各个属性的取值。
     *
     * @param skuData
     * @return
     */
    public List<Spec> parseEtpfSpecList(String skuData) {
        if (TextUtils.isEmpty(skuData)) {
            LogUtils.i("parseSpecList fail! skuData is empty!");
            return null;
        }
        // Stays null until the "gs" object is found, and is reset to null on any JSONException, so
        // one bad entry discards the whole list.
        List<Spec> specList = null;
        try {
            JSONObject jsonObjectData = new JSONObject(skuData);
            // Throws JSONException, handled below, when the text is not a JSON object or has no
            // "gs" object.
            JSONObject specsJo = jsonObjectData.getJSONObject("gs");
            Iterator<String> keys = specsJo.keys();
            specList = new ArrayList<Spec>();
            while (keys.hasNext()) {
                String key = keys.next();
                JSONObject jo = specsJo.getJSONObject(key);
                Spec spec = new Spec();
                List<String> specStringList = new ArrayList<String>();
                // Value keys are numbered from 1 with no gaps, and reading stops at the first
                // missing number. With spec_1, spec_2 and spec_4 present, only the first two are
                // kept.
                int i = 1;
                // 依次读取spec_1、spec_2……，直到不存在为止
                while (true) {
                    try {
                        String specString = jo.getString("spec_" + i);
                        specStringList.add(specString);
                        i++;
                    } catch (JSONException e) {
                        spec.setSpecList(specStringList);
                        break;
                    }
                }
                // These three keys are required. If any is missing, the exception reaches the
                // outer handler and the method returns null.
                spec.setStock(jo.getString("stock"));
                spec.setGoods_id(jo.getString("goods_id"));
                spec.setSpec_id(jo.getString("spec_id"));
                specList.add(spec);
            }
        } catch (JSONException e) {
            LogUtils.e("parseEtpfSpecList fail! Parse skuData occur JSONException!");
            e.printStackTrace();
            specList = null;
        }
        return specList;
    }

    /**
     * 解析Etpf风格的SkuData中各个价格的取值。
     *
     * @param skuData
     * @return
     */
    public List<Price> parseEtpfPriceList(String skuData) {
        if (TextUtils.isEmpty(skuData)) {
            LogUtils.i("parseEtpfPriceList fail! skuData is empty!");
            return null;
        }
        List<Price> priceList = null;
        try {
            JSONObject jsonObjectData = new JSONObject(skuData);
            // Each entry under "gprice" must have lower_limit, upper_limit, price, goods_id and
            // price_id. A missing key in any entry makes the whole result null.
            JSONObject pricesJo = jsonObjectData.getJSONObject("gprice");
            Iterator<String> keys = pricesJo.keys();
            priceList = new ArrayList<Price>();
            while (keys.hasNext()) {
                String key = keys.next();
                JSONObject jo = pricesJo.getJSONObject(key);
                Price price = new Price();
                price.setLower_limit(jo.getString("lower_limit"));
                price.setUpper_limit(jo.getString("upper_limit"));
                price.setPrice(jo.getString("price"));
                price.setGoods_id(jo.getString("goods_id"));
                price.setPrice_id(jo.getString("price_id"));
                priceList.add(price);
            }
        } catch (JSONException e) {
            LogUtils.e("parseEtpfPriceList fail! Parse skuData occur JSONException!");
            e.printStackTrace();
            priceList = null;
        }
        return priceList;
    }

    /**
     * 将整个Product对象的信息组装成json字符串
     *
     * @return
     */
    public String toJson() {
        // Builds the JSON by hand. String fields are quoted after maskJson; numeric fields use
        // Java's default string conversion, so SalePrice 12.5 is written as 12.5 and StoreQty 3 as
        // 3.
        StringBuilder builder = new StringBuilder("{");
        builder.append("\"" + "Index" + "\":").append(Index + ",");
        // A null string field is written as "", so after fromJson it comes back as an empty string
        // rather than null.
        builder.append("\"" + "ShopId" + "\":").append("\"" + maskJson(ShopId) + "\"" + ",");
        builder.append("\"" + "CategoryId" + "\":").append("\"" + maskJson(CategoryId) + "\"" + ",");
        builder.append("\"" + "Id" + "\":").append("\"" + maskJson(Id) + "\"" + ",");
        builder.append("\"" + "Name" + "\":").append("\"" + maskJson(Name) + "\"" + ",");
        builder.append("\"" + "Title" + "\":").append("\"" + maskJson(Title) + "\"" + ",");
        builder.append("\"" + "Tag" + "\":").append("\"" + maskJson(Tag) + "\"" + ",");
        builder.append("\"" + "LinkUrl" + "\":").append("\"" + maskJson(LinkUrl) + "\"" + ",");
        builder.append("\"" + "ImgUrl" + "\":").append("\"" + maskJson(ImgUrl) + "\"" + ",");
        builder.append("\"" + "BigImgUrls" + "\":").append("\"" + maskJson(BigImgUrls) + "\"" + ",");
        builder.append("\"" + "SmallImgUrls" + "\":").append("\"" + maskJson(SmallImgUrls) + "\"" + ",");
        builder.append("\"" + "MarketPrice" + "\":").append(MarketPrice + ",");
        builder.append("\"" + "OriginPrice" + "\":").append(OriginPrice + ",");
        builder.append("\"" + "SalePrice" + "\":").append(SalePrice + ",");
        builder.append("\"" + "memberPrice" + "\":").append(memberPrice + ",");
        builder.append("\"" + "StoreQty" + "\":").append(StoreQty + ",");
        builder.append("\"" + "SkuData" + "\":").append("\"" + maskJson(SkuData) + "\"" + ",");
        builder.append("\"" + "SkuText" + "\":").append("\"" + maskJson(SkuText) + "\"" + ",");
        builder.append("\"" + "Detail" + "\":").append("\"" + maskJson(Detail) + "\"" + ",");
        builder.append("\"" + "VenderId" + "\":").append("\"" + maskJson(VenderId) + "\"" + ",");
        builder.append("\"" + "VenderEvaluate" + "\":").append("\"" + maskJson(VenderEvaluate) + "\"" + ",");
        builder.append("\"" + "VenderInfo" + "\":").append("\"" + maskJson(VenderInfo) + "\"" + ",");
        builder.append("\"" + "VenderUrl" + "\":").append("\"" + maskJson(VenderUrl) + "\"" + ",");
        builder.append("\"" + "Promotion" + "\":").append("\"" + maskJson(Promotion) + "\"" + ",");
        builder.append("\"" + "Integral" + "\":").append("\"" + maskJson(Integral) + "\"" + ",");
        builder.append("\"" + "ShippingInfo" + "\":").append("\"" + maskJson(ShippingInfo) + "\"" + ",");
        builder.append("\"" + "ShippingData" + "\":").append("\"" + maskJson(ShippingData) + "\"" + ",");
        builder.append("\"" + "SearchKeyWord" + "\":").append("\"" + maskJson(SearchKeyWord) + "\"" + ",");
        // The last member has no trailing comma, so the closing brace follows a complete member
        // list.
        builder.append("\"" + "isFarmer" + "\":").append("\"" + maskJson(isFarmer) + "\"");
        builder.append("}");
        return builder.toString();
    }

    /**
     * 将遵循Product对象规则的json字符串转换成Product对象
     *
     * @param json
     * @return
     */
    public Product fromJson(String json) {
        try {
            // Fills this instance in place and returns it. The JSON must use the keys that toJson
            // writes.
            JSONObject jo = new JSONObject(json);
            // Every key except memberPrice is read with a get method, so a missing key throws
            // JSONException. The catch below only prints the trace, so fields read before that key
            // hold new values and the rest keep their old ones.
            Index = jo.getLong("Index");
            ShopId = unmaskJson(jo.getString("ShopId"));
            CategoryId = unmaskJson(jo.getString("CategoryId"));
            Id = unmaskJson(jo.getString("Id"));
            Name = unmaskJson(jo.getString("Name"));
            Title = unmaskJson(jo.getString("Title"));
            Tag = unmaskJson(jo.getString("Tag"));
            LinkUrl = unmaskJson(jo.getString("LinkUrl"));
            ImgUrl = unmaskJson(jo.getString("ImgUrl"));
            BigImgUrls = unmaskJson(jo.getString("BigImgUrls"));
            SmallImgUrls = unmaskJson(jo.getString("SmallImgUrls"));
            MarketPrice = jo.getDouble("MarketPrice");
            OriginPrice = jo.getDouble("OriginPrice");
            SalePrice = jo.getDouble("SalePrice");
            // optDouble lets memberPrice be absent; the field then becomes NaN rather than 0.
            memberPrice = jo.optDouble("memberPrice");
            StoreQty = jo.getLong("StoreQty");
            SkuData = unmaskJson(jo.getString("SkuData"));
            SkuText = unmaskJson(jo.getString("SkuText"));
            Detail = unmaskJson(jo.getString("Detail"));
            VenderId = unmaskJson(jo.getString("VenderId"));
            VenderEvaluate = unmaskJson(jo.getString("VenderEvaluate"));
            VenderInfo = unmaskJson(jo.getString("VenderInfo"));
            VenderUrl = unmaskJson(jo.getString("VenderUrl"));
            Promotion = unmaskJson(jo.getString("Promotion"));
            Integral = unmaskJson(jo.getString("Integral"));
            ShippingInfo = unmaskJson(jo.getString("ShippingInfo"));
            ShippingData = unmaskJson(jo.getString("ShippingData"));
            SearchKeyWord = unmaskJson(jo.getString("SearchKeyWord"));
            isFarmer = unmaskJson(jo.getString("isFarmer"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * 对<code>str</code>（一般是json里的字段）做JsonEscape转义，null或空串返回空串
     *
     * @param str
     */
    private String maskJson(String str) {
        if (str != null && !str.isEmpty()) {
            // toJson places the returned text between quotes without further changes, so this call
            // alone decides how the value reads inside a JSON string.
            return JsonEscape.escapeJsonMinimal(str);
        }
        return "";
    }

    /**
     * 去除对<code>str</code>（一般是json里的字段）曾经做过的JsonEscape转义，null或空串返回空串
     *
     * @param str
     */
    private String unmaskJson(String str) {
        if (str != null && !str.isEmpty()) {
            // Replaces each three-character sequence of backslash, backslash and quote with a
            // single quote. All other text is returned unchanged.
            return str.replace("\\\\\"", "\"");
        }
        return "";
    }
}
