/*
 * Wraps the reply naming the member's recommender: the dataMap field binds by name to the JSON key
 * and holds one Member object.
 */
package com.ixdarel.mall.response.user;

import com.ixdarel.mall.domain.Member;
import com.ixdarel.mall.response.JavaAbstractResponse;

import java.io.Serializable;

/**
 * 我的推荐人
 */
public class JavaParentRecomCodeResponse extends JavaAbstractResponse {

	private static final long serialVersionUID = 1L;

	private DataMap dataMap;

	public DataMap getDataMap() {
		return dataMap;
	}

	public void setDataMap(DataMap dataMap) {
		this.dataMap = dataMap;
	}

	public static class DataMap implements Serializable {

		private static final long serialVersionUID = 1L;

		/**
		 * Null when the reply carries no parentMemberVO key.
		 */
		private Member parentMemberVO;

		public Member getParentMemberVO() {
			return parentMemberVO;
		}

		public void setParentMemberVO(Member parentMemberVO) {
			this.parentMemberVO = parentMemberVO;
		}
	}
}
