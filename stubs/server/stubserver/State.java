package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ixdarel.pay.security.DigestUtils;

import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/** The stand-in server's shared in-memory state; each part keeps its own data beside it in its *Routes class. */
public class State {

	/**
	 * A member account. password is the login password as the app sends it; a reset sends only its md5, kept in
	 * pwdMd5 (password is then null).
	 */
	public static class Member {
		public String id;
		public String userName;
		public String mobile;
		public String password;
		public String pwdMd5;
		public final JSONObject profile = new JSONObject();

		/** md5Hex of the login password: the app's signing key (pref "pd") and what a reset sends. */
		public String pwdMd5() {
			return pwdMd5 != null ? pwdMd5 : DigestUtils.md5Hex(password);
		}
	}

	/** The app update the server offers; tests may change its version. */
	public final JSONObject update = JSON.parseObject(StubServer.data("updateinfo.json"));

	public final Map<String, Member> members = new ConcurrentHashMap<>();
	/** The last SMS code sent to each mobile number. */
	public final Map<String, String> sms = new ConcurrentHashMap<>();
	private final AtomicLong ids = new AtomicLong(1000);
	private final Random random = new Random();

	public String newId(String prefix) {
		return prefix + ids.incrementAndGet();
	}

	public Member member(String id) {
		return id == null ? null : members.get(id);
	}

	/** A new member registered with this mobile (also the user name) and login password. */
	public Member addMember(String mobile, String password) {
		Member m = new Member();
		m.id = newId("M");
		m.userName = mobile;
		m.mobile = mobile;
		m.password = password;
		members.put(m.id, m);
		return m;
	}

	public Member memberByName(String nameOrMobile) {
		for (Member m : members.values()) {
			if (m.userName.equals(nameOrMobile) || m.mobile.equals(nameOrMobile)) return m;
		}
		return null;
	}

	/** "Sends" a fresh six-digit code to the number: kept for the check and printed for the person running the app. */
	public String sendSms(String mobile) {
		String code = String.format("%06d", random.nextInt(1000000));
		sms.put(mobile, code);
		System.out.println("stand-in server: SMS code for " + mobile + " is " + code);
		return code;
	}

	public boolean checkSms(String mobile, String code) {
		return code != null && code.equals(sms.get(mobile));
	}
}
