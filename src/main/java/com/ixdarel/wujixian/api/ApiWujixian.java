/*
 * A SOAP client that calls two web-service operations with ksoap2. Each method builds a SoapObject
 * request in its namespace, wraps it in a SOAP 1.1 envelope and posts it over HttpTransportSE with
 * a shared timeout. The response text is then converted with ResponseDataToJson and passed to
 * WriteSDcard. The class holds no state, and a null response becomes an exception.
 */
package com.ixdarel.wujixian.api;

import com.ixdarel.mall.utils.WriteSDcard;
import com.ixdarel.wujixian.http.ResponseDataToJson;

import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class ApiWujixian {
	
	public static final String NameSpaceItemForWSDL="http://dointerface.commons.ic.mall.example/";
	public static final String NameSpaceShopServiceForWSDL="http://dointerface.commons.store.mall.example/";
	public static final String serviceUrlBase="http://192.168.0.243:5050/ic/webservices";
	public static final String ItemForWSDL=serviceUrlBase+"/itemForWSDL"+"?wsdl";
	public static final String ShopServiceForWSDL=serviceUrlBase+"/shopServiceForWSDL"+"?wsdl";
	
	
	/**
	 * Milliseconds, passed to every HttpTransportSE; 20000 is 20 seconds.
	 */
	public static final int timeOut=20000;
	
	/**
	 * 店铺首页接口
	 * */
	public static JSONObject getShopIndexModules(String storeId) throws Exception {

		String methodName = "getShopIndexModules";
		SoapObject request = new SoapObject(NameSpaceShopServiceForWSDL, methodName);
		request.addProperty("storeId",storeId);
		
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		// dotNet false keeps ksoap2's non-.NET serialization of the request.
		envelope.dotNet = false;
		envelope.setOutputSoapObject(request);
		HttpTransportSE ht = new HttpTransportSE(ShopServiceForWSDL,timeOut);
		try {
			// The SOAP action is the namespace followed directly by the method name.
			ht.call(NameSpaceShopServiceForWSDL+ methodName, envelope);
			if(envelope.getResponse() == null) {
				throw new Exception("nothing you have get !");
			}else {
				 String result = envelope.getResponse().toString();
				 // The raw text and the parsed JSON are each passed to WriteSDcard before the JSON
				 // is returned.
				 WriteSDcard.writeFileSdcard("testIn.txt", result);
				 JSONObject jb=ResponseDataToJson.ResponseParseToJson(result);
				 WriteSDcard.writeFileSdcard("testOut.txt", jb.toString());
				return jb;
			}
		} catch (Exception e) {
			throw e;
		}
	}
	
	// 请求使用传入的商品id和账号
	public static String queryItem(String itemId,String userName,String password) throws Exception {
		String methodName = "queryItem";
		
		SoapObject request = new SoapObject(NameSpaceItemForWSDL, methodName);
		request.addProperty("itemId",itemId);
		
		// Credentials travel as a nested authVO object holding username and password properties.
		SoapObject authVO=new SoapObject();
		authVO.addProperty("password", password);
		authVO.addProperty("username", userName);
		request.addProperty("authVO", authVO);
		
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.dotNet = false;
		envelope.setOutputSoapObject(request);
		HttpTransportSE ht = new HttpTransportSE(ItemForWSDL,timeOut);
		try {
			ht.call(NameSpaceItemForWSDL+ methodName, envelope);
			if(envelope.getResponse() == null) {
				throw new Exception("nothing you have get !");
			}else {
				 String result = envelope.getResponse().toString();
				envelope.bodyOut.toString();
				 JSONObject jb=ResponseDataToJson.ResponseParseToJson(result);
				 WriteSDcard.writeFileSdcard("fujian.txt", jb.toString());
				 System.out.println(jb.toString());
				 // Returns the raw response text; the parsed JSON is only written out and printed,
				 // not returned.
				 return result;

			}
		} catch (Exception e) {
			throw e;
		}
	}

}
