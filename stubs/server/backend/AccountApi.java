// Stand-in for the product's back-end, which can't be had: part of a small working replacement that serves
// the app's paths from its own data (stubs/server/data).
package backend;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import com.google.gson.JsonObject;

/**
 * 用户与登录：注册、登录（密码、验证码、静默重登）、验证码、改密码、
 * 改资料、关注的商圈和小区（责任盘）、收藏、积分、二维码、分享记录、服务器时间。
 */
public class AccountApi extends Api {
	/** modify 里只在给了时才改的文本字段。 */
	static final String[] TEXT = {"sex", "cityId", "cityName", "districtId", "districtName", "realname", "nickname",
			"companyId", "companyName", "storeId", "storeName", "storeCityId", "storeDistrictId", "storeAddress", "headUrl",
			"weixin2code", "businessCard", "dataSource"};
	/** modify 里总会带的整数字段。 */
	static final String[] INTS = {"isPushPrecinct", "isPushDistrict", "isPushComm", "isPushRent", "isPushSale",
			"saleSqmpriceMin", "saleTotalpriceMax", "rentSqmpriceMin", "rentTotalpriceMax", "saleSquareMin", "rentSquareMin",
			"saleSquareMax", "rentSquareMax"};
	/** 资料齐全要有的字段（RegestInfoActivity 逐项检查的）。 */
	static final String[] PROFILE = {"realname", "companyName", "storeName", "districtName", "storeAddress"};

	public AccountApi(Store store) {
		super(store);
	}

	@Override
	public void register(BackendServer s) {
		s.on("userInfo/login", this::login);
		s.on("userInfo/getSmsCode", r -> smsCode(r, false));
		s.on("userInfo/getSmsVoiceCode", r -> smsCode(r, true));
		s.on("userInfo/reg", this::reg);
		s.on("userInfo/modifyPassword", this::modifyPassword);
		s.on("userInfo/modify", this::modify);
		s.on("userInfo/getQr", this::getQr);
		s.on("userInfo/getIntegralByUserid", this::getIntegral);
		s.on("userInfo/addShareLog", this::addShareLog);
		s.on("userInfo/insertUserLikeOrder", r -> like(r, true));
		s.on("userInfo/deleteUserLikeOrder", r -> like(r, false));
		s.on("userInfo/getPrecinctFilterList", this::getPrecinctFilterList);
		s.on("userInfo/insertPrecinctFilter", r -> precinctFilter(r, true));
		s.on("userInfo/deletePrecinctFilter", r -> precinctFilter(r, false));
		s.on("userInfo/getCommunityFilter", this::getCommunityFilter);
		s.on("userInfo/insertCommunityFilter", r -> communityFilter(r, true));
		s.on("userInfo/deleteCommunityFilter", r -> communityFilter(r, false));
		s.on("timeServer/getTime", this::getTime);
	}

	/** {result:1, msg, userInfo:{User}}，userInfo 带服务器时间 time。 */
	JsonObject userReply(JsonObject u, String msg) {
		JsonObject o = ok(msg);
		JsonObject info = out(u);
		info.addProperty("time", System.currentTimeMillis());
		o.add("userInfo", info);
		return o;
	}

	/** 登录后换新 token 并绑定设备。 */
	JsonObject signIn(JsonObject u, Req r, String msg) {
		u.addProperty("token", store.newToken());
		u.addProperty("uuid", r.get("uuid", ""));
		return userReply(u, msg);
	}

	Object login(Req r) {
		JsonObject u = store.userByMobile(r.get("mobile"));
		if ("0".equals(r.get("checkcode"))) {
			// 静默重登：设备和 token 与上次登录相符才放行
			if (u == null) {
				return fail("用户不存在");
			}
			if (!r.get("uuid", "").equals(Store.str(u, "uuid"))) {
				return result(6, "您的账号已在其他设备登录");
			}
			if (r.get("token") != null && !r.get("token").equals(Store.str(u, "token"))) {
				return result(5, "登录已失效，请重新登录");
			}
			return userReply(u, "登录成功");
		}
		if ("1".equals(r.get("is_static"))) {
			if (u == null || r.get("password") == null || !Store.hash(r.get("password")).equals(Store.str(u, "_password"))) {
				return fail("手机号或密码错误");
			}
		} else {
			if (!store.useCode(r.get("mobile"), r.get("seq"), r.get("smscode"))) {
				return fail("验证码错误或已过期");
			}
			if (u == null) {
				return fail("该手机号尚未注册");
			}
		}
		return signIn(u, r, "登录成功");
	}

