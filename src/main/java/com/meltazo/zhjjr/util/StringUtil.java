/*
 * Static helpers for an Android client that format numbers, percentages and empty values for
 * display (using "--" for missing values), do date arithmetic and formatting, and parse text with
 * fallbacks. They also store the city list, current city and login in one SharedPreferences file
 * named by SHAREDPREFERENCES_NAME. The persistence methods and setParamMap share the static sp and
 * gson fields: each lazily creates gson and refreshes sp from the Context it is given, so a null
 * Context reuses the preferences object set by an earlier call. setParamMap merges a RequestBase
 * with the stored login to fill request parameters.
 */
package com.meltazo.zhjjr.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.DisplayMetrics;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meltazo.zhjjr.bean.City;
import com.meltazo.zhjjr.bean.User;
import com.meltazo.zhjjr.bean.request.RequestBase;

import java.math.BigDecimal;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;

public class StringUtil {
	
	/**
	 * BUILDINGTYPE and BUILDINGTYPE_VALUE are paired by index, so the label at index 11, "未知",
	 * maps to code 99; both arrays must keep the same length and order.
	 */
	public static String[] BUILDINGTYPE = new String[] { "板楼", "塔楼", "板塔结合",
			"独栋别墅", "联排别墅", "叠拼别墅", "双拼别墅", "四合院", "洋房", "别墅", "平房", "未知" };
	public static Integer[] BUILDINGTYPE_VALUE = new Integer[] { 1, 2, 3, 4, 5,
			6, 7, 8, 9, 10, 11, 99 };
	
	/**
	 * Paired by index with BUILDINGSTRUCTURE_VALUE, whose codes do not start at 1: "钢筋混凝土结构" maps
	 * to 3 and "其他结构" to 99.
	 */
	public static String[] BUILDINGSTRUCTURE = new String[] { "钢筋混凝土结构",
			"混合结构", "其他结构" };
	public static Integer[] BUILDINGSTRUCTURE_VALUE = new Integer[] { 3, 4, 99 };

	/**
	 * Paired by index with UNIT_ASPECT_VALUE, whose string codes are not in order; for example,
	 * "南" at index 8 maps to "1".
	 */
	public static String[] UNIT_ASPECT = new String[] { "南北", "东西", "拐角",
			"东南", "西南", "东北", "西北", "东", "南", "西", "北", "其他", "环形" };
	public static String[] UNIT_ASPECT_VALUE = new String[] { "10", "11", "13",
			"2", "3", "5", "6", "7", "1", "8", "4", "9", "12" };

	/**
	 * Paired by index with UNIT_QZP_VALUE; the last label, "其它", maps to "99" rather than "10".
	 */
	public static String[] UNIT_QZP = new String[] { "商业", "车库", "自行车库",
			"仓库", "空置", "架空", "办公", "医院", "学校", "其它" };
	public static String[] UNIT_QZP_VALUE = new String[] { "1", "2", "3", "4",
			"5", "6", "7", "8", "9", "99" };

	
	
	 /**
	  *  返回格式化好的 涨升
	  *  ↑  ↓  --
	  * @param changeRange
	  * @return
	  */
	 public static String formatUpDownString(Double changeRange) {
		 // changeRange is unboxed in the comparison below, so callers must pass a non-null value.
		 String returnStr = null ;
		 NumberFormat format = NumberFormat.getInstance();  
		 format.setMaximumFractionDigits(1);  
	        // A value that rounds to "0" at one decimal, such as 0.04, is shown as "--" rather
	        // than "↑0%"; 3.456 becomes "↑3.5%" and -2.0 becomes "↓2%".
	        if(changeRange == 0 || 
	      		  format.format(Math.abs(changeRange)).equals("0")){
	      	  returnStr = "--";
	        }else{
	      	if(changeRange>=0){
	      		returnStr = "↑"+format.format(Math.abs(changeRange))+"%";
	      	}else{
	      		returnStr = "↓"+format.format(Math.abs(changeRange))+"%";
	      	}
	        }
	    
	    return returnStr;
	 }
	 
	 
	/**
	 * 判断s是否为null
	 * 
	 * @param s
	 * @return
	 */
	public static String isNotNull(String s) {
		String returnStr = s;
		// Null and "" both become "--"; a whitespace-only string is returned unchanged.
		if (s == null || s.equals("")) {
			returnStr = "--";
		}
		return returnStr;
	}
	
	public static boolean isNull(Object o) {
		boolean returnStr = true;
		// Unlike isNotNull(String), this trims the object's toString, so "  " or any object whose
		// text is blank counts as null.
		if (o != null && o.toString().trim().length() > 0) {
			returnStr = false;
		}
		return returnStr;
	}

