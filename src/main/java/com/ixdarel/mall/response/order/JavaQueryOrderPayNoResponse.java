/*
 * Reports the pay numbers merged under one order. It has its own success flag, error and ecode
 * lists, exception text and a plain model string, plus a nested Param whose tradeBatchDTOList
 * holds the TradeBatchVo entries. No field carries a JSON annotation, so every key equals its
 * field name.
 */
package com.ixdarel.mall.response.order;

import com.ixdarel.mall.domain.TradeBatchVo;
import com.ixdarel.mall.response.JavaAbstractResponse;

import java.io.Serializable;
import java.util.List;

/**
 * @description ：获取该订单下有多少个合并的payno
 */
public class JavaQueryOrderPayNoResponse extends JavaAbstractResponse{
	private static final long serialVersionUID = 1L;
	
	 /**
	  * success is a Boolean object and is null when the payload omits it, so unboxing it straight
	  * into a condition would throw.
	  */
	 private Boolean success;
     private List<String> error;
     private List<String> ecode;
     private String exception;
     private String model;
     /**
      * models holds the structured batch list and model holds a plain string; they are separate
      * keys, and neither is filled from the other.
      */
     private Param models;
     
	public Boolean getSuccess() {
		return success;
	}

	public void setSuccess(Boolean success) {
		this.success = success;
	}

	public List<String> getError() {
		return error;
	}

	public void setError(List<String> error) {
		this.error = error;
	}

	public List<String> getEcode() {
		return ecode;
	}

	public void setEcode(List<String> ecode) {
		this.ecode = ecode;
	}

	public String getException() {
		return exception;
	}

	public void setException(String exception) {
		this.exception = exception;
	}

	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public Param getModels() {
		return models;
	}

	public void setModels(Param models) {
		this.models = models;
	}


	/**
	 * This wrapper adds only the tradeBatchDTOList key; what each batch entry contains is set by
	 * TradeBatchVo.
	 */
	public static class Param implements Serializable {

		private static final long serialVersionUID = 1L;
		
		private List<TradeBatchVo> tradeBatchDTOList; // 根据订单id获取payno列表

		public List<TradeBatchVo> getTradeBatchDTOList() {
			return tradeBatchDTOList;
		}

		public void setTradeBatchDTOList(List<TradeBatchVo> tradeBatchDTOList) {
			this.tradeBatchDTOList = tradeBatchDTOList;
		}
		
	}

}