	Object smsCode(Req r, boolean voice) {
		String mobile = r.get("mobile");
		if (mobile == null || !mobile.matches("1\\d{10}")) {
			return fail("请输入正确的手机号");
		}
		JsonObject code = store.issueCode(mobile, voice);
		if (code == null) {
			return fail("您的号码今日获取短信验证码次数过多，请明天再试");
		}
		JsonObject o = ok(voice ? "语音验证码已发送，请注意接听来电" : "验证码已发送");
		o.addProperty("seq", Store.str(code, "seq"));
		return o;
	}

	Object reg(Req r) {
		String mobile = r.get("mobile"), password = r.get("password");
		if (store.userByMobile(mobile) != null) {
			return fail("该手机号已注册");
		}
		if (!store.useCode(mobile, r.get("seq"), r.get("smscode"))) {
			return fail("验证码错误或已过期");
		}
		if (password == null) {
			return fail("请输入密码");
		}
		JsonObject u = new JsonObject();
		u.addProperty("id", store.nextId("users", "id"));
		u.addProperty("mobile", mobile);
		u.addProperty("_password", Store.hash(password));
		for (String k : TEXT) {
			u.addProperty(k, "");
		}
		for (String k : INTS) {
			u.addProperty(k, 0);
		}
		u.addProperty("precinctIds", "");
		u.addProperty("regTimeString", Store.format(System.currentTimeMillis(), Store.DAY));
		u.addProperty("isReg", 1);
		u.addProperty("isInfoFull", 1);
		u.addProperty("isServCommFull", 1);
		u.addProperty("scoue", 0);
		u.addProperty("isPay", 0);
		u.addProperty("_communityIds", "");
		store.table("users").add(u);
		return signIn(u, r, "注册成功");
	}

	Object modifyPassword(Req r) {
		JsonObject u = store.userByMobile(r.get("mobile"));
		if (u == null) {
			return fail("该手机号尚未注册");
		}
		if (!store.useCode(r.get("mobile"), r.get("seq"), r.get("smscode"))) {
			return fail("验证码错误或已过期");
		}
		if (r.get("password") == null) {
			return fail("请输入密码");
		}
		u.addProperty("_password", Store.hash(r.get("password")));
		return ok("密码修改成功");
	}

	Object modify(Req r) {
		JsonObject u = store.user(r.get("user_id"));
		if (u == null) {
			return fail("用户不存在");
		}
		for (String k : TEXT) {
			if (r.get(k) != null) {
				u.addProperty(k, r.get(k));
			}
		}
		for (String k : INTS) {
			if (r.number(k) != null) {
				u.addProperty(k, r.integer(k, 0));
			}
		}
		boolean full = true;
		for (String k : PROFILE) {
			full &= !Store.str(u, k).isEmpty();
		}
		u.addProperty("isInfoFull", full ? 0 : 1);
		return ok("修改成功");
	}

	Object getQr(Req r) {
		// 参数名是 mobile，值是用户 id
		JsonObject u = store.user(r.get("mobile"));
		if (u == null) {
			u = store.userByMobile(r.get("mobile"));
		}
		if (u == null) {
			return fail("用户不存在");
		}
		String qr = Store.str(u, "_qr");
		JsonObject o = ok();
		o.addProperty("qr_url", qr.isEmpty() ? Store.str(store.object("config"), "qrUrl") : qr);
		return o;
	}

	Object getIntegral(Req r) {
		JsonObject u = store.user(r.get("userId"));
		if (u == null) {
			return fail("用户不存在");
		}
		JsonObject o = ok();
		o.addProperty("Integral", (int) Store.num(u, "scoue"));
		return o;
	}

