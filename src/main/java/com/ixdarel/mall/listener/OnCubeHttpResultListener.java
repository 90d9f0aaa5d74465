/*
 * Callback pair for Cube requests: a failure carrying FailData, or a success with the typed
 * result.
 */
package com.ixdarel.mall.listener;

import in.srain.cube.request.FailData;

public interface OnCubeHttpResultListener<T> {
	public void onFailure(FailData failData);
	public void onSuccess(T data);
}
