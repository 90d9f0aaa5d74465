package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/** The stand-in server's in-memory state. */
public class State {

	/** The app update the server offers; tests may change its version. */
	public final JSONObject update = JSON.parseObject(StubServer.data("updateinfo.json"));
}