	Object addShareLog(Req r) {
		JsonObject log = new JsonObject();
		log.addProperty("id", store.nextId("shareLogs", "id"));
		log.addProperty("userId", r.get("user_id", ""));
		log.addProperty("reportType", r.get("reportType", ""));
		log.addProperty("_time", System.currentTimeMillis());
		store.table("shareLogs").add(log);
		return ok("分享成功");
	}

	/** 收藏表 likes：userId、orderId、orderType（sale|rent）。 */
	Object like(Req r, boolean add) {
		String user = r.get("userId"), order = r.get("orderId"), type = r.get("orderType", "sale");
		if (store.user(user) == null) {
			return fail("用户不存在");
		}
		if (store.listing(order, !"rent".equals(type)) == null) {
			return fail("房源不存在");
		}
		List<JsonObject> likes = store.table("likes");
		likes.removeIf(l -> user.equals(Store.str(l, "userId")) && order.equals(Store.str(l, "orderId"))
				&& type.equals(Store.str(l, "orderType")));
		if (add) {
			JsonObject l = new JsonObject();
			l.addProperty("userId", user);
			l.addProperty("orderId", order);
			l.addProperty("orderType", type);
			likes.add(l);
		}
		return ok(add ? "收藏成功" : "已取消收藏");
	}

	Object getPrecinctFilterList(Req r) {
		JsonObject u = store.user(r.get("user_id"));
		if (u == null) {
			return fail("用户不存在");
		}
		List<JsonObject> rows = new ArrayList<>();
		for (String id : ids(Store.str(u, "precinctIds"))) {
			JsonObject p = store.find("precincts", "precinctId", id);
			if (p != null && (r.get("city_id") == null || r.get("city_id").equals(Store.str(p, "cityId")))) {
				rows.add(p);
			}
		}
		return list(rows);
	}

	Object precinctFilter(Req r, boolean add) {
		JsonObject u = store.user(r.get("user_id"));
		if (u == null) {
			return fail("用户不存在");
		}
		Set<String> ids = ids(Store.str(u, "precinctIds"));
		for (String id : r.multi("precinctIds")) {
			if (!add) {
				ids.remove(id);
			} else if (store.find("precincts", "precinctId", id) != null) {
				ids.add(id);
			}
		}
		u.addProperty("precinctIds", String.join("|", ids));
		return ok(add ? "关注成功" : "已取消关注");
	}

	JsonObject filterUser(Req r) {
		return store.user(r.get("USER_ID", r.get("user_id")));
	}

	/** 用户关注的小区（责任盘），小区行带由房源算出的统计。 */
	Object getCommunityFilter(Req r) {
		JsonObject u = filterUser(r);
		if (u == null) {
			return fail("用户不存在");
		}
		List<JsonObject> rows = new ArrayList<>();
		for (String id : ids(Store.str(u, "_communityIds"))) {
			JsonObject c = store.community(id);
			if (c != null && (r.get("city_id") == null || r.get("city_id").equals(Store.str(c, "cityId")))) {
				rows.add(communityInfo(c, r));
			}
		}
		return list(page(rows, r));
	}

	Object communityFilter(Req r, boolean add) {
		JsonObject u = filterUser(r);
		if (u == null) {
			return fail("用户不存在");
		}
		Set<String> ids = ids(Store.str(u, "_communityIds"));
		List<String> given = r.multi("COMMUNITY_ID");
		if (given.isEmpty()) {
			return fail("请选择小区");
		}
		for (String id : given) {
			if (!add) {
				ids.remove(id);
			} else if (store.community(id) != null) {
				ids.add(id);
			}
		}
		u.addProperty("_communityIds", String.join("|", ids));
		if (add) {
			u.addProperty("isServCommFull", 0);
		}
		return ok(add ? "关注成功" : "已取消关注");
	}

	Object getTime(Req r) {
		JsonObject o = ok();
		o.addProperty("time", System.currentTimeMillis());
		o.addProperty("file_server_url", r.base);
		return o;
	}

	static Set<String> ids(String joined) {
		Set<String> s = new LinkedHashSet<>(Arrays.asList(joined.split("\\|")));
		s.remove("");
		return s;
	}
}
