/*
 * Sends the hotel-booking queries and the room-order submission to the signed JSON API, and hands
 * each reply to a handler the caller supplies. Every public method follows the same path. It
 * copies its string arguments into a nested parameter object, attaches that object to a request,
 * then gives the request to a new CubeRestHttpClient. The client also gets the expected response
 * class and the caller's handler. The endpoint is EtConfig.JAVA_API_BASE_URL followed by the
 * request's getApiMethod(). The only state is the lazily created singleton, and this class
 * enforces no call order, so each method can be called on its own.
 */
package com.ixdarel.mall.manager;

import android.content.Context;

import com.ixdarel.mall.client.CubeRestHttpClient;
import com.ixdarel.mall.common.EtConfig;
import com.ixdarel.mall.domain.LoadingVo;
import com.ixdarel.mall.listener.AsyncJavaCubeHttpModelResponseHandler;
import com.ixdarel.mall.request.hotelbook.JavaHotelBookSubmitOrderRequest;
import com.ixdarel.mall.request.hotelbook.JavaHotelQueryAreaListRequest;
import com.ixdarel.mall.request.hotelbook.JavaHotelQueryBrandListRequest;
import com.ixdarel.mall.request.hotelbook.JavaHotelQueryCityCodeRequest;
import com.ixdarel.mall.request.hotelbook.JavaHotelQueryDetailRequest;
import com.ixdarel.mall.request.hotelbook.JavaHotelQueryListRequest;
import com.ixdarel.mall.request.hotelbook.JavaHotelQueryRoomListRequest;
import com.ixdarel.mall.response.hotelbook.JavaHotelBookSubmitOrdersRespense;
import com.ixdarel.mall.response.hotelbook.JavaHotelQueryAreaListRespense;
import com.ixdarel.mall.response.hotelbook.JavaHotelQueryBrandListRespense;
import com.ixdarel.mall.response.hotelbook.JavaHotelQueryCityCodeRespense;
import com.ixdarel.mall.response.hotelbook.JavaHotelQueryDetailRespense;
import com.ixdarel.mall.response.hotelbook.JavaHotelQueryListRespense;
import com.ixdarel.mall.response.hotelbook.JavaHotelQueryRoomListRespense;
import com.ixdarel.mall.utils.IPTool;

import java.util.List;

public class HotelBookManager {
	/**
	 * Private so that instances come only from getInstance().
	 */
	private HotelBookManager() {
	}

	/**
	 * Stays null until the first getInstance() call creates the shared instance.
	 */
	private static HotelBookManager mHotelBookManager = null;

