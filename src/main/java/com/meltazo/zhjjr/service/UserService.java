/*
 * Client-side wrappers for the app's HTTP POST API: login, verification codes, registration,
 * password and profile changes, tasks, favourites, packages, orders, payment logs, precinct
 * filters, points, share logs and notices. Each public method builds a fresh string map of request
 * fields and lets StringUtil.setParamMap add the shared parameters. It optionally logs the map,
 * posts it to StringUtil.POST_URL_BASE plus an endpoint path through PostManager.sendPost, and
 * turns the reply text into a BaseResultBean. A reply of exactly "error" yields an unfilled
 * BaseResultBean. Otherwise the status fields are parsed, and when result equals 1 an
 * endpoint-specific payload is attached with setData. The shared static state is a Gson instance
 * and the log tag, and no method depends on another having been called first.
 */
package com.meltazo.zhjjr.service;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meltazo.zhjjr.bean.BaseResultBean;
import com.meltazo.zhjjr.bean.GoodsInfo;
import com.meltazo.zhjjr.bean.NoticeInfo;
import com.meltazo.zhjjr.bean.PrecinctInfo;
import com.meltazo.zhjjr.bean.SmsCode;
import com.meltazo.zhjjr.bean.Task;
import com.meltazo.zhjjr.bean.User;
import com.meltazo.zhjjr.bean.request.RequestBase;
import com.meltazo.zhjjr.bean.request.user.AddUserTaskLogRequest;
import com.meltazo.zhjjr.bean.request.user.GetUserTaskListRequest;
import com.meltazo.zhjjr.bean.request.user.LoginRequest;
import com.meltazo.zhjjr.bean.request.user.PaymentLogRequest;
import com.meltazo.zhjjr.bean.request.user.SendOrderReceiver;
import com.meltazo.zhjjr.bean.request.user.TaskListRequest;
import com.meltazo.zhjjr.util.StringUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class UserService {
	/**
	 * Used by every method except sendShareLog and getNoticeInfo, which each build a local
	 * instance. Gson instances are thread-safe and keep no per-call state, so one static copy can
	 * serve all requests.
	 */
	private static Gson gson = new Gson();
	private static JSONObject jsonObject;
	private static final String TAG = "UserService";
	
	/**
	 * 日志用参数副本，去掉密码
	 */
	private static Map<String, String> withoutPassword(Map<String, String> paramMap){
		// Copies the map into a new HashMap so the removal below touches only the copy that gets
		// logged; the map handed to sendPost still carries the password. login, register and
		// modifyPassword call this just before logging.
		Map<String, String> logMap = new HashMap<String, String>(paramMap);
		logMap.remove("password");
		return logMap;
	}
	
	/**
	 * 登录
	 * @param context
	 * @return 用户登陆信息
	 */
	public static BaseResultBean login(Context context,LoginRequest loginRequestBean){
		// Builds the form for userInfo/login. mobile and checkcode are always sent, while smscode,
		// seq, is_static and password are added only when non-null. This lets one request type
		// serve both code-based and password-based login.
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.clear();
		paramMap.put("mobile", loginRequestBean.getMobile());
		if(loginRequestBean.getSmscode()!=null){
			paramMap.put("smscode", loginRequestBean.getSmscode());
		}
		// String concatenation makes checkcode always present and turns it into text; a null
		// reference would go out as the word null rather than being left out.
		paramMap.put("checkcode", loginRequestBean.getCheckcode()+"" );
		if(loginRequestBean.getSeq()!=null){
			paramMap.put("seq", loginRequestBean.getSeq());
		}
		if(loginRequestBean.getIs_static()!=null){
			paramMap.put("is_static", loginRequestBean.getIs_static());
		}
		if(loginRequestBean.getPassword()!=null){
			paramMap.put("password", loginRequestBean.getPassword());
		}
		// Unlike most methods here, the caller's LoginRequest itself is handed to setParamMap
		// instead of a new RequestBase, so anything setParamMap takes from that object comes from
		// the caller's request. It runs before logging and posting so that both the logged map and
		// the sent map include what it adds.
		StringUtil.setParamMap(context,paramMap,loginRequestBean);
		if(StringUtil.SHOW_LOG){
			Log.i(TAG,"登录参数："+gson.toJson(withoutPassword(paramMap)));
		}
		// Both setParamMap and this call sit outside the try block, so any exception they throw
		// reaches the caller instead of being printed and swallowed.
		String result = PostManager.sendPost(StringUtil.POST_URL_BASE + "userInfo/login", paramMap);
		if(StringUtil.SHOW_LOG){
			Log.i(TAG,"登录返回："+result);
		}
		BaseResultBean mBaseResultBean = new BaseResultBean();
		// The exact reply text "error" is treated as a failed request, and the caller gets a
		// freshly constructed BaseResultBean holding none of the server's fields.
		if(result.equals("error")){
			return mBaseResultBean;
		}
		try {
			// Parsing into a JSONObject first makes any reply that is not a JSON object throw
			// JSONException, which the catch below absorbs. The object's text is then mapped onto
			// BaseResultBean to read the status fields.
			JSONObject jsonObject = new JSONObject(result);
			mBaseResultBean = gson.fromJson(jsonObject.toString(), BaseResultBean.class);
			
			// Only a result of 1 is expected to carry the nested userInfo object; for example,
			// {"result":1,"userInfo":{...}} yields a bean whose data is a User. If result is 1 but
			// userInfo is missing, getString throws, and the caller receives the already parsed
			// status with no user data set by this method.
			if(mBaseResultBean.getResult()==1){
				User mLogin = gson.fromJson(jsonObject.getString("userInfo"), User.class);
				mBaseResultBean.setData(mLogin);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mBaseResultBean;
	}
	
	/**
	 * 手机获取验证码
	 * @param context
	 * @return 验证码
	 */
	public static BaseResultBean getSmsCode(Context mContext,String mobile,String mobile_key){
		// Sends mobile and mobile_key to userInfo/getSmsCode. Here the whole sequence, including
		// setParamMap and sendPost, is inside the try, so any exception is printed and the caller
		// gets whichever bean was assigned last.
		Map<String, String> paramMap = new HashMap<String, String>();
		BaseResultBean mBaseResultBean = new BaseResultBean();
		try {
			paramMap.clear();
			paramMap.put("mobile", mobile);
			paramMap.put("mobile_key", mobile_key);
			RequestBase requestBase = new RequestBase();
			StringUtil.setParamMap(mContext,paramMap,requestBase);
			if(StringUtil.SHOW_LOG){
				Log.i(TAG,"获取验证码参数："+gson.toJson(paramMap));
			}
			String result = PostManager.sendPost(StringUtil.POST_URL_BASE+ "userInfo/getSmsCode", paramMap);
			if(StringUtil.SHOW_LOG){
				Log.i(TAG,"获取验证码返回："+result);
			}
			if(result.equals("error")){
				return mBaseResultBean;
			}
			JSONObject jsonObject = new JSONObject(result);
			mBaseResultBean = gson.fromJson(jsonObject.toString(), BaseResultBean.class);
			if(mBaseResultBean.getResult()==1){
				// The SmsCode payload is read from the top level of the reply, not from a nested
				// key, so the same JSON text feeds both BaseResultBean and SmsCode.
				SmsCode  smsCode= gson.fromJson(result, SmsCode.class);
				mBaseResultBean.setData(smsCode);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mBaseResultBean;
	}
	/**
	 * 手机获取验证码4Login
	 * @param context
	 * @return 验证码
	 */
	public static BaseResultBean getSmsCode4Login(Context mContext,String mobile,String mobile_key){
		// Same parameters, endpoint and parsing as getSmsCode, differing only in the log labels,
		// so identical input gives identical results through either method.
		Map<String, String> paramMap = new HashMap<String, String>();
		BaseResultBean mBaseResultBean = new BaseResultBean();
		try {
			paramMap.clear();
			paramMap.put("mobile", mobile);
			paramMap.put("mobile_key", mobile_key);
			RequestBase requestBase = new RequestBase();
			StringUtil.setParamMap(mContext,paramMap,requestBase);
			if(StringUtil.SHOW_LOG){
				Log.i(TAG,"获取4login验证码参数："+gson.toJson(paramMap));
			}
			String result = PostManager.sendPost(StringUtil.POST_URL_BASE+ "userInfo/getSmsCode", paramMap);
			if(StringUtil.SHOW_LOG){
				Log.i(TAG,"获取4login验证码返回："+result);
			}
			if(result.equals("error")){
				return mBaseResultBean;
			}
			JSONObject jsonObject = new JSONObject(result);
			mBaseResultBean = gson.fromJson(jsonObject.toString(), BaseResultBean.class);
			if(mBaseResultBean.getResult()==1){
				SmsCode  smsCode= gson.fromJson(result, SmsCode.class);
				mBaseResultBean.setData(smsCode);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mBaseResultBean;
	}
	/**
	 * 电话获取验证码
	 * @param context
	 * @return 
	 */
	public static BaseResultBean getPhoneCode4Login(Context mContext,String mobile,String mobile_key){
		// Same shape as getSmsCode4Login but posts to userInfo/getSmsVoiceCode; the success
		// payload is still parsed from the top level as SmsCode.
		Map<String, String> paramMap = new HashMap<String, String>();
		BaseResultBean mBaseResultBean = new BaseResultBean();
		try {
			paramMap.clear();
			paramMap.put("mobile", mobile);
			paramMap.put("mobile_key", mobile_key);
			RequestBase requestBase = new RequestBase();
			StringUtil.setParamMap(mContext,paramMap,requestBase);
			if(StringUtil.SHOW_LOG){
				Log.i(TAG,"获取4login电话验证参数："+gson.toJson(paramMap));
			}
			String result = PostManager.sendPost(StringUtil.POST_URL_BASE+ "userInfo/getSmsVoiceCode", paramMap);
			if(StringUtil.SHOW_LOG){
				Log.i(TAG,"获取4login电话验证返回："+result);
			}
			if(result.equals("error")){
				return mBaseResultBean;
			}
			JSONObject jsonObject = new JSONObject(result);
			mBaseResultBean = gson.fromJson(jsonObject.toString(), BaseResultBean.class);
			if(mBaseResultBean.getResult()==1){
				SmsCode  smsCode= gson.fromJson(result, SmsCode.class);
				mBaseResultBean.setData(smsCode);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mBaseResultBean;
	}
	/**
	 * 密码注册
	 * @param context
	 * @return 用户登陆信息
	 */
	public static BaseResultBean register(Context mContext,LoginRequest loginRequestBean){
		// All four fields are put unconditionally, so a null smscode, password or seq is stored as
		// a null map value rather than skipped as login does; sendPost decides how such values are
		// encoded.
		Map<String, String> paramMap = new HashMap<String, String>();
		BaseResultBean mBaseResultBean = new BaseResultBean();
		try {
			paramMap.clear();
			paramMap.put("mobile", loginRequestBean.getMobile());
			paramMap.put("smscode", loginRequestBean.getSmscode());
			paramMap.put("password", loginRequestBean.getPassword());
			paramMap.put("seq",  loginRequestBean.getSeq());
			// As in login, the LoginRequest itself is passed to setParamMap, so values setParamMap
			// draws from it come from the caller's object.
			StringUtil.setParamMap(mContext,paramMap,loginRequestBean);
			if(StringUtil.SHOW_LOG){
				Log.i(TAG,"密码注册请求："+gson.toJson(withoutPassword(paramMap)));
			}
			String result = PostManager.sendPost(StringUtil.POST_URL_BASE+ "userInfo/reg", paramMap);
			if(StringUtil.SHOW_LOG){
				Log.i(TAG,"密码注册返回："+result);
			}
			if(result.equals("error")){
				return mBaseResultBean;
			}
			JSONObject jsonObject = new JSONObject(result);
			mBaseResultBean = gson.fromJson(jsonObject.toString(), BaseResultBean.class);
			
			// A successful registration returns the account under userInfo, which is parsed to
			// User exactly as login does, so callers can handle both results the same way.
			if(mBaseResultBean.getResult()==1){
				User mLogin = gson.fromJson(jsonObject.getString("userInfo"), User.class);
				mBaseResultBean.setData(mLogin);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mBaseResultBean;
	}
	/**
	 * 修改密码
	 * @param context
	 * @return 结果
	 */
	public static BaseResultBean modifyPassword(Context mContext,LoginRequest loginRequestBean){
		// Sends the same four fields as register but gives setParamMap a new RequestBase, so
		// nothing else from the LoginRequest reaches the request. No payload is attached on
		// success, and callers read only the status fields.
		Map<String, String> paramMap = new HashMap<String, String>();
		BaseResultBean mBaseResultBean = new BaseResultBean();
		try {
			paramMap.clear();
			paramMap.put("mobile", loginRequestBean.getMobile());
			paramMap.put("smscode", loginRequestBean.getSmscode());
			paramMap.put("password", loginRequestBean.getPassword());
			paramMap.put("seq",  loginRequestBean.getSeq());
			RequestBase requestBase = new RequestBase();
			StringUtil.setParamMap(mContext,paramMap,requestBase);
			if(StringUtil.SHOW_LOG){
				Log.i(TAG,"修改密码请求："+gson.toJson(withoutPassword(paramMap)));
			}
			String result = PostManager.sendPost(StringUtil.POST_URL_BASE+ "userInfo/modifyPassword", paramMap);
			if(StringUtil.SHOW_LOG){
				Log.i(TAG,"修改密码返回："+result);
			}
			if(result.equals("error")){
				return mBaseResultBean;
			}
			JSONObject jsonObject = new JSONObject(result);
			mBaseResultBean = gson.fromJson(jsonObject.toString(), BaseResultBean.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mBaseResultBean;
	}
	/**
	 * 获取当前用户二维码
	 * @param context
	 * @return 二维码地址
	 */
	public static BaseResultBean getQr(Context mContext, String user_id){
		// The user_id argument is sent under the key mobile.
		Map<String, String> paramMap = new HashMap<String, String>();
		BaseResultBean mBaseResultBean = new BaseResultBean();
		try {
			paramMap.clear();
			paramMap.put("mobile",user_id);
			RequestBase requestBase = new RequestBase();
			StringUtil.setParamMap(mContext,paramMap,requestBase);
			if(StringUtil.SHOW_LOG){
				Log.i(TAG,"获取当前用户二维码参数："+gson.toJson(paramMap));
			}
			String result = PostManager.sendPost(StringUtil.POST_URL_BASE+ "userInfo/getQr", paramMap);
			if(StringUtil.SHOW_LOG){
				Log.i(TAG,"获取当前用户二维码返回："+result);
			}
			if(result.equals("error")){
				return mBaseResultBean;
			}
			JSONObject jsonObject = new JSONObject(result);
			mBaseResultBean = gson.fromJson(jsonObject.toString(), BaseResultBean.class);
			// On success qr_url is read with get(...).toString(), so a non-string value arrives as
			// its text form. A missing key throws JSONException, which is caught below, leaving
			// data unset while the parsed status remains.
			if(mBaseResultBean.getResult()==1){
				String qr = jsonObject.get("qr_url").toString();

				mBaseResultBean.setData(qr);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mBaseResultBean;
	}
	/**
	 * 修改用户信息
	 * @param login
	 * @return
	 */
	public static BaseResultBean modify(Context mContext,User login){
		// Builds a partial update from the User: each text field is added only when non-null, so
		// unset text fields are left out of the request entirely.
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.clear();
		if(login.getMobile()!=null){
			paramMap.put("mobile", login.getMobile());
		}
		if(login.getSex()!=null){
			paramMap.put("sex", login.getSex());
		}
		if(login.getCityId()!=null){
			paramMap.put("cityId", login.getCityId());
		}
		if(login.getCityName()!=null){
			paramMap.put("cityName", login.getCityName());
		}
		if(login.getDistrictId()!=null){
			paramMap.put("districtId", login.getDistrictId());
		}
		if(login.getDistrictName()!=null){
			paramMap.put("districtName", login.getDistrictName());
		}
		if(login.getRealname()!=null){
			paramMap.put("realname", login.getRealname());
		}
		if(login.getNickname()!=null){
			paramMap.put("nickname", login.getNickname());
		}
		if(login.getCompanyId()!=null){
			paramMap.put("companyId", login.getCompanyId());
		}
		if(login.getCompanyName()!=null){
			paramMap.put("companyName", login.getCompanyName());
		}
		if(login.getStoreId()!=null){
			paramMap.put("storeId", login.getStoreId());
		}
		if(login.getStoreName()!=null){
			paramMap.put("storeName", login.getStoreName());
		}
		if(login.getStoreCityId()!=null){
			paramMap.put("storeCityId", login.getStoreCityId());
		}
		if(login.getStoreDistrictId()!=null){
			paramMap.put("storeDistrictId", login.getStoreDistrictId());
		}
		if(login.getStoreAddress()!=null){
			paramMap.put("storeAddress", login.getStoreAddress());
		}
		if(login.getHeadUrl()!=null){
			paramMap.put("headUrl", login.getHeadUrl());
		}
		if(login.getWeixin2code()!=null){
			paramMap.put("weixin2code", login.getWeixin2code());
		}
		if(login.getBusinessCard()!=null){
			paramMap.put("businessCard", login.getBusinessCard());
		}
		// The push switches and the price and area bounds are always sent, converted by string
		// concatenation; for example, a saleSquareMin of 50 goes out as "50". Because these keys
		// are never omitted, whatever the User object holds for them is sent, including default
		// values in a User built from scratch.
		paramMap.put("isPushPrecinct", login.getIsPushPrecinct()+"");
		paramMap.put("isPushDistrict", login.getIsPushDistrict()+"");
		paramMap.put("isPushComm", login.getIsPushComm()+"");
		paramMap.put("saleSqmpriceMin", login.getSaleSqmpriceMin()+"");
		paramMap.put("saleTotalpriceMax", login.getSaleTotalpriceMax()+"");
		paramMap.put("rentSqmpriceMin", login.getRentSqmpriceMin()+"");
		paramMap.put("rentTotalpriceMax", login.getRentTotalpriceMax()+"");
		paramMap.put("saleSquareMin", login.getSaleSquareMin()+"");
		paramMap.put("rentSquareMin", login.getRentSquareMin()+"");
		paramMap.put("saleSquareMax", login.getSaleSquareMax()+"");
		paramMap.put("rentSquareMax", login.getRentSquareMax()+"");
		paramMap.put("isPushRent", login.getIsPushRent()+"");
		paramMap.put("isPushSale", login.getIsPushSale()+"");
		if(login.getDataSource()!=null){
			paramMap.put("dataSource", login.getDataSource());
		}
		
		
		RequestBase requestBase = new RequestBase();
		StringUtil.setParamMap(mContext,paramMap,requestBase);
		if(StringUtil.SHOW_LOG){
			Log.i(TAG,"修改用户信息参数："+gson.toJson(paramMap));
		}
		// The network call is outside the try, so failures in sendPost propagate to the caller,
		// while JSON errors in the reply are caught below.
		String result = PostManager.sendPost(StringUtil.POST_URL_BASE+ "userInfo/modify", paramMap);
		if(StringUtil.SHOW_LOG){
			Log.i(TAG,"修改用户信息返回："+result);
		}
		// No payload is extracted on success, and the bean carries only the server's status
		// fields.
		BaseResultBean mBaseResultBean = new BaseResultBean();
		if(result.equals("error")){
			return mBaseResultBean;
		}
		try {
			JSONObject jsonObject = new JSONObject(result);
			mBaseResultBean = gson.fromJson(jsonObject.toString(), BaseResultBean.class);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mBaseResultBean;
	}
	
	
	/**
	 * 获得服务器时间
	 * @param context
	 * @return 
	 */
	public static BaseResultBean getTime(Context context){
		// Sends only the parameters setParamMap adds. No separate time value is extracted from the
		// reply; callers get only what BaseResultBean itself maps.
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.clear();
		RequestBase requestBase = new RequestBase();
		StringUtil.setParamMap(context,paramMap,requestBase);
		if(StringUtil.SHOW_LOG){
			Log.i(TAG,"获得服务器时间参数："+gson.toJson(paramMap));
		}
		String result = PostManager.sendPost(StringUtil.POST_URL_BASE+ "timeServer/getTime", paramMap);
		if(StringUtil.SHOW_LOG){
			Log.i(TAG,"获得服务器时间返回："+result);
		}
		BaseResultBean mBaseResultBean = new BaseResultBean();
		if(result.equals("error")){
			return mBaseResultBean;
		}
		try {
			JSONObject jsonObject = new JSONObject(result);
			mBaseResultBean = gson.fromJson(jsonObject.toString(), BaseResultBean.class);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mBaseResultBean;
	}
	
	
	/**
	 * 获得任务列表
	 * @param context
	 * @param taskListRequest
	 * @return 
	 */
	public static BaseResultBean getTaskList(Context context,TaskListRequest taskListRequest){
		// Every filter is put without a null check, and the paging values are stringified; for
		// example, p 2 and psize 20 become "2" and "20".
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.clear();
		paramMap.put("userId", taskListRequest.getUserId());
		paramMap.put("taskType", taskListRequest.getTaskType());
		paramMap.put("cityId", taskListRequest.getCityId());
		paramMap.put("districtId", taskListRequest.getDistrictId());
		paramMap.put("communityId", taskListRequest.getCommunityId());
		paramMap.put("p", taskListRequest.getP()+"");
		paramMap.put("psize", taskListRequest.getPsize()+"");
		// Passes the TaskListRequest itself to setParamMap, whereas getUserTaskList sends similar
		// filters with a new RequestBase.
		StringUtil.setParamMap(context,paramMap,taskListRequest);
		if(StringUtil.SHOW_LOG){
			Log.i(TAG,"获取任务列表参数："+gson.toJson(paramMap));
		}
		String result = PostManager.sendPost(StringUtil.POST_URL_BASE+ "userTask/getTaskList", paramMap);
		if(StringUtil.SHOW_LOG){
			Log.i(TAG,"获取任务列表返回："+result);
		}
		BaseResultBean mBaseResultBean = new BaseResultBean();
		if(result.equals("error")){
			return mBaseResultBean;
		}
		try {
			JSONObject jsonObject = new JSONObject(result);
			mBaseResultBean = gson.fromJson(jsonObject.toString(), BaseResultBean.class);
			if(mBaseResultBean.getResult()==1){

				// The anonymous TypeToken subclass keeps the generic type List<Task> at runtime,
				// so Gson builds Task elements instead of generic maps. The array is taken from
				// the list key of the reply.
				List<Task> tempList  = (List<Task>) gson.fromJson(jsonObject.get("list").toString(), new TypeToken <List<Task>>(){}.getType());
				mBaseResultBean.setData(tempList);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mBaseResultBean;
	}
	/**
	 * 完成任务
	 * @param context
	 * @param addUserTaskLogRequest
	 * @return 
	 */
	public static BaseResultBean addUserTaskLog(Context context,AddUserTaskLogRequest addUserTaskLogRequest){
		// Copies thirteen fields from the request to userTask/addUserTaskLog without null checks;
		// a successful reply carries no payload beyond the status fields.
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.clear();
		paramMap.put("url", addUserTaskLogRequest.getUrl());
		paramMap.put("cityId", addUserTaskLogRequest.getCityId());
		paramMap.put("taskId", addUserTaskLogRequest.getTaskId());
		paramMap.put("userId", addUserTaskLogRequest.getUserId());
		paramMap.put("communityType", addUserTaskLogRequest.getCommunityType());
		paramMap.put("buildyear", addUserTaskLogRequest.getBuildyear());
		paramMap.put("topFloorplanType", addUserTaskLogRequest.getTopFloorplanType());
		paramMap.put("buildingCount", addUserTaskLogRequest.getBuildingCount());
		paramMap.put("houseCount", addUserTaskLogRequest.getHouseCount());
		paramMap.put("volumeRatio", addUserTaskLogRequest.getVolumeRatio());
		paramMap.put("greeningRate", addUserTaskLogRequest.getGreeningRate());
		paramMap.put("areaCovered", addUserTaskLogRequest.getAreaCovered());
		paramMap.put("areaBuild", addUserTaskLogRequest.getAreaBuild());
		RequestBase requestBase = new RequestBase();
		StringUtil.setParamMap(context,paramMap,requestBase);
		if(StringUtil.SHOW_LOG){
			Log.i(TAG,"完成任务参数："+gson.toJson(paramMap));
		}
		String result = PostManager.sendPost(StringUtil.POST_URL_BASE+ "userTask/addUserTaskLog", paramMap);
		if(StringUtil.SHOW_LOG){
			Log.i(TAG,"完成任务返回："+result);
		}
		BaseResultBean mBaseResultBean = new BaseResultBean();
		if(result.equals("error")){
			return mBaseResultBean;
		}
		try {
			JSONObject jsonObject = new JSONObject(result);
			mBaseResultBean = gson.fromJson(jsonObject.toString(), BaseResultBean.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mBaseResultBean;
	}
	/**
	 * 获取任务列表
	 * @param context
	 * @param getUserTaskListRequest
	 * @return 
	 */
	public static BaseResultBean getUserTaskList(Context context,GetUserTaskListRequest getUserTaskListRequest){
		// Works like getTaskList without taskType and posts to userTask/getUserTaskList; the
		// reply's list is parsed into Task objects in the same way.
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.clear();
		paramMap.put("userId", getUserTaskListRequest.getUserId());
		paramMap.put("cityId", getUserTaskListRequest.getCityId());
		paramMap.put("districtId", getUserTaskListRequest.getDistrictId());
		paramMap.put("communityId", getUserTaskListRequest.getCommunityId());
		paramMap.put("p", getUserTaskListRequest.getP()+"");
		paramMap.put("psize", getUserTaskListRequest.getPsize()+"");
		RequestBase requestBase = new RequestBase();
		StringUtil.setParamMap(context,paramMap,requestBase);
		if(StringUtil.SHOW_LOG){
			Log.i(TAG,"获取任务列表参数："+gson.toJson(paramMap));
		}
		String result = PostManager.sendPost(StringUtil.POST_URL_BASE+ "userTask/getUserTaskList", paramMap);
		if(StringUtil.SHOW_LOG){
			Log.i(TAG,"获取任务列表返回："+result);
		}
		BaseResultBean mBaseResultBean = new BaseResultBean();
		if(result.equals("error")){
			return mBaseResultBean;
		}
		try {
			JSONObject jsonObject = new JSONObject(result);
			mBaseResultBean = gson.fromJson(jsonObject.toString(), BaseResultBean.class);
			if(mBaseResultBean.getResult()==1){

				List<Task> tempList  = (List<Task>) gson.fromJson(jsonObject.get("list").toString(), new TypeToken <List<Task>>(){}.getType());
				mBaseResultBean.setData(tempList);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mBaseResultBean;
	}
	
	/**
	 * 7.添加收藏
	 * @param context
	 * @param userId
	 * @param orderId
	 * @param orderType
	 * @return 
	 */
	public static BaseResultBean insertUserLikeOrder(Context context,String userId,String orderId,String orderType){
		// userId, orderId and orderType go to userInfo/insertUserLikeOrder without null checks,
		// and the result carries only status fields.
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.clear();
		paramMap.put("userId", userId);
		paramMap.put("orderId", orderId);
		paramMap.put("orderType",orderType);
		RequestBase requestBase = new RequestBase();
		StringUtil.setParamMap(context,paramMap,requestBase);
		if(StringUtil.SHOW_LOG){
			Log.i(TAG,"7.添加收藏参数："+gson.toJson(paramMap));
		}
		String result = PostManager.sendPost(StringUtil.POST_URL_BASE+ "userInfo/insertUserLikeOrder", paramMap);
		if(StringUtil.SHOW_LOG){
			Log.i(TAG,"7.添加收藏返回："+result);
		}
		BaseResultBean mBaseResultBean = new BaseResultBean();
		if(result.equals("error")){
			return mBaseResultBean;
		}
		try {
			JSONObject jsonObject = new JSONObject(result);
			mBaseResultBean = gson.fromJson(jsonObject.toString(), BaseResultBean.class);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mBaseResultBean;
	}
	
	/**
	 * 8.取消收藏
	 * @param context
	 * @param userId
	 * @param orderId
	 * @param orderType
	 * @return 
	 */
	public static BaseResultBean deleteUserLikeOrder(Context context,String userId,String orderId,String orderType){
		// Mirrors insertUserLikeOrder with the same three keys; only the endpoint and the log text
		// differ.
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.clear();
		paramMap.put("userId", userId);
		paramMap.put("orderId", orderId);
		paramMap.put("orderType",orderType);
		RequestBase requestBase = new RequestBase();
		StringUtil.setParamMap(context,paramMap,requestBase);
		if(StringUtil.SHOW_LOG){
			Log.i(TAG,"8.取消收藏参数："+gson.toJson(paramMap));
		}
		String result = PostManager.sendPost(StringUtil.POST_URL_BASE+ "userInfo/deleteUserLikeOrder", paramMap);
		if(StringUtil.SHOW_LOG){
			Log.i(TAG,"8.取消收藏返回："+result);
		}
		BaseResultBean mBaseResultBean = new BaseResultBean();
		if(result.equals("error")){
			return mBaseResultBean;
		}
		try {
			JSONObject jsonObject = new JSONObject(result);
			mBaseResultBean = gson.fromJson(jsonObject.toString(), BaseResultBean.class);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mBaseResultBean;
	}
	
	
	/**
	 * 获取套餐列表 
	 * @param context
	 * @return 
	 */
	public static BaseResultBean getGoodsList(Context context){
		// Posts only the shared parameters from setParamMap to payment/getGoodsList.
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.clear();
		RequestBase requestBase = new RequestBase();
		StringUtil.setParamMap(context,paramMap,requestBase);
		if(StringUtil.SHOW_LOG){
			Log.i(TAG,"获取套餐列表参数："+gson.toJson(paramMap));
		}
		String result = PostManager.sendPost(StringUtil.POST_URL_BASE+ "payment/getGoodsList", paramMap);
		if(StringUtil.SHOW_LOG){
			Log.i(TAG,"获取套餐列表返回："+result);
		}
		BaseResultBean mBaseResultBean = new BaseResultBean();
		if(result.equals("error")){
			return mBaseResultBean;
		}
		try {
			JSONObject jsonObject = new JSONObject(result);
			mBaseResultBean = gson.fromJson(jsonObject.toString(), BaseResultBean.class);
			if(mBaseResultBean.getResult()==1){
				// On success the list key becomes a List<GoodsInfo>, using the same TypeToken
				// technique as getTaskList.
				List<GoodsInfo> tempList = (List<GoodsInfo>) gson.fromJson(jsonObject.get("list").toString(), new TypeToken<List<GoodsInfo>>(){}.getType());
				mBaseResultBean.setData(tempList);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mBaseResultBean;
	}
	
	
	/**
	 * 获取产生订单 
	 * @param context
	 * @return 
	 */
	public static BaseResultBean getSendOrder(Context context,String user_id,Long goodsId){
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.clear();
		paramMap.put("user_id", user_id);
		// The Long goodsId is stringified by concatenation, so 42 becomes "42" and a null Long
		// becomes "null". The keys here use underscores (user_id, goods_id), unlike the camel-case
		// keys in sendPaymentLog.
		paramMap.put("goods_id", ""+goodsId);
		RequestBase requestBase = new RequestBase();
		StringUtil.setParamMap(context,paramMap,requestBase);
		if(StringUtil.SHOW_LOG){
			Log.i(TAG,"获取订单参数："+gson.toJson(paramMap));
		}
		String result = PostManager.sendPost(StringUtil.POST_URL_BASE+ "payment/sendOrder", paramMap);
		if(StringUtil.SHOW_LOG){
			Log.i(TAG,"获取订单返回："+result);
		}
		BaseResultBean mBaseResultBean = new BaseResultBean();
		if(result.equals("error")){
			return mBaseResultBean;
		}
		try {
			JSONObject jsonObject = new JSONObject(result);
			mBaseResultBean = gson.fromJson(jsonObject.toString(), BaseResultBean.class);
			if(mBaseResultBean.getResult()==1){
				// The entire reply, not a nested object, is mapped onto SendOrderReceiver, so its
				// fields are read from the top level alongside the status fields.
				SendOrderReceiver  mSendOrderReceiver  = gson.fromJson(jsonObject.toString(), SendOrderReceiver.class);
				mBaseResultBean.setData(mSendOrderReceiver);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mBaseResultBean;
	}
	
	/**
	 * 发送支付日志 
	 * @param context
	 * @return 
	 */
	public static BaseResultBean sendPaymentLog(Context context,PaymentLogRequest paymentLogRequest){
		// The text fields userId, putData, getData and col4 are sent only when they are neither
		// null nor empty, goodsId and orderId only when non-null, and status always, as text.
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.clear();
		if(paymentLogRequest.getUserId()!=null&&!paymentLogRequest.getUserId().equals("")){
			paramMap.put("userId", paymentLogRequest.getUserId());
		}
		if(paymentLogRequest.getGoodsId()!=null){
			paramMap.put("goodsId", ""+paymentLogRequest.getGoodsId());
		}
		if(paymentLogRequest.getOrderId()!=null){
			paramMap.put("orderId", ""+paymentLogRequest.getOrderId());
		}
		paramMap.put("status", paymentLogRequest.getStatus()+"");
		if(paymentLogRequest.getPutData()!=null&&!paymentLogRequest.getPutData().equals("")){
			paramMap.put("putData", paymentLogRequest.getPutData());
		}
		if(paymentLogRequest.getGetData()!=null&&!paymentLogRequest.getGetData().equals("")){
			paramMap.put("getData", paymentLogRequest.getGetData());
		}
		
		if(paymentLogRequest.getCol4()!=null&&!paymentLogRequest.getCol4().equals("")){
			paramMap.put("col4", paymentLogRequest.getCol4());
		}
		RequestBase requestBase = new RequestBase();
		StringUtil.setParamMap(context,paramMap,requestBase);
		if(StringUtil.SHOW_LOG){
			Log.i(TAG,"获取订单参数："+gson.toJson(paramMap));
		}
		String result = PostManager.sendPost(StringUtil.POST_URL_BASE+ "payment/paymentLog", paramMap);
		if(StringUtil.SHOW_LOG){
			Log.i(TAG,"获取订单返回："+result);
		}
		BaseResultBean mBaseResultBean = new BaseResultBean();
		if(result.equals("error")){
			return mBaseResultBean;
		}
		try {
			JSONObject jsonObject = new JSONObject(result);
			mBaseResultBean = gson.fromJson(jsonObject.toString(), BaseResultBean.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mBaseResultBean;
	}
	/**
	 * 查询用户商圈列表请求 
	 * @param context
	 * @return 
	 */
	public static BaseResultBean getPrecinctFilterList(Context context,String city_id,String user_id){
		// city_id and user_id are each left out when null, so either filter can be dropped
		// independently.
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.clear();
		if(city_id!=null){
			paramMap.put("city_id",city_id );
		}
		if(user_id!=null){
			paramMap.put("user_id",user_id );
		}
		RequestBase requestBase = new RequestBase();
		StringUtil.setParamMap(context,paramMap,requestBase);
		if(StringUtil.SHOW_LOG){
			Log.i(TAG,"获取商圈列表请求参数："+gson.toJson(paramMap));
		}
		String result = PostManager.sendPost(StringUtil.POST_URL_BASE+ "userInfo/getPrecinctFilterList", paramMap);
		if(StringUtil.SHOW_LOG){
			Log.i(TAG,"获取商圈列表返回："+result);
		}
		BaseResultBean mBaseResultBean = new BaseResultBean();
		if(result.equals("error")){
			return mBaseResultBean;
		}
		try {
			JSONObject jsonObject = new JSONObject(result);
			mBaseResultBean = gson.fromJson(jsonObject.toString(), BaseResultBean.class);
			if(mBaseResultBean.getResult()==1){
				// On success the list key is parsed into PrecinctInfo objects with a TypeToken, as
				// in the other list methods.
				List<PrecinctInfo> tempList  = (List<PrecinctInfo>) gson.fromJson(jsonObject.get("list").toString(), new TypeToken <List<PrecinctInfo>>(){}.getType());
				mBaseResultBean.setData(tempList);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mBaseResultBean;
	}
	/**
	 * 添加用户商圈 
	 * @param context
	 * @return 
	 */
	public static BaseResultBean insertPrecinctFilter(Context context,String precinctIds,String user_id){
		// precinctIds is passed through as a single string with no splitting or joining here, so
		// the caller must supply it in whatever format the endpoint expects.
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.clear();
		if(precinctIds!=null){
			paramMap.put("precinctIds",precinctIds );
		}
		if(user_id!=null){
			paramMap.put("user_id",user_id );
		}
		RequestBase requestBase = new RequestBase();
		StringUtil.setParamMap(context,paramMap,requestBase);
		if(StringUtil.SHOW_LOG){
			Log.i(TAG,"添加商圈列表请求参数："+gson.toJson(paramMap));
		}
		String result = PostManager.sendPost(StringUtil.POST_URL_BASE+ "userInfo/insertPrecinctFilter", paramMap);
		if(StringUtil.SHOW_LOG){
			Log.i(TAG,"添加商圈列表返回："+result);
		}
		BaseResultBean mBaseResultBean = new BaseResultBean();
		if(result.equals("error")){
			return mBaseResultBean;
		}
		try {
			JSONObject jsonObject = new JSONObject(result);
			mBaseResultBean = gson.fromJson(jsonObject.toString(), BaseResultBean.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mBaseResultBean;
	}
	/**
	 * 删除用户商圈 
	 * @param context
	 * @return 
	 */
	public static BaseResultBean deletePrecinctFilter(Context context,String precinctIds,String user_id){
		// Same parameters as insertPrecinctFilter, sent to the delete endpoint; success yields
		// only status fields.
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.clear();
		if(precinctIds!=null){
			paramMap.put("precinctIds",precinctIds );
		}
		if(user_id!=null){
			paramMap.put("user_id",user_id );
		}
		RequestBase requestBase = new RequestBase();
		StringUtil.setParamMap(context,paramMap,requestBase);
		if(StringUtil.SHOW_LOG){
			Log.i(TAG,"删除商圈列表请求参数："+gson.toJson(paramMap));
		}
		String result = PostManager.sendPost(StringUtil.POST_URL_BASE+ "userInfo/deletePrecinctFilter", paramMap);
		if(StringUtil.SHOW_LOG){
			Log.i(TAG,"删除商圈列表返回："+result);
		}
		BaseResultBean mBaseResultBean = new BaseResultBean();
		if(result.equals("error")){
			return mBaseResultBean;
		}
		try {
			JSONObject jsonObject = new JSONObject(result);
			mBaseResultBean = gson.fromJson(jsonObject.toString(), BaseResultBean.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mBaseResultBean;
	}
	/**
	 * 根据用户Id查询用户积分  
	 */
	public static BaseResultBean getIntegralByUserid(Context context,String user_id){
		// The user_id argument is sent under the key userId and is omitted when null.
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.clear();
		if(user_id!=null){
			paramMap.put("userId", user_id);
		}
		RequestBase requestBase = new RequestBase();
		StringUtil.setParamMap(context,paramMap,requestBase);
		if(StringUtil.SHOW_LOG){
			Log.i(TAG,"查询用户积分请求参数："+gson.toJson(paramMap));
		}
		String result = PostManager.sendPost(StringUtil.POST_URL_BASE+ "userInfo/getIntegralByUserid", paramMap);
		if(StringUtil.SHOW_LOG){
			Log.i(TAG,"查询用户积分返回："+result);
		}
		BaseResultBean mBaseResultBean = new BaseResultBean();
		if(result.equals("error")){
			return mBaseResultBean;
		}
		try {
			JSONObject jsonObject = new JSONObject(result);
			mBaseResultBean = gson.fromJson(jsonObject.toString(), BaseResultBean.class);
				if(mBaseResultBean.getResult()==1){
				// The Integral value is read as text and then parsed, so a reply holding 120 or
				// "120" both give 120, which setData stores as an Integer. A non-numeric value
				// throws NumberFormatException, which is caught below, leaving data unset while
				// the parsed status remains.
				int   tempList  = Integer.valueOf(jsonObject.get("Integral").toString());
					mBaseResultBean.setData(tempList);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mBaseResultBean;
	}
	/**
	 * 发送添加分享日志信息 
	 * @param context
	 * @return 
	 */
	public static BaseResultBean sendShareLog(Context context,String  type ){
		// This local Gson shadows the static field; both use default settings, so parsing and
		// logging behave the same.
		Gson gson = new Gson();
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.clear();
		paramMap.put("reportType",type);
		RequestBase requestBase = new RequestBase();
		StringUtil.setParamMap(context,paramMap,requestBase);
		if(StringUtil.SHOW_LOG){
			Log.i(TAG,"发送添加分享日志参数："+gson.toJson(paramMap));
		}
		String result = PostManager.sendPost(StringUtil.POST_URL_BASE+ "userInfo/addShareLog", paramMap);
		if(StringUtil.SHOW_LOG){
			Log.i(TAG,"发送添加分享日志信息返回："+result);
		}
		BaseResultBean mBaseResultBean = new BaseResultBean();
		if(result.equals("error")){
			return mBaseResultBean;
		}
		try {
			JSONObject jsonObject = new JSONObject(result);
			mBaseResultBean = gson.fromJson(jsonObject.toString(), BaseResultBean.class);
			// On success the server's message string is copied into data, so callers reading data
			// get the same text as getMsg.
			if(mBaseResultBean.getResult()==1){
				mBaseResultBean.setData(mBaseResultBean.getMsg());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mBaseResultBean;
	}
	/**
	 * 查询活动公告   
	 */
	public static BaseResultBean getNoticeInfo(Context context,String  cityId,String   flag,String  p,String psize){
		// Uses a local default Gson in place of the static one, with the same effect.
		Gson gson = new Gson();
		Map<String, String> paramMap = new HashMap<String, String>();

			// All four parameters are put without null checks. flag is concatenated with an empty
			// string, so a null flag is sent as the text null, while the other three pass through
			// as given.
			paramMap.put("cityId", cityId);
		
			paramMap.put("flag",flag+"");
		
			paramMap.put("p", p);
		
			paramMap.put("psize",psize);
		RequestBase requestBase = new RequestBase();
		StringUtil.setParamMap(context,paramMap,requestBase);
		if(StringUtil.SHOW_LOG){
			Log.i(TAG,"查询活动公告参数："+gson.toJson(paramMap));
		}
		String result = PostManager.sendPost(StringUtil.POST_URL_BASE+ "activityInfo/getNoticeInfo", paramMap);
		if(StringUtil.SHOW_LOG){
			Log.i(TAG,"查询活动公告返回："+result);
		}
		BaseResultBean mBaseResultBean = new BaseResultBean();
		if(result.equals("error")){
			return mBaseResultBean;
		}
		try {
			JSONObject jsonObject = new JSONObject(result);
			mBaseResultBean = gson.fromJson(jsonObject.toString(), BaseResultBean.class);
			if(mBaseResultBean.getResult()==1){
				List<NoticeInfo>   tempList  = (List<NoticeInfo>) gson.fromJson(jsonObject.get("list").toString(), new TypeToken <List<NoticeInfo>>(){}.getType());
				// Reverses the server's order before returning; for example, a reply listing
				// notices A, B, C reaches the caller as C, B, A. Collections.reverse works in
				// place, so the list Gson built is the one that gets stored.
				Collections.reverse(tempList);
				mBaseResultBean.setData(tempList);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mBaseResultBean;
	}
	
}
