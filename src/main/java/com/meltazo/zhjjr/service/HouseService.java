/*
 * Wraps each house-listing server call as a static method that turns its arguments into a string
 * parameter map, posts it, and maps the JSON reply onto a BaseResultBean. Every method follows the
 * same path: fill the map, hand it with a request object to StringUtil.setParamMap, log when
 * StringUtil.SHOW_LOG is set, call PostManager.sendPost on StringUtil.POST_URL plus an endpoint
 * path, then parse. A reply of "error" yields a fresh BaseResultBean. Otherwise Gson reads the
 * whole reply into BaseResultBean, and in most methods the payload is attached with setData when
 * getResult() is 1. Parse failures are caught and printed, not rethrown, and all methods share the
 * static Gson instance.
 */
package com.meltazo.zhjjr.service;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meltazo.zhjjr.bean.BaseResultBean;
import com.meltazo.zhjjr.bean.DealHouse;
import com.meltazo.zhjjr.bean.LeaseHouse;
import com.meltazo.zhjjr.bean.SellHouse;
import com.meltazo.zhjjr.bean.request.RequestBase;
import com.meltazo.zhjjr.bean.request.houseservice.LeaseListRequest;
import com.meltazo.zhjjr.bean.request.houseservice.SellHouseDVRequest;
import com.meltazo.zhjjr.bean.request.houseservice.SellHouseRequest;
import com.meltazo.zhjjr.util.StringUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class HouseService {

	private static final String TAG = "UserService";

	private static JSONObject jsonObject;

	/**
	 * Shared by every method both to render the parameter map for logging and to decode replies;
	 * Gson keeps no per-call state, so one instance serves all calls.
	 */
	private static Gson gson = new Gson();

	/**
	 * Copies each filter from the request into the map under the server's key names. Numeric
	 * getters are turned to text by appending "", so page 2 becomes "2". A getter that returns
	 * null puts a null entry, since HashMap accepts null values.
	 */
	public static BaseResultBean getsellhouse(Context context, SellHouseRequest sellHouseRequest) {
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.clear();
		paramMap.put("user_id", sellHouseRequest.getUser_id());
		paramMap.put("is_like_list", sellHouseRequest.getIs_like_list());
		paramMap.put("city_id", sellHouseRequest.getCity_id());
		paramMap.put("district_id", sellHouseRequest.getDistrict_id());
		paramMap.put("community_ids", sellHouseRequest.getCommunity_ids());
		paramMap.put("community_name", sellHouseRequest.getCommunity_name());
		paramMap.put("data_source", sellHouseRequest.getData_source());
		paramMap.put("p", sellHouseRequest.getP()+"");
		paramMap.put("psize", sellHouseRequest.getPsize()+"");
		paramMap.put("floorplantype", sellHouseRequest.getFloorplantype()+"");
		paramMap.put("totalprice_min", sellHouseRequest.getTotalprice_min());
		paramMap.put("totalprice_max", sellHouseRequest.getTotalprice_max());
		paramMap.put("area_min", sellHouseRequest.getArea_min());
		paramMap.put("area_max", sellHouseRequest.getArea_max());
		paramMap.put("precinctId", sellHouseRequest.getPrecinctId());
		paramMap.put("aspect", sellHouseRequest.getAspect());
		paramMap.put("ISREAL", sellHouseRequest.getIsreal());
		// day_ago is fixed at "365" whatever the request holds.
		paramMap.put("day_ago", "365");
		paramMap.put("keyword", sellHouseRequest.getKeyword());

		// Runs after the filter keys are put, so whatever setParamMap adds lands in the same map
		// beside them; the request object itself is passed along too.
		StringUtil.setParamMap(context, paramMap, sellHouseRequest);

		// The parameter map is serialised with Gson only when logging is switched on, so the JSON
		// rendering costs nothing otherwise.
		if (StringUtil.SHOW_LOG) {
			Log.i(TAG, "出售房源列表查询参数：" + gson.toJson(paramMap));
		}
		// sendPost hands back the reply body as text; the literal "error" is checked next as its
		// failure marker.
		String result = PostManager.sendPost(StringUtil.POST_URL + "sellhouse/getsellhouse", paramMap);
		if (StringUtil.SHOW_LOG) {
			Log.i(TAG, "出售房源列表查询返回：" + result);
		}

		BaseResultBean mBaseResultBean = new BaseResultBean();
		// On "error" the caller gets a new, unfilled BaseResultBean rather than null, so
		// getResult() can be read without a null check.
		if (result.equals("error")) {
			return mBaseResultBean;
		}

		try {
			// Parsing into a JSONObject first makes malformed text fail with a JSONException
			// caught below, and keeps the object for the "list" lookup.
			JSONObject jsonObject = new JSONObject(result);
			mBaseResultBean = gson.fromJson(jsonObject.toString(), BaseResultBean.class);
			// 返回正常
			if (mBaseResultBean.getResult() == 1) {
				// A TypeToken is needed because List<SellHouse>.class cannot be written, and
				// erasure would otherwise leave Gson building untyped maps. The array under "list"
				// is re-serialised with toString and decoded a second time.
				List<SellHouse> tempList = gson.fromJson(jsonObject.get("list").toString(),
						new TypeToken<List<SellHouse>>() {
						}.getType());
				mBaseResultBean.setData(tempList);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return mBaseResultBean;
	}
	
	/**
	 * Same flow as getsellhouse with a shorter parameter set posted to sellhouse/getSellHouseDV.
	 * The reply's "list" items are also decoded as SellHouse.
	 */
	public static BaseResultBean getSellHouseDV(Context context, SellHouseDVRequest sellHouseDVRequest) {
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.clear();
		paramMap.put("city_id", sellHouseDVRequest.getCity_id());
		paramMap.put("community_id", sellHouseDVRequest.getCommunity_id());
		paramMap.put("p", sellHouseDVRequest.getP()+"");
		paramMap.put("psize", sellHouseDVRequest.getPsize()+"");
		paramMap.put("mm", sellHouseDVRequest.getMm()+"");

		StringUtil.setParamMap(context, paramMap, sellHouseDVRequest);

		if (StringUtil.SHOW_LOG) {
			Log.i(TAG, "查询最新的挂牌信息列表参数：" + gson.toJson(paramMap));
		}
		String result = PostManager.sendPost(StringUtil.POST_URL + "sellhouse/getSellHouseDV", paramMap);
		if (StringUtil.SHOW_LOG) {
			Log.i(TAG, "查询最新的挂牌信息列表返回：" + result);
		}

		BaseResultBean mBaseResultBean = new BaseResultBean();
		if (result.equals("error")) {
			return mBaseResultBean;
		}

		try {
			JSONObject jsonObject = new JSONObject(result);
			mBaseResultBean = gson.fromJson(jsonObject.toString(), BaseResultBean.class);
			// 返回正常
			if (mBaseResultBean.getResult() == 1) {
				List<SellHouse> tempList = gson.fromJson(jsonObject.get("list").toString(),
						new TypeToken<List<SellHouse>>() {
						}.getType());
				mBaseResultBean.setData(tempList);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return mBaseResultBean;
	}
	
	// 出售挂牌房源详细信息
	public static BaseResultBean getsellhouseinfo(Context context, String order_id, String user_id) {
		// Sends the order and user ids to sellhouse/getsellhouseinfo.
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.clear();
		paramMap.put("order_id", order_id);
		paramMap.put("user_id", user_id);

		// A blank RequestBase is passed because setParamMap takes a request object and this method
		// has only plain string arguments.
		RequestBase mBase = new RequestBase();
		StringUtil.setParamMap(context, paramMap, mBase);

		if (StringUtil.SHOW_LOG) {
			Log.i(TAG, "出售挂牌房源详细信息参数：" + gson.toJson(paramMap));
		}
		String result = PostManager.sendPost(StringUtil.POST_URL + "sellhouse/getsellhouseinfo", paramMap);
		if (StringUtil.SHOW_LOG) {
			Log.i(TAG, "出售挂牌房源详细信息返回：" + result);
		}

		BaseResultBean mBaseResultBean = new BaseResultBean();
		if (result.equals("error")) {
			return mBaseResultBean;
		}

		try {
			JSONObject jsonObject = new JSONObject(result);
			mBaseResultBean = gson.fromJson(jsonObject.toString(), BaseResultBean.class);
			if (mBaseResultBean.getResult() == 1) {
				// Detail replies carry the house fields at the top level of the JSON, so the same
				// text is decoded twice: once as the result envelope and once as a SellHouse.
				SellHouse mSellHouse = gson.fromJson(jsonObject.toString(), SellHouse.class);
				mBaseResultBean.setData(mSellHouse);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return mBaseResultBean;
	}
		
	// 出售挂牌房源历史发布
	public static BaseResultBean getsellhousehistory(Context context, String order_id) {
		// Sends only order_id to sellhouse/getsellhousehistory. The reply is decoded into a
		// BaseResultBean, but no payload is attached on success.
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.clear();
		paramMap.put("order_id", order_id);

		RequestBase mBase = new RequestBase();
		StringUtil.setParamMap(context, paramMap, mBase);

		if (StringUtil.SHOW_LOG) {
			Log.i(TAG, "出售挂牌房源历史发布参数：" + gson.toJson(paramMap));
		}
		String result = PostManager.sendPost(StringUtil.POST_URL + "sellhouse/getsellhousehistory", paramMap);
		if (StringUtil.SHOW_LOG) {
			Log.i(TAG, "出售挂牌房源历史发布返回：" + result);
		}

		BaseResultBean mBaseResultBean = new BaseResultBean();
		if (result.equals("error")) {
			return mBaseResultBean;
		}

		try {
			jsonObject = new JSONObject(result);
			mBaseResultBean = gson.fromJson(jsonObject.toString(), BaseResultBean.class);
			if (mBaseResultBean.getResult() == 1) {
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	// 出租房源列表获取
	public static BaseResultBean getleaseList(Context context, LeaseListRequest leaseListRequest) {
		// Mirrors getsellhouse with a LeaseListRequest posted to listedInfo/leaseList. Here
		// floorplantype is put exactly as returned, without the +"" conversion.
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.clear();
		paramMap.put("user_id", leaseListRequest.getUser_id());
		paramMap.put("is_like_list", leaseListRequest.getIs_like_list());
		paramMap.put("city_id", leaseListRequest.getCity_id());
		paramMap.put("district_id", leaseListRequest.getDistrict_id());
		paramMap.put("community_ids", leaseListRequest.getCommunity_ids());
		paramMap.put("community_name", leaseListRequest.getCommunity_name());
		paramMap.put("data_source", leaseListRequest.getData_source());
		paramMap.put("floorplantype", leaseListRequest.getFloorplantype());
		paramMap.put("totalprice_min", leaseListRequest.getTotalprice_min());
		paramMap.put("totalprice_max", leaseListRequest.getTotalprice_max());
		paramMap.put("p", leaseListRequest.getP()+"");
		paramMap.put("psize", leaseListRequest.getPsize()+"");
		paramMap.put("area_min", leaseListRequest.getArea_min());
		paramMap.put("area_max", leaseListRequest.getArea_max());
		paramMap.put("precinctId", leaseListRequest.getPrecinctId());
		paramMap.put("aspect", leaseListRequest.getAspect());
		paramMap.put("ISREAL", leaseListRequest.getIsreal());
		paramMap.put("keyword", leaseListRequest.getKeyword());
		paramMap.put("day_ago", "365");

		StringUtil.setParamMap(context, paramMap, leaseListRequest);

		if (StringUtil.SHOW_LOG) {
			Log.i(TAG, "出租房源列表查询参数：" + gson.toJson(paramMap));
		}
		String result = PostManager.sendPost(StringUtil.POST_URL + "listedInfo/leaseList", paramMap);
		if (StringUtil.SHOW_LOG) {
			Log.i(TAG, "出租房源列表查询返回：" + result);
		}

		BaseResultBean mBaseResultBean = new BaseResultBean();
		if (result.equals("error")) {
			return mBaseResultBean;
		}

		try {
			JSONObject jsonObject = new JSONObject(result);
			mBaseResultBean = gson.fromJson(jsonObject.toString(), BaseResultBean.class);
			// 返回正常
			if (mBaseResultBean.getResult() == 1) {
				// Items under "list" are decoded as LeaseHouse, using the same TypeToken technique
				// as the sale list.
				List<LeaseHouse> tempList = gson.fromJson(jsonObject.get("list").toString(),
						new TypeToken<List<LeaseHouse>>() {
						}.getType());
				mBaseResultBean.setData(tempList);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return mBaseResultBean;
	}

	// 出租挂牌房源详细信息
	public static BaseResultBean getleaseInfo(Context context, String order_id, String user_id) {
		// Rent-side counterpart of getsellhouseinfo, posting the order and user ids to
		// listedInfo/leaseInfo.
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.clear();
		paramMap.put("order_id", order_id);
		paramMap.put("user_id", user_id);

		RequestBase mBase = new RequestBase();
		StringUtil.setParamMap(context, paramMap, mBase);

		if (StringUtil.SHOW_LOG) {
			Log.i(TAG, "出租挂牌房源详细信息参数：" + gson.toJson(paramMap));
		}
		String result = PostManager.sendPost(StringUtil.POST_URL + "listedInfo/leaseInfo", paramMap);
		if (StringUtil.SHOW_LOG) {
			Log.i(TAG, "出租挂牌房源详细信息返回：" + result);
		}

		BaseResultBean mBaseResultBean = new BaseResultBean();
		if (result.equals("error")) {
			return mBaseResultBean;
		}

		try {
			JSONObject jsonObject = new JSONObject(result);
			mBaseResultBean = gson.fromJson(jsonObject.toString(), BaseResultBean.class);
			if (mBaseResultBean.getResult() == 1) {
				// As with the sale detail, the whole top-level reply is decoded as one LeaseHouse.
				LeaseHouse mLeaseHouse = gson.fromJson(jsonObject.toString(), LeaseHouse.class);
				mBaseResultBean.setData(mLeaseHouse);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return mBaseResultBean;
	}

	// 出租挂牌房源历史发布
	public static BaseResultBean getleaseHistory(Context context, String order_id) {
		// Rent-side counterpart of getsellhousehistory, posting only order_id to
		// listedInfo/leaseHistory with a blank RequestBase.
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.clear();
		paramMap.put("order_id", order_id);

		RequestBase mBase = new RequestBase();
		StringUtil.setParamMap(context, paramMap, mBase);

		if (StringUtil.SHOW_LOG) {
			Log.i(TAG, "出租挂牌房源历史发布参数：" + gson.toJson(paramMap));
		}
		String result = PostManager.sendPost(StringUtil.POST_URL + "listedInfo/leaseHistory", paramMap);
		if (StringUtil.SHOW_LOG) {
			Log.i(TAG, "出租挂牌房源历史发布返回：" + result);
		}

		BaseResultBean mBaseResultBean = new BaseResultBean();
		if (result.equals("error")) {
			return mBaseResultBean;
		}

		try {
			jsonObject = new JSONObject(result);
			mBaseResultBean = gson.fromJson(jsonObject.toString(), BaseResultBean.class);
			if (mBaseResultBean.getResult() == 1) {
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}
	
	// 根据联接获取电话号码
	public static BaseResultBean getPhoneByUrl(Context context, String img_url) {
		// Posts img_url alone to common/getPhoneByUrl.
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.clear();
		paramMap.put("img_url", img_url);
		
		RequestBase mBase = new RequestBase();
		StringUtil.setParamMap(context, paramMap, mBase);

		if (StringUtil.SHOW_LOG) {
			Log.i(TAG, "查询电话号码："+ gson.toJson(paramMap));
		}
		String result = PostManager.sendPost(StringUtil.POST_URL + "common/getPhoneByUrl", paramMap);
		if (StringUtil.SHOW_LOG) {
			Log.i(TAG, "查询电话号码返回："+result);
		}

		BaseResultBean mBaseResultBean = new BaseResultBean();
		if (result.equals("error")) {
			return mBaseResultBean;
		}

		try {
			JSONObject jsonObject = new JSONObject(result);
			mBaseResultBean = gson.fromJson(jsonObject.toString(), BaseResultBean.class);
			if (mBaseResultBean.getResult() == 1) {
				// The payload is the text of the reply's "phone" value. A number comes back as its
				// digits, and a JSON null comes back as the string "null", since JSONObject.NULL
				// prints that way. A missing "phone" key throws and leaves data unset.
				mBaseResultBean.setData(jsonObject.get("phone").toString());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return mBaseResultBean;
	}
			
	// 成交房源列表页接口
	public static BaseResultBean getDealHouseList(Context context, String community_id, String city_id, String district_id, int p, int psize ,
			String mm) {
		// Arguments are put directly. p and psize are ints converted to text, so p 1 and psize 20
		// become "1" and "20". mm+"" turns a null mm into the four-character string "null" instead
		// of a null entry; the other string arguments may still put nulls.
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.clear();
		paramMap.put("community_id", community_id);
		paramMap.put("city_id", city_id);
		paramMap.put("district_id", district_id);
		paramMap.put("p", p+"");
		paramMap.put("psize", psize+"");
		paramMap.put("mm", mm+"");
		
		RequestBase mBase = new RequestBase();
		// A blank RequestBase again stands in for the request object that setParamMap expects.
		StringUtil.setParamMap(context, paramMap, mBase);
		
		if (StringUtil.SHOW_LOG) {
			Log.i(TAG, "查询成交房源列表参数："+ gson.toJson(paramMap));
		}
		// Posted to sellhouse/getDealHouseList, with the same "error" check and envelope decoding
		// as the other list calls.
		String result = PostManager.sendPost(StringUtil.POST_URL + "sellhouse/getDealHouseList", paramMap);
		if (StringUtil.SHOW_LOG) {
			Log.i(TAG, "查询成交房源列表返回："+result);
		}

		BaseResultBean mBaseResultBean = new BaseResultBean();
		if (result.equals("error")) {
			return mBaseResultBean;
		}

		try {
			JSONObject jsonObject = new JSONObject(result);
			mBaseResultBean = gson.fromJson(jsonObject.toString(), BaseResultBean.class);
			if (mBaseResultBean.getResult() == 1) {
				// Items under "list" are decoded as DealHouse. If decoding fails partway, the
				// exception is printed and the envelope is returned with result 1 but without
				// data.
				List<DealHouse> tempList = gson.fromJson(jsonObject.get("list").toString(),
						new TypeToken<List<DealHouse>>() {
						}.getType());
				mBaseResultBean.setData(tempList);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return mBaseResultBean;
	}
}
