package com.ixdarel.mall.domain;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * Serializable summary of one order's profit split between member, top member and agent. The class
 * holds the detail rows in profitShareDetailList.
 */
public class ProfitShareVO implements Serializable {
	/**
	 * Fixed at 1, so serialized copies stay readable only while the field layout stays compatible.
	 */
	private static final long serialVersionUID = 1;
	private String id;
	/**
	 * 小写设置Id  
	 */
	private String settingId;
	/**
	 * 商品价格
	 */
	private Double productPrice;
	/**
	 * 商品毛利
	 */
	private Double productGrossProfit;
	/**
	 * 分享E通卡id,当前订单产生会员的e通卡id
	 */
	private String profitEtmId;
	/**
	 * 分享E通卡所在顶级会员id,与上面E通卡id异同<br>
	 * 表示会员为最初E通卡会员时，两者相同，反之不同
	 */
	private String profitEtmMaster;
	/**
	 * 分享E通卡所在顶级会员名称
	 */
	private String profitEtmMasterName;
	/**
	 * 分享代理商id,当前上线代理商id
	 */
	private String agentId;
	/**
	 * 分享代理商名称
	 */
	private String agentName;
	/**
	 * 分享会员金额
	 */
	private Double memberProfit;
	/**
	 * 会员分享处理状态
	 * 1:未处理
	 * 2:处理成功
	 * 3:处理失败
	 */
	private Integer memberProfitStatus;
	/**
	 * 顶级会员分享金额
	 */
	private Double etmMasterProfit;
	/**
	 * 顶级会员分享处理状态
	 * 1:未处理
	 * 2:处理成功
	 * 3:处理失败
	 */
	private Integer etmMasterProfitStatus;
	/**
	 * 代理商分享金额
	 */
	private Double agentProfit;
	/**
	 * 代理商分享处理状态
	 * 1:未处理
	 * 2:处理成功
	 * 3:处理失败
	 */
	private Integer agentProfitStatus;
	/**
	 * E通未分配金额
	 */
	private Double etProfit;
	/**
	 * 分享处理状态,取决于以上会员/顶级会员/代理商的分享处理状态总体<br>
	 * 只要以上有一人处理失败则为 处理失败，都未处理则为 未处理，部分处理则为 处理中<br>
	 * 1:未处理
	 * 2:处理成功
	 * 3:处理失败
	 * 4:处理中
	 */
	private String profitStatus;
	/**
	 * 分享处理状态
	 * 1:未处理 	11 未生效 	21 已生效 	31 已取消（售后单） 	99 未申请 	911（售后单） 待受理 90前会员未达 	902 售后会员未达 		已绑定会员
	 * 2:处理成功	4 已完成 	51 被拒绝（售后单） 	610 退款完成 	已解绑会员
	 * 3:处理失败	1 待付款 2 待发货 	3 待收货 	20 配送中 	2010 售后中 	50 出售中 	511（售后单） 	611（售后单） 	92 委托受理中
	 *   927 备案失败     4+87		结算完成         8未激活E家庭号，激活已达到结算基数     99退货单据主动取消（售后单）
	 *   98 找不到
	 *   数据库存储这些值
	 */
	private String profitStatusEnum;
	/**
	 * 分享回款/结算金额 标志位:0 未付款 1 已付款
	 */
	private Integer payOffStatus;
	/**
	 * 设置创建时间,达到分享条件的时间
	 */
	private Date createDate;
	/**
	 * 设置取消时间,取消和完结订单时设置
	 */
	private Date cancelDate;
	/**
	 * 设置备注,默认null
	 */
	private String remark;
	/**
	 * 设置分享基数信息
	 */
	private String profitShareSet;
	/**
	 * 分成得数据表集合
	 */
	private List<ProfitShareDetailVO> profitShareDetailList;

	/**
	 * @return 主键id
	 */
	public String getId() {
		return id;
	}

	/**
	 * @param 主键id
	 */
	public void setId(String id) {
		this.id = id;
	}

	/**
	 * @return 小写设置Id  
	 */

	public String getSettingId() {
		return settingId;
	}
	/**
	 * @param 小写设置Id
	 */
	public void setSettingId(String settingId) {
		this.settingId = settingId;
	}

	/**
	 * @return 商品价格
	 */