	public static Object listGet(List list, int index) {
		Object ret = null;
		// A null list or an index at or past the end yields null instead of an exception; a
		// negative index is still passed to list.get.
		if (list != null && list.size() > index) {
			ret = list.get(index);
		}
		return ret;
	}

	// 判断s是否为null整数
	public static String isNotNull(Integer s) {
		String returnStr = s + "";
		NumberFormat format = NumberFormat.getInstance();
		format.setMaximumFractionDigits(0);
		// Zero and negatives show as "--"; positives are formatted with the default locale's
		// grouping and no decimals, e.g. 12000 becomes "12,000" where commas group digits.
		if (s == null || s <= 0) {
			returnStr = "--";
		} else {
			returnStr = format.format(s);
		}
		return returnStr;
	}

	// 判断s是否为null浮点数

	public static String isNotNull(Double s) {
		String returnStr = s + "";
		NumberFormat format = NumberFormat.getInstance();
		format.setMaximumFractionDigits(1);
		// Only exactly 0 maps to "--"; negatives are formatted, and a value like 0.04 prints as
		// "0" at one decimal.
		if (s == null || s == 0) {
			returnStr = "--";
		} else {
			returnStr = format.format(s);
		}
		return returnStr;
	}

	/*
	 * * 将double 转为 保留两位小数点的double
	 */
	public static double doubleFormatP2(double d) {
		// "#.00" always writes two decimals, so 3.14159 is formatted as "3.14" and parsed back to
		// 3.14.
		DecimalFormat df = new DecimalFormat("#.00");
		return Double.valueOf(df.format(d));
	}

	public static BigDecimal toBigDecimal(String string, BigDecimal def) {
		BigDecimal bigDecimal;
		try {
			// Any parse failure, including a null string, returns def unchanged.
			bigDecimal = new BigDecimal(string);
		} catch (Exception e) {
			bigDecimal = def;
		}
		return bigDecimal;
	}

	/**
	 * 得到下个月7号的天数，如果当前小于7，则本月
	 * 
	 * @param time
	 * @return
	 */
	public static String getLastDayforSeven(long time) {
		String s = "";
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(time);
		// From the 7th onward, the target is the 7th of the following month at the same time of
		// day: the 20th of a 30-day month gives "17". Before the 7th, it is 7 minus the date, so
		// the 3rd gives "4".
		if (cal.get(Calendar.DATE) >= 7) {
			cal = Calendar.getInstance();
			cal.setTimeInMillis(time);
			// Calendar is lenient, so adding one month in December rolls into January of the next
			// year.
			cal.set(Calendar.MONTH, cal.get(Calendar.MONTH) + 1);
			cal.set(Calendar.DATE, 7);
			s = (cal.getTimeInMillis() - time) / 1000 / 60 / 60 / 24 + "";
		} else {
			s = (7 - cal.get(Calendar.DATE)) + "";
		}
		return s;
	}

	// 0 本月 1 上月 以此类推
	public static String getLastMM(long time, String format, int num) {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(time);
		// Moving to day 1 before shifting the month keeps the month from overflowing; from the
		// 31st of March, one month back would otherwise land on an invalid day of February and
		// roll forward into March.
		cal.set(Calendar.DATE, 1);
		cal.set(Calendar.MONTH, cal.get(Calendar.MONTH) - num);
		return dateFormat(cal.getTime(), format, "");
	}

	/**
	 * 转换日期格式
	 * 
	 * @param source
	 * @param format
	 * @param def
	 * @return
	 */
	@SuppressLint("SimpleDateFormat")
	public static String dateFormat(Date source, String format, String def) {
		// The pattern is parsed before the try, so only errors from format, such as a null source,
		// are caught and turned into def.
		SimpleDateFormat f = new SimpleDateFormat(format);
		String ret;
		try {
			ret = f.format(source);
		} catch (Exception e) {
			e.printStackTrace();
			ret = def;
		}
		return ret;
	}

	/**
	 * 转换日期格式
	 * 
	 * @param seconds
	 * @param format
	 * @return
	 */
	public static String timeStamp2Date(String seconds, String format) {
		String s = "";
		// null, "" and the literal text "null" all yield "". The value is passed to new Date(long)
		// as milliseconds, so "1000" means one second after the epoch, and non-numeric text
		// throws.
		if (seconds != null && !seconds.isEmpty() && !seconds.equals("null")) {
			if (format == null || format.isEmpty())
				format = "yyyy-MM-dd HH:mm:ss";
			SimpleDateFormat sdf = new SimpleDateFormat(format);
			s = sdf.format(new Date(Long.valueOf(seconds + "")));
		}

		return s;
	}

