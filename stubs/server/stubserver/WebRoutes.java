package stubserver;

/** The stand-in server's endpoints for one part of the app. */
class WebRoutes {

	static void install(StubServer s) {
	}
}