	public Double getProductPrice() {
		return productPrice;
	}
	/**
	 * @param 商品价格
	 */
	public void setProductPrice(Double productPrice) {
		this.productPrice = productPrice;
	}

	/**
	 * @return 商品毛利
	 */

	public Double getProductGrossProfit() {
		return productGrossProfit;
	}
	/**
	 * @param 商品毛利
	 */
	public void setProductGrossProfit(Double productGrossProfit) {
		this.productGrossProfit = productGrossProfit;
	}

	/**
	 * @return 分享E通卡id,当前订单产生会员的e通卡id
	 */

	public String getProfitEtmId() {
		return profitEtmId;
	}
	/**
	 * @param 分享E通卡id,当前订单产生会员的e通卡id
	 */
	public void setProfitEtmId(String profitEtmId) {
		this.profitEtmId = profitEtmId;
	}

	/**
	 * @return 分享E通卡所在顶级会员id,与上面E通卡id异同<br/>表示会员为最初E通卡会员时，两者相同，反之不同
	 */

	public String getProfitEtmMaster() {
		return profitEtmMaster;
	}
	/**
	 * @param 分享E通卡所在顶级会员id,与上面E通卡id异同<br/>表示会员为最初E通卡会员时，两者相同，反之不同
	 */
	public void setProfitEtmMaster(String profitEtmMaster) {
		this.profitEtmMaster = profitEtmMaster;
	}

	/**
	 * @return 分享E通卡所在顶级会员名称
	 */

	public String getProfitEtmMasterName() {
		return profitEtmMasterName;
	}
	/**
	 * @param 分享E通卡所在顶级会员名称
	 */
	public void setProfitEtmMasterName(String profitEtmMasterName) {
		this.profitEtmMasterName = profitEtmMasterName;
	}

	/**
	 * @return 分享代理商id,当前上线代理商id
	 */

	public String getAgentId() {
		return agentId;
	}
	/**
	 * @param 分享代理商id,当前上线代理商id
	 */
	public void setAgentId(String agentId) {
		this.agentId = agentId;
	}

	/**
	 * @return 分享代理商名称
	 */

	public String getAgentName() {
		return agentName;
	}
	/**
	 * @param 分享代理商名称
	 */
	public void setAgentName(String agentName) {
		this.agentName = agentName;
	}

	/**
	 * @return 分享会员金额
	 */

	public Double getMemberProfit() {
		return memberProfit;
	}
	/**
	 * @param 分享会员金额
	 */
	public void setMemberProfit(Double memberProfit) {
		this.memberProfit = memberProfit;
	}

	/**
	 * @return 会员分享处理状态
	 * <ol>
	 * <li>1:未处理</li>
	 * <li>2:处理成功</li>
	 * <li>3:处理失败</li>
	 * </ol>
	 */

	public Integer getMemberProfitStatus() {
		return memberProfitStatus;
	}
	/**
	 * @param 会员分享处理状态
	 * <ol>
	 * <li>1:未处理</li>
	 * <li>2:处理成功</li>
	 * <li>3:处理失败</li>
	 * </ol>
	 */
	public void setMemberProfitStatus(Integer memberProfitStatus) {
		this.memberProfitStatus = memberProfitStatus;
	}

	/**
	 * @return 顶级会员分享金额
	 */

	public Double getEtmMasterProfit() {
		return etmMasterProfit;
	}
	/**
	 * @param 顶级会员分享金额
	 */
	public void setEtmMasterProfit(Double etmMasterProfit) {
		this.etmMasterProfit = etmMasterProfit;
	}

	/**
	 * @return 顶级会员分享处理状态
	 * <ol>
	 * <li>1:未处理</li>
	 * <li>2:处理成功</li>
	 * <li>3:处理失败</li>
	 * </ol>
	 */

	public Integer getEtmMasterProfitStatus() {
		return etmMasterProfitStatus;
	}
	/**
	 * @param 顶级会员分享处理状态
	 * <ol>
	 * <li>1:未处理</li>
	 * <li>2:处理成功</li>
	 * <li>3:处理失败</li>
	 * </ol>
	 */
	public void setEtmMasterProfitStatus(Integer etmMasterProfitStatus) {
		this.etmMasterProfitStatus = etmMasterProfitStatus;
	}

	/**
	 * @return 代理商分享金额
	 */

