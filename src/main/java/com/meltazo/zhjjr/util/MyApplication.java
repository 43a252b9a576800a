/*
 * Process-wide singleton created before any activity: onCreate records the instance, starts the
 * map, push and speech SDKs and builds the location service, and the static helpers reach the
 * application context through that instance. The location listener keeps latLng and locCity up to
 * date as public fields for other code to read.
 */
package com.meltazo.zhjjr.util;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;
import com.iflytek.cloud.SpeechUtility;
import com.meltazo.zhjjr.service.LocationService;

import java.util.UUID;

import cn.jpush.android.api.JPushInterface;

/**
 * 应用入口：初始化地图、推送、语音，持有定位服务和最近一次定位结果
 */
public class MyApplication extends Application {

	/**
	 * Set in onCreate; before that, getInstance returns null and getContext throws.
	 */
	private static MyApplication instance;

	/** 定位服务，只建一次 */
	public LocationService locationService;
	/** 定位所在城市名，如“哈尔滨市”；定位前为 null */
	public String locCity;
	/** 最近一次定位（bd09ll）；定位前为默认城市哈尔滨市（2301）的市中心 */
	public LatLng latLng = new LatLng(45.7630, 126.6490);

	/** 定位回调：记录城市和坐标 */
	public BDLocationListener mListener = new BDLocationListener() {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// A null callback keeps the last fix.
			if (location == null) {
				return;
			}
			latLng = new LatLng(location.getLatitude(), location.getLongitude());
			// A fix without a city updates the coordinates but keeps the city known before.
			if (location.getCity() != null) {
				locCity = location.getCity();
			}
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		// 百度地图
		SDKInitializer.initialize(getApplicationContext());
		// 极光推送
		JPushInterface.init(this);
		// 讯飞语音
		SpeechUtility.createUtility(this, "appid=YOUR_IFLYTEK_APP_ID");
		// Built with the application context, so the service holds no activity.
		locationService = new LocationService(getApplicationContext());
	}

	public static MyApplication getInstance() {
		return instance;
	}

	public static Context getContext() {
		return instance.getApplicationContext();
	}

	/**
	 * 设备 id：ANDROID_ID，取不到时用首次生成并保存的 UUID
	 */
	public static String getDeviceId(Context context) {
		if (context == null) {
			context = getContext();
		}
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		// An empty or missing ANDROID_ID falls back to the stored UUID.
		if (id != null && !id.equals("")) {
			return id;
		}
		SharedPreferences sp = context.getSharedPreferences(StringUtil.SHAREDPREFERENCES_NAME, Context.MODE_PRIVATE);
		id = sp.getString("device_id", null);
		if (id == null) {
			id = UUID.randomUUID().toString();
			// commit writes synchronously, so the next call finds the saved UUID and returns the
			// same id.
			sp.edit().putString("device_id", id).commit();
		}
		return id;
	}

	/**
	 * 版本名，取不到时返回 ""
	 */
	public static String getAppVersionName(Context context) {
		if (context == null) {
			context = getContext();
		}
		try {
			String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			// versionName can be null when the manifest sets none, and callers then get "".
			return name == null ? "" : name;
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
}
