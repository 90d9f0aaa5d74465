/*
 * Holds product data through plain getters and setters with no logic: the top-level item, its SKUs
 * in SkuItemVO, and each SKU's specification links in SpecifyAssociation. An item holds a list of
 * SkuItemVO, and each SkuItemVO holds a list of SpecifyAssociation, so the data forms a
 * three-level tree read from the top down. Nothing checks or derives values. Each field keeps
 * exactly what was last set, and object and list fields stay null until set.
 */
package com.ixdarel.mall.model;

import java.util.List;

/**
 * Fields start as null, 0 or 0.0 until a setter runs, so readers must handle unset values.
 */
public class ProductItemVO {

	private String location;
	private String gmtModify;
	private int remainStoreQuantity;
	/**
	 * brandVO, salesServiceVO, itemPropertiesVOList, categoryVO, feeVOList, salesPropVO and
	 * feeTemplateVO are all typed as String, so they carry text, not nested objects or lists.
	 */
	private String brandVO;
	private String specialtyLocation;
	private String salesServiceVO;
	/**
	 * displayPrice is a String kept apart from the numeric price fields; nothing here formats one
	 * from the other.
	 */
	private String displayPrice;
	private String brandId;
	private String imagesUrl;
	private int integral;
	/**
	 * marketable, deleted, freeStore, feeType and specifyEnabled are plain ints, and this class
	 * gives their values no meaning or limits.
	 */
	private int marketable;
	private String id;
	/**
	 * marketPriceYuan and marketPrice are separate fields, and setting one leaves the other
	 * unchanged, so both must be set if both are read.
	 */
	private double marketPriceYuan;
	private String future;
	/**
	 * Apart from skuItemVOList, storeVO is the only field at this level held as a typed object
	 * reference.
	 */
	private StoreVO storeVO;
	private String itemSn;
	private String itemPropertiesVOList;
	private String feeTemplateId;
	private int feeType;
	private int freeStore;
	private String gmtCreate;
	private String storeCategoryIdList;
	private String categoryId;
	private int deleted;
	/**
	 * salePriceYuan and salePrice likewise hold independent values.
	 */
	private double salePriceYuan;
	private String categoryVO;
	/**
	 * storeWarnNum, storeQuantity and remainStoreQuantity are stored independently, with no
	 * relation between them enforced.
	 */
	private int storeWarnNum;
	private String feeVOList;
	private double marketPrice;
	private double salePrice;
	private String salesPropVO;
	private String feeTemplateVO;
	private String storeId;
	private String introduction;
	private String name;
	/**
	 * Each entry describes one SKU of this item; the list stays null until set.
	 */
	private List<SkuItemVO> skuItemVOList;
	private int storeQuantity;
	private int specifyEnabled;

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getGmtModify() {
		return gmtModify;
	}

	public void setGmtModify(String gmtModify) {
		this.gmtModify = gmtModify;
	}

	public int getRemainStoreQuantity() {
		return remainStoreQuantity;
	}

	/**
	 * Not checked against storeQuantity; any int, including a negative one, is accepted.
	 */
	public void setRemainStoreQuantity(int remainStoreQuantity) {
		this.remainStoreQuantity = remainStoreQuantity;
	}

	public String getBrandVO() {
		return brandVO;
	}

	public void setBrandVO(String brandVO) {
		this.brandVO = brandVO;
	}

	public String getSalesServiceVO() {
		return salesServiceVO;
	}

	public void setSalesServiceVO(String salesServiceVO) {
		this.salesServiceVO = salesServiceVO;
	}

	public String getDisplayPrice() {
		return displayPrice;
	}

	public void setDisplayPrice(String displayPrice) {
		this.displayPrice = displayPrice;
	}

	public String getBrandId() {
		return brandId;
	}

	public void setBrandId(String brandId) {
		this.brandId = brandId;
	}

	public String getImagesUrl() {
		return imagesUrl;
	}

	public void setImagesUrl(String imagesUrl) {
		this.imagesUrl = imagesUrl;
	}

	public int getIntegral() {
		return integral;
	}

	public void setIntegral(int integral) {
		this.integral = integral;
	}

	public int getMarketable() {
		return marketable;
	}

