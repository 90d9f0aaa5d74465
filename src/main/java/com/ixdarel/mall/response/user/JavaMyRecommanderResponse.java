/*
 * Holds the recommended-members reply: the field named dataMap matches the JSON key by name and
 * wraps a page of member records along with paging totals and per-level counts.
 */
package com.ixdarel.mall.response.user;

import com.ixdarel.mall.domain.RecommanderInfo;
import com.ixdarel.mall.response.JavaAbstractResponse;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 我推荐的会员
 */
public class JavaMyRecommanderResponse extends JavaAbstractResponse {

	private static final long serialVersionUID = 1L;

	private DataMap dataMap;

	public DataMap getDataMap() {
		return dataMap;
	}

	public void setDataMap(DataMap dataMap) {
		this.dataMap = dataMap;
	}

	/**
	 * Every total and count is kept as text, so callers parse it themselves and must handle null
	 * or non-numeric values.
	 */
	public static class DataMap implements Serializable {

		private static final long serialVersionUID = 1L;

		/**
		 * Kept as received text; nothing here checks or converts it.
		 */
		private String level;
		/**
		 * Declared as ArrayList like its accessors; null if the reply omits the key.
		 */
		private ArrayList<RecommanderInfo> memberVOList;
		private String totalPage;
		private String totalCount;
		/** 一级人数 */
		private String firstCount;
		private String secondCount;
		private String thirdCount;

		public String getLevel() {
			return level;
		}

		public void setLevel(String level) {
			this.level = level;
		}

		public ArrayList<RecommanderInfo> getMemberVOList() {
			return memberVOList;
		}

		public void setMemberVOList(ArrayList<RecommanderInfo> memberVOList) {
			this.memberVOList = memberVOList;
		}

		public String getTotalPage() {
			return totalPage;
		}

		public void setTotalPage(String totalPage) {
			this.totalPage = totalPage;
		}

		public String getTotalCount() {
			return totalCount;
		}

		public void setTotalCount(String totalCount) {
			this.totalCount = totalCount;
		}

		public String getFirstCount() {
			return firstCount;
		}

		public void setFirstCount(String firstCount) {
			this.firstCount = firstCount;
		}

		public String getSecondCount() {
			return secondCount;
		}

		public void setSecondCount(String secondCount) {
			this.secondCount = secondCount;
		}

		public String getThirdCount() {
			return thirdCount;
		}

		public void setThirdCount(String thirdCount) {
			this.thirdCount = thirdCount;
		}
	}
}
