package com.ixdarel.mall.client;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import in.srain.cube.request.RequestData;

/**
 * cube-sdk 1.0.44 的 RequestData 会丢掉 key 为空的 post 项；JSON 接口读取的正是空 key 下的整段 JSON，
 * 这里把它写成表单中的 "=<JSON>" 一项。
 */
class JsonPostRequestData extends RequestData {

	@Override
	public String getPostString() {
		String rest = super.getPostString();
		// Only the empty key is looked up; a missing map or no entry leaves the library string
		// unchanged.
		Object json = getPostData() == null ? null : getPostData().get("");
		if (json == null) {
			return rest;
		}
		try {
			String entry = "=" + URLEncoder.encode(json.toString(), "UTF-8");
			// The JSON entry goes first: JSON {} and rest "a=1" give "=%7B%7D&a=1".
			return rest.length() == 0 ? entry : entry + "&" + rest;
		} catch (UnsupportedEncodingException e) {
			// Every Java platform supports UTF-8, so this cannot be reached in practice.
			throw new IllegalStateException(e);
		}
	}
}
