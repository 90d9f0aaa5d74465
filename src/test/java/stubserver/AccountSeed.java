package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

/** Tests' access to the stand-in server's member account data: what it stored, and ETM devices placed with a member. */
public class AccountSeed {

	public static JSONObject person(State.Member m) {
		return AccountRoutes.person(m.id);
	}

	public static List<JSONObject> feedback(State.Member m) {
		return AccountRoutes.feedback(m.id);
	}

	public static List<JSONObject> contacts(State.Member m) {
		return AccountRoutes.contacts(m.id);
	}

	/**
	 * Every method here keys the AccountRoutes data by the member's id, not by mobile or name.
	 */
	public static void addEtm(State.Member m, String code) {
		AccountRoutes.addEtm(m.id, code);
	}
}
