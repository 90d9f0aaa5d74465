/*
 * Holds the member and person sections of a login-style reply as raw JSON strings and parses them
 * again on each getter call. As a result, every call builds a new Member or PersonVO, and edits to
 * a returned object are not kept here.
 */
package com.ixdarel.mall.response.user;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.ixdarel.mall.domain.Member;
import com.ixdarel.mall.domain.PersonVO;
import com.plugin.frameworklib.data.StringUtils;

import java.io.Serializable;

public class LoginResult implements Serializable {
	    /**
	 * 3	memberVO	Object 	Y	会员实体
	   4	personVO	Object	Y	个人资料
	 */
	private static final long serialVersionUID = 1L;

	@JSONField(name = "memberVO")
		private String memberVO;
		@JSONField(name = "personVO")
		private String personVO;
		/**
		 * When StringUtils.isNotBlank rejects the stored text, this returns null and nothing is
		 * parsed. Otherwise fastjson parses the string into a Member, and malformed JSON raises
		 * fastjson's exception at this point.
		 */
		public Member getMemberVO() {
			return StringUtils.isNotBlank(memberVO)?JSON.parseObject(memberVO, Member.class):null;
		}
		/**
		 * Stores the text unchecked, so any format errors show up only when getMemberVO parses it.
		 */
		public void setMemberVO(String memberVO) {
			this.memberVO = memberVO;
		}
		public PersonVO getPersonVO() {
			// Works like getMemberVO: rejected text gives null, and any other text is parsed into
			// a new PersonVO.
			return StringUtils.isNotBlank(personVO)?JSON.parseObject(personVO, PersonVO.class):null;
		}
		public void setPersonVO(String personVO) {
			this.personVO = personVO;
		}
		
		
}
