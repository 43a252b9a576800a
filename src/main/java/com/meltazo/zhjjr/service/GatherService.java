/*
 * Sends survey records and lookups to the server as flat string maps, then turns the JSON replies
 * into BaseResultBean objects. Each public method follows the same path. It copies the usable
 * fields of an entity or request bean into a new HashMap and passes the map and bean to
 * StringUtil.setParamMap. It then POSTs the map with PostManager.sendPost to StringUtil.POST_URL
 * plus an endpoint path and parses the reply. The merge methods save a community, entrance,
 * building, unit or house and put the returned id into the result's data. The query methods put a
 * typed list, an object, a count or the raw reply there instead. No state is kept between calls.
 */
package com.meltazo.zhjjr.service;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meltazo.zhjjr.bean.BaseResultBean;
import com.meltazo.zhjjr.bean.DictInfo;
import com.meltazo.zhjjr.bean.HouseList4Floor;
import com.meltazo.zhjjr.bean.request.RequestBase;
import com.meltazo.zhjjr.bean.request.buildingGather.CommunityMapInfo;
import com.meltazo.zhjjr.bean.request.buildingGather.GpBuilding;
import com.meltazo.zhjjr.bean.request.buildingGather.GpBuildingRequest;
import com.meltazo.zhjjr.bean.request.buildingGather.GpCommunity;
import com.meltazo.zhjjr.bean.request.buildingGather.GpCommunityRequest;
import com.meltazo.zhjjr.bean.request.buildingGather.GpHouse;
import com.meltazo.zhjjr.bean.request.buildingGather.GpHouseRequest;
import com.meltazo.zhjjr.bean.request.buildingGather.GpUnit;
import com.meltazo.zhjjr.bean.request.buildingGather.GpUnitRequest;
import com.meltazo.zhjjr.bean.request.buildingGather.GrCommunity;
import com.meltazo.zhjjr.bean.request.buildingGather.GrCommunityRequest;
import com.meltazo.zhjjr.util.StringUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Holds only static methods and no fields. Every call makes its own Gson and parameter map, so
 * nothing built in one call is seen by another.
 */