	// 保存城市列表

	private static SharedPreferences sp;
	/*** SharedPreferences sp 名称 ***/
	public static final String SHAREDPREFERENCES_NAME = "gxd";
	/**
	 * Created on first use by the methods below and then reused; sp beside it is reassigned by
	 * each call that gets a non-null Context.
	 */
	private static Gson gson;

	public static void setCityList(List<City> templist, Context mContext) {

		if (gson == null) {
			gson = new Gson();
		}

		if (mContext != null) {
			sp = mContext.getSharedPreferences(SHAREDPREFERENCES_NAME,
					Context.MODE_PRIVATE);
		}

		// A null or empty list writes nothing, leaving any earlier stored list in place; commit
		// writes synchronously.
		if (templist != null && templist.size() > 0 && sp != null) {
			SharedPreferences.Editor mEditor = sp.edit();
			mEditor.putString("cityList", gson.toJson(templist));
			mEditor.commit();

		}

	}

	public static List<City> getCityList(Context mContext) {

		List<City> templist = null;

		if (gson == null) {
			gson = new Gson();
		}

		if (mContext != null) {
			sp = mContext.getSharedPreferences(SHAREDPREFERENCES_NAME,
					Context.MODE_PRIVATE);
		}

		if (sp != null) {
			// A missing key gives "", which Gson parses to null; the check below turns that into
			// an empty list, so callers never get null.
			templist = gson.fromJson(sp.getString("cityList", ""),
					new TypeToken<List<City>>() {
					}.getType());
		}

		if (templist == null) {
			templist = new ArrayList<City>();
		}

		return templist;

	}

	/// // 保存 当前城市
	public static void setCurrentCity(City mCity, Context mContext) {

		if (gson == null) {
			gson = new Gson();
		}

		if (mContext != null) {
			sp = mContext.getSharedPreferences(SHAREDPREFERENCES_NAME,
					Context.MODE_PRIVATE);
		}

		// A null city leaves the stored "city" value untouched.
		if (mCity != null && sp != null) {
			SharedPreferences.Editor mEditor = sp.edit();
			mEditor.putString("city", gson.toJson(mCity));
			mEditor.commit();

		}

	}

	public static City getCurrentCity(Context mContext) {

		City mCity = null;

		if (gson == null) {
			gson = new Gson();
		}

		if (mContext != null) {
			sp = mContext.getSharedPreferences(SHAREDPREFERENCES_NAME,
					Context.MODE_PRIVATE);
		}

		if (sp != null) {

			mCity = gson.fromJson(sp.getString("city", ""), new TypeToken<City>() {
			}.getType());

		}

		// 没有保存的城市时默认哈尔滨市，并保存
		if (mCity == null) {
			// When nothing is stored, the default city with ID "2301" is saved, so later reads
			// return the same value; this uses sp as set by this call or an earlier one.
			mCity = new City();
			mCity.setCITY_ID("2301");
			mCity.setCITY_NAME("哈尔滨市");
			SharedPreferences.Editor mEditor = sp.edit();
			mEditor.putString("city", gson.toJson(mCity));
			mEditor.commit();
		}

		return mCity;

	}

	/**
	 * 是否是测试版
	 */
	public static boolean isTest = true;
	public static boolean isAllCity = false;
	
	/**
	 * POST_URL and POST_URL_BASE start with the same value but are separate mutable fields, so
	 * changing one does not change the other.
	 */
	public static String POST_URL = "http://api.backend.example/dp/rest/";
	public static String POST_URL_BASE = "http://api.backend.example/dp/rest/";
	public static String POST_URL_IMAGE = "http://203.0.113.10:8090";
	public static final Boolean SHOW_LOG = true;

	public static final int LOGIN_CHECKCODE = 1;

	/** 微信设备注册apikey */
	public static final String WEIXIN_APP_ID = "YOUR_WEIXIN_APP_ID";
	/**
	 * Overwritten on every setParamMap call from the "login" preference; it is null when none is
	 * stored.
	 */
	private static User mLogin;