	public static HotelBookManager getInstance() {
		// The first call creates the manager and every later call returns that same object; this
		// is harmless because the methods keep nothing between calls.
		if (mHotelBookManager == null) {
			mHotelBookManager = new HotelBookManager();
		}
		return mHotelBookManager;
	}
	/**
	 * 获取一些城市信息
	 * @param mContext
	 * @param cityname
	 * @param asyncJavaCubeHttpModelResponseHandler
	 */
	public void getCityCode(Context mContext,String cityname,AsyncJavaCubeHttpModelResponseHandler<JavaHotelQueryCityCodeRespense> asyncJavaCubeHttpModelResponseHandler){
		// The city name goes into a GetCityCodeAO, and that AO must be attached to the request
		// before sending, because only the request object is handed to the client.
		JavaHotelQueryCityCodeRequest mHotelQueryCityRequest = new JavaHotelQueryCityCodeRequest();
		JavaHotelQueryCityCodeRequest.GetCityCodeAO mGetCityCodeAO = new JavaHotelQueryCityCodeRequest.GetCityCodeAO();
		mGetCityCodeAO.setCityname(cityname);
		mHotelQueryCityRequest.setmGetCityCodeAO(mGetCityCodeAO);
		// A new client is bound to the caller's Context on every call; the manager caches no
		// client.
		CubeRestHttpClient cubeRestHttpClient = new CubeRestHttpClient(
				mContext);
		// The request class decides the endpoint through getApiMethod(). The null argument means
		// no LoadingVo is given, unlike getHotelRoom. JavaHotelQueryCityCodeRespense.class tells
		// the client which type to build for the handler.
		cubeRestHttpClient.executeJsonWithSign(EtConfig.JAVA_API_BASE_URL
				+ mHotelQueryCityRequest.getApiMethod(), null,
				mHotelQueryCityRequest, JavaHotelQueryCityCodeRespense.class,
				asyncJavaCubeHttpModelResponseHandler);
	}
	/**
	 * 获取酒店的列表信息
	 * @param mContext
	 * @param citycode 城市编码
	 * @param startdate  入住时间
	 * @param enddate 离店时间
	 * @param starGrade 星级
	 * @param pageindex //第几页
	 * @param pagesize //每页行数
	 * @param AreaId 区域Id
	 * @param BrandCode 品牌Id
	 * @param MinPrice 最小价格
	 * @param MaxPrice 最大价格
	 * @param asyncJavaCubeHttpModelResponseHandler
	 */
	public void getHotelList(Context mContext,String citycode,String startdate,String enddate,String starGrade,String pageindex,String pagesize,String AreaId,String BrandCode,String MinPrice,String MaxPrice,AsyncJavaCubeHttpModelResponseHandler<JavaHotelQueryListRespense> asyncJavaCubeHttpModelResponseHandler){
		// Every filter, including dates, paging and price bounds, is copied as a string without
		// parsing or range checks, so their formats are whatever the server accepts.
		JavaHotelQueryListRequest mHotelQueryListRequest = new JavaHotelQueryListRequest();
		JavaHotelQueryListRequest.GetHotelListAO mGetHotelListAO = new JavaHotelQueryListRequest.GetHotelListAO();
		mGetHotelListAO.setCitycode(citycode);
		mGetHotelListAO.setStartdate(startdate);
		mGetHotelListAO.setEnddate(enddate);
		mGetHotelListAO.setStarGrade(starGrade);
		mGetHotelListAO.setPageindex(pageindex);
		mGetHotelListAO.setPagesize(pagesize);
		mGetHotelListAO.setAreaId(AreaId);
		mGetHotelListAO.setBrandCode(BrandCode);
		mGetHotelListAO.setMinPrice(MinPrice);
		mGetHotelListAO.setMaxPrice(MaxPrice);
		// Only the request is sent, so the AO has to be attached here after all ten setters have
		// run.
		mHotelQueryListRequest.setmGetHotelListAO(mGetHotelListAO);
		CubeRestHttpClient cubeRestHttpClient = new CubeRestHttpClient(
				mContext);
		cubeRestHttpClient.executeJsonWithSign(EtConfig.JAVA_API_BASE_URL
				+ mHotelQueryListRequest.getApiMethod(), null,
				mHotelQueryListRequest, JavaHotelQueryListRespense.class,
				asyncJavaCubeHttpModelResponseHandler);
	}
	/**
	 * 获取所有品牌
	 * @param mContext 
	 * @param pageIndex 第几页
	 * @param pageSize 获取多少条数据
	 * @param asyncJavaCubeHttpModelResponseHandler
	 */
	public void getHotelBrand(Context mContext,String pageIndex,String pageSize,AsyncJavaCubeHttpModelResponseHandler<JavaHotelQueryBrandListRespense> asyncJavaCubeHttpModelResponseHandler){
		// Paging for brands is passed through as two strings, so the caller chooses page and size
		// with no default applied here.
		JavaHotelQueryBrandListRequest mJavaHotelQueryBrandListRequest = new JavaHotelQueryBrandListRequest();
		JavaHotelQueryBrandListRequest.GetHotelBrandAo mGetHotelBrandAo = new JavaHotelQueryBrandListRequest.GetHotelBrandAo();
		mGetHotelBrandAo.setPageIndex(pageIndex);
		mGetHotelBrandAo.setPageSize(pageSize);
		mJavaHotelQueryBrandListRequest.setmGetHotelBrandAo(mGetHotelBrandAo);
		CubeRestHttpClient cubeRestHttpClient = new CubeRestHttpClient(
				mContext);
		cubeRestHttpClient.executeJsonWithSign(EtConfig.JAVA_API_BASE_URL
				+ mJavaHotelQueryBrandListRequest.getApiMethod(), null,
				mJavaHotelQueryBrandListRequest, JavaHotelQueryBrandListRespense.class,
				asyncJavaCubeHttpModelResponseHandler);
	}
	/**
	 * 获取指定城市的区域信息
	 * @param mContext
	 * @param cityCode
	 * @param asyncJavaCubeHttpModelResponseHandler
	 */
	public void getHotelArea(Context mContext,String cityCode,AsyncJavaCubeHttpModelResponseHandler<JavaHotelQueryAreaListRespense> asyncJavaCubeHttpModelResponseHandler){
		// The area lookup is keyed only by city code, wrapped in a GetHotelAreaAo.
		JavaHotelQueryAreaListRequest mJavaHotelQueryAreaListRequest = new JavaHotelQueryAreaListRequest();
		JavaHotelQueryAreaListRequest.GetHotelAreaAo mGetHotelAreaAo = new JavaHotelQueryAreaListRequest.GetHotelAreaAo();
		mGetHotelAreaAo.setCitycode(cityCode);
		mJavaHotelQueryAreaListRequest.setmGetHotelAreaAo(mGetHotelAreaAo);
		CubeRestHttpClient cubeRestHttpClient = new CubeRestHttpClient(
				mContext);
		cubeRestHttpClient.executeJsonWithSign(EtConfig.JAVA_API_BASE_URL
				+ mJavaHotelQueryAreaListRequest.getApiMethod(), null,
				mJavaHotelQueryAreaListRequest, JavaHotelQueryAreaListRespense.class,
				asyncJavaCubeHttpModelResponseHandler);
	}
	/**
	 * 获取房型信息
	 * @param mContext
	 * @param cityCode
	 * @param hotelId
	 * @param startDate
	 * @param endDate
	 * @param pageIndex
	 * @param pageSize
	 * @param asyncJavaCubeHttpModelResponseHandler
	 */
	public void getHotelRoom(Context mContext,String cityCode,String hotelId,String startDate,String endDate,String pageIndex,String pageSize,AsyncJavaCubeHttpModelResponseHandler<JavaHotelQueryRoomListRespense> asyncJavaCubeHttpModelResponseHandler){
		// City, hotel, stay dates and paging are copied unchanged into a GetHotelRoomListAo.
		JavaHotelQueryRoomListRequest mJavaHotelQueryRoomListRequest = new JavaHotelQueryRoomListRequest();
		JavaHotelQueryRoomListRequest.GetHotelRoomListAo mGetHotelRoomListAo = new JavaHotelQueryRoomListRequest.GetHotelRoomListAo();
		mGetHotelRoomListAo.setCityCode(cityCode);
		mGetHotelRoomListAo.setHotelId(hotelId);
		mGetHotelRoomListAo.setStartDate(startDate);
		mGetHotelRoomListAo.setEndDate(endDate);
		mGetHotelRoomListAo.setPageIndex(pageIndex);
		mGetHotelRoomListAo.setPageSize(pageSize);
		mJavaHotelQueryRoomListRequest.setmGetHotelRoomListAo(mGetHotelRoomListAo);
		CubeRestHttpClient cubeRestHttpClient = new CubeRestHttpClient(
				mContext);
		// This is the only call in this class that passes a LoadingVo, built with a wait text and
		// the flag false; the other hotel calls pass null.
		cubeRestHttpClient.executeJsonWithSign(EtConfig.JAVA_API_BASE_URL
				+ mJavaHotelQueryRoomListRequest.getApiMethod(), new LoadingVo("加载中请稍后...", false),
				mJavaHotelQueryRoomListRequest, JavaHotelQueryRoomListRespense.class,
				asyncJavaCubeHttpModelResponseHandler);
	}
	
