/*
 * Plain holder for one airport city record: thirteen String fields, each with a getter and a
 * setter and no other logic. Even yes/no values, such as whether an airport exists, are kept as
 * text, so callers compare strings, not booleans.
 */
package com.ixdarel.mall.data;

/**
 * Does not implement Serializable, unlike CityData, so Java serialization rejects its instances as
 * they are.
 */
public class AirCityData{
	private String BH;//BH编号
	private String CSBH;//CSBH
	private String CityName;//名称
	private String EnName;//英文名
	private String HostCountry;//所在国家
	private String CityThreeCode;//城市三字码
	private String DomesticOrInternational;//国内/国外
	private String InternationalFlight;//国际机场
	private String ExistAirport;//是否存在机场
	private String AirportName;//机场名称
	private String OperationTime;//开机时间
	private String GeographicalNames;//GeographicalNames
	private String GeographicalNamesJc;//GeographicalNamesJC
	public String getBH() {
		return BH;
	}
	/**
	 * Each parameter lowers the field's first letter, so bH is assigned to BH; a parameter named
	 * BH would only assign to itself.
	 */
	public void setBH(String bH) {
		BH = bH;
	}
	public String getCityName() {
		return CityName;
	}
	public void setCityName(String cityName) {
		CityName = cityName;
	}
	public String getEnName() {
		return EnName;
	}
	public void setEnName(String enName) {
		EnName = enName;
	}
	public String getHostCountry() {
		return HostCountry;
	}
	public void setHostCountry(String hostCountry) {
		HostCountry = hostCountry;
	}
	public String getCityThreeCode() {
		return CityThreeCode;
	}
	public void setCityThreeCode(String cityThreeCode) {
		CityThreeCode = cityThreeCode;
	}
	public String getDomesticOrInternational() {
		return DomesticOrInternational;
	}
	public void setDomesticOrInternational(String domesticOrInternational) {
		DomesticOrInternational = domesticOrInternational;
	}
	public String getInternationalFlight() {
		return InternationalFlight;
	}
	public void setInternationalFlight(String internationalFlight) {
		InternationalFlight = internationalFlight;
	}
	public String getExistAirport() {
		return ExistAirport;
	}
	public void setExistAirport(String existAirport) {
		ExistAirport = existAirport;
	}
	public String getAirportName() {
		return AirportName;
	}
	public void setAirportName(String airportName) {
		AirportName = airportName;
	}
	public String getOperationTime() {
		return OperationTime;
	}
	public void setOperationTime(String operationTime) {
		OperationTime = operationTime;
	}
	public String getGeographicalNames() {
		return GeographicalNames;
	}
	public void setGeographicalNames(String geographicalNames) {
		GeographicalNames = geographicalNames;
	}
	public String getGeographicalNamesJc() {
		return GeographicalNamesJc;
	}
	public void setGeographicalNamesJc(String geographicalNamesJc) {
		GeographicalNamesJc = geographicalNamesJc;
	}
	public String getCSBH() {
		return CSBH;
	}
	/**
	 * CSBH's accessors come last, out of field order, and are separate from those of BH.
	 */
	public void setCSBH(String cSBH) {
		CSBH = cSBH;
	}
	
}
