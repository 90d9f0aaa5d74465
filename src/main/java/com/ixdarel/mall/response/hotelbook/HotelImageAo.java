/*
 * Describes one hotel image by its category, caption text and URL, as three independent nullable
 * strings with plain getters and setters; DetailInfo and the detail response carry lists of these.
 */
package com.ixdarel.mall.response.hotelbook;

import java.io.Serializable;

public class HotelImageAo implements Serializable {

	private static final long serialVersionUID = 1L;
	private String Category;
	private String DescriptionCaption;
	private String Url;
	
	public String getCategory() {
		return Category;
	}
	public void setCategory(String category) {
		Category = category;
	}
	public String getDescriptionCaption() {
		return DescriptionCaption;
	}
	public void setDescriptionCaption(String descriptionCaption) {
		DescriptionCaption = descriptionCaption;
	}
	public String getUrl() {
		return Url;
	}
	public void setUrl(String url) {
		Url = url;
	}
	
	
}
