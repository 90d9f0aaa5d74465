/*
 * Sends a user's feedback or complaint to the server. add copies the type, content and member id
 * into a FeekBackVo, wraps it in an add-feedback request and posts it as signed JSON to the base
 * URL plus the request's API method, with the result going to the supplied handler. A single
 * instance is created lazily behind a private constructor.
 */
package com.ixdarel.mall.manager;

import android.content.Context;

import com.ixdarel.mall.client.CubeRestHttpClient;
import com.ixdarel.mall.common.EtConfig;
import com.ixdarel.mall.listener.AsyncJavaCubeHttpModelResponseHandler;
import com.ixdarel.mall.request.feeback.FeekBackVo;
import com.ixdarel.mall.request.feeback.JavaApiAddFeekBackRequest;
import com.ixdarel.mall.response.feekback.JavaAddFeekBackResponse;

/**
 * 意见反馈与投诉接口
 * 
 */
public class FeekBackManager {

	private static FeekBackManager mFeekBackManager;

	private FeekBackManager() {

	}

	/**
	 * @return 返回FeekBackManager实例
	 */
	public static FeekBackManager getInstance() {

		// Built on the first call and reused for every later call.
		if (mFeekBackManager == null) {
			mFeekBackManager = new FeekBackManager();
		}

		return mFeekBackManager;
	}

	/**
	 * 
	 * @param context
	 *            必填 上下文
	 * @param content
	 *            必填 投诉/意见内容
	 * @param type
	 *            问题类型
	 * @param memberId
	 *            memberId
	 * 
	 * @param asyncJavaCubeHttpModelResponseHandler
	 *            必填 回调方法
	 * 
	 */
	public void add(
			Context context,
			String content,
			String type,
			String memberId,
			AsyncJavaCubeHttpModelResponseHandler<JavaAddFeekBackResponse> asyncJavaCubeHttpModelResponseHandler) {

		JavaApiAddFeekBackRequest request = new JavaApiAddFeekBackRequest();

		FeekBackVo feekBackVo = new FeekBackVo();
		
		feekBackVo.setType(type);
		feekBackVo.setContent(content);
		feekBackVo.setMemberId(memberId);

		request.setFeekBackVo(feekBackVo);

		// null is passed in place of a LoadingVo, so this call sets up no loading dialog.
		new CubeRestHttpClient(context).executeJsonWithSign(
				EtConfig.JAVA_API_BASE_URL + request.getApiMethod(), null,
				request, JavaAddFeekBackResponse.class,
				asyncJavaCubeHttpModelResponseHandler);
	}

}
