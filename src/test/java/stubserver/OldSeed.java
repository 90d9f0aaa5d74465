package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

/** Tests' access to the older .NET member data the stand-in server keeps (OldRoutes). */
public class OldSeed {

	public static List<JSONObject> contacts(State.Member m) {
		return OldRoutes.contactsOf(m.id);
	}

	/** A contact the member saved earlier. */
	public static JSONObject addContact(StubServer s, State.Member m, String name, String mobile, String idCard) {
		// Unlike the readers, this writes into the given server's state; the readers reach
		// OldRoutes statically by member id.
		return OldRoutes.saveContact(s.state, m.id, name, mobile, idCard);
	}

	/** The older mall orders the member placed (ShopLocalOrder), oldest first. */
	public static List<JSONObject> orders(State.Member m) {
		return OldRoutes.ordersOf(m.id);
	}

	/** The verified name the server keeps for the member, or null. */
	public static JSONObject person(State.Member m) {
		return OldRoutes.person(m.id);
	}
}
