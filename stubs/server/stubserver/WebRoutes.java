package stubserver;

/** The web pages the app's web screens open (FOMER_DNET_URL/views/...), served as plain pages. */
class WebRoutes {

	static void install(StubServer s) {
		page(s, "/views/shop/ETMPay.html", "web-etmpay.html");
		page(s, "/views/member/myOrder.html", "web-myorder.html");
		page(s, "/views/MobileWeb/about_us.html", "web-aboutus.html");
		page(s, "/views/convenience/traffic/trafficRules.html", "web-trafficrules.html");
		page(s, "/views/homepage/index.html", "web-index.html");
	}

	private static void page(StubServer s, String path, String file) {
		s.on(Routes.DNET, path, r -> new StubServer.Page(StubServer.data(file)));
	}
}
