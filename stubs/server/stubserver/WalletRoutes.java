package stubserver;

/** The stand-in server's endpoints for one part of the app. */
class WalletRoutes {

	static void install(StubServer s) {
	}
}
