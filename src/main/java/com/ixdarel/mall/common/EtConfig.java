/*
 * Holds the service base addresses as mutable static strings, each with a default host. When the
 * class loads, the static block first applies the environment chosen by ENV_TYPE through init. If
 * the app.server system property is set, it then rewrites every address to go through that one
 * server. Callers read the fields directly, so a later call to init changes what they see from
 * then on.
 */
package com.ixdarel.mall.common;

public class EtConfig {

    /**
     * init sets this to true for types 1, 2 and 3. Type 0 or an unknown type leaves it as it was,
     * so nothing here ever resets it to false once it is set.
     */
    public static boolean isDevolopMode = false;

    /**
     * Because this is the constant 0, the static block always takes the case that keeps the
     * default addresses. Another environment needs this value changed or a later init call.
     */
    public final static int ENV_TYPE = 0;


    public static String FOMER_DNET_URL = "http://mobile.shop.example";  // 懒人购
    public static String WUXIANJI_URL = "http://sj.shop.example";  // 支付

    public static String IXDAREL_PAY_URL = "https://www.wallet.example";// 支付

    public static String ORDERAPI = "http://orderapi.shop.example/api/";
    public static String ETMAPI = "http://storeapi.shop.example/api/";

    //下面的是JAVA的接口
    public static String JAVA_API_BASE_URL = "http://open.shop.example/open-web/webservices/rest";

    public static String JAVA_WEB_URL = "http://www.shop.example";

    public static String JD_URL = "http://jdapi.shop.example";

    public static String DANGDANG_URL = "http://ddapi.shop.example";

    public static String ETPF_URL = "http://pfapi.shop.example";

    public static String FOMER_DNET_URL_Mobile = "http://mobileapi.shop.example/api";  // 懒人购

    public static String FOMER_DNET_URL_FLOW_RECHARGE = "http://dataflowapi.shop.example/api";  // 懒人购 流量充值

    public static final String appWebCachPath = "/webcache";

    /**
     * For types 1 to 3 this overwrites all twelve address fields together, so no address is left
     * over from another environment. Any other value changes nothing. A call after class load also
     * discards the app.server rewriting, because the new values are assigned as written.
     */
    public static void init(int envType) {

        switch (envType) {
            case 1:
                isDevolopMode = true;
                FOMER_DNET_URL = "http://192.168.0.235";  // 懒人购

                WUXIANJI_URL = "http://192.168.0.243:8887";  // 支付

                ORDERAPI = "http://192.168.0.56/Business_Modules/Order/Mall.Order.Api/api/";
                ETMAPI = "http://192.168.0.56/Business_Modules/Shop/Mall.Shop.Api/api/";
                IXDAREL_PAY_URL = "http://192.168.0.243:8887/wallet-web";
                 JD_URL = "http://pre-jdapi.shop.example";
                DANGDANG_URL = "http://pre-ddapi.shop.example";
                ETPF_URL="http://pre-pfapi.shop.example";
                JAVA_API_BASE_URL = "http://192.168.0.243:8887/open-web/webservices/rest";
                JAVA_WEB_URL = "http://192.168.0.243:8887/mall-web";
                FOMER_DNET_URL_Mobile = "http://pre-mobileapi.shop.example/api";
                FOMER_DNET_URL_FLOW_RECHARGE = "http://pre-dataflowapi.shop.example/api";
                break;
            case 2:
                isDevolopMode = true;
                FOMER_DNET_URL = "http://premobile.shop.example";

                WUXIANJI_URL = "https://pre-www.wallet.example";
                IXDAREL_PAY_URL = "https://pre-www.wallet.example";
                ORDERAPI = "http://pre-orderapi.shop.example/api/";
                ETMAPI = "http://pre-storeapi.shop.example/api/";
                JAVA_API_BASE_URL = "http://pre-open.shop.example/open-web/webservices/rest";
                JAVA_WEB_URL = "http://pre-www.shop.example";
                JD_URL = "http://pre-jdapi.shop.example";
                DANGDANG_URL = "http://pre-ddapi.shop.example";
                ETPF_URL="http://pre-pfapi.shop.example";
                FOMER_DNET_URL_Mobile = "http://pre-mobileapi.shop.example/api";
                FOMER_DNET_URL_FLOW_RECHARGE = "http://pre-dataflowapi.shop.example/api";
                break;
            case 3:
                isDevolopMode = true;
                FOMER_DNET_URL = "http://mirmobile.shop.example";

                WUXIANJI_URL = "https://mir-www.wallet.example";
                IXDAREL_PAY_URL = "https://mir-www.wallet.example";
                ORDERAPI = "http://mir-orderapi.shop.example/api/";
                ETMAPI = "http://mir-storeapi.shop.example/api/";
                JAVA_API_BASE_URL = "http://mir-open.shop.example/open-web/webservices/rest";
                JAVA_WEB_URL = "http://mir-www.shop.example";
                JD_URL = "http://mir-jdapi.shop.example";
                DANGDANG_URL = "http://mir-ddapi.shop.example";
                ETPF_URL="http://mir-pfapi.shop.example";
                FOMER_DNET_URL_Mobile = "http://mir-mobileapi.shop.example/api";
                FOMER_DNET_URL_FLOW_RECHARGE = "http://mir-dataflowapi.shop.example/api";
                break;
            // Type 0 and every unlisted value fall through to here and keep the values the fields
            // already hold.
            case 0:
            default:

                break;
        }
    }

    static {
        // This runs after the field initializers above because static initializers run in textual
        // order. As a result, init overwrites the defaults rather than being overwritten by them,
        // and the app.server rewrite below applies to whichever environment was chosen.
        init(ENV_TYPE);
        // -Dapp.server=http://127.0.0.1:端口 时, 各服务地址指向本机的替身服务器, 原主机名成为第一段路径
        String server = System.getProperty("app.server");
        // Without the property, each field keeps its environment address. Only the twelve fields
        // listed here are rewritten, so a new address field must be added to this list to follow
        // the property too.
        if (server != null) {
            FOMER_DNET_URL = local(server, FOMER_DNET_URL);
            WUXIANJI_URL = local(server, WUXIANJI_URL);
            IXDAREL_PAY_URL = local(server, IXDAREL_PAY_URL);
            ORDERAPI = local(server, ORDERAPI);
            ETMAPI = local(server, ETMAPI);
            JAVA_API_BASE_URL = local(server, JAVA_API_BASE_URL);
            JAVA_WEB_URL = local(server, JAVA_WEB_URL);
            JD_URL = local(server, JD_URL);
            DANGDANG_URL = local(server, DANGDANG_URL);
            ETPF_URL = local(server, ETPF_URL);
            FOMER_DNET_URL_Mobile = local(server, FOMER_DNET_URL_Mobile);
            FOMER_DNET_URL_FLOW_RECHARGE = local(server, FOMER_DNET_URL_FLOW_RECHARGE);
        }
    }

    private static String local(String server, String url) {
        return server + "/" + url.substring(url.indexOf("://") + 3);
    }
}
