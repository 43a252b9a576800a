/*
 * Wraps the app's location-related server endpoints and a Baidu LocationClient. Each static query
 * follows the same path. It puts its arguments into a string map, lets StringUtil.setParamMap work
 * on that map with a RequestBase, and posts it with PostManager.sendPost. It then parses the JSON
 * reply with Gson into a BaseResultBean, whose data is filled only when the reply's result is 1.
 * Parse exceptions inside the try are printed and swallowed, so callers get a bean back and must
 * check its result and data themselves. Instances hold one LocationClient, set up with default
 * options in the constructor and then driven through start, stop and the listener and option
 * setters.
 */
package com.meltazo.zhjjr.service;

import android.content.Context;
import android.util.Log;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meltazo.zhjjr.bean.BaseBean;
import com.meltazo.zhjjr.bean.BaseResultBean;
import com.meltazo.zhjjr.bean.BusLine;
import com.meltazo.zhjjr.bean.City;
import com.meltazo.zhjjr.bean.CommunityInfo;
import com.meltazo.zhjjr.bean.CommunityScore;
import com.meltazo.zhjjr.bean.DataSource;
import com.meltazo.zhjjr.bean.District;
import com.meltazo.zhjjr.bean.Mating;
import com.meltazo.zhjjr.bean.PrecinctInfo;
import com.meltazo.zhjjr.bean.SearchSeq;
import com.meltazo.zhjjr.bean.request.RequestBase;
import com.meltazo.zhjjr.bean.request.location.GetCommunityRequest;
import com.meltazo.zhjjr.bean.request.location.GetDistrictRequest;
import com.meltazo.zhjjr.bean.request.location.NearByBusLineRequest;
import com.meltazo.zhjjr.util.StringUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class LocationService {
	
	/**
	 * Log tag shared by every request below; each log call runs only when StringUtil.SHOW_LOG is
	 * true.
	 */
	private static final String TAG = "UserService";
	/**
	 * One Gson instance serves all static methods, both for logging the parameter map and for
	 * parsing replies.
	 */
	private static Gson gson = new Gson();
	private static JSONObject jsonObject;

	/**
	 * Posts ac to location/getCityWithPinyin under StringUtil.POST_URL_BASE, while the other
	 * queries here use StringUtil.POST_URL. The reply is read as a BaseBean only to test its
	 * result. The bean returned is the fresh one created below, so only its data, the City list
	 * from "list", is set from the reply. There is no "error" check here: a non-JSON reply fails
	 * in the JSONObject constructor and lands in the catch.
	 */
	public static BaseResultBean getCityWithPinyin(Context context, String ac) {

		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.clear();
		paramMap.put("ac", ac);

		RequestBase mRequestBase = new RequestBase();
		// Runs after the endpoint's own keys are put and before the post, so anything setParamMap
		// adds to paramMap is sent with them.
		StringUtil.setParamMap(context, paramMap, mRequestBase);

		if(StringUtil.SHOW_LOG)Log.i(TAG, "获取城市列表参数：" + gson.toJson(paramMap)); 
		String result = PostManager.sendPost(StringUtil.POST_URL_BASE + "location/getCityWithPinyin", paramMap);
		if (StringUtil.SHOW_LOG) {
			Log.i(TAG, "获取城市列表返回：" + result);
		}
		
		BaseResultBean mBaseResultBean = new BaseResultBean();
		// 判断当前请求内容是否有效
		try {
			// 解析json字符串
			JSONObject jsonObject = new JSONObject(result);
			// 根据json字符串的结果类型，做可能的数据相应处理；
			BaseBean mBaseBean = gson.fromJson(jsonObject.toString(), BaseBean.class);
			// Only result 1 counts as success; for any other value data stays unset.
			if (mBaseBean.getResult() == 1) {
				List<City> templist = gson.fromJson(jsonObject.get("list").toString(), new TypeToken<List<City>>() {} .getType());
				mBaseResultBean.setData(templist);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return mBaseResultBean;
	}
	
	

	/**
	 * Fetches one community's score. On result 1 the whole reply string is parsed a second time
	 * into CommunityScore, which becomes the data. The score fields are therefore read from the
	 * reply's top level, not from a "list" array.
	 */
	public static BaseResultBean getCommunityScore(Context context, String community_id) {

		String url = "communityInfo/getCommunityScore";
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.clear();
		paramMap.put("community_id", community_id);

		RequestBase mRequestBase = new RequestBase();
		StringUtil.setParamMap(context, paramMap, mRequestBase);

		if (StringUtil.SHOW_LOG) {
			Log.i(TAG, "获取小区评分参数：" + gson.toJson(paramMap));
		}

		String result = PostManager.sendPost(StringUtil.POST_URL + url, paramMap);

		if (StringUtil.SHOW_LOG) {
			Log.i(TAG, "获取小区评分返回：" + result);
		}

		BaseResultBean mBaseResultBean = new BaseResultBean();
		// The reply is compared with the literal "error"; on a match the empty bean is returned
		// without any parsing.
		if (result.equals("error")) {
			return mBaseResultBean;
		}

		// 判断当前请求内容是否有效
		try {
			// 解析json字符串
			JSONObject jsonObject = new JSONObject(result);
			// 根据json字符串的结果类型，做可能的数据相应处理；
			mBaseResultBean = gson.fromJson(jsonObject.toString(),BaseResultBean.class);
			// By this point the bean has been replaced by the one Gson built from the reply, so
			// the returned result code is the server's. If the JSONObject constructor throws
			// first, the empty bean created above is returned instead.
			if (mBaseResultBean.getResult() == 1) {
				CommunityScore mCommunityScore = gson.fromJson(result,CommunityScore.class);
				mBaseResultBean.setData(mCommunityScore);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return mBaseResultBean;
	}



	/**
	 * Pages through a city's districts, sending p and psize as their string forms, e.g. page 2 of
	 * size 20 goes out as "2" and "20". On success the data is the District list from "list".
	 */
	public static BaseResultBean getdistrict(Context context, GetDistrictRequest getDistrictRequest) {

		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.clear();
		paramMap.put("city_id", getDistrictRequest.getCity_id());
		paramMap.put("p", getDistrictRequest.getP()+"");
		paramMap.put("psize", getDistrictRequest.getPsize()+"");
		// is_city is sent only when nonzero, so a request with is_city 0 omits the key instead of
		// sending "0".
		if(getDistrictRequest.getIs_city()!=0)paramMap.put("is_city", getDistrictRequest.getIs_city() + "");

		RequestBase mRequestBase = new RequestBase();
		StringUtil.setParamMap(context, paramMap, mRequestBase);

		if(StringUtil.SHOW_LOG)Log.i(TAG, "查询行政区列表参数：" + gson.toJson(paramMap));
		String result = PostManager.sendPost(StringUtil.POST_URL + "location/getdistrict", paramMap);
		if (StringUtil.SHOW_LOG) {
			Log.i(TAG, "查询行政区列表返回：" + result);
		}

		BaseResultBean mBaseResultBean = new BaseResultBean();
		if (result.equals("error")) {
			return mBaseResultBean;
		}

		// 判断当前请求内容是否有效
		try {
			// 解析json字符串
			JSONObject jsonObject = new JSONObject(result);
			// 根据json字符串的结果类型，做可能的数据相应处理；
			mBaseResultBean = gson.fromJson(jsonObject.toString(), BaseResultBean.class);
			if (mBaseResultBean.getResult() == 1) {
				List<District> templist = gson.fromJson(jsonObject.get("list").toString(), new TypeToken<List<District>>() {} .getType());
				mBaseResultBean.setData(templist);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return mBaseResultBean;
	}

	/**
	 * Lists the precincts of a district. These keys are camel case (cityId, districtId), while the
	 * sibling endpoints use city_id and district_id.
	 */
	public static BaseResultBean getPrecinctInfo(Context context, String districtId, String cityId) {

		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.clear();
		paramMap.put("cityId", cityId);
		paramMap.put("districtId", districtId);

		RequestBase mRequestBase = new RequestBase();
		StringUtil.setParamMap(context, paramMap, mRequestBase);

		if(StringUtil.SHOW_LOG)Log.i(TAG, "查询行政区下片区列表参数：" + gson.toJson(paramMap));
		String result = PostManager.sendPost(StringUtil.POST_URL + "location/getPrecinctInfo", paramMap);
		if (StringUtil.SHOW_LOG) {
			Log.i(TAG, "查询行政区下片区列表返回：" + result);
		}

		BaseResultBean mBaseResultBean = new BaseResultBean();
		if (result.equals("error")) {
			return mBaseResultBean;
		}

		// 判断当前请求内容是否有效
		try {
			// 解析json字符串
			JSONObject jsonObject = new JSONObject(result);
			// 根据json字符串的结果类型，做可能的数据相应处理；
			mBaseResultBean = gson.fromJson(jsonObject.toString(), BaseResultBean.class);
			if (mBaseResultBean.getResult() == 1) {
				List<PrecinctInfo> tempList = gson.fromJson(jsonObject.get("list").toString(), new TypeToken<List<PrecinctInfo>>() {} .getType());
				mBaseResultBean.setData(tempList);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return mBaseResultBean;
	}

	/**
	 * Pages through a city's data sources in the same way as getdistrict, with the DataSource list
	 * from "list" as data.
	 */
	public static BaseResultBean getdatasource(Context context, String city_id, int p, int psize) {

		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.clear();
		paramMap.put("p", p + "");
		paramMap.put("psize", psize + "");
		paramMap.put("city_id", city_id);

		RequestBase mRequestBase = new RequestBase();
		StringUtil.setParamMap(context, paramMap, mRequestBase);

		if(StringUtil.SHOW_LOG)Log.i(TAG, "数据源列表参数：" + gson.toJson(paramMap));
		String result = PostManager.sendPost(StringUtil.POST_URL + "datasource/getdatasource", paramMap);
		if (StringUtil.SHOW_LOG) {
			Log.i(TAG, "查数据源列表返回：" + result);
		}

		BaseResultBean mBaseResultBean = new BaseResultBean();
		if (result.equals("error")) {
			return mBaseResultBean;
		}

		// 判断当前请求内容是否有效
		try {
			// 解析json字符串
			JSONObject jsonObject = new JSONObject(result);
			// 根据json字符串的结果类型，做可能的数据相应处理；
			mBaseResultBean = gson.fromJson(jsonObject.toString(), BaseResultBean.class);
			if (mBaseResultBean.getResult() == 1) {
				List<DataSource> tempList = gson.fromJson(jsonObject.get("list").toString(), new TypeToken<List<DataSource>>() {} .getType());
				mBaseResultBean.setData(tempList);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return mBaseResultBean;
	}

	/**
	 * Searches communities by city, district, name, and a lng/lat point with a range, paged by p
	 * and psize. On success the data is not the bare list but a SearchSeq holding the searched
	 * name together with the CommunityInfo list.
	 */
	public static BaseResultBean getcommunity(Context context, GetCommunityRequest getCommunityRequest) {

		Map<String, String> paramMap = new HashMap<String, String>();
		SearchSeq mSearchSeq = new SearchSeq();
		mSearchSeq.setSeq(getCommunityRequest.getCommunity_name());
		
		paramMap.clear();
		paramMap.put("city_id", getCommunityRequest.getCity_id());
		paramMap.put("district_id", getCommunityRequest.getDistrict_id());
		paramMap.put("community_name", getCommunityRequest.getCommunity_name());
		// lng, lat and range are converted with +"", so they go out as their Java string forms.
		paramMap.put("lng", getCommunityRequest.getLng()+"");
		paramMap.put("lat", getCommunityRequest.getLat()+"");
		paramMap.put("range", getCommunityRequest.getRange()+"");
		paramMap.put("p", getCommunityRequest.getP()+"");
		paramMap.put("psize", getCommunityRequest.getPsize()+"");

		RequestBase mRequestBase = new RequestBase();
		StringUtil.setParamMap(context, paramMap, mRequestBase);

		if(StringUtil.SHOW_LOG)Log.i(TAG, "查询小区列表参数：" + gson.toJson(paramMap));
		String result = PostManager.sendPost(StringUtil.POST_URL + "location/getcommunity", paramMap);
		if (StringUtil.SHOW_LOG) {
			Log.i(TAG, "查询小区列表返回：" + result);
		}

		BaseResultBean mBaseResultBean = new BaseResultBean();
		if (result.equals("error")) {
			return mBaseResultBean;
		}

		// 判断当前请求内容是否有效
		try {
			// 解析json字符串
			JSONObject jsonObject = new JSONObject(result);
			// 根据json字符串的结果类型，做可能的数据相应处理；
			mBaseResultBean = gson.fromJson(jsonObject.toString(), BaseResultBean.class);
			if (mBaseResultBean.getResult() == 1) {
				List<CommunityInfo> tempList = gson.fromJson(jsonObject.get("list").toString(), new TypeToken<List<CommunityInfo>>() {}.getType());
				// mSearchSeq gets its seq before the post, but it is attached as data only on
				// result 1, after the list is stored in it.
				mSearchSeq.setResultList(tempList);
				mBaseResultBean.setData(mSearchSeq);
				
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return mBaseResultBean;
	}

	/**
	 * Posts city_id, telephone and paging to communityInfo/getCommunityFromUserListing; on success
	 * the data is the CommunityInfo list from "list".
	 */
	public static BaseResultBean getCommunityFromUserListing(Context context,
			String city_id, String telephone, int p, int psize) {
		
		String url = "communityInfo/getCommunityFromUserListing";
		Map<String, String> paramMap = new HashMap<String, String>();
		
		paramMap.clear();
		paramMap.put("city_id", city_id);
		// Appending "" turns a null telephone into the string "null" rather than putting a null
		// value in the map.
		paramMap.put("telephone", telephone + "");
		paramMap.put("p", p + "");
		paramMap.put("psize", psize + "");

		RequestBase mRequestBase = new RequestBase();
		StringUtil.setParamMap(context, paramMap, mRequestBase);

		if(StringUtil.SHOW_LOG)Log.i(TAG, "获取用户曾经发布过房源的小区列表参数：" + gson.toJson(paramMap));
		String result = PostManager.sendPost(StringUtil.POST_URL + url, paramMap);
		if (StringUtil.SHOW_LOG) {
			Log.i(TAG, "获取用户曾经发布过房源的小区列表返回：" + result);
		}

		BaseResultBean mBaseResultBean = new BaseResultBean();
		if (result.equals("error")) {
			return mBaseResultBean;
		}

		// 判断当前请求内容是否有效
		try {
			// 解析json字符串
			JSONObject jsonObject = new JSONObject(result);
			// 根据json字符串的结果类型，做可能的数据相应处理；
			mBaseResultBean = gson.fromJson(jsonObject.toString(), BaseResultBean.class);
			if (mBaseResultBean.getResult() == 1) {
				List<CommunityInfo> tempList = gson.fromJson(jsonObject.get("list").toString(), new TypeToken<List<CommunityInfo>>() {}.getType());
				mBaseResultBean.setData(tempList);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return mBaseResultBean;
	}

	/**
	 * As in getCommunityScore, on result 1 the whole reply is parsed again into a single
	 * CommunityInfo rather than read from a "list" array.
	 */
	public static BaseResultBean getCommunityInfo(Context context, String communityId) {
		
		String url = "communityInfo/getCommunityInfo";
		Map<String, String> paramMap = new HashMap<String, String>();
		
		paramMap.clear();
		paramMap.put("communityId", communityId);

		RequestBase mRequestBase = new RequestBase();
		StringUtil.setParamMap(context, paramMap, mRequestBase);

		if(StringUtil.SHOW_LOG)Log.i(TAG, "小区详细信息查询参数：" + gson.toJson(paramMap));
		String result = PostManager.sendPost(StringUtil.POST_URL + url, paramMap);
		if (StringUtil.SHOW_LOG) {
			Log.i(TAG, "小区详细信息查询返回：" + result);
		}

		BaseResultBean mBaseResultBean = new BaseResultBean();
		if (result.equals("error")) {
			return mBaseResultBean;
		}

		// 判断当前请求内容是否有效
		try {
			// 解析json字符串
			JSONObject jsonObject = new JSONObject(result);
			// 根据json字符串的结果类型，做可能的数据相应处理；
			mBaseResultBean = gson.fromJson(jsonObject.toString(), BaseResultBean.class);
			if (mBaseResultBean.getResult() == 1) {
				CommunityInfo mCommunityInfo = gson.fromJson(result, CommunityInfo.class);
				mBaseResultBean.setData(mCommunityInfo);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return mBaseResultBean;
	}

	/**
	 * Sends only communityId; on success the data is the Mating list taken from the reply's "list"
	 * array.
	 */
	public static BaseResultBean getCommunityInfoNearbyMatingCount(Context context, String communityId) {
		
		String url = "communityInfo/getCommunityInfoNearbyMatingCount";
		Map<String, String> paramMap = new HashMap<String, String>();
		
		paramMap.clear();
		paramMap.put("communityId", communityId);

		RequestBase mRequestBase = new RequestBase();
		StringUtil.setParamMap(context, paramMap, mRequestBase);

		if(StringUtil.SHOW_LOG)Log.i(TAG, "小区周边配套设施数量参数：" + gson.toJson(paramMap));
		String result = PostManager.sendPost(StringUtil.POST_URL + url, paramMap);
		if (StringUtil.SHOW_LOG) {
			Log.i(TAG, "小区周边配套设施数量返回：" + result);
		}

		BaseResultBean mBaseResultBean = new BaseResultBean();
		if (result.equals("error")) {
			return mBaseResultBean;
		}

		// 判断当前请求内容是否有效
		try {
			// 解析json字符串
			JSONObject jsonObject = new JSONObject(result);
			// 根据json字符串的结果类型，做可能的数据相应处理；
			mBaseResultBean = gson.fromJson(jsonObject.toString(), BaseResultBean.class);
			if (mBaseResultBean.getResult() == 1) {
				List<Mating> tempList = gson.fromJson(jsonObject.get("list").toString(), new TypeToken<List<Mating>>() {}.getType());
				mBaseResultBean.setData(tempList);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return mBaseResultBean;
	}

	
	/**
	 * city_id, lng and lat are taken from the request as strings and put into the map unchanged.
	 */
	public static BaseResultBean getNearbyBusLine(Context context, NearByBusLineRequest nearByBusLineRequest) {

		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.clear();
		paramMap.put("city_id", nearByBusLineRequest.getCity_id());
		paramMap.put("lng", nearByBusLineRequest.getLng());
		paramMap.put("lat", nearByBusLineRequest.getLat());

		// The request object itself, not a new RequestBase, is passed to setParamMap, so whatever
		// values it holds are used for this call.
		StringUtil.setParamMap(context, paramMap, nearByBusLineRequest);

		if(StringUtil.SHOW_LOG)Log.i(TAG, "查询位置周边公交信息参数：" + gson.toJson(paramMap));
		String result = PostManager.sendPost(StringUtil.POST_URL + "positionServer/getNearbyBusLine", paramMap);
		if (StringUtil.SHOW_LOG) {
			Log.i(TAG, "查询位置周边公交信息返回：" + result);
		}

		BaseResultBean mBaseResultBean = new BaseResultBean();
		if (result.equals("error")) {
			return mBaseResultBean;
		}

		// 判断当前请求内容是否有效
		try {
			// 解析json字符串
			JSONObject jsonObject = new JSONObject(result);
			// 根据json字符串的结果类型，做可能的数据相应处理；
			mBaseResultBean = gson.fromJson(jsonObject.toString(), BaseResultBean.class);
			if (mBaseResultBean.getResult() == 1) {
				List<BusLine> tempList = gson.fromJson(jsonObject.get("list").toString(), new TypeToken<List<BusLine>>() {} .getType());
				mBaseResultBean.setData(tempList);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return mBaseResultBean;
	}
	
	
	/*************************************百度定位*************************************************************************************************************************************************************************************************************/
	
	private LocationClient client = null;
	/**
	 * mOption caches the default options built on first use. DIYoption holds the last option
	 * accepted by setLocationOption and is null until then.
	 */
	private LocationClientOption mOption, DIYoption;
	/**
	 * objLock belongs to each instance, so it orders the constructor, start and stop calls of one
	 * LocationService only; separate instances each have their own client and lock.
	 */
	private Object objLock = new Object();
	
	/**
	 * Builds this instance's LocationClient and applies getDefaultLocationClientOption, so a new
	 * service uses the defaults until setLocationOption is called.
	 */
	public LocationService(Context locationContext) {
		synchronized (objLock) {
			if (client == null) {
				client = new LocationClient(locationContext);
				client.setLocOption(getDefaultLocationClientOption());
			}
		}
	}
	
	/**
	 * Returns true only when a non-null listener was registered with the client; a null listener
	 * is ignored and reported as false.
	 */
	public boolean registerListener(BDLocationListener listener) {
		boolean isSuccess = false;
		if(listener != null){
			client.registerLocationListener(listener);
			isSuccess = true;
		}
		return isSuccess;
	}
	
	public void unregisterListener(BDLocationListener listener) {
		if(listener != null){
			client.unRegisterLocationListener(listener);
		}
	}
	
	/**
	 * Stops a running client before applying the option and does not restart it, so the client
	 * stays stopped until start() is called again. A null option changes nothing and returns
	 * false.
	 */
	public boolean setLocationOption(LocationClientOption option) {
		boolean isSuccess = false;
		if(option != null){
			if(client.isStarted()) {
				client.stop();
			}
			DIYoption = option;
			client.setLocOption(option);
			isSuccess = true;
		}
		return isSuccess;
	}
	
	/**
	 * Returns only the option accepted by setLocationOption, never the default; null until such a
	 * call has succeeded.
	 */
	public LocationClientOption getOption() {
		return DIYoption;
	}
	
	/**
	 * Builds the default option on the first call and caches it, so every call returns the same
	 * object and any change made to it affects later users. It asks for bd09ll coordinates with
	 * address, location description and POI list, but without device direction or altitude.
	 */
	public LocationClientOption getDefaultLocationClientOption(){
		if(mOption == null) {
			mOption = new LocationClientOption();

			mOption.setCoorType("bd09ll");
			// 10 * 1000 = 10000 is the scan span handed to the Baidu client for repeated location
			// requests.
			mOption.setScanSpan(10 * 1000);
			mOption.setIsNeedAddress(true);
			mOption.setIsNeedLocationDescribe(true);
			mOption.setNeedDeviceDirect(false);
			mOption.setLocationNotify(false);
			mOption.setIgnoreKillProcess(true);
			mOption.setIsNeedLocationDescribe(true);
			mOption.setIsNeedLocationPoiList(true);
			mOption.SetIgnoreCacheException(false);
			mOption.setIsNeedAltitude(false);
		}
		return mOption;
	}
	
	/**
	 * Starts the client only if it exists and is not already running, so repeated calls do not
	 * restart it.
	 */
	public void start() {
		synchronized (objLock) {
			if (client != null && !client.isStarted()) {
				client.start();
			}
		}
	}
	
	/**
	 * Stops only a running client; calling this while stopped does nothing.
	 */
	public void stop() {
		synchronized (objLock) {
			if (client != null && client.isStarted()) {
				client.stop();
			}
		}
	}
}