	public static Map<String, String> setParamMap(Context mContext,
			Map<String, String> map, RequestBase requestBase) {
		if (gson == null) {
			gson = new Gson();
		}

		// With a null Context, the preferences are read through the application context so the
		// stored login is still available.
		if (mContext != null) {
			sp = mContext.getSharedPreferences(SHAREDPREFERENCES_NAME,
					Context.MODE_PRIVATE);
		} else {
			sp = MyApplication.getContext().getSharedPreferences(
					SHAREDPREFERENCES_NAME, Context.MODE_PRIVATE);
		}

		mLogin = gson.fromJson(sp.getString("login", ""),
				new TypeToken<User>() {
				}.getType());

		// token、uuid、用户id
		if (requestBase.getToken() != null && !requestBase.getToken().equals("")) {
			map.put("token", requestBase.getToken());
		} else if (mLogin != null) {
			map.put("token", mLogin.getToken());
		}
		// Values set on requestBase take priority, and the stored login only fills gaps. The uuid
		// fallback is the device ID rather than a login field, but it too is used only when a
		// login is stored. user_id accepts an empty string, unlike token and uuid.
		if (requestBase.getUuid() != null && !requestBase.getUuid().equals("")) {
			map.put("uuid", requestBase.getUuid());
		} else if (mLogin != null) {
			map.put("uuid", MyApplication.getDeviceId(mContext));
		}
		if (requestBase.getUser_id() != null) {
			map.put("user_id", requestBase.getUser_id());
		} else if (mLogin != null) {
			map.put("user_id", mLogin.getId());
		}
		// 版本
		if (requestBase.getVersion() != null) {
			map.put("version", requestBase.getVersion());
		} else {
			try {
				// If the version lookup throws, the error is only printed and "version" is left
				// out of the map.
				map.put("version", MyApplication.getAppVersionName(mContext));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// 位置
		if (requestBase.getPoa() != null) {
			map.put("poa", requestBase.getPoa());
		}
		//模块类型
		map.put("type", requestBase.getType() + "");
		// 错误码
		if (requestBase.getError_code() != null) {
			map.put("error_code", requestBase.getError_code());
		}
		// 错误信息
		if (requestBase.getError_msg() != null) {
			map.put("error_msg", requestBase.getError_msg());
		}
		// 操作系统 0-android 1-ios
		map.put("os", requestBase.getOs() + "");
		// 手机类型
		if (requestBase.getPhone_type() != null) {
			map.put("phone_type", requestBase.getPhone_type() + "");
		}
		// The map passed in is mutated and returned. "type" and "os" are put on every call; the
		// other keys are added only when a value is available.
		return map;
	}

	/**
	 * 返回 手机的ip
	 * 
	 * @param context
	 * @return
	 */
	public static String getIP(Context context) {
		try {
			for (Enumeration<NetworkInterface> en = NetworkInterface
					.getNetworkInterfaces(); en.hasMoreElements();) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = intf
						.getInetAddresses(); enumIpAddr.hasMoreElements();) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					// Returns the first non-loopback IPv4 address in interface enumeration order,
					// skipping IPv6. It returns null when there is no such address or the lookup
					// throws.
					if (!inetAddress.isLoopbackAddress()
							&& inetAddress instanceof Inet4Address) {
						return inetAddress.getHostAddress().toString();
					}
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return null;
	}

	public static void remainingDays(Context context, User login) {
		// 已付费且有到期时间时提示剩余天数，不拦截任何操作
		if (login == null || login.getIsPay() != 1 || login.getPaymentOverTime() == null) {
			return;
		}
		// The login's own time, when set, is used as "now" instead of the device clock.
		long now = login.getTime() != null ? login.getTime() : System.currentTimeMillis();
		// Adding one day minus 1 ms rounds up to whole days, so 1.2 days left gives 2. Zero or
		// negative remaining time gives 0 or less, which shows "会员已到期".
		long days = (login.getPaymentOverTime() - now + 24 * 3600 * 1000L - 1) / (24 * 3600 * 1000L);
		android.widget.Toast.makeText(context, days > 0 ? "会员剩余" + days + "天" : "会员已到期", android.widget.Toast.LENGTH_LONG).show();
	}


	public static final String TYPE = "type";
	public static final String FROM = "from";
	
	//品牌这边，出售类
	
	public static final String NEW_LIST_SELL="new_list_sell";
	public static final String NEW_ID_SELL="new_id_sell";
	
	//品牌这边，出租类
	public static final String NEW_LIST_LEASE="new_list_lease";
	public static final String NEW_ID_LEASE="new_id_lease";

	/**
	 * 得到屏幕宽度
	 * 
	 * @param context
	 *            :上下文
	 * @return
	 */
	public static int getScreemWith(Context context) {
		// Pixel width from the context's display metrics; it follows the current orientation.
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		int width = dm.widthPixels;
		return width;
	}

	/**
	 * 得到屏幕高度
	 * 
	 * @param context
	 *            ：上下文
	 * @return 返回屏幕的高度， px单位
	 */
	public static int getScreemHeight(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		int height = dm.heightPixels;
		return height;
	}

}