	public void setMarketable(int marketable) {
		this.marketable = marketable;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getSpecialtyLocation() {
		return specialtyLocation;
	}

	public void setSpecialtyLocation(String specialtyLocation) {
		this.specialtyLocation = specialtyLocation;
	}

	public double getMarketPriceYuan() {
		return marketPriceYuan;
	}

	/**
	 * Does not update marketPrice.
	 */
	public void setMarketPriceYuan(double marketPriceYuan) {
		this.marketPriceYuan = marketPriceYuan;
	}

	public String getFuture() {
		return future;
	}

	public void setFuture(String future) {
		this.future = future;
	}

	public StoreVO getStoreVO() {
		return storeVO;
	}

	public void setStoreVO(StoreVO storeVO) {
		this.storeVO = storeVO;
	}

	public String getItemSn() {
		return itemSn;
	}

	public void setItemSn(String itemSn) {
		this.itemSn = itemSn;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getItemPropertiesVOList() {
		return itemPropertiesVOList;
	}

	public void setItemPropertiesVOList(String itemPropertiesVOList) {
		this.itemPropertiesVOList = itemPropertiesVOList;
	}

	public String getFeeTemplateId() {
		return feeTemplateId;
	}

	public void setFeeTemplateId(String feeTemplateId) {
		this.feeTemplateId = feeTemplateId;
	}

	public int getFeeType() {
		return feeType;
	}

	public void setFeeType(int feeType) {
		this.feeType = feeType;
	}

	public int getStoreQuantity() {
		return storeQuantity;
	}

	public void setStoreQuantity(int storeQuantity) {
		this.storeQuantity = storeQuantity;
	}

	/**
	 * Returns the stored list itself, so changes the caller makes to it show up in this object.
	 */
	public List<SkuItemVO> getSkuItemVOList() {
		return skuItemVOList;
	}

	/**
	 * Keeps the passed list by reference, so later changes to it are visible here.
	 */
	public void setSkuItemVOList(List<SkuItemVO> skuItemVOList) {
		this.skuItemVOList = skuItemVOList;
	}

	public int getSpecifyEnabled() {
		return specifyEnabled;
	}

	public void setSpecifyEnabled(int specifyEnabled) {
		this.specifyEnabled = specifyEnabled;
	}

	public double getMarketPrice() {
		return marketPrice;
	}

	/**
	 * Does not update marketPriceYuan.
	 */
	public void setMarketPrice(double marketPrice) {
		this.marketPrice = marketPrice;
	}

	public int getFreeStore() {
		return freeStore;
	}

	public void setFreeStore(int freeStore) {
		this.freeStore = freeStore;
	}

	public String getGmtCreate() {
		return gmtCreate;
	}

	public void setGmtCreate(String gmtCreate) {
		this.gmtCreate = gmtCreate;
	}

	public String getStoreCategoryIdList() {
		return storeCategoryIdList;
	}

	public void setStoreCategoryIdList(String storeCategoryIdList) {
		this.storeCategoryIdList = storeCategoryIdList;
	}

	public String getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}

	public int getDeleted() {
		return deleted;
	}

	public void setDeleted(int deleted) {
		this.deleted = deleted;
	}

	public double getSalePriceYuan() {
		return salePriceYuan;
	}

	public void setSalePriceYuan(double salePriceYuan) {
		this.salePriceYuan = salePriceYuan;
	}

	public String getCategoryVO() {
		return categoryVO;
	}

	public void setCategoryVO(String categoryVO) {
		this.categoryVO = categoryVO;
	}

	public int getStoreWarnNum() {
		return storeWarnNum;
	}

	public void setStoreWarnNum(int storeWarnNum) {
		this.storeWarnNum = storeWarnNum;
	}

	public String getFeeVOList() {
		return feeVOList;
	}

	public void setFeeVOList(String feeVOList) {
		this.feeVOList = feeVOList;
	}

	public double getSalePrice() {
		return salePrice;
	}

	/**
	 * Does not update salePriceYuan.
	 */
	public void setSalePrice(double salePrice) {
		this.salePrice = salePrice;
	}

	public String getSalesPropVO() {
		return salesPropVO;
	}

	public void setSalesPropVO(String salesPropVO) {
		this.salesPropVO = salesPropVO;
	}

	public String getFeeTemplateVO() {
		return feeTemplateVO;
	}

	public void setFeeTemplateVO(String feeTemplateVO) {
		this.feeTemplateVO = feeTemplateVO;
	}

	public String getStoreId() {
		return storeId;
	}

	public void setStoreId(String storeId) {
		this.storeId = storeId;
	}

	public String getIntroduction() {
		return introduction;
	}

	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}

	/**
	 * One SKU of an item, with its own prices, stock counts and int flags matching the item's
	 * fields. Its values are independent of the parent's and are not kept in step with them. It
	 * refers back to the item through the itemId and itemVO strings rather than through an object
	 * reference.
	 */
	public static class SkuItemVO {