	public Double getAgentProfit() {
		return agentProfit;
	}
	/**
	 * @param 代理商分享金额
	 */
	public void setAgentProfit(Double agentProfit) {
		this.agentProfit = agentProfit;
	}

	/**
	 * @return 代理商分享处理状态
	 * <ol>
	 * <li>1:未处理</li>
	 * <li>2:处理成功</li>
	 * <li>3:处理失败</li>
	 * </ol>
	 */

	public Integer getAgentProfitStatus() {
		return agentProfitStatus;
	}
	/**
	 * @param 代理商分享处理状态
	 * <ol>
	 * <li>1:未处理</li>
	 * <li>2:处理成功</li>
	 * <li>3:处理失败</li>
	 * </ol>
	 */
	public void setAgentProfitStatus(Integer agentProfitStatus) {
		this.agentProfitStatus = agentProfitStatus;
	}

	/**
	 * @return E通未分配金额
	 */

	public Double getEtProfit() {
		return etProfit;
	}
	/**
	 * @param E通未分配金额
	 */
	public void setEtProfit(Double etProfit) {
		this.etProfit = etProfit;
	}

	/**
	 * @return 分享处理状态,取决于以上会员/顶级会员/代理商的分享处理状态总体<br>只要以上有一人处理失败则为 处理失败，都未处理则为 未处理，部分处理则为 处理中<br>
	 * <ol>
	 * <li>1:未处理</li>
	 * <li>2:处理成功</li>
	 * <li>3:处理失败</li>
	 * <li>4:处理中</li>
	 * </ol>
	 */

	public String getProfitStatus() {
		return profitStatus;
	}
	/**
	 * @param 分享处理状态,取决于以上会员/顶级会员/代理商的分享处理状态总体<br>只要以上有一人处理失败则为 处理失败，都未处理则为 未处理，部分处理则为 处理中<br>
	 * <ol>
	 * <li>1:未处理</li>
	 * <li>2:处理成功</li>
	 * <li>3:处理失败</li>
	 * <li>4:处理中</li>
	 * </ol>
	 */
	public void setProfitStatus(String profitStatus) {
		this.profitStatus = profitStatus;
	}

	/**
	 * @return 分享处理状态
	 */
	public String getProfitStatusEnum() {
		return profitStatusEnum;
	}
	/**
	 * @param 分享处理状态
	 */
	public void setProfitStatusEnum(String profitStatusEnum) {
		this.profitStatusEnum = profitStatusEnum;
	}
	/**
	 * @return 分享回款金额结算标志位0 未付款 1 已付款 
	 */
	public Integer getPayOffStatus() {
		return payOffStatus;
	}
	/**
	 * @param 分享回款金额结算标志位0 未付款 1 已付款 
	 */
	public void setPayOffStatus(Integer payOffStatus) {
		this.payOffStatus = payOffStatus;
	}

	/**
	 * @return 设置创建时间,达到分享条件的时间
	 */

	public Date getCreateDate() {
		return createDate;
	}
	/**
	 * @param 设置创建时间
	 */
	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}

	/**
	 * @return 设置取消时间,取消和完结订单时设置
	 */

	public Date getCancelDate() {
		return cancelDate;
	}
	/**
	 * @param 设置取消时间
	 */
	public void setCancelDate(Date cancelDate) {
		this.cancelDate = cancelDate;
	}

	/**
	 * @return 设置备注,默认null
	 */

	public String getRemark() {
		return remark;
	}
	/**
	 * @param 设置备注
	 */
	public void setRemark(String remark) {
		this.remark = remark;
	}
	
	
	/**
	 * Raw share base setting text, kept as a string and not parsed here.
	 */
	public String getProfitShareSet() {
		return profitShareSet;
	}
	public void setProfitShareSet(String profitShareSet) {
		this.profitShareSet = profitShareSet;
	}
	/**
	 * Returns the raw profitStatusEnum code, not a display text, so it always matches
	 * getProfitStatusEnum.
	 */
	public String getProfitStatusName() {
		return profitStatusEnum;
	}
	/**
	 * 分成得数据表集合
	 */
	public List<ProfitShareDetailVO> getProfitShareDetailList() {
		return profitShareDetailList;
	}

	public void setProfitShareDetailList(List<ProfitShareDetailVO> profitShareDetailList) {
		this.profitShareDetailList = profitShareDetailList;
	}


}
