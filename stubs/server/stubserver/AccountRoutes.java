package stubserver;

/** The stand-in server's endpoints for the rest of the member account (profile, security, contacts, shares). */
class AccountRoutes {

	static void install(StubServer s) {
	}
}
