/*
 * Groups the app's fixed code tables as nested enums, each mapping a numeric or string code to a
 * constant and, for most, a Chinese display label. Keyed enums store the key and label in fields
 * set by their constructors, and offer static lookups that scan values() in declaration order and
 * return the first match. On a miss, most lookups return null, but OrderType.newInstance falls
 * back to ALL. String-keyed lookups call equals on the argument, so callers must pass a non-null
 * key. PropertyAnimation instead maps each constant to an animator class and builds a fresh
 * instance by reflection on each request.
 */
package com.ixdarel.mall.common;

import com.ixdarel.mall.third.Animations.BaseViewAnimator;
import com.ixdarel.mall.third.Animations.FlipInXAnimator;
import com.ixdarel.mall.third.Animations.FlipInYAnimator;
import com.ixdarel.mall.third.Animations.FlipOutXAnimator;
import com.ixdarel.mall.third.Animations.FlipOutYAnimator;
import com.ixdarel.mall.third.Animations.ZoomInAnimator;
import com.ixdarel.mall.third.Animations.ZoomInDownAnimator;
import com.ixdarel.mall.third.Animations.ZoomInUpAnimator;
import com.ixdarel.mall.third.Animations.ZoomOutAnimator;
import com.ixdarel.mall.third.Animations.ZoomOutDownAnimator;
import com.ixdarel.mall.third.Animations.ZoomOutUpAnimator;

import java.io.Serializable;

/**
 * The outer class holds no instance state and serves only as a namespace for the nested enums.
 * Enum constants themselves serialize by name, so renaming a constant breaks reading back values
 * that were serialized under the old name.
 */
public class Eenum implements Serializable {
    /**
     * Fixed at 1 so the serialized form of the outer class stays compatible while the class keeps
     * no fields.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Keys are unique but not contiguous: 1 to 23 are taken, 24 to 30 are unused, then 31, plus -1
     * for ALL. Any new type needs a key that is not already used, or the scans below would return
     * the earlier constant.
     */
    public enum OrderType {
        /**
         * Sentinel with key -1, which newInstance also returns for any unknown key, so callers
         * cannot tell "all" from "not found" by the result alone.
         */
        ALL(-1, "全部"),
        /**
         * 彩票
         */
        LOTTERY_ORDER_TYPE(1, "彩票"),

        /**
         * 机票
         */
        AIR_ORDER_TYPE(2, "机票"),

        /**
         * 报刊
         */
        PRESS_ORDER_TYPE(3, "报刊"),

        /**
         * 手机充值
         */
        MOBILE_ORDER_TYPE(4, "手机充值"),

        /**
         * 火车票
         */
        TRAIN_ORDER_TYPE(5, "火车票"),

        /**
         * 交通违章
         */
        TRAFFIC_ORDER_TYPE(6, "交通违章"),

        /**
         * 景点门票
         */
        TOURIST_ORDER_TYPE(7, "景点门票"),

        /**
         * 旅游酒店
         */
        TOURIST_HOTEL_ORDER_TYPE(8, "旅游酒店"),

        /**
         * 汽车票
         */
        BUS_ORDER_TYPE(9, "汽车票"),

        /**
         * 就医助手
         */
        HOSPITAL_ORDER_TYPE(10, "就医助手"),

        /**
         * 幸运大转盘
         */
        CZP_ORDER_TYPE(11, "幸运大转盘"),

        /**
         * 酒店预订
         */
        HOTEL_ORDER_TYPE(12, "酒店预订"),

        /**
         * 东莞通
         */
        DGT_ORDER_TYPE(13, "东莞通"),

        /**
         * 信用卡还款
         */
        CREDIT_ORDER_TYPE(14, "信用卡还款"),

        /**
         * 银联转账
         */
        BANK_ORDER_TYPE(15, "银联转账"),

        /**
         * 水费
         */
        WATER_ORDER_TYPE(16, "水费"),

        /**
         * 电费
         */
        ELECTRICITY_ORDER_TYPE(17, "电费"),

        /**
         * 煤气
         */
        GAS_ORDER_TYPE(18, "煤气"),

        /**
         * 流量充值
         */
        FLOW_ORDER_TYPE(19, "流量充值"),

        /**
         * 电影票
         */
        MOVIE_ORDER_TYPE(20, "电影票"),


        /**
         * 固话宽带充值
         */
        BROADBAND(21, "固话宽带充值"),

        /**
         * 油卡充值
         */
        OIL_CARD_TYPE(22, "油卡充值"),