	/**
	 * 获取酒店详情
	 * @param mContext
	 * @param citycode
	 * @param hotelcode
	 * @param asyncJavaCubeHttpModelResponseHandler
	 */
	public void getHotelDetailInfo(Context mContext, String citycode, String hotelcode, AsyncJavaCubeHttpModelResponseHandler<JavaHotelQueryDetailRespense> asyncJavaCubeHttpModelResponseHandler){
		// The detail lookup needs both a city code and a hotel code, and both go into a
		// GetHotelDetailAo.
		JavaHotelQueryDetailRequest mHotelQueryDetailRequest = new JavaHotelQueryDetailRequest();
		JavaHotelQueryDetailRequest.GetHotelDetailAo mGetHotelDetailAo = new JavaHotelQueryDetailRequest.GetHotelDetailAo();
		mGetHotelDetailAo.setCitycode(citycode);
		mGetHotelDetailAo.setHotelcode(hotelcode);
		mHotelQueryDetailRequest.setmGetHotelDetailAo(mGetHotelDetailAo);
		CubeRestHttpClient cubeRestHttpClient = new CubeRestHttpClient(
				mContext);
		cubeRestHttpClient.executeJsonWithSign(EtConfig.JAVA_API_BASE_URL
				+ mHotelQueryDetailRequest.getApiMethod(), null,
				mHotelQueryDetailRequest, JavaHotelQueryDetailRespense.class,
				asyncJavaCubeHttpModelResponseHandler);
	}

	
	/**
	 * 生成酒店订单
	 * @param mContext
	 * @param citycode // 城市编码
	 * @param hotelcode // 酒店编码
	 * @param RoomTypeId // 房型Id
	 * @param ContactName // 联系人
	 * @param ContactPhone // 联系人电话
	 * @param StartDate //开始时间
	 * @param EndDate //结束时间
	 * @param ArrivalTime //到店时间
	 * @param LateArrivalTime //后时间
	 * @param SpecialRequest //特殊要求
	 * @param HotelGuests //入住人信息
	 * @param OrderFrom //订单来源
	 * @param Price //价格
	 * @param Quantity //间数
	 * @param TotalAmount // 总金额
	 * @param MemberId // 会员Id
	 * @param MemberName // 会员姓名
	 * @param asyncJavaCubeHttpModelResponseHandler
	 */
	public void creatHotelRoomOrder(Context mContext,String citycode,String hotelcode,String RoomTypeId,String ContactName,String ContactPhone,String StartDate,String EndDate,String ArrivalTime,String LateArrivalTime,String SpecialRequest,List<JavaHotelBookSubmitOrderRequest.GuestsInfo> HotelGuests,String OrderFrom,String Price,String Quantity,String TotalAmount,String MemberId,String MemberName,AsyncJavaCubeHttpModelResponseHandler<JavaHotelBookSubmitOrdersRespense> asyncJavaCubeHttpModelResponseHandler){
		// The order request wraps a PostHotelOrder that gathers every caller-supplied field. No
		// field is checked or recomputed here, so TotalAmount is sent as given and is not derived
		// from Price and Quantity.
		JavaHotelBookSubmitOrderRequest mJavaHotelBookSubmitOrderRequest = new JavaHotelBookSubmitOrderRequest();
		JavaHotelBookSubmitOrderRequest.PostHotelOrder mPostHotelOrder = new JavaHotelBookSubmitOrderRequest.PostHotelOrder();
		mPostHotelOrder.setCityCode(citycode);
		mPostHotelOrder.setHotelCode(hotelcode);
		mPostHotelOrder.setRoomTypeId(RoomTypeId);
		mPostHotelOrder.setContactName(ContactName);
		mPostHotelOrder.setContactPhone(ContactPhone);
		mPostHotelOrder.setStartDate(StartDate);
		mPostHotelOrder.setEndDate(EndDate);
		mPostHotelOrder.setArrivalTime(ArrivalTime);
		mPostHotelOrder.setLateArrivalTime(LateArrivalTime);
		mPostHotelOrder.setSpecialRequest(SpecialRequest);
		// The guest list is stored as passed in, and its entries are built by the caller with
		// JavaHotelBookSubmitOrderRequest.GuestsInfo.
		mPostHotelOrder.setHotelGuests(HotelGuests);
		mPostHotelOrder.setOrderFrom(OrderFrom);
		mPostHotelOrder.setPrice(Price);
		mPostHotelOrder.setQuantity(Quantity);
		mPostHotelOrder.setTotalAmount(TotalAmount);
		mPostHotelOrder.setMemberId(MemberId);
		mPostHotelOrder.setMemberName(MemberName);
		// CreateIP is the only order field not taken from the parameters; it is read through
		// IPTool with the same Context at the moment of submission.
		mPostHotelOrder.setCreateIP(IPTool.getIpAddress(mContext));
		mJavaHotelBookSubmitOrderRequest.setmPostHotelOrder(mPostHotelOrder);
		CubeRestHttpClient cubeRestHttpClient = new CubeRestHttpClient(
				mContext);
		// The order goes out signed to the same base URL as the queries, with no LoadingVo, and
		// the outcome reaches the caller only through the handler.
		cubeRestHttpClient.executeJsonWithSign(EtConfig.JAVA_API_BASE_URL
				+ mJavaHotelBookSubmitOrderRequest.getApiMethod(), null,
				mJavaHotelBookSubmitOrderRequest, JavaHotelBookSubmitOrdersRespense.class,
				asyncJavaCubeHttpModelResponseHandler);
	}
}
