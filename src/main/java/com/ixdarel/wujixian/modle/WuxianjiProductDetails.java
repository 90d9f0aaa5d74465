/*
 * Plain bean for one saved-product row. It holds an int id, which is 0 until set, plus proid,
 * proimg, proname and proprice strings stored without validation. The price therefore stays text
 * that callers must parse themselves.
 */
package com.ixdarel.wujixian.modle;

/**
 * 收藏的商品，对应 goods_coll 表的一行。
 */
public class WuxianjiProductDetails {

	/** 表的自增 id */
	private int id;
	private String proid;
	private String proimg;
	private String proname;
	private String proprice;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getProid() {
		return proid;
	}

	public void setProid(String proid) {
		this.proid = proid;
	}

	public String getProimg() {
		return proimg;
	}

	public void setProimg(String proimg) {
		this.proimg = proimg;
	}

	public String getProname() {
		return proname;
	}

	public void setProname(String proname) {
		this.proname = proname;
	}

	public String getProprice() {
		return proprice;
	}

	public void setProprice(String proprice) {
		this.proprice = proprice;
	}
}
