package stubserver;

/** The stand-in server's endpoints for one part of the app. */
class BillRoutes {

	static void install(StubServer s) {
	}
}