        /**
         * 代收货款
         */
        PAYMENT_COLLECTION_TYPE(23, "代收货款"),

        /**
         * 商城订单
         */
        SHOP_ORDER_TYPE(31, "商城订单");



        /**
         * The numeric order-type code that the lookups below compare with ==.
         */
        private int key;
        private String value;

        OrderType(int key, String value) {
            this.key = key;
            this.value = value;
        }

        public int getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }

        /**
         * Linear scan over all constants, e.g. key 31 returns the shop-order label. An unmatched
         * key such as 24 returns null, not the ALL label.
         */
        public static String getValueByKey(int key) {
            for (OrderType c : OrderType.values()) {
                if (c.key == key) {
                    return c.value;
                }
            }
            return null;
        }

        /**
         * Unlike getValueByKey, never returns null. For example, key 24 matches no constant and
         * yields ALL.
         */
        public static OrderType newInstance(int key) {
            for (OrderType c : OrderType.values()) {
                if (c.getKey() == key) {
                    return c;
                }
            }
            // The fallback makes an unknown code behave like the "all" filter wherever the result
            // is used.
            return ALL;
        }
    }

    public enum OilType {
        SINOPEC(0, "中石化"),
        CNPC(1, "中石油");

        private int key;
        private String value;

        OilType(int key, String value) {
            this.key = key;
            this.value = value;
        }

        public int getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }

        /**
         * Only keys 0 and 1 match. Any other value returns null.
         */
        public static String getValueByKey(int key) {
            for (OilType c : OilType.values()) {
                if (c.key == key) {
                    return c.value;
                }
            }
            return null;
        }
    }


    /**
     * Each channel carries a goods id and a store id besides its key and label. Only FARMER has
     * non-empty ones, so an empty string means "none" while a null from the lookups means the key
     * is unknown.
     */
    public enum ChannTypeEnum {
        LAZYSHOP(1, "懒人购", "", ""),
        FARMER(2, "农民兄弟", "SP0000000378", "1000"),
        GROUP_PUR(3, "抱团火拼", "", ""),
        RUSH_PUR(4, "限时抢购", "", ""),
        /**
         * Uses key 99, leaving 5 to 98 free for new channels.
         */
        OTHER(99, "其它", "", "");


        private int key;
        private String value;
        /**
         * Set only from the constant's declaration; no setters exist, so these ids are fixed at
         * compile time.
         */
        private String goodsId;
        private String storeId;


        ChannTypeEnum(int key, String value, String goodsId, String storeId) {
            this.key = key;
            this.value = value;
            this.goodsId = goodsId;
            this.storeId = storeId;
        }

        public int getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }

        public String getGoodsId() {
            return goodsId;
        }

        public String getStoreId() {
            return storeId;
        }

        /**
         * Each of the three key lookups below repeats the same first-match scan, differing only in
         * the field returned.
         */
        public static String getValueByKey(int key) {
            for (ChannTypeEnum c : ChannTypeEnum.values()) {
                if (c.key == key) {
                    return c.value;
                }
            }
            return null;
        }

        /**
         * Returns "" for known channels without a goods id, and null only when no constant has the
         * key.
         */
        public static String getGoodsIdByKey(int key) {
            for (ChannTypeEnum c : ChannTypeEnum.values()) {
                if (c.key == key) {
                    return c.goodsId;
                }
            }
            return null;
        }

        public static String getStoreIdByKey(int key) {
            for (ChannTypeEnum c : ChannTypeEnum.values()) {
                if (c.key == key) {
                    return c.storeId;
                }
            }
            return null;
        }

        /**
         * Returns null on a miss, unlike OrderType.newInstance, so callers must null-check before
         * calling getters.
         */
        public static ChannTypeEnum newInstance(int key) {
            for (ChannTypeEnum c : ChannTypeEnum.values()) {
                if (c.getKey() == key) {
                    return c;
                }
            }
            return null;
        }

    }

    /**
     * Keys 0 to 2 form a code space separate from WegOrderType's "001" to "003", and nothing here
     * converts between the two.
     */
    public enum HydropowerCoalType {
        WATER(0, "水费"),
        ERECTRICITY(1, "电费"),
        Gas(2, "燃气费");

        private int key;
        private String value;

        HydropowerCoalType(int key, String value) {
            this.key = key;
            this.value = value;
        }

        public int getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }

        public static String getValueByKey(int key) {
            for (HydropowerCoalType c : HydropowerCoalType.values()) {
                if (c.key == key) {
                    return c.value;
                }
            }
            return null;
        }
    }

    /**
     * 我的订单数据按模块与接口的对应关系
     */
    public enum UseNewData {
        /**
         * 交通违章
         */
        TRAFFIC_ORDER_TYPE(6, "交通违章"),

        /**
         * Keys reuse the OrderType numbers (16 is water in both), but this enum has no lookup
         * method, so callers must scan values() or go through getKey.
         */
        WATER_ORDER_TYPE(16, "水费"),

        /**
         * 电费
         */
        ELECTRICITY_ORDER_TYPE(17, "电费"),

        /**
         * 煤气
         */
        GAS_ORDER_TYPE(18, "煤气"),

        /**
         * 固话宽带充值
         */
        BROADBAND(21, "固话宽带充值"),

        /**
         * 信用卡还款
         */
        CREDIT_ORDER_TYPE(14, "信用卡还款"),

        //酒店预订
        HOTEL_ORDER_TYPE(12, "酒店预订"),

        //火车票
        TRAIN_ORDER_TYPE(5, "火车票");
        /**
         * Plain fields with no lookup helper; constants appear in a different order from their
         * keys, so declaration order says nothing about key order.
         */
        private int key;
        private String value;

        UseNewData(int key, String value) {
            this.key = key;
            this.value = value;
        }

        public int getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }

        ;
    }

    ;

    /**
     * String keys "1" and "2", compared with String.equals in the lookups rather than ==.
     */
    public enum PayChannelType {
        UNION("1", "银联"), GAOHUITONG("2", "高汇通");
        private String key;
        private String value;

        PayChannelType(String key, String value) {
            this.key = key;
            this.value = value;
        }

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }

        /**
         * Calls key.equals, so a null argument throws NullPointerException instead of returning
         * null. An unknown non-null key such as "3" returns null.
         */
        public static String getValueByKey(String key) {
            for (PayChannelType c : PayChannelType.values()) {
                if (key.equals(c.key)) {
                    return c.value;
                }
            }
            return null;
        }

        /**
         * Same scan as getValueByKey but returns the constant; a miss returns null.
         */
        public static PayChannelType newInstance(String key) {
            for (PayChannelType c : PayChannelType.values()) {
                if (key.equals(c.key)) {
                    return c;
                }
            }
            return null;
        }
    }

    /**
     * Constants carry no key or label; only their names and declaration order tell them apart.
     */
    public enum SecurityType {
        LoginPwd, Mobile, PayPwd
    }

    /**
     * Plain marker constants with no data; the inline notes give each one's Chinese label.
     */
    public enum UpUIType {
        Home/* 首页 */, Cart/* 购物车 */, UserCenter /* 个人中心 */, Other/* 其他 */, ProductDetailBuy/* 商详 */, CartBuy/* 立即购买 */, MyOrder/* 我的订单 */, MyPay/* 我的钱包 */, MobileChargeOrder/* 手机充值 */, FlowRechargeOrder/* 流量充值订单 */, CreditCardRepay/* 信用卡页面 */, AddressManage, OderConfirm/* 订单确认 */, Collection/* 收藏夹 */, WeiZhangOrder/* 违章 */, EasyBuy/* 懒人购 */,
        UnionPayTransferRecord, BANKCARDVALIDATE/*银行卡认证*/, ContactManger/*联系人管理*/, MyCars/*我的常用车*/, QuickPay/* 快捷支付 */, PayOrderConfirm, OilRechargeOrder/* 油卡充值订单 */, TRAINTICKETSEAT/*车票确认座位*/, PayeeCollection/* 收款   **/, UnionPayTransferOrder/*银联转账订单*/, MyWaterEcleticGasId//我的3表(水电气)
        , WaterElectricGasRequireBalance//水电气支付页面
        , FixedChangeValidate, WalletIndex, CreditCardList/*信用卡的界面*/, CreditCardOrder, CreatOrderHotelRoom/*创建酒店的房间*/, OrderAirTicket/*创机票订单*/
    }

    /**
     * Data-free constants, so any mapping to text or codes happens outside this enum.
     */
    public enum ProtocolType {
        Regist,
        /**
         * 银联转账
         */
        UnionPayTransfer,

        /**
         * 代收货款
         */
        PayeeCollection, CrediaCardRepayment, QuickPay
    }

    /**
     * Names only, with no link to HTTP method strings within this enum.
     */
    public enum MyHttpMethod {
        Get, Post
    }

    /**
     * Key N is the referral depth: key 1 is a direct referral and key 10 the tenth level. Keys 1
     * to 10 match; anything else returns null.
     */
    public enum RECOMMANDERCLASS {
        FIRST_CLASS(1, "直接推荐"),
        SECOND_CLASS(2, "间接推荐"),
        THIRD_CLASS(3, "再间接推荐"),
        FORTH_CLASS(4, "第四代"),
        FIFTH_CLASS(5, "第五代"),
        SIXTH_CLASS(6, "第六代"),
        SEVEN_CLASS(7, "第七代"),
        EIGHT_CLASS(8, "第八代"),
        NIGHT_CLASS(9, "第九代"),
        TEN_CLASS(10, "第十代");
        private int key;
        private String value;

        public int getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }

        private RECOMMANDERCLASS(int key, String value) {
            this.key = key;
            this.value = value;
        }

        /**
         * For example, key 3 returns the third-level label, and key 0 or 11 returns null.
         */
        public static String getValueByKey(int key) {
            for (RECOMMANDERCLASS c : RECOMMANDERCLASS.values()) {
                if (c.key == key) {
                    return c.value;
                }
            }
            return null;
        }
    }

    /**
     * Key "0" means debit and "1" means credit, stored as strings, so an int 0 must be turned into
     * "0" before lookup.
     */
    public enum BankCardType {
        DEPOSIT_CARD("0", "借记卡"),
        CREDIT_CARD("1", "信用卡");
        private String key;
        private String value;

        BankCardType(String key, String value) {
            this.key = key;
            this.value = value;
        }

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }

        /**
         * The argument must be non-null, because equals is called on it.
         */
        public static String getValueByKey(String key) {
            for (BankCardType c : BankCardType.values()) {
                if (key.equals(c.key)) {
                    return c.value;
                }
            }
            return null;
        }

        public static BankCardType newInstance(String key) {
            for (BankCardType c : BankCardType.values()) {
                if (key.equals(c.key)) {
                    return c;
                }
            }
            return null;
        }

    }

    /**
     * 水电气
     */
    public enum WegOrderType {
        /**
         * Only a code is stored, no label; newInstance maps "001", "002" or "003" back to a
         * constant.
         */
        Water("001"),
        Electric("002"),
        Gas("003");
        private String value;

        WegOrderType(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }

        /**
         * Matches the exact string, so "1" or " 001" find nothing and return null. A null argument
         * throws, since equals is called on it.
         */
        public static WegOrderType newInstance(String value) {
            for (WegOrderType c : WegOrderType.values()) {
                if (value.equals(c.value)) {
                    return c;
                }
            }
            return null;
        }
    }

    /**
     * "0" is income and "1" is expense, matched as strings by the lookups below.
     */
    public enum WalletPayType {
        INCOME("0", "收入"),
        EXPEND("1", "支出");
        private String key;
        private String value;

        WalletPayType(String key, String value) {
            this.key = key;
            this.value = value;
        }

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }

        /**
         * A null key throws NullPointerException; an unknown key returns null.
         */
        public static String getValueByKey(String key) {
            for (WalletPayType c : WalletPayType.values()) {
                if (key.equals(c.key)) {
                    return c.value;
                }
            }
            return null;
        }

        public static WalletPayType newInstance(String key) {
            for (WalletPayType c : WalletPayType.values()) {
                if (key.equals(c.key)) {
                    return c;
                }
            }
            return null;
        }
    }

    /**
     * Five payment ways keyed "0" to "4". The ETM key "1" here is unrelated to the int 1 that
     * OrderFrom and RecommanderFrom use for ETM.
     */
    public enum PayWayType {
        WALLET("0", "易通富支付"),
        ETM("1", "ETM线下支付"),
        QUICK_PAY("2", "快捷支付"),
        UNION_PAY("3", "银联在线支付"),
        TO_HOTEL_PAY("4", "到店支付");
        private String key;
        private String value;

        PayWayType(String key, String value) {
            this.key = key;
            this.value = value;
        }

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }

        /**
         * Linear first-match scan; for example "4" returns the pay-at-hotel label, and "5" returns
         * null.
         */
        public static String getValueByKey(String key) {
            for (PayWayType c : PayWayType.values()) {
                if (key.equals(c.key)) {
                    return c.value;
                }
            }
            return null;
        }

        /**
         * Returns the constant, or null for an unknown key. The key must be non-null.
         */
        public static PayWayType newInstance(String key) {
            for (PayWayType c : PayWayType.values()) {
                if (key.equals(c.key)) {
                    return c;
                }
            }
            return null;
        }
    }

    /**
     * 订单来源
     */
    public enum OrderFrom {
        /**
         * Keys skip 2 and 3. APP is 4 here but 0 in RecommanderFrom, so these two enums must not
         * be mixed even though the constant names match.
         */
        MALL(0, "商城"),
        ETM(1, "ETM"),
        APP(4, "APP");
        private int key;
        private String value;

        OrderFrom(int key, String value) {
            this.key = key;
            this.value = value;
        }

        public int getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }

        public static String getValueByKey(int key) {
            for (OrderFrom c : OrderFrom.values()) {
                if (c.key == key) {
                    return c.value;
                }
            }
            return null;
        }
    }

    /**
     * 推荐者来源
     */
    public enum RecommanderFrom {
        /**
         * MALL has key 2 and its own label, which differs from OrderFrom.MALL's key 0, so decode
         * each field with its own enum.
         */
        APP(0, "APP"),
        ETM(1, "ETM"),
        MALL(2, "易通百通");
        private int key;
        private String value;

        RecommanderFrom(int key, String value) {
            this.key = key;
            this.value = value;
        }

        public int getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }

        public static String getValueByKey(int key) {
            for (RecommanderFrom c : RecommanderFrom.values()) {
                if (c.key == key) {
                    return c.value;
                }
            }
            return null;
        }
    }

    /**
     * A single constant, so only key "1" resolves; every other non-null key returns null.
     */
    public enum PayEntryType {
        ORDERLIST("1", "订单列表");
        private String key;
        private String value;

        PayEntryType(String key, String value) {
            this.key = key;
            this.value = value;
        }

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }

        /**
         * Same precondition as the other string lookups: key must not be null.
         */
        public static String getValueByKey(String key) {
            for (PayEntryType c : PayEntryType.values()) {
                if (key.equals(c.key)) {
                    return c.value;
                }
            }
            return null;
        }

        public static PayEntryType newInstance(String key) {
            for (PayEntryType c : PayEntryType.values()) {
                if (key.equals(c.key)) {
                    return c;
                }
            }
            return null;
        }
    }

    /**
     * Each constant names an animator class rather than holding an instance, so each getAnimator
     * call yields a separate animator object.
     */
    public enum PropertyAnimation {
        FlipInX(FlipInXAnimator.class),
        FlipOutX(FlipOutXAnimator.class),
        FlipInY(FlipInYAnimator.class),
        FlipOutY(FlipOutYAnimator.class),
        ZoomIn(ZoomInAnimator.class),
        ZoomInDown(ZoomInDownAnimator.class),
        ZoomInUp(ZoomInUpAnimator.class),
        ZoomOut(ZoomOutAnimator.class),
        ZoomOutDown(ZoomOutDownAnimator.class),
        ZoomOutUp(ZoomOutUpAnimator.class);
        /**
         * Raw Class type; the cast in getAnimator assumes every listed class extends
         * BaseViewAnimator.
         */
        private Class animatorClazz;


        PropertyAnimation(Class clazz) {
            this.animatorClazz = clazz;
        }

        /**
         * Builds a fresh animator through Class.newInstance, which needs an accessible no-argument
         * constructor on the target class.
         */
        public BaseViewAnimator getAnimator() {
            try {
                return (BaseViewAnimator) animatorClazz.newInstance();
            } catch (Exception e) {
                // Any reflection or cast failure becomes an Error, which most catch (Exception)
                // blocks will not intercept, and the original cause is not attached.
                throw new Error("Can not init animatorClazz instance");
            }
        }
    }

    /**
     * Keys 0 to 3 name the kinds of request that need authentication; the label is read through
     * getTypeName instead of getValue.
     */
    public enum RequestAuthenticationType{
        DELETE_BANK_CARD(0,"删除银行卡"),
        ADD_BANK_CARD(1,"增加银行卡"),
        REALNAMEAUTHENTICATION(2,"实名认证"),
        FINDPAYPWD(3,"找回支付密码");
        private int key;
        private String typeName;
        RequestAuthenticationType(int key, String typeName){
            this.key = key;
            this.typeName = typeName;
        }

        public int getKey() {
            return key;
        }

        public String getTypeName() {
            return typeName;
        }
        /**
         * Returns the label of the first constant with this key, or null for keys outside 0 to 3.
         */
        public static String getTypeNameByKey(int key){
            for(RequestAuthenticationType en : RequestAuthenticationType.values()){
                if (en.key == key) {
                    return en.typeName;
                }
            }
            return null;
        }
    }
}