public class GatherService {
	
	
	/**
	 * 新增/修改 维护我的责任盘  信息
	 */
	public static BaseResultBean getMergeIntoCommunity (Context context, GrCommunity mMergeIntoCommunity) {
		// This initial bean is what comes back when the reply cannot be parsed as a JSON object.
		// Once Gson has run, the parsed bean replaces it, even if a later step fails.
		BaseResultBean mBaseResultBean = new BaseResultBean();
		String return_string = "";
		Map<String, String> paramMap = new HashMap<String, String>();
		Gson mGson = new Gson();
		paramMap.clear();
		// Each field is copied only when it is neither null nor the literal text "null", so such a
		// field is left out of the request entirely. The +"" gives the value's string form. For a
		// value that is not a String, equals("null") can never match, so only the null check
		// filters it.
		if(mMergeIntoCommunity.getObjectid()!=null && !mMergeIntoCommunity.getObjectid().equals("null")) paramMap.put("objectid", mMergeIntoCommunity.getObjectid()+"");
		if(mMergeIntoCommunity.getCityId()!=null && !mMergeIntoCommunity.getCityId().equals("null")) paramMap.put("cityId", mMergeIntoCommunity.getCityId());
		if(mMergeIntoCommunity.getCommunityId()!=null && !mMergeIntoCommunity.getCommunityId().equals("null")) paramMap.put("communityId", mMergeIntoCommunity.getCommunityId()+"");
		if(mMergeIntoCommunity.getDistId()!=null && !mMergeIntoCommunity.getDistId().equals("null")) paramMap.put("distId", mMergeIntoCommunity.getDistId());
		if(mMergeIntoCommunity.getCommunityName()!=null && !mMergeIntoCommunity.getCommunityName().equals("null")) paramMap.put("communityName", mMergeIntoCommunity.getCommunityName());
		if(mMergeIntoCommunity.getCommunitySparename()!=null && !mMergeIntoCommunity.getCommunitySparename().equals("null")) paramMap.put("communitySparename", mMergeIntoCommunity.getCommunitySparename());
		if(mMergeIntoCommunity.getStreetName()!=null && !mMergeIntoCommunity.getStreetName().equals("null")) paramMap.put("streetName", mMergeIntoCommunity.getStreetName());
		if(mMergeIntoCommunity.getStreetNum()!=null && !mMergeIntoCommunity.getStreetNum().equals("null")) paramMap.put("streetNum", mMergeIntoCommunity.getStreetNum());
		if(mMergeIntoCommunity.getPicPath1()!=null && !mMergeIntoCommunity.getPicPath1().equals("null")) paramMap.put("picPath1", mMergeIntoCommunity.getPicPath1());
		if(mMergeIntoCommunity.getPicPath2()!=null && !mMergeIntoCommunity.getPicPath2().equals("null")) paramMap.put("picPath2", mMergeIntoCommunity.getPicPath2());
		if(mMergeIntoCommunity.getPicPath3()!=null && !mMergeIntoCommunity.getPicPath3().equals("null")) paramMap.put("picPath3", mMergeIntoCommunity.getPicPath3());
		if(mMergeIntoCommunity.getCollecter()!=null && !mMergeIntoCommunity.getCollecter().equals("null")) paramMap.put("collecter", mMergeIntoCommunity.getCollecter());
		if(mMergeIntoCommunity.getRemark()!=null && !mMergeIntoCommunity.getRemark().equals("null")) paramMap.put("remark", mMergeIntoCommunity.getRemark());
		// Status, match, flag and type fields follow the same rule. A caller that wants to clear
		// one of them on the server cannot do it by setting null here, because the key is simply
		// not sent.
		if(mMergeIntoCommunity.getStatus()!=null && !mMergeIntoCommunity.getStatus().equals("null")) paramMap.put("status", mMergeIntoCommunity.getStatus()+"");
		if(mMergeIntoCommunity.getId()!=null && !mMergeIntoCommunity.getId().equals("null")) paramMap.put("id", mMergeIntoCommunity.getId());
		if(mMergeIntoCommunity.getMatchAddressId()!=null && !mMergeIntoCommunity.getMatchAddressId().equals("null")) paramMap.put("matchAddressId", mMergeIntoCommunity.getMatchAddressId()+"");
		if(mMergeIntoCommunity.getMatchStatus()!=null && !mMergeIntoCommunity.getMatchStatus().equals("null")) paramMap.put("matchStatus", mMergeIntoCommunity.getMatchStatus()+"");
		if(mMergeIntoCommunity.getDataFrom()!=null && !mMergeIntoCommunity.getDataFrom().equals("null")) paramMap.put("dataFrom", mMergeIntoCommunity.getDataFrom()+"");
		if(mMergeIntoCommunity.getMatchRemark()!=null && !mMergeIntoCommunity.getMatchRemark().equals("null")) paramMap.put("matchRemark", mMergeIntoCommunity.getMatchRemark());
		if(mMergeIntoCommunity.getIfnonresidential()!=null && !mMergeIntoCommunity.getIfnonresidential().equals("null")) paramMap.put("ifnonresidential", mMergeIntoCommunity.getIfnonresidential()+"");
		if(mMergeIntoCommunity.getCreatedStaff()!=null && !mMergeIntoCommunity.getCreatedStaff().equals("null")) paramMap.put("createdStaff", mMergeIntoCommunity.getCreatedStaff());
		if(mMergeIntoCommunity.getFlag()!=null && !mMergeIntoCommunity.getFlag().equals("null")) paramMap.put("flag", mMergeIntoCommunity.getFlag()+"");
		if(mMergeIntoCommunity.getCommunitystatus()!=null && !mMergeIntoCommunity.getCommunitystatus().equals("null")) paramMap.put("communitystatus", mMergeIntoCommunity.getCommunitystatus()+"");
		if(mMergeIntoCommunity.getCommunitytype()!=null && !mMergeIntoCommunity.getCommunitytype().equals("null")) paramMap.put("communitytype", mMergeIntoCommunity.getCommunitytype()+"");
		if(mMergeIntoCommunity.getHouseproperty()!=null && !mMergeIntoCommunity.getHouseproperty().equals("null")) paramMap.put("houseproperty", mMergeIntoCommunity.getHouseproperty()+"");
		
		if(mMergeIntoCommunity.getSyncAddressId()!=null && !mMergeIntoCommunity.getSyncAddressId().equals("null")) paramMap.put("syncAddressId", mMergeIntoCommunity.getSyncAddressId()+"");
		if(mMergeIntoCommunity.getCustomnameFlag()!=null && !mMergeIntoCommunity.getCustomnameFlag().equals("null")) paramMap.put("customnameFlag", mMergeIntoCommunity.getCustomnameFlag()+"");
		if(mMergeIntoCommunity.getCheckStaff()!=null && !mMergeIntoCommunity.getCheckStaff().equals("null")) paramMap.put("checkStaff", mMergeIntoCommunity.getCheckStaff());
		
		
		if(mMergeIntoCommunity.getStreetNumber()!=null && !mMergeIntoCommunity.getStreetNumber().equals("null")) paramMap.put("streetNumber", mMergeIntoCommunity.getStreetNumber());
		if(mMergeIntoCommunity.getShape()!=null && !mMergeIntoCommunity.getShape().equals("null")) paramMap.put("shape", mMergeIntoCommunity.getShape()+"");
		if(mMergeIntoCommunity.getUserId()!=null && !mMergeIntoCommunity.getUserId().equals("null")) paramMap.put("userId", mMergeIntoCommunity.getUserId());
		if(mMergeIntoCommunity.getPoints()!=null && !mMergeIntoCommunity.getPoints().equals("null")) paramMap.put("points", mMergeIntoCommunity.getPoints());
		
		
		// The descriptive community fields (address, year, building type, counts, fees, areas and
		// rates) use the same null and "null" filter. They are sent as text, so any number
		// formatting is whatever the getter's string form gives.
		if(mMergeIntoCommunity.getDetailaddress()!=null && !mMergeIntoCommunity.getDetailaddress().equals("null")) paramMap.put("detailaddress", mMergeIntoCommunity.getDetailaddress());
		if(mMergeIntoCommunity.getDistancefromtradingname()!=null && !mMergeIntoCommunity.getDistancefromtradingname().equals("null")) paramMap.put("distancefromtradingname", mMergeIntoCommunity.getDistancefromtradingname());
		if(mMergeIntoCommunity.getBuildyear()!=null && !mMergeIntoCommunity.getBuildyear().equals("null")) paramMap.put("buildyear", mMergeIntoCommunity.getBuildyear());
		if(mMergeIntoCommunity.getBuildingtype()!=null && !mMergeIntoCommunity.getBuildingtype().equals("null")) paramMap.put("buildingtype", mMergeIntoCommunity.getBuildingtype());
		if(mMergeIntoCommunity.getTotalbuildingcount()!=null && !mMergeIntoCommunity.getTotalbuildingcount().equals("null")) paramMap.put("totalbuildingcount", mMergeIntoCommunity.getTotalbuildingcount()+"");
		if(mMergeIntoCommunity.getTotalhouseholdcount()!=null && !mMergeIntoCommunity.getTotalhouseholdcount().equals("null")) paramMap.put("totalhouseholdcount", mMergeIntoCommunity.getTotalhouseholdcount()+"");
		if(mMergeIntoCommunity.getPmfee()!=null && !mMergeIntoCommunity.getPmfee().equals("null")) paramMap.put("pmfee", mMergeIntoCommunity.getPmfee());
		if(mMergeIntoCommunity.getPmgrade()!=null && !mMergeIntoCommunity.getPmgrade().equals("null")) paramMap.put("pmgrade", mMergeIntoCommunity.getPmgrade());
		if(mMergeIntoCommunity.getCarparkrate()!=null && !mMergeIntoCommunity.getCarparkrate().equals("null")) paramMap.put("carparkrate", mMergeIntoCommunity.getCarparkrate());
		if(mMergeIntoCommunity.getDevelopers()!=null && !mMergeIntoCommunity.getDevelopers().equals("null")) paramMap.put("developers", mMergeIntoCommunity.getDevelopers());
		if(mMergeIntoCommunity.getPropertyCompany()!=null && !mMergeIntoCommunity.getPropertyCompany().equals("null")) paramMap.put("propertyCompany", mMergeIntoCommunity.getPropertyCompany());
		if(mMergeIntoCommunity.getCoveringarea()!=null && !mMergeIntoCommunity.getCoveringarea().equals("null")) paramMap.put("coveringarea", mMergeIntoCommunity.getCoveringarea()+"");
		if(mMergeIntoCommunity.getBuildingarea()!=null && !mMergeIntoCommunity.getBuildingarea().equals("null")) paramMap.put("buildingarea", mMergeIntoCommunity.getBuildingarea()+"");
		if(mMergeIntoCommunity.getBuildingdensity()!=null && !mMergeIntoCommunity.getBuildingdensity().equals("null")) paramMap.put("buildingdensity", mMergeIntoCommunity.getBuildingdensity()+"");
		if(mMergeIntoCommunity.getPlotratio()!=null && !mMergeIntoCommunity.getPlotratio().equals("null")) paramMap.put("plotratio", mMergeIntoCommunity.getPlotratio()+"");
		if(mMergeIntoCommunity.getGreeningrate()!=null && !mMergeIntoCommunity.getGreeningrate().equals("null")) paramMap.put("greeningrate", mMergeIntoCommunity.getGreeningrate()+"");
		if(mMergeIntoCommunity.getPmgradeName()!=null && !mMergeIntoCommunity.getPmgradeName().equals("null")) paramMap.put("pmgradeName", mMergeIntoCommunity.getPmgradeName()+"");
		
		// Prices are tested against zero instead of null, so a price of 0 is never sent. A
		// rentPrice of 0 leaves the key out, while any nonzero value is sent as its string form.
		if(mMergeIntoCommunity.getSalePrice()!=0) paramMap.put("salePrice", mMergeIntoCommunity.getSalePrice()+"");
		if(mMergeIntoCommunity.getRentPrice()!=0) paramMap.put("rentPrice", mMergeIntoCommunity.getRentPrice()+"");
		
		if(mMergeIntoCommunity.getRoomTypePic()!=null && !mMergeIntoCommunity.getRoomTypePic().equals("null")) paramMap.put("roomTypePic", mMergeIntoCommunity.getRoomTypePic()+"");
		
		
		// This runs after every field is in the map. Any key that setParamMap writes with the same
		// name as a field above replaces that field's value, because Map.put keeps only the last
		// value for a key.
		StringUtil.setParamMap(context, paramMap, mMergeIntoCommunity);
		// The full parameter map is logged as JSON, and the raw reply on the next log line, under
		// the tag "update", only while StringUtil.SHOW_LOG is true.
		if(StringUtil.SHOW_LOG)Log.i("update", "新增/修改 维护我的责任盘  信息参数："+mGson.toJson(paramMap));
		// The reply comes back as a string. The method then either treats the literal "error" as
		// failure or parses the string as a JSON object.
		return_string = PostManager.sendPost(StringUtil.POST_URL + "buildingGather/mergeIntoCommunity", paramMap);
		if(StringUtil.SHOW_LOG)Log.i("update", "新增/修改 维护我的责任盘  信息返回："+return_string);
		
		// A reply of exactly "error" returns a new bean with no data set. This test sits outside
		// the try, so it relies on sendPost returning a non-null string. A null here would throw
		// NullPointerException out of the method.
		if (return_string.equals("error")) {
			return new BaseResultBean();
		}else{
			JSONObject jsonObject;
			try {
				// Text that is not a JSON object throws here and is caught below. The method then
				// returns the initial empty bean created at the top.
				jsonObject = new JSONObject(return_string);
				BaseResultBean temp = new BaseResultBean();
				// temp.getClass() is BaseResultBean.class, so Gson fills only the fields
				// BaseResultBean declares. Extra reply keys such as the saved id are read from
				// jsonObject directly below.
				mBaseResultBean = mGson.fromJson(jsonObject.toString(), temp.getClass());
				// Only a result of exactly 1 counts as success. For any other value the bean is
				// returned with the server's own fields but no id in data.
				if(mBaseResultBean.getResult() == 1){			
					// get throws JSONException when the reply lacks communityId. The catch then
					// returns a bean whose result is 1 but whose data is unset, so callers should
					// check data as well as result. toString gives the id as text whether it was
					// sent as a number or a string; for example 1024 becomes "1024".
					String id = jsonObject.get("communityId").toString();	
					mBaseResultBean.setData(id);
				}
			} catch (Exception e) {
				// Failures are only printed, never rethrown. The returned bean is the caller's
				// only sign that something went wrong.
				e.printStackTrace();
			}
		}
		return mBaseResultBean;
	}
	
	
	/**
	 *  小区出入口，新增/修改
	 */
	public static BaseResultBean getMergeIntoDoor (Context context, GpCommunity mGpCommunity) {
		// Saves a community entrance the same way as the community save: filter the fields, post
		// them, and on result 1 put the returned passagewayId into data.
		BaseResultBean mBaseResultBean = new BaseResultBean();
		String return_string = "";
		Map<String, String> paramMap = new HashMap<String, String>();
		Gson mGson = new Gson();
		paramMap.clear();
		// Null or "null" values are dropped, as in the community save. The order of the put calls
		// does not carry over to the request, because a HashMap keeps no insertion order.
		if(mGpCommunity.getLng()!=null && !mGpCommunity.getLng().equals("null")) paramMap.put("lng", mGpCommunity.getLng() + "");
		if(mGpCommunity.getLat()!=null && !mGpCommunity.getLat().equals("null")) paramMap.put("lat", mGpCommunity.getLat() + "");
		if(mGpCommunity.getObjectid()!=null && !mGpCommunity.getObjectid().equals("null")) paramMap.put("objectid", mGpCommunity.getObjectid()+"");
		if(mGpCommunity.getCityId()!=null && !mGpCommunity.getCityId().equals("null")) paramMap.put("cityId", mGpCommunity.getCityId());
		if(mGpCommunity.getDistId()!=null && !mGpCommunity.getDistId().equals("null")) paramMap.put("distId", mGpCommunity.getDistId());
		if(mGpCommunity.getPassagewayName()!=null && !mGpCommunity.getPassagewayName().equals("null")) paramMap.put("passagewayName", mGpCommunity.getPassagewayName());
		if(mGpCommunity.getCommunityId()!=null && !mGpCommunity.getCommunityId().equals("null")) paramMap.put("communityId", mGpCommunity.getCommunityId()+"");
		if(mGpCommunity.getStreetName()!=null && !mGpCommunity.getStreetName().equals("null")) paramMap.put("streetName", mGpCommunity.getStreetName());
		if(mGpCommunity.getStreetNum()!=null && !mGpCommunity.getStreetNum().equals("null")) paramMap.put("streetNum", mGpCommunity.getStreetNum());
		if(mGpCommunity.getPicPath1()!=null && !mGpCommunity.getPicPath1().equals("null")) paramMap.put("picPath1", mGpCommunity.getPicPath1());
		if(mGpCommunity.getPicPath2()!=null && !mGpCommunity.getPicPath2().equals("null")) paramMap.put("picPath2", mGpCommunity.getPicPath2());
		if(mGpCommunity.getCollecter()!=null && !mGpCommunity.getCollecter().equals("null")) paramMap.put("collecter", mGpCommunity.getCollecter());
		if(mGpCommunity.getRemark()!=null && !mGpCommunity.getRemark().equals("null")) paramMap.put("remark", mGpCommunity.getRemark());
		if(mGpCommunity.getStatus()!=null && !mGpCommunity.getStatus().equals("null")) paramMap.put("status", mGpCommunity.getStatus()+"");
		if(mGpCommunity.getId()!=null && !mGpCommunity.getId().equals("null")) paramMap.put("id", mGpCommunity.getId());
		if(mGpCommunity.getIsfrontgate()!=null && !mGpCommunity.getIsfrontgate().equals("null")) paramMap.put("isfrontgate", mGpCommunity.getIsfrontgate());
		if(mGpCommunity.getCommunityName()!=null && !mGpCommunity.getCommunityName().equals("null")) paramMap.put("communityName", mGpCommunity.getCommunityName());
		if(mGpCommunity.getDataFrom()!=null && !mGpCommunity.getDataFrom().equals("null")) paramMap.put("dataFrom", mGpCommunity.getDataFrom()+"");
		if(mGpCommunity.getPassagewayId()!=null && !mGpCommunity.getPassagewayId().equals("null")) paramMap.put("passagewayId", mGpCommunity.getPassagewayId()+"");
		// cId is sent under its own key next to communityId. The two are separate parameters, and
		// each is included or dropped on its own test.
		if(mGpCommunity.getcId()!=null && !mGpCommunity.getcId().equals("null")) paramMap.put("cId", mGpCommunity.getcId());
		if(mGpCommunity.getCreatedStaff()!=null && !mGpCommunity.getCreatedStaff().equals("null")) paramMap.put("createdStaff", mGpCommunity.getCreatedStaff());
		if(mGpCommunity.getFlag()!=null && !mGpCommunity.getFlag().equals("null")) paramMap.put("flag", mGpCommunity.getFlag()+"");
		if(mGpCommunity.getCheckStaff()!=null && !mGpCommunity.getCheckStaff().equals("null")) paramMap.put("checkStaff", mGpCommunity.getCheckStaff());
		if(mGpCommunity.getShape()!=null && !mGpCommunity.getShape().equals("null")) paramMap.put("shape", mGpCommunity.getShape()+"");
		if(mGpCommunity.getUserId()!=null && !mGpCommunity.getUserId().equals("null")) paramMap.put("userId", mGpCommunity.getUserId());
		
		// The entrance bean is handed to setParamMap after all entrance fields are in the map.
		// Keys written there with the same name as those above would override them.
		StringUtil.setParamMap(context, paramMap, mGpCommunity);
		if(StringUtil.SHOW_LOG && StringUtil.SHOW_LOG)Log.i("update", "小区出入口，新增/修改 请求  信息参数："+mGson.toJson(paramMap));
		return_string = PostManager.sendPost(StringUtil.POST_URL + "buildingGather/mergeIntoDoor", paramMap);
		if(StringUtil.SHOW_LOG && StringUtil.SHOW_LOG)Log.i("update", "小区出入口，新增/修改 请求  信息返回："+return_string);
		
		// A literal "error" reply yields a fresh bean without data, as in every method in this
		// class.
		if (return_string.equals("error")) {
			return new BaseResultBean();
		}else{
			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(return_string);
				BaseResultBean temp = new BaseResultBean();
				mBaseResultBean = mGson.fromJson(jsonObject.toString(), temp.getClass());
				if(mBaseResultBean.getResult() == 1){			
					// On success the server's passagewayId becomes the data as text. A reply
					// without that key falls into the catch, leaving result 1 and no data.
					String id = jsonObject.get("passagewayId").toString();	
					mBaseResultBean.setData(id);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return mBaseResultBean;
	}
	
	/**
	 * 楼栋新增/修改
	 */
	public static BaseResultBean getMergeIntoBuilding (Context context, GpBuilding mGpBuilding) {
		// Saves a building. On result 1 the data is the buildingId from the reply.
		BaseResultBean mBaseResultBean = new BaseResultBean();
		String return_string = "";
		Map<String, String> paramMap = new HashMap<String, String>();
		Gson mGson = new Gson();
		paramMap.clear();
		// Coordinates, ids and names use the usual null and "null" filter. A building with lng 0
		// still sends "0" here, because only null and the text "null" are excluded.
		if(mGpBuilding.getLng()!=null && !mGpBuilding.getLng().equals("null")) paramMap.put("lng", mGpBuilding.getLng() + "");
		if(mGpBuilding.getLat()!=null && !mGpBuilding.getLat().equals("null")) paramMap.put("lat", mGpBuilding.getLat() + "");
		if(mGpBuilding.getObjectid()!=null && !mGpBuilding.getObjectid().equals("null")) paramMap.put("objectid", mGpBuilding.getObjectid()+"");
		if(mGpBuilding.getBuildingId()!=null && !mGpBuilding.getBuildingId().equals("null")) paramMap.put("buildingId", mGpBuilding.getBuildingId()+"");
		if(mGpBuilding.getCommunityId()!=null && !mGpBuilding.getCommunityId().equals("null")) paramMap.put("communityId", mGpBuilding.getCommunityId()+"");
		if(mGpBuilding.getBuildingName()!=null && !mGpBuilding.getBuildingName().equals("null")) paramMap.put("buildingName", mGpBuilding.getBuildingName());
		if(mGpBuilding.getBuildingSparename()!=null && !mGpBuilding.getBuildingSparename().equals("null")) paramMap.put("buildingSparename", mGpBuilding.getBuildingSparename());
		if(mGpBuilding.getCommunityName()!=null && !mGpBuilding.getCommunityName().equals("null")) paramMap.put("communityName", mGpBuilding.getCommunityName());
		if(mGpBuilding.getBuildingType()!=null && !mGpBuilding.getBuildingType().equals("null")) paramMap.put("buildingType", mGpBuilding.getBuildingType());
		if(mGpBuilding.getStreetName()!=null && !mGpBuilding.getStreetName().equals("null")) paramMap.put("streetName", mGpBuilding.getStreetName());
		if(mGpBuilding.getStreetNum()!=null && !mGpBuilding.getStreetNum().equals("null")) paramMap.put("streetNum", mGpBuilding.getStreetNum());
		if(mGpBuilding.getUnitCount()!=null && !mGpBuilding.getUnitCount().equals("null")) paramMap.put("unitCount", mGpBuilding.getUnitCount()+"");
		if(mGpBuilding.getStructure()!=null && !mGpBuilding.getStructure().equals("null")) paramMap.put("structure", mGpBuilding.getStructure());
		if(mGpBuilding.getPicPath1()!=null && !mGpBuilding.getPicPath1().equals("null")) paramMap.put("picPath1", mGpBuilding.getPicPath1());
		if(mGpBuilding.getPicPath2()!=null && !mGpBuilding.getPicPath2().equals("null")) paramMap.put("picPath2", mGpBuilding.getPicPath2());
		if(mGpBuilding.getCollecter()!=null && !mGpBuilding.getCollecter().equals("null")) paramMap.put("collecter", mGpBuilding.getCollecter());
		if(mGpBuilding.getLooseBuilding()!=null && !mGpBuilding.getLooseBuilding().equals("null")) paramMap.put("looseBuilding", mGpBuilding.getLooseBuilding());
		if(mGpBuilding.getRemark()!=null && !mGpBuilding.getRemark().equals("null")) paramMap.put("remark", mGpBuilding.getRemark());
		if(mGpBuilding.getStatus()!=null && !mGpBuilding.getStatus().equals("null")) paramMap.put("status", mGpBuilding.getStatus()+"");
		if(mGpBuilding.getMatchAddressId()!=null && !mGpBuilding.getMatchAddressId().equals("null")) paramMap.put("matchAddressId", mGpBuilding.getMatchAddressId()+"");
		if(mGpBuilding.getMatchStatus()!=null && !mGpBuilding.getMatchStatus().equals("null")) paramMap.put("matchStatus", mGpBuilding.getMatchStatus()+"");
		if(mGpBuilding.getId()!=null && !mGpBuilding.getId().equals("null")) paramMap.put("id", mGpBuilding.getId());
		// communityName is put a second time. Map.put replaces the earlier entry with the same
		// value, so the key is sent once, and an edit to only the earlier line has no effect.
		if(mGpBuilding.getCommunityName()!=null && !mGpBuilding.getCommunityName().equals("null")) paramMap.put("communityName", mGpBuilding.getCommunityName());
		if(mGpBuilding.getDataFrom()!=null && !mGpBuilding.getDataFrom().equals("null")) paramMap.put("dataFrom", mGpBuilding.getDataFrom()+"");
		if(mGpBuilding.getcId()!=null && !mGpBuilding.getcId().equals("null")) paramMap.put("cId", mGpBuilding.getcId());
		if(mGpBuilding.getMatchRemark()!=null && !mGpBuilding.getMatchRemark().equals("null")) paramMap.put("matchRemark", mGpBuilding.getMatchRemark());
		if(mGpBuilding.getExistsPrice()!=null && !mGpBuilding.getExistsPrice().equals("null")) paramMap.put("existsPrice", mGpBuilding.getExistsPrice()+"");
		if(mGpBuilding.getSymbolId()!=null && !mGpBuilding.getSymbolId().equals("null")) paramMap.put("symbolId", mGpBuilding.getSymbolId()+"");
		if(mGpBuilding.getCreatedStaff()!=null && !mGpBuilding.getCreatedStaff().equals("null")) paramMap.put("createdStaff", mGpBuilding.getCreatedStaff());
		if(mGpBuilding.getFlag()!=null && !mGpBuilding.getFlag().equals("null")) paramMap.put("flag", mGpBuilding.getFlag()+"");
		if(mGpBuilding.getSyncAddressId()!=null && !mGpBuilding.getSyncAddressId().equals("null")) paramMap.put("syncAddressId", mGpBuilding.getSyncAddressId()+"");
		if(mGpBuilding.getCustomnameFlag()!=null && !mGpBuilding.getCustomnameFlag().equals("null")) paramMap.put("customnameFlag", mGpBuilding.getCustomnameFlag()+"");
		if(mGpBuilding.getCheckStaff()!=null && !mGpBuilding.getCheckStaff().equals("null")) paramMap.put("checkStaff", mGpBuilding.getCheckStaff());
		// The floor counts use a different filter. Null, empty and "0" are dropped, but the text
		// "null" is not tested and would pass through. For example groundFloor "12" is sent, while
		// "0" or "" leaves the key out, so a zero floor count cannot be sent.
		if(mGpBuilding.getGroundFloor()!=null && !mGpBuilding.getGroundFloor().equals("") && !mGpBuilding.getGroundFloor().equals("0")) paramMap.put("groundFloor", mGpBuilding.getGroundFloor());
		if(mGpBuilding.getUnderFloor()!=null && !mGpBuilding.getUnderFloor().equals("") && !mGpBuilding.getUnderFloor().equals("0")) paramMap.put("underFloor", mGpBuilding.getUnderFloor());
		if(mGpBuilding.getUndergroundUtility()!=null && !mGpBuilding.getUndergroundUtility().equals("") && !mGpBuilding.getUndergroundUtility().equals("0")) paramMap.put("undergroundUtility", mGpBuilding.getUndergroundUtility());
		if(mGpBuilding.getShape()!=null && !mGpBuilding.getShape().equals("null")) paramMap.put("shape", mGpBuilding.getShape()+"");
		if(mGpBuilding.getUserId()!=null && !mGpBuilding.getUserId().equals("null")) paramMap.put("userId", mGpBuilding.getUserId());
		// Building prices go through the usual null and "null" test, unlike the community save.
		// Here a price of zero is still sent.
		if(mGpBuilding.getSalePrice()!=null && !mGpBuilding.getSalePrice().equals("null")) paramMap.put("salePrice", mGpBuilding.getSalePrice()+"");
		if(mGpBuilding.getRentPrice()!=null && !mGpBuilding.getRentPrice().equals("null")) paramMap.put("rentPrice", mGpBuilding.getRentPrice() + "");
		
		// Extra parameters from setParamMap are merged last, so they take precedence over any
		// same-named building field.
		StringUtil.setParamMap(context, paramMap, mGpBuilding);
		if(StringUtil.SHOW_LOG && StringUtil.SHOW_LOG)Log.i("update", "楼栋，新增/修改  信息参数："+mGson.toJson(paramMap));
		return_string = PostManager.sendPost(StringUtil.POST_URL + "buildingGather/mergeIntoBuilding", paramMap);
		if(StringUtil.SHOW_LOG && StringUtil.SHOW_LOG)Log.i("update", "楼栋，新增/修改  信息返回："+return_string);
		
		if (return_string.equals("error")) {
			return new BaseResultBean();
		}else{
			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(return_string);
				BaseResultBean temp = new BaseResultBean();
				mBaseResultBean = mGson.fromJson(jsonObject.toString(), temp.getClass());
				if(mBaseResultBean.getResult() == 1){			
					// The returned buildingId, read as text, is the data on success. A missing key
					// leaves result 1 with no data after the catch.
					String id = jsonObject.get("buildingId").toString();	
					mBaseResultBean.setData(id);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return mBaseResultBean;
	}
	
	
	
	/**
	 * 单元新增/修改
	 */
	public static BaseResultBean getMergeIntoUnit (Context context, GpUnit mGpUnit) {
		// Saves a unit. On result 1 the data is the unitId from the reply.
		BaseResultBean mBaseResultBean = new BaseResultBean();
		String return_string = "";
		Map<String, String> paramMap = new HashMap<String, String>();
		Gson mGson = new Gson();
		paramMap.clear();
		// getCommunityid is sent under the key "communityId", with a capital I. The key spelling
		// here, not the getter's, is what the server receives.
		if(mGpUnit.getCommunityid()!=null && !mGpUnit.getCommunityid().equals("null")) paramMap.put("communityId", mGpUnit.getCommunityid() + "");
		if(mGpUnit.getLng()!=null && !mGpUnit.getLng().equals("null")) paramMap.put("lng", mGpUnit.getLng() + "");
		if(mGpUnit.getLat()!=null && !mGpUnit.getLat().equals("null")) paramMap.put("lat", mGpUnit.getLat() + "");
		if(mGpUnit.getObjectid()!=null && !mGpUnit.getObjectid().equals("null")) paramMap.put("objectid", mGpUnit.getObjectid()+"");
		if(mGpUnit.getUnitName()!=null && !mGpUnit.getUnitName().equals("null")) paramMap.put("unitName", mGpUnit.getUnitName());
		if(mGpUnit.getGroundFloor()!=null && !mGpUnit.getGroundFloor().equals("null")) paramMap.put("groundFloor", mGpUnit.getGroundFloor()+"");
		if(mGpUnit.getUnderFloor()!=null && !mGpUnit.getUnderFloor().equals("null")) paramMap.put("underFloor", mGpUnit.getUnderFloor()+"");
		if(mGpUnit.getElevatorCount()!=null && !mGpUnit.getElevatorCount().equals("null")) paramMap.put("elevatorCount", mGpUnit.getElevatorCount()+"");
		if(mGpUnit.getPicPath1()!=null && !mGpUnit.getPicPath1().equals("null")) paramMap.put("picPath1", mGpUnit.getPicPath1());
		if(mGpUnit.getPicPath2()!=null && !mGpUnit.getPicPath2().equals("null")) paramMap.put("picPath2", mGpUnit.getPicPath2());
		if(mGpUnit.getCollecter()!=null && !mGpUnit.getCollecter().equals("null")) paramMap.put("collecter", mGpUnit.getCollecter());
		if(mGpUnit.getUnitId()!=null && !mGpUnit.getUnitId().equals("null")) paramMap.put("unitId", mGpUnit.getUnitId()+"");
		if(mGpUnit.getBuildingId()!=null && !mGpUnit.getBuildingId().equals("null")) paramMap.put("buildingId", mGpUnit.getBuildingId()+"");
		if(mGpUnit.getUnitSparename()!=null && !mGpUnit.getUnitSparename().equals("null")) paramMap.put("unitSparename", mGpUnit.getUnitSparename());
		if(mGpUnit.getRoadname()!=null && !mGpUnit.getRoadname().equals("null")) paramMap.put("roadname", mGpUnit.getRoadname());
		if(mGpUnit.getRoadnum()!=null && !mGpUnit.getRoadnum().equals("null")) paramMap.put("roadnum", mGpUnit.getRoadnum());
		if(mGpUnit.getHouseCountPerFloor()!=null && !mGpUnit.getHouseCountPerFloor().equals("null")) paramMap.put("houseCountPerFloor", mGpUnit.getHouseCountPerFloor());
		// bId is its own parameter and is sent alongside buildingId. Each is included or dropped
		// by its own null and "null" test.
		if(mGpUnit.getbId()!=null && !mGpUnit.getbId().equals("null")) paramMap.put("bId", mGpUnit.getbId());
		// buildingId, picPath1, picPath2 and collecter are put a second time here. Map.put keeps
		// one entry per key, and the later put wins, so editing only the first copy of any of
		// these changes nothing that is sent.
		if(mGpUnit.getBuildingId()!=null && !mGpUnit.getBuildingId().equals("null")) paramMap.put("buildingId", mGpUnit.getBuildingId()+"");
		if(mGpUnit.getPicPath1()!=null && !mGpUnit.getPicPath1().equals("null")) paramMap.put("picPath1", mGpUnit.getPicPath1());
		if(mGpUnit.getPicPath2()!=null && !mGpUnit.getPicPath2().equals("null")) paramMap.put("picPath2", mGpUnit.getPicPath2());
		if(mGpUnit.getCollecter()!=null && !mGpUnit.getCollecter().equals("null")) paramMap.put("collecter", mGpUnit.getCollecter());
		if(mGpUnit.getRemark()!=null && !mGpUnit.getRemark().equals("null")) paramMap.put("remark", mGpUnit.getRemark());
		if(mGpUnit.getStatus()!=null && !mGpUnit.getStatus().equals("null")) paramMap.put("status", mGpUnit.getStatus()+"");
		if(mGpUnit.getMatchAddressId()!=null && !mGpUnit.getMatchAddressId().equals("null")) paramMap.put("matchAddressId", mGpUnit.getMatchAddressId()+"");
		if(mGpUnit.getMatchStatus()!=null && !mGpUnit.getMatchStatus().equals("null")) paramMap.put("matchStatus", mGpUnit.getMatchStatus()+"");
		if(mGpUnit.getId()!=null && !mGpUnit.getId().equals("null")) paramMap.put("id", mGpUnit.getId());
		if(mGpUnit.getDataFrom()!=null && !mGpUnit.getDataFrom().equals("null")) paramMap.put("dataFrom", mGpUnit.getDataFrom()+"");
		if(mGpUnit.getcId()!=null && !mGpUnit.getcId().equals("null")) paramMap.put("cId", mGpUnit.getcId());
		if(mGpUnit.getMatchRemark()!=null && !mGpUnit.getMatchRemark().equals("null")) paramMap.put("matchRemark", mGpUnit.getMatchRemark());
		if(mGpUnit.getCreatedStaff()!=null && !mGpUnit.getCreatedStaff().equals("null")) paramMap.put("createdStaff", mGpUnit.getCreatedStaff());
		if(mGpUnit.getFlag()!=null && !mGpUnit.getFlag().equals("null")) paramMap.put("flag", mGpUnit.getFlag()+"");
		if(mGpUnit.getSyncAddressId()!=null && !mGpUnit.getSyncAddressId().equals("null")) paramMap.put("syncAddressId", mGpUnit.getSyncAddressId()+"");
		if(mGpUnit.getCustomnameFlag()!=null && !mGpUnit.getCustomnameFlag().equals("null")) paramMap.put("customnameFlag", mGpUnit.getCustomnameFlag()+"");
		if(mGpUnit.getCheckStaff()!=null && !mGpUnit.getCheckStaff().equals("null")) paramMap.put("checkStaff", mGpUnit.getCheckStaff());
		if(mGpUnit.getShape()!=null && !mGpUnit.getShape().equals("null")) paramMap.put("shape", mGpUnit.getShape()+"");
		if(mGpUnit.getUserId()!=null && !mGpUnit.getUserId().equals("null")) paramMap.put("userId", mGpUnit.getUserId());
		// aspect and nonresidentialPurpose are plain strings sent under their own names, filtered
		// by the same null and "null" rule.
		if(mGpUnit.getAspect()!=null && !mGpUnit.getAspect().equals("null")) paramMap.put("aspect", mGpUnit.getAspect());
		if(mGpUnit.getNonresidentialPurpose()!=null &&!mGpUnit.getNonresidentialPurpose().equals("null")) paramMap.put("nonresidentialPurpose", mGpUnit.getNonresidentialPurpose());
		// The unit's building name is sent under the key "reserve1", not "buildingName". reserve2
		// to reserve6 go out under their own names.
		if(mGpUnit.getBuildingName()!=null && !mGpUnit.getBuildingName().equals("null")) paramMap.put("reserve1", mGpUnit.getBuildingName());
		if(mGpUnit.getReserve2()!=null && !mGpUnit.getReserve2().equals("null")) paramMap.put("reserve2", mGpUnit.getReserve2());
		if(mGpUnit.getReserve3()!=null && !mGpUnit.getReserve3().equals("null")) paramMap.put("reserve3", mGpUnit.getReserve3());
		if(mGpUnit.getReserve4()!=null && !mGpUnit.getReserve4().equals("null")) paramMap.put("reserve4", mGpUnit.getReserve4());
		if(mGpUnit.getReserve5()!=null && !mGpUnit.getReserve5().equals("null")) paramMap.put("reserve5", mGpUnit.getReserve5());
		if(mGpUnit.getReserve6()!=null && !mGpUnit.getReserve6().equals("null")) paramMap.put("reserve6", mGpUnit.getReserve6());
		
		// setParamMap receives the unit bean after all unit fields are in the map.
		StringUtil.setParamMap(context, paramMap, mGpUnit);
		if(StringUtil.SHOW_LOG && StringUtil.SHOW_LOG)Log.i("update", "单元，新增/修改   信息参数："+mGson.toJson(paramMap));
		return_string = PostManager.sendPost(StringUtil.POST_URL + "buildingGather/mergeIntoUnit", paramMap);
		if(StringUtil.SHOW_LOG && StringUtil.SHOW_LOG)Log.i("update", "单元，新增/修改   信息返回："+return_string);
		
		if (return_string.equals("error")) {
			return new BaseResultBean();
		}else{
			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(return_string);
				BaseResultBean temp = new BaseResultBean();
				mBaseResultBean = mGson.fromJson(jsonObject.toString(), temp.getClass());
				if(mBaseResultBean.getResult() == 1){			
					// On success the returned unitId, as text, becomes the data. Without that key
					// the catch leaves result 1 and no data.
					String id = jsonObject.get("unitId").toString();	
					mBaseResultBean.setData(id);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return mBaseResultBean;
	}
	
	
	/**
	 * 户新增/修改
	 */
	public static BaseResultBean getMergeIntoHouse (Context context, GpHouse mGpHouse) {
		// Saves a house. On result 1 the data is the houseId from the reply.
		BaseResultBean mBaseResultBean = new BaseResultBean();
		String return_string = "";
		Map<String, String> paramMap = new HashMap<String, String>();
		Gson mGson = new Gson();
		paramMap.clear();
		// Every house field uses the null and "null" filter, so a house form can send any subset
		// of these keys. Parent ids (building, community, unit, street, city) are sent only when
		// set.
		if(mGpHouse.getOrderId()!=null && !mGpHouse.getOrderId().equals("null")) paramMap.put("orderId", mGpHouse.getOrderId()+"");
		if(mGpHouse.getHouseId()!=null && !mGpHouse.getHouseId().equals("null")) paramMap.put("houseId", mGpHouse.getHouseId()+"");
		if(mGpHouse.getBuildingId()!=null && !mGpHouse.getBuildingId().equals("null")) paramMap.put("buildingId", mGpHouse.getBuildingId()+"");
		if(mGpHouse.getCommunityId()!=null && !mGpHouse.getCommunityId().equals("null")) paramMap.put("communityId", mGpHouse.getCommunityId()+"");
		if(mGpHouse.getUnitId()!=null && !mGpHouse.getUnitId().equals("null")) paramMap.put("unitId", mGpHouse.getUnitId()+"");
		if(mGpHouse.getStreetId()!=null && !mGpHouse.getStreetId().equals("null")) paramMap.put("streetId", mGpHouse.getStreetId()+"");
		if(mGpHouse.getCityId()!=null && !mGpHouse.getCityId().equals("null")) paramMap.put("cityId", mGpHouse.getCityId()+"");
		if(mGpHouse.getUserId()!=null && !mGpHouse.getUserId().equals("null")) paramMap.put("userId", mGpHouse.getUserId());
		if(mGpHouse.getBuildyear()!=null && !mGpHouse.getBuildyear().equals("null")) paramMap.put("buildyear", mGpHouse.getBuildyear());
		if(mGpHouse.getDoorNum()!=null && !mGpHouse.getDoorNum().equals("null")) paramMap.put("doorNum", mGpHouse.getDoorNum());
		// Counts, floors, areas and prices go through +"" and are sent in their string form. Text
		// fields such as aspect or decoratelevel go as they are.
		if(mGpHouse.getIsfirst()!=null && !mGpHouse.getIsfirst().equals("null")) paramMap.put("isfirst", mGpHouse.getIsfirst()+"");
		if(mGpHouse.getTotalfloor()!=null && !mGpHouse.getTotalfloor().equals("null")) paramMap.put("totalfloor", mGpHouse.getTotalfloor()+"");
		if(mGpHouse.getCurrentfloor()!=null && !mGpHouse.getCurrentfloor().equals("null")) paramMap.put("currentfloor", mGpHouse.getCurrentfloor()+"");
		if(mGpHouse.getAspect()!=null && !mGpHouse.getAspect().equals("null")) paramMap.put("aspect", mGpHouse.getAspect());
		if(mGpHouse.getAspectName()!=null && !mGpHouse.getAspectName().equals("null")) paramMap.put("aspectName", mGpHouse.getAspectName());
		if(mGpHouse.getBuildingsquare()!=null && !mGpHouse.getBuildingsquare().equals("null")) paramMap.put("buildingsquare", mGpHouse.getBuildingsquare()+"");
		if(mGpHouse.getLivingsquare()!=null && !mGpHouse.getLivingsquare().equals("null")) paramMap.put("livingsquare", mGpHouse.getLivingsquare()+"");
		if(mGpHouse.getProperty()!=null && !mGpHouse.getProperty().equals("null")) paramMap.put("property", mGpHouse.getProperty());
		if(mGpHouse.getDecoratelevel()!=null && !mGpHouse.getDecoratelevel().equals("null")) paramMap.put("decoratelevel", mGpHouse.getDecoratelevel());
		if(mGpHouse.getDecoratelevelName()!=null && !mGpHouse.getDecoratelevelName().equals("null")) paramMap.put("decoratelevelName", mGpHouse.getDecoratelevelName());
		if(mGpHouse.getFloorplantype()!=null && !mGpHouse.getFloorplantype().equals("null")) paramMap.put("floorplantype", mGpHouse.getFloorplantype());
		if(mGpHouse.getFloorplantypeName()!=null && !mGpHouse.getFloorplantypeName().equals("null")) paramMap.put("floorplantypeName", mGpHouse.getFloorplantypeName());
		if(mGpHouse.getRoomcount()!=null && !mGpHouse.getRoomcount().equals("null")) paramMap.put("roomcount", mGpHouse.getRoomcount()+"");
		if(mGpHouse.getLoungecount()!=null && !mGpHouse.getLoungecount().equals("null")) paramMap.put("loungecount", mGpHouse.getLoungecount()+"");
		if(mGpHouse.getBathroomcount()!=null && !mGpHouse.getBathroomcount().equals("null")) paramMap.put("bathroomcount", mGpHouse.getBathroomcount()+"");
		if(mGpHouse.getKitchencount()!=null && !mGpHouse.getKitchencount().equals("null")) paramMap.put("kitchencount", mGpHouse.getKitchencount()+"");
		if(mGpHouse.getBalconycount()!=null && !mGpHouse.getBalconycount().equals("null")) paramMap.put("balconycount", mGpHouse.getBalconycount()+"");
		if(mGpHouse.getSqmprice()!=null && !mGpHouse.getSqmprice().equals("null")) paramMap.put("sqmprice", mGpHouse.getSqmprice()+"");
		if(mGpHouse.getTotalprice()!=null && !mGpHouse.getTotalprice().equals("null")) paramMap.put("totalprice", mGpHouse.getTotalprice()+"");
		if(mGpHouse.getDatasource()!=null && !mGpHouse.getDatasource().equals("null")) paramMap.put("datasource", mGpHouse.getDatasource());
		if(mGpHouse.getContactperson()!=null && !mGpHouse.getContactperson().equals("null")) paramMap.put("contactperson", mGpHouse.getContactperson());
		if(mGpHouse.getAgencycompany()!=null && !mGpHouse.getAgencycompany().equals("null")) paramMap.put("agencycompany", mGpHouse.getAgencycompany());
		if(mGpHouse.getTelephone()!=null && !mGpHouse.getTelephone().equals("null")) paramMap.put("telephone", mGpHouse.getTelephone());
		if(mGpHouse.getLongitude()!=null && !mGpHouse.getLongitude().equals("null")) paramMap.put("longitude", mGpHouse.getLongitude()+"");
		if(mGpHouse.getLatitude()!=null && !mGpHouse.getLatitude().equals("null")) paramMap.put("latitude", mGpHouse.getLatitude()+"");
		if(mGpHouse.getRemark()!=null && !mGpHouse.getRemark().equals("null")) paramMap.put("remark", mGpHouse.getRemark());
		if(mGpHouse.getFloortype()!=null && !mGpHouse.getFloortype().equals("null")) paramMap.put("floortype", mGpHouse.getFloortype());
		if(mGpHouse.getIflift()!=null && !mGpHouse.getIflift().equals("null")) paramMap.put("iflift", mGpHouse.getIflift());
		if(mGpHouse.getArchitectureperiod()!=null && !mGpHouse.getArchitectureperiod().equals("null")) paramMap.put("architectureperiod", mGpHouse.getArchitectureperiod());
		if(mGpHouse.getDoneperiod()!=null && !mGpHouse.getDoneperiod().equals("null")) paramMap.put("doneperiod", mGpHouse.getDoneperiod());
		if(mGpHouse.getAbhorFactor()!=null && !mGpHouse.getAbhorFactor().equals("null")) paramMap.put("abhorFactor", mGpHouse.getAbhorFactor());
		if(mGpHouse.getHouseProperty()!=null && !mGpHouse.getHouseProperty().equals("null")) paramMap.put("houseProperty", mGpHouse.getHouseProperty());
		if(mGpHouse.getCaseSource()!=null && !mGpHouse.getCaseSource().equals("null")) paramMap.put("caseSource", mGpHouse.getCaseSource());
		if(mGpHouse.getPlanarstructure()!=null && !mGpHouse.getPlanarstructure().equals("null")) paramMap.put("planarstructure", mGpHouse.getPlanarstructure());
		if(mGpHouse.getFloorsOccuppied()!=null && !mGpHouse.getFloorsOccuppied().equals("null")) paramMap.put("floorsOccuppied", mGpHouse.getFloorsOccuppied()+"");
		if(mGpHouse.getFloorStart()!=null && !mGpHouse.getFloorStart().equals("null")) paramMap.put("floorStart", mGpHouse.getFloorStart()+"");
		if(mGpHouse.getCommunitytype()!=null && !mGpHouse.getCommunitytype().equals("null")) paramMap.put("communitytype", mGpHouse.getCommunitytype());
		if(mGpHouse.getBuildingtype()!=null && !mGpHouse.getBuildingtype().equals("null")) paramMap.put("buildingtype", mGpHouse.getBuildingtype());
		if(mGpHouse.getSupportingservice()!=null && !mGpHouse.getSupportingservice().equals("null")) paramMap.put("supportingservice", mGpHouse.getSupportingservice());
		if(mGpHouse.getGoodFactor()!=null && !mGpHouse.getGoodFactor().equals("null")) paramMap.put("goodFactor", mGpHouse.getGoodFactor());
		// status is sent without +"" and must already be text. The null and "null" test is the
		// same as for the other fields.
		if(mGpHouse.getStatus()!=null && !mGpHouse.getStatus().equals("null")) paramMap.put("status", mGpHouse.getStatus());
		if(mGpHouse.getDealPerson()!=null && !mGpHouse.getDealPerson().equals("null")) paramMap.put("dealPerson", mGpHouse.getDealPerson());
		if(mGpHouse.getUpdateNum()!=null && !mGpHouse.getUpdateNum().equals("null")) paramMap.put("updateNum", mGpHouse.getUpdateNum()+"");
		if(mGpHouse.getHouseName()!=null && !mGpHouse.getHouseName().equals("null")) paramMap.put("houseName", mGpHouse.getHouseName());
		if(mGpHouse.getBuildingName()!=null && !mGpHouse.getBuildingName().equals("null")) paramMap.put("buildingName", mGpHouse.getBuildingName());
		if(mGpHouse.getCommunityName()!=null && !mGpHouse.getCommunityName().equals("null")) paramMap.put("communityName", mGpHouse.getCommunityName());
		if(mGpHouse.getUnitName()!=null && !mGpHouse.getUnitName().equals("null")) paramMap.put("unitName", mGpHouse.getUnitName());
		if(mGpHouse.getStreetName()!=null && !mGpHouse.getStreetName().equals("null")) paramMap.put("streetName", mGpHouse.getStreetName());
		if(mGpHouse.getPrecinctid()!=null && !mGpHouse.getPrecinctid().equals("null")) paramMap.put("precinctid", mGpHouse.getPrecinctid()+"");
		if(mGpHouse.getPrecinctname()!=null && !mGpHouse.getPrecinctname().equals("null")) paramMap.put("precinctname", mGpHouse.getPrecinctname());
		if(mGpHouse.getDistrictid()!=null && !mGpHouse.getDistrictid().equals("null")) paramMap.put("districtid", mGpHouse.getDistrictid()+"");
		if(mGpHouse.getDistrictname()!=null && !mGpHouse.getDistrictname().equals("null")) paramMap.put("districtname", mGpHouse.getDistrictname());
		if(mGpHouse.getCityName()!=null && !mGpHouse.getCityName().equals("null")) paramMap.put("cityName", mGpHouse.getCityName());
		if(mGpHouse.getUserName()!=null && !mGpHouse.getUserName().equals("null")) paramMap.put("userName", mGpHouse.getUserName());
		if(mGpHouse.getAddress()!=null && !mGpHouse.getAddress().equals("null")) paramMap.put("address", mGpHouse.getAddress());
		if(mGpHouse.getIfagency()!=null && !mGpHouse.getIfagency().equals("null")) paramMap.put("ifagency", mGpHouse.getIfagency());
		if(mGpHouse.getStore()!=null && !mGpHouse.getStore().equals("null")) paramMap.put("store", mGpHouse.getStore());
		// The community-level fields on a house (parking, household count, areas, rates, fees) are
		// copied from the house bean itself, each under its own key.
		if(mGpHouse.getParkingNum()!=null && !mGpHouse.getParkingNum().equals("null")) paramMap.put("parkingNum", mGpHouse.getParkingNum()+"");
		if(mGpHouse.getTotalhouseholdcount()!=null && !mGpHouse.getTotalhouseholdcount().equals("null")) paramMap.put("totalhouseholdcount", mGpHouse.getTotalhouseholdcount()+"");
		if(mGpHouse.getCommunitydescription()!=null && !mGpHouse.getCommunitydescription().equals("null")) paramMap.put("communitydescription", mGpHouse.getCommunitydescription());
		if(mGpHouse.getBuildingarea()!=null && !mGpHouse.getBuildingarea().equals("null")) paramMap.put("buildingarea", mGpHouse.getBuildingarea()+"");
		if(mGpHouse.getLivingyear()!=null && !mGpHouse.getLivingyear().equals("null")) paramMap.put("livingyear", mGpHouse.getLivingyear()+"");
		if(mGpHouse.getUpfloor()!=null && !mGpHouse.getUpfloor().equals("null")) paramMap.put("upfloor", mGpHouse.getUpfloor()+"");
		if(mGpHouse.getGardenarea()!=null && !mGpHouse.getGardenarea().equals("null")) paramMap.put("gardenarea", mGpHouse.getGardenarea()+"");
		if(mGpHouse.getUnderarea()!=null && !mGpHouse.getUnderarea().equals("null")) paramMap.put("underarea", mGpHouse.getUnderarea()+"");
		if(mGpHouse.getGaragenum()!=null && !mGpHouse.getGaragenum().equals("null")) paramMap.put("garagenum", mGpHouse.getGaragenum()+"");
		if(mGpHouse.getOccupancy()!=null && !mGpHouse.getOccupancy().equals("null")) paramMap.put("occupancy", mGpHouse.getOccupancy()+"");
		if(mGpHouse.getSchool()!=null && !mGpHouse.getSchool().equals("null")) paramMap.put("school", mGpHouse.getSchool());
		if(mGpHouse.getTitle()!=null && !mGpHouse.getTitle().equals("null")) paramMap.put("title", mGpHouse.getTitle());
		if(mGpHouse.getPmfee()!=null && !mGpHouse.getPmfee().equals("null")) paramMap.put("pmfee", mGpHouse.getPmfee()+"");
		if(mGpHouse.getGreeningrate()!=null && !mGpHouse.getGreeningrate().equals("null")) paramMap.put("greeningrate", mGpHouse.getGreeningrate()+"");
		if(mGpHouse.getPlotratio()!=null && !mGpHouse.getPlotratio().equals("null")) paramMap.put("plotratio", mGpHouse.getPlotratio()+"");
		// strOrder, housepicture, isreal, sourceurl and the status and lease fields finish the
		// map. None of them is required, so an empty house bean sends only what setParamMap adds.
		if(mGpHouse.getStrOrder()!=null && !mGpHouse.getStrOrder().equals("null")) paramMap.put("strOrder", mGpHouse.getStrOrder());
		if(mGpHouse.getHousepicture()!=null && !mGpHouse.getHousepicture().equals("null")) paramMap.put("housepicture", mGpHouse.getHousepicture());
		if(mGpHouse.getIsreal()!=null && !mGpHouse.getIsreal().equals("null")) paramMap.put("isreal", mGpHouse.getIsreal());
		if(mGpHouse.getSourceurl()!=null && !mGpHouse.getSourceurl().equals("null")) paramMap.put("sourceurl", mGpHouse.getSourceurl());
		if(mGpHouse.getHouseStatus()!=null && !mGpHouse.getHouseStatus().equals("null")) paramMap.put("houseStatus", mGpHouse.getHouseStatus());
		if(mGpHouse.getLeaseMode()!=null && !mGpHouse.getLeaseMode().equals("null")) paramMap.put("leaseMode", mGpHouse.getLeaseMode());
		if(mGpHouse.getLeaseModeName()!=null && !mGpHouse.getLeaseModeName().equals("null")) paramMap.put("leaseModeName", mGpHouse.getLeaseModeName());
		
		
		// The house bean is passed to setParamMap last, after every house field is in the map.
		StringUtil.setParamMap(context, paramMap, mGpHouse);
		if(StringUtil.SHOW_LOG && StringUtil.SHOW_LOG)Log.i("update", "户，新增/修改   信息参数："+mGson.toJson(paramMap));
		return_string = PostManager.sendPost(StringUtil.POST_URL + "buildingGather/mergeIntoHouse", paramMap);
		if(StringUtil.SHOW_LOG && StringUtil.SHOW_LOG)Log.i("update", "户，新增/修改   信息返回："+return_string);
		
		if (return_string.equals("error")) {
			return new BaseResultBean();
		}else{
			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(return_string);
				BaseResultBean temp = new BaseResultBean();
				mBaseResultBean = mGson.fromJson(jsonObject.toString(), temp.getClass());
				if(mBaseResultBean.getResult() == 1){			
					// On success the returned houseId, as text, is the data. A reply without it
					// leaves result 1 and no data.
					String id = jsonObject.get("houseId").toString();	
					mBaseResultBean.setData(id);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return mBaseResultBean;
	}
	
	
	/**
	 * 查询小区面  信息
	 */
	public static BaseResultBean getGrCommunity (Context context, GrCommunityRequest mGrCommunityRequest) {
		// Queries community records for one user. On success the data is a List of GrCommunity,
		// with five summary values attached to the first element.
		BaseResultBean mBaseResultBean = new BaseResultBean();
		String return_string = "";
		Map<String, String> paramMap = new HashMap<String, String>();
		Gson mGson = new Gson();
		paramMap.clear();
		// communityId is optional and sent only when set. Without it the query is limited by
		// user_id and city_id alone.
		if(mGrCommunityRequest.getCommunityId()!=null && !mGrCommunityRequest.getCommunityId().equals("null")) paramMap.put("communityId", mGrCommunityRequest.getCommunityId()+"");
		// user_id is always put, even when null, because HashMap accepts null values.
		paramMap.put("user_id", mGrCommunityRequest.getUser_id());
		// city_id comes from StringUtil.getCurrentCity for this context, not from the request
		// bean, so it follows whatever that call returns at the time of the query.
		paramMap.put("city_id", StringUtil.getCurrentCity(context).getCITY_ID());
		
		
		StringUtil.setParamMap(context, paramMap, mGrCommunityRequest);
		if(StringUtil.SHOW_LOG)Log.i("update", "查询小区面   信息参数："+mGson.toJson(paramMap));
		return_string = PostManager.sendPost(StringUtil.POST_URL + "buildingGather/getGrCommunity", paramMap);
		if(StringUtil.SHOW_LOG)Log.i("update", "查询小区面   信息返回："+return_string);
		
		if (return_string.equals("error")) {
			return new BaseResultBean();
		}else{
			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(return_string);
				BaseResultBean temp = new BaseResultBean();
				mBaseResultBean = mGson.fromJson(jsonObject.toString(), temp.getClass());
				if(mBaseResultBean.getResult() == 1){				
					// A TypeToken is needed because the list's element type would otherwise be
					// erased. If the reply's "list" is JSON null, get returns JSONObject.NULL, its
					// toString is "null", and Gson yields a null list. The null check below
					// handles that case.
					List<GrCommunity> list = mGson.fromJson(jsonObject.get("list").toString(), new TypeToken<List<GrCommunity>>(){}.getType());
					
					//附加信息写入第一条记录
					String mainhousetype = jsonObject.get("mainhousetype").toString();
					// All five summary values are read before the list is checked. If the reply
					// lacks any of them, get throws and the catch returns result 1 with no data,
					// even though the list itself parsed.
					String renttotalprice = jsonObject.get("renttotalprice").toString();
					String supplynumrent = jsonObject.get("supplynumrent").toString();
					String salesqmprice = jsonObject.get("salesqmprice").toString();
					String ranking = jsonObject.get("ranking").toString();
					// The summary values are attached only to element 0. With three communities,
					// only the first carries mainhousetype, ranking and the prices. A null or
					// empty list drops them.
					if(list!=null && list.size()>0){
						list.get(0).setMainhousetype(mainhousetype);
						list.get(0).setRenttotalprice(renttotalprice);
						list.get(0).setSupplynumrent(supplynumrent);
						list.get(0).setSalesqmprice(salesqmprice);
						list.get(0).setRanking(ranking);
					}
					
					// The data is the list as parsed, which may be empty or null.
					mBaseResultBean.setData(list);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return mBaseResultBean;
	}
		

	/**
	 * 查询小区出入口  信息
	 */
	public static BaseResultBean getGpCommunity (Context context, GpCommunityRequest mGpCommunityRequest) {
		// Queries community entrances. On success the data is a List of GpCommunity.
		BaseResultBean mBaseResultBean = new BaseResultBean();
		String return_string = "";
		Map<String, String> paramMap = new HashMap<String, String>();
		Gson mGson = new Gson();
		paramMap.clear();
		if(mGpCommunityRequest.getCommunityId()!=null && !mGpCommunityRequest.getCommunityId().equals("null")) paramMap.put("communityId", mGpCommunityRequest.getCommunityId()+"");
		paramMap.put("user_id", mGpCommunityRequest.getUser_id());
		// passagewayId is optional. When present it is sent with communityId. When absent, only
		// the community and user parameters define the query.
		if(mGpCommunityRequest.getPassagewayId()!=null && !mGpCommunityRequest.getPassagewayId().equals("null")) paramMap.put("passagewayId", mGpCommunityRequest.getPassagewayId() + "");
		// city_id again comes from the current city of this context, not from the request bean.
		paramMap.put("city_id", StringUtil.getCurrentCity(context).getCITY_ID());
		
		
		StringUtil.setParamMap(context, paramMap, mGpCommunityRequest);
		if(StringUtil.SHOW_LOG && StringUtil.SHOW_LOG)Log.i("update", "查询小区出入口  信息参数："+mGson.toJson(paramMap));
		return_string = PostManager.sendPost(StringUtil.POST_URL + "buildingGather/getGpCommunity", paramMap);
		if(StringUtil.SHOW_LOG && StringUtil.SHOW_LOG)Log.i("update", "查询小区出入口   信息返回："+return_string);
		
		if (return_string.equals("error")) {
			return new BaseResultBean();
		}else{
			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(return_string);
				BaseResultBean temp = new BaseResultBean();
				mBaseResultBean = mGson.fromJson(jsonObject.toString(), temp.getClass());
				if(mBaseResultBean.getResult() == 1){				
					// If "list" is missing, get throws and the catch leaves result 1 with no data.
					// A JSON null list gives a null data value.
					List<GpCommunity> list = mGson.fromJson(jsonObject.get("list").toString(), new TypeToken<List<GpCommunity>>(){}.getType());
					mBaseResultBean.setData(list);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return mBaseResultBean;
	}
	
	
	/**
	 * 查询楼栋  信息
	 */
	public static BaseResultBean getGpBuilding (Context context, GpBuildingRequest mGpBuildingRequest) {
		// Queries buildings. On success the data is a List of GpBuilding.
		BaseResultBean mBaseResultBean = new BaseResultBean();
		String return_string = "";
		Map<String, String> paramMap = new HashMap<String, String>();
		Gson mGson = new Gson();
		paramMap.clear();
		// communityId is sent unconditionally with +"". A null community id therefore reaches the
		// server as the text "null", through Java string concatenation, rather than being left out
		// as in the filtered fields.
		paramMap.put("communityId", mGpBuildingRequest.getCommunityId()+"");
		paramMap.put("user_id", mGpBuildingRequest.getUser_id());
		if(mGpBuildingRequest.getBuildingId()!=null && !mGpBuildingRequest.getBuildingId().equals("null")) paramMap.put("buildingId", mGpBuildingRequest.getBuildingId() + "");
		// buildingId and lpbCommunityId are optional and narrow the query only when set.
		if(mGpBuildingRequest.getLpbCommunityId()!=null && !mGpBuildingRequest.getLpbCommunityId().equals("null")) paramMap.put("lpbCommunityId", mGpBuildingRequest.getLpbCommunityId() + "");
		paramMap.put("city_id", StringUtil.getCurrentCity(context).getCITY_ID());
		
		StringUtil.setParamMap(context, paramMap, mGpBuildingRequest);
		if(StringUtil.SHOW_LOG)Log.i("update", "查询楼栋  信息参数："+mGson.toJson(paramMap));
		return_string = PostManager.sendPost(StringUtil.POST_URL + "buildingGather/getGpBuilding", paramMap);
		if(StringUtil.SHOW_LOG)Log.i("update", "查询楼栋   信息返回："+return_string);
		
		if (return_string.equals("error")) {
			return new BaseResultBean();
		}else{
			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(return_string);
				BaseResultBean temp = new BaseResultBean();
				mBaseResultBean = mGson.fromJson(jsonObject.toString(), temp.getClass());
				if(mBaseResultBean.getResult() == 1){				
					// The list is parsed only on result 1. A reply whose "list" key is missing
					// leaves result 1 and no data after the catch.
					List<GpBuilding> list = mGson.fromJson(jsonObject.get("list").toString(), new TypeToken<List<GpBuilding>>(){}.getType());
					mBaseResultBean.setData(list);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return mBaseResultBean;
	}
	
	/**
	 * 查询楼栋  信息   返回给地图，不解析
	 */
	public static BaseResultBean getGpBuilding4Map (Context context, GpBuildingRequest mGpBuildingRequest) {
		// Calls the same endpoint with the same parameters as getGpBuilding. On success the data
		// is the whole reply string rather than parsed buildings.
		BaseResultBean mBaseResultBean = new BaseResultBean();
		String return_string = "";
		Map<String, String> paramMap = new HashMap<String, String>();
		Gson mGson = new Gson();
		paramMap.clear();
		// communityId is always sent, so a null id becomes the text "null", exactly as in
		// getGpBuilding.
		paramMap.put("communityId", mGpBuildingRequest.getCommunityId()+"");
		paramMap.put("user_id", mGpBuildingRequest.getUser_id());
		if(mGpBuildingRequest.getBuildingId()!=null && !mGpBuildingRequest.getBuildingId().equals("null")) paramMap.put("buildingId", mGpBuildingRequest.getBuildingId() + "");
		if(mGpBuildingRequest.getLpbCommunityId()!=null && !mGpBuildingRequest.getLpbCommunityId().equals("null")) paramMap.put("lpbCommunityId", mGpBuildingRequest.getLpbCommunityId() + "");
		paramMap.put("city_id", StringUtil.getCurrentCity(context).getCITY_ID());
		
		StringUtil.setParamMap(context, paramMap, mGpBuildingRequest);
		if(StringUtil.SHOW_LOG)Log.i("update", "查询楼栋  信息参数："+mGson.toJson(paramMap));
		// The endpoint path matches getGpBuilding's. Only the handling of the reply differs.
		return_string = PostManager.sendPost(StringUtil.POST_URL + "buildingGather/getGpBuilding", paramMap);
		if(StringUtil.SHOW_LOG)Log.i("update", "查询楼栋   信息返回："+return_string);
		
		if (return_string.equals("error")) {
			return new BaseResultBean();
		}else{
			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(return_string);
				BaseResultBean temp = new BaseResultBean();
				// Gson parsing is still done so that the result field can be checked before the
				// raw text is handed back.
				mBaseResultBean = mGson.fromJson(jsonObject.toString(), temp.getClass());
				if(mBaseResultBean.getResult() == 1){				
					// The unparsed reply goes into data for a caller that reads the JSON itself.
					// Nothing beyond the result field is validated here.
					mBaseResultBean.setData(return_string);
				}
			} catch (Exception e) {
				
				e.printStackTrace();
			}
		}
		return mBaseResultBean;
	}
	
	/**
	 * 查询单元  信息
	 */
	public static BaseResultBean getGpUnit (Context context, GpUnitRequest mGpUnitRequest) {
		// Queries units. On success the data is a List of GpUnit.
		BaseResultBean mBaseResultBean = new BaseResultBean();
		String return_string = "";
		Map<String, String> paramMap = new HashMap<String, String>();
		Gson mGson = new Gson();
		paramMap.clear();
		// unitId, buildingId, communityId and lpbCommunityId are each optional. user_id and
		// city_id are always sent.
		if(mGpUnitRequest.getUnitId()!=null && !mGpUnitRequest.getUnitId().equals("null")) paramMap.put("unitId", mGpUnitRequest.getUnitId()+"");
		paramMap.put("user_id", mGpUnitRequest.getUser_id());
		if(mGpUnitRequest.getBuildingId()!=null && !mGpUnitRequest.getBuildingId().equals("null")) paramMap.put("buildingId", mGpUnitRequest.getBuildingId() + "");
		if(mGpUnitRequest.getCommunityId()!=null && !mGpUnitRequest.getCommunityId().equals("null")) paramMap.put("communityId", mGpUnitRequest.getCommunityId() + "");
		// city_id is put between optional keys. Position in a HashMap has no effect on the
		// request.
		paramMap.put("city_id", StringUtil.getCurrentCity(context).getCITY_ID());
		if(mGpUnitRequest.getLpbCommunityId()!=null && !mGpUnitRequest.getLpbCommunityId().equals("null")) paramMap.put("lpbCommunityId", mGpUnitRequest.getLpbCommunityId() + "");
		
		StringUtil.setParamMap(context, paramMap, mGpUnitRequest);
		if(StringUtil.SHOW_LOG)Log.i("update", "查询单元  信息参数："+mGson.toJson(paramMap));
		return_string = PostManager.sendPost(StringUtil.POST_URL + "buildingGather/getGpUnit", paramMap);
		if(StringUtil.SHOW_LOG)Log.i("update", "查询单元   信息返回："+return_string);
		
		if (return_string.equals("error")) {
			return new BaseResultBean();
		}else{
			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(return_string);
				BaseResultBean temp = new BaseResultBean();
				mBaseResultBean = mGson.fromJson(jsonObject.toString(), temp.getClass());
				if(mBaseResultBean.getResult() == 1){				
					// If the reply lacks "list", get throws and the catch leaves result 1 with no
					// data.
					List<GpUnit> list = mGson.fromJson(jsonObject.get("list").toString(), new TypeToken<List<GpUnit>>(){}.getType());
					mBaseResultBean.setData(list);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return mBaseResultBean;
	}
	
	/**
	 * 查询户  信息
	 */
	public static BaseResultBean getGpHouse (Context context, GpHouseRequest mGpHouseRequest) {
		// Queries houses, one page at a time. On success the data is a List of GpHouse and msg
		// holds the reply's mapUrl.
		BaseResultBean mBaseResultBean = new BaseResultBean();
		String return_string = "";
		Map<String, String> paramMap = new HashMap<String, String>();
		Gson mGson = new Gson();
		paramMap.clear();
		if(mGpHouseRequest.getUnitId()!=null && !mGpHouseRequest.getUnitId().equals("null")) paramMap.put("unitId", mGpHouseRequest.getUnitId()+"");
		paramMap.put("user_id", mGpHouseRequest.getUser_id());
		if(mGpHouseRequest.getHouseId()!=null && !mGpHouseRequest.getHouseId().equals("null")) paramMap.put("houseId", mGpHouseRequest.getHouseId()+"");
		// p, psize and orderByType are always sent in their string form. For example, page 1 of
		// size 20 goes out as "1" and "20", so paging is always applied.
		paramMap.put("p", mGpHouseRequest.getP()+"");
		paramMap.put("psize", mGpHouseRequest.getPsize()+"");
		paramMap.put("orderByType", mGpHouseRequest.getOrderByType()+"");
		if(mGpHouseRequest.getCommunityId()!=null && !mGpHouseRequest.getCommunityId().equals("null")) paramMap.put("communityId", mGpHouseRequest.getCommunityId()+"");
		// city_id gets +"". If getCITY_ID returned null, the text "null" would be sent.
		paramMap.put("city_id", StringUtil.getCurrentCity(context).getCITY_ID()+"");
		// houseStatus is optional and filters the houses only when set.
		if(mGpHouseRequest.getHouseStatus()!=null && !mGpHouseRequest.getHouseStatus().equals("null")) paramMap.put("houseStatus", mGpHouseRequest.getHouseStatus()+"");
		
		StringUtil.setParamMap(context, paramMap, mGpHouseRequest);
		if(StringUtil.SHOW_LOG)Log.i("update", "查询户  信息参数："+mGson.toJson(paramMap));
		return_string = PostManager.sendPost(StringUtil.POST_URL + "buildingGather/getGpHouse", paramMap);
		if(StringUtil.SHOW_LOG)Log.i("update", "查询户   信息返回："+return_string);
		
		if (return_string.equals("error")) {
			return new BaseResultBean();
		}else{
			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(return_string);
				BaseResultBean temp = new BaseResultBean();
				mBaseResultBean = mGson.fromJson(jsonObject.toString(), temp.getClass());
				if(mBaseResultBean.getResult() == 1){				
					// The list is set as data before mapUrl is read. So if mapUrl is missing, the
					// bean keeps the list, and msg keeps the server's own message.
					List<GpHouse> list = mGson.fromJson(jsonObject.get("list").toString(), new TypeToken<List<GpHouse>>(){}.getType());
					mBaseResultBean.setData(list);
					// getString throws JSONException if mapUrl is absent. When present, it
					// replaces the server's message, so callers read the map URL from getMsg on
					// success.
					String mapUrl = jsonObject.getString("mapUrl");
					mBaseResultBean.setMsg(mapUrl);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return mBaseResultBean;
	}
	

	/**
	 * 地图  面与定位
	 */
	public static BaseResultBean getMapShowLoction (Context context, String communityId, String user_id) {
		// Fetches map data for one community: its community record, buildings and units, packed
		// into a CommunityMapInfo. Note the argument order (communityId, then user_id), which is
		// the reverse of getMyData.
		BaseResultBean mBaseResultBean = new BaseResultBean();
		String return_string = "";
		Map<String, String> paramMap = new HashMap<String, String>();
		Gson mGson = new Gson();
		paramMap.clear();
		paramMap.put("user_id", user_id);
		paramMap.put("communityId", communityId);
		// A new RequestBase is passed because setParamMap takes a bean argument. No request fields
		// are set on it here.
		RequestBase mRequestBase = new RequestBase();
		
		StringUtil.setParamMap(context, paramMap, mRequestBase);
		if(StringUtil.SHOW_LOG)Log.i("update", "地图  面与定位 查询参数："+mGson.toJson(paramMap));
		return_string = PostManager.sendPost(StringUtil.POST_URL + "buildingGather/getMapShowLoction", paramMap);
		if(StringUtil.SHOW_LOG)Log.i("update", "地图  面与定位 查询返回："+return_string);
		
		if (return_string.equals("error")) {
			return new BaseResultBean();
		}else{
			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(return_string);
				BaseResultBean temp = new BaseResultBean();
				mBaseResultBean = mGson.fromJson(jsonObject.toString(), temp.getClass());
				List<GpCommunity> gpCommunityList = null; 
				// The CommunityMapInfo is built before the result check but attached to the bean
				// only on result 1.
				CommunityMapInfo mCommunityMapInfo = new CommunityMapInfo();
				if(mBaseResultBean.getResult() == 1){				
					// grCommunity is parsed as a single object, and the two lists through
					// TypeTokens. If any of the three keys is missing, the catch leaves result 1
					// with no data.
					GrCommunity grCommunity = mGson.fromJson(jsonObject.get("grCommunity").toString(), GrCommunity.class);
					List<GpBuilding> gpBuildingList = mGson.fromJson(jsonObject.get("gpBuildingList").toString(), new TypeToken<List<GpBuilding>>(){}.getType());
					List<GpUnit> gpUnitList = mGson.fromJson(jsonObject.get("gpUnitList").toString(), new TypeToken<List<GpUnit>>(){}.getType());
					
					mCommunityMapInfo.setGpBuildingList(gpBuildingList);
					mCommunityMapInfo.setGpUnitList(gpUnitList);
					mCommunityMapInfo.setGpCommunityList(gpCommunityList);
					mCommunityMapInfo.setGrCommunity(grCommunity);
					
					// The data is the CommunityMapInfo with the parsed community and lists set on
					// it.
					mBaseResultBean.setData(mCommunityMapInfo);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return mBaseResultBean;
	}
	
	
	
	
	
	/**
	 * 查询户  信息 给IOS的
	 */
	public static BaseResultBean getGpHouseIOS (Context context, GpHouseRequest mGpHouseRequest) {
		// Queries houses grouped for floor display through the getGpHouseIOS endpoint. The data is
		// a List of HouseList4Floor.
		BaseResultBean mBaseResultBean = new BaseResultBean();
		String return_string = "";
		Map<String, String> paramMap = new HashMap<String, String>();
		Gson mGson = new Gson();
		paramMap.clear();
		// The parameters match getGpHouse, except that communityId is always sent. A null
		// community id therefore goes out as the text "null".
		if(mGpHouseRequest.getUnitId()!=null && !mGpHouseRequest.getUnitId().equals("null")) paramMap.put("unitId", mGpHouseRequest.getUnitId()+"");
		paramMap.put("user_id", mGpHouseRequest.getUser_id());
		if(mGpHouseRequest.getHouseId()!=null && !mGpHouseRequest.getHouseId().equals("null")) paramMap.put("houseId", mGpHouseRequest.getHouseId()+"");
		paramMap.put("p", mGpHouseRequest.getP()+"");
		paramMap.put("psize", mGpHouseRequest.getPsize()+"");
		paramMap.put("orderByType", mGpHouseRequest.getOrderByType()+"");
		paramMap.put("communityId", mGpHouseRequest.getCommunityId()+"");
		paramMap.put("city_id", StringUtil.getCurrentCity(context).getCITY_ID()+"");
		// houseStatus is sent as is, without +"", and only when it is neither null nor "null".
		if(mGpHouseRequest.getHouseStatus()!=null && !mGpHouseRequest.getHouseStatus().equals("null")) paramMap.put("houseStatus", mGpHouseRequest.getHouseStatus());
		
		StringUtil.setParamMap(context, paramMap, mGpHouseRequest);
		if(StringUtil.SHOW_LOG)Log.i("update", "查询户  信息参数："+mGson.toJson(paramMap));
		return_string = PostManager.sendPost(StringUtil.POST_URL + "buildingGather/getGpHouseIOS", paramMap);
		if(StringUtil.SHOW_LOG)Log.i("update", "查询户   信息返回："+return_string);
		
		if (return_string.equals("error")) {
			return new BaseResultBean();
		}else{
			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(return_string);
				BaseResultBean temp = new BaseResultBean();
				mBaseResultBean = mGson.fromJson(jsonObject.toString(), temp.getClass());
				// There is no result check here. The list is parsed whatever the result is. A
				// reply without "list" throws into the catch, leaving the parsed bean with its
				// result and no data.
				List<HouseList4Floor> list = mGson.fromJson(jsonObject.get("list").toString(), new TypeToken<List<HouseList4Floor>>(){}.getType());
				mBaseResultBean.setData(list);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return mBaseResultBean;
	}
	

	/**
	 * 查询 我发布的房源数  
	 */
	public static BaseResultBean getMyData (Context context, String user_id, String communityId) {
		// Asks for the number of houses the user has published in one community. The data is that
		// count as text. The argument order is (user_id, communityId).
		BaseResultBean mBaseResultBean = new BaseResultBean();
		String return_string = "";
		Map<String, String> paramMap = new HashMap<String, String>();
		Gson mGson = new Gson();
		paramMap.clear();
		paramMap.put("user_id", user_id);
		paramMap.put("city_id", StringUtil.getCurrentCity(context).getCITY_ID());
		// The key here is "community_id", with an underscore, unlike the "communityId" used by the
		// gather endpoints.
		paramMap.put("community_id", communityId);
		// A new RequestBase fills the bean argument of setParamMap. No request fields are set on
		// it.
		RequestBase mRequestBase = new RequestBase();
		
		StringUtil.setParamMap(context, paramMap, mRequestBase);
		if(StringUtil.SHOW_LOG)Log.i("update", "查询 我发布的房源数  请求参数："+mGson.toJson(paramMap));
		return_string = PostManager.sendPost(StringUtil.POST_URL + "buildingGather/getMyData", paramMap);
		if(StringUtil.SHOW_LOG)Log.i("update", "查询  我发布的房源数   返回："+return_string);
		
		if (return_string.equals("error")) {
			return new BaseResultBean();
		}else{
			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(return_string);
				BaseResultBean temp = new BaseResultBean();
				mBaseResultBean = mGson.fromJson(jsonObject.toString(), temp.getClass());
				// houseCnt is read without checking result. A count of 7 becomes "7". A reply
				// without the key throws into the catch and leaves no data.
				String houseCnt = jsonObject.get("houseCnt").toString();
				mBaseResultBean.setData(houseCnt);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return mBaseResultBean;
	}
	
	
	/**
	 * 查询码表
	 */
	public static BaseResultBean getDictList (Context context, String dict_key) {
		// Fetches the code-table entries for one dictionary key. The data is a List of DictInfo.
		BaseResultBean mBaseResultBean = new BaseResultBean();
		String return_string = "";
		Map<String, String> paramMap = new HashMap<String, String>();
		Gson mGson = new Gson();
		paramMap.clear();
		// dict_key is the only parameter of its own. It is put even when null.
		paramMap.put("dict_key", dict_key);
		
		RequestBase mRequestBase = new RequestBase();
		
		StringUtil.setParamMap(context, paramMap, mRequestBase);
		if(StringUtil.SHOW_LOG)Log.i("update", "查询码表  请求参数："+mGson.toJson(paramMap));
		// This endpoint is under "common/", not "buildingGather/" like the rest of the class.
		return_string = PostManager.sendPost(StringUtil.POST_URL + "common/getDictList", paramMap);
		if(StringUtil.SHOW_LOG)Log.i("update", "查询码表   返回："+return_string);
		
		if (return_string.equals("error")) {
			return new BaseResultBean();
		}else{
			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(return_string);
				BaseResultBean temp = new BaseResultBean();
				mBaseResultBean = mGson.fromJson(jsonObject.toString(), temp.getClass());
				// The list is parsed without a result check. A missing "list" key throws into the
				// catch, and a JSON null list gives null data.
				List<DictInfo> mDictInfoList = mGson.fromJson(jsonObject.get("list").toString(), new TypeToken<List<DictInfo>>(){}.getType());
				mBaseResultBean.setData(mDictInfoList);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return mBaseResultBean;
	}

}
