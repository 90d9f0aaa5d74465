package stubserver;

/** The web pages the app's web screens open (FOMER_DNET_URL/views/...), served as plain pages. */
class WebRoutes {

	static void install(StubServer s) {
		page(s, "/views/shop/ETMPay.html", "web-etmpay.html");
		page(s, "/views/member/myOrder.html", "web-myorder.html");
		page(s, "/views/MobileWeb/about_us.html", "web-aboutus.html");
		page(s, "/views/convenience/traffic/trafficRules.html", "web-trafficrules.html");
		page(s, "/views/homepage/index.html", "web-index.html");
		// the older update check (update/UpdateApp): the update the server offers, as XML; the apk lies under /views/apk/
		s.on(Routes.DNET, "/views/apk/updateinfo.xml", r -> {
			com.alibaba.fastjson.JSONObject u = s.state.update;
			String url = u.getString("url");
			return "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<updateinfo><version>" + u.getString("version")
					+ "</version><url>" + url.substring(url.lastIndexOf('/') + 1) + "</url><time>" + u.getString("time")
					+ "</time><volume>" + u.getString("size") + "</volume><description>" + u.getString("desc")
					+ "</description></updateinfo>";
		});
	}

	private static void page(StubServer s, String path, String file) {
		s.on(Routes.DNET, path, r -> new StubServer.Page(StubServer.data(file)));
	}
}
