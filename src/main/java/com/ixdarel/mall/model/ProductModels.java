/*
 * Pairs one product's ProductItemVO with a list of SpecifyVO entries. Both stay null until set and
 * are reached only through plain accessors.
 */
package com.ixdarel.mall.model;

import java.util.List;

public class ProductModels {

	private List<SpecifyVO> specifyVOList;
	private ProductItemVO itemVO;

	public List<SpecifyVO> getSpecifyVOList() {
		return specifyVOList;
	}

	public void setSpecifyVOList(List<SpecifyVO> specifyVOList) {
		this.specifyVOList = specifyVOList;
	}

	public ProductItemVO getItemVO() {
		return itemVO;
	}

	public void setItemVO(ProductItemVO itemVO) {
		this.itemVO = itemVO;
	}

}
