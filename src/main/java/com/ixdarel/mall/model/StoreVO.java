/*
 * Holds one store's fields as a mutable bean, with a getter and setter per field and no logic of
 * its own. Nothing is validated: each setter stores the value it is given, null included, and each
 * getter returns that value unchanged. Text fields start as null and numeric fields start as zero
 * until they are set.
 */
package com.ixdarel.mall.model;

//店铺
public class StoreVO {
    private String id;
    private String name;
    private String storemome;
    private String mome;
    /**
     * Address, permission list and type are plain strings here, not nested objects, and this class
     * never interprets what they contain.
     */
    private String addressVO;//地址
    private String ruleList;//权限
    private String storeTypeVO;//类型
    private String companyName;
    /**
     * The three rating scores are doubles with no range check. An unset score reads as 0.0, which
     * cannot be told apart from a real zero rating.
     */
    private double itemDes;//描述相符
    private double service;//服务态度
    private double ship;//物流服务
    private String storeCode;
    private String domainName ;// 店铺二级域名
    private String logo;// 店招
    private String businessImage ;// 执照照片
    private String email;// 收件人email
    private String siteTel  ;// 移动电话
    private String legal  ;// 法人
    /**
     * Shipping method is kept as a raw long, and the class defines no allowed values for it.
     */
    private long storeWay;//出货方式
    private double orderInto;//店铺订购
    private String memberName ;// 联合人名称
    /**
     * Leaves every field at its default, so getters return null or zero until the setters are
     * called.
     */
    public StoreVO() {
    }
    /**
     * Sets only id and name and leaves every other field at its default; for example, new
     * StoreVO("7", "A").getShip() returns 0.0.
     */
    public StoreVO(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }


    public String getStoremome() {
        return storemome;
    }

    public void setStoremome(String storemome) {
        this.storemome = storemome;
    }

    public String getMome() {
        return mome;
    }

    public void setMome(String mome) {
        this.mome = mome;
    }

    public String getAddressVO() {
        return addressVO;
    }

    public void setAddressVO(String addressVO) {
        this.addressVO = addressVO;
    }

    public String getRuleList() {
        return ruleList;
    }

    public void setRuleList(String ruleList) {
        this.ruleList = ruleList;
    }

    public String getStoreTypeVO() {
        return storeTypeVO;
    }

    public void setStoreTypeVO(String storeTypeVO) {
        this.storeTypeVO = storeTypeVO;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public double getItemDes() {
        return itemDes;
    }

    public void setItemDes(double itemDes) {
        this.itemDes = itemDes;
    }

    public double getService() {
        return service;
    }

    public void setService(double service) {
        this.service = service;
    }

    public double getShip() {
        return ship;
    }

    public void setShip(double ship) {
        this.ship = ship;
    }

    public String getStoreCode() {
        return storeCode;
    }

    public void setStoreCode(String storeCode) {
        this.storeCode = storeCode;
    }

	public String getDomainName() {
		return domainName;
	}

	public void setDomainName(String domainName) {
		this.domainName = domainName;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getBusinessImage() {
		return businessImage;
	}

	public void setBusinessImage(String businessImage) {
		this.businessImage = businessImage;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getSiteTel() {
		return siteTel;
	}

	public void setSiteTel(String siteTel) {
		this.siteTel = siteTel;
	}

	public String getLegal() {
		return legal;
	}

	public void setLegal(String legal) {
		this.legal = legal;
	}

	public long getStoreWay() {
		return storeWay;
	}

	public void setStoreWay(long storeWay) {
		this.storeWay = storeWay;
	}

	public double getOrderInto() {
		return orderInto;
	}

	public void setOrderInto(double orderInto) {
		this.orderInto = orderInto;
	}

	public String getMemberName() {
		return memberName;
	}

	public void setMemberName(String memberName) {
		this.memberName = memberName;
	}

}