		private int freeStore;
		private double marketPrice;
		private String gmtCreate;
		private String skuSN;
		/**
		 * Each entry ties this SKU to one specification value; the list stays null until set.
		 */
		private List<SpecifyAssociation> specifyAssociationList;
		private String gmtModify;
		private int remainStoreQuantity;
		private String itemVO;
		/**
		 * itemId is the link back to the parent item's id, and nothing here checks that the two
		 * match.
		 */
		private String itemId;
		private int deleted;
		private int marketable;
		/**
		 * salePriceYuan and salePrice, like marketPriceYuan and marketPrice, are separate values
		 * with no conversion between them.
		 */
		private double salePriceYuan;
		private int storeWarnNum;
		private double marketPriceYuan;
		private String future;
		private String description;
		private String name;
		private String skuId;
		private int storeQuantity;
		private double salePrice;
		/**
		 * specifyValues is a String kept next to specifyAssociationList, and the class does not
		 * derive one from the other.
		 */
		private String specifyValues;

		public int getFreeStore() {
			return freeStore;
		}

		public void setFreeStore(int freeStore) {
			this.freeStore = freeStore;
		}

		public double getMarketPrice() {
			return marketPrice;
		}

		public void setMarketPrice(double marketPrice) {
			this.marketPrice = marketPrice;
		}

		public String getGmtCreate() {
			return gmtCreate;
		}

		public void setGmtCreate(String gmtCreate) {
			this.gmtCreate = gmtCreate;
		}

		public String getSkuSN() {
			return skuSN;
		}

		public void setSkuSN(String skuSN) {
			this.skuSN = skuSN;
		}

		/**
		 * Returns the stored list itself, not a copy.
		 */
		public List<SpecifyAssociation> getSpecifyAssociationList() {
			return specifyAssociationList;
		}

		/**
		 * Stores the passed list by reference.
		 */
		public void setSpecifyAssociationList(
				List<SpecifyAssociation> specifyAssociationList) {
			this.specifyAssociationList = specifyAssociationList;
		}

		public String getGmtModify() {
			return gmtModify;
		}

		public void setGmtModify(String gmtModify) {
			this.gmtModify = gmtModify;
		}

		public int getRemainStoreQuantity() {
			return remainStoreQuantity;
		}

		public void setRemainStoreQuantity(int remainStoreQuantity) {
			this.remainStoreQuantity = remainStoreQuantity;
		}

		public String getItemVO() {
			return itemVO;
		}

		public void setItemVO(String itemVO) {
			this.itemVO = itemVO;
		}

		public String getItemId() {
			return itemId;
		}

		public void setItemId(String itemId) {
			this.itemId = itemId;
		}

		public int getDeleted() {
			return deleted;
		}

		public void setDeleted(int deleted) {
			this.deleted = deleted;
		}

		public int getMarketable() {
			return marketable;
		}

		public void setMarketable(int marketable) {
			this.marketable = marketable;
		}

		public double getSalePriceYuan() {
			return salePriceYuan;
		}

		/**
		 * Does not update salePrice.
		 */
		public void setSalePriceYuan(double salePriceYuan) {
			this.salePriceYuan = salePriceYuan;
		}

		public int getStoreWarnNum() {
			return storeWarnNum;
		}

		public void setStoreWarnNum(int storeWarnNum) {
			this.storeWarnNum = storeWarnNum;
		}

		public double getMarketPriceYuan() {
			return marketPriceYuan;
		}

		public void setMarketPriceYuan(double marketPriceYuan) {
			this.marketPriceYuan = marketPriceYuan;
		}

		public String getFuture() {
			return future;
		}

		public void setFuture(String future) {
			this.future = future;
		}

		public String getDescription() {
			return description;
		}

		public void setDescription(String description) {
			this.description = description;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getSkuId() {
			return skuId;
		}

		public void setSkuId(String skuId) {
			this.skuId = skuId;
		}

		public int getStoreQuantity() {
			return storeQuantity;
		}

		public void setStoreQuantity(int storeQuantity) {
			this.storeQuantity = storeQuantity;
		}

		public double getSalePrice() {
			return salePrice;
		}

		public void setSalePrice(double salePrice) {
			this.salePrice = salePrice;
		}

		public String getSpecifyValues() {
			return specifyValues;
		}

		public void setSpecifyValues(String specifyValues) {
			this.specifyValues = specifyValues;
		}
	}

	/**
	 * Identifies a specification pairing by specifyId and specifyValueId, with value held as a
	 * String next to them. All three stay null until set.
	 */
	public static class SpecifyAssociation {

		private String value;
		private String specifyId;
		private String specifyValueId;

		public String getValue() {
			return value;
		}

		public void setValue(String value) {
			this.value = value;
		}

		public String getSpecifyId() {
			return specifyId;
		}

		public void setSpecifyId(String specifyId) {
			this.specifyId = specifyId;
		}

		public String getSpecifyValueId() {
			return specifyValueId;
		}

		public void setSpecifyValueId(String specifyValueId) {
			this.specifyValueId = specifyValueId;
		}
	}
}
