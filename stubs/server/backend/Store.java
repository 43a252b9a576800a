// Stand-in for the product's back-end, which can't be had: part of a small working replacement that serves
// the app's paths from its own data (stubs/server/data).
package backend;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * 后端替身的数据：启动时读 data/*.json，之后全在内存里，写接口直接改它。
 * 数组文件是表（文件名即表名），对象文件是配置（config.json）。键以 "_" 开头的是内部字段，不随答复发出。
 * 种子数据的日期写成 "_m"（几个月前）和 "_d"（当月几号），载入时换算成 "_time"（毫秒）。
 */
public class Store {
	static final ZoneId ZONE = ZoneId.systemDefault();
	static final DateTimeFormatter MONTH = DateTimeFormatter.ofPattern("yyyy-MM");
	static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
	static final DateTimeFormatter SECOND = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

	public final Path dataDir;
	Path uploadDir;
	final Map<String, List<JsonObject>> tables = new HashMap<>();
	final Map<String, JsonObject> objects = new HashMap<>();
	final Random random = new Random();

	Store(Path dataDir) {
		this.dataDir = dataDir;
	}

	/** 数据目录：系统属性 backend.data，缺省为工程根下的 stubs/server/data。 */
	public static Path defaultDir() {
		return Paths.get(System.getProperty("backend.data", "stubs/server/data"));
	}

	public static Store load(Path dir) throws IOException {
		Store s = new Store(dir);
		try (DirectoryStream<Path> files = Files.newDirectoryStream(dir, "*.json")) {
			for (Path f : files) {
				String name = f.getFileName().toString().replace(".json", "");
				JsonElement e = JsonParser.parseString(new String(Files.readAllBytes(f), StandardCharsets.UTF_8));
				if (e.isJsonArray()) {
					List<JsonObject> rows = s.table(name);
					for (JsonElement r : e.getAsJsonArray()) {
						rows.add(r.getAsJsonObject());
					}
				} else {
					s.objects.put(name, e.getAsJsonObject());
				}
			}
		}
		for (List<JsonObject> rows : s.tables.values()) {
			for (JsonObject r : rows) {
				if (r.has("_m")) {
					r.addProperty("_time", seedTime(r.get("_m").getAsInt(), r.get("_d").getAsInt()));
				}
			}
		}
		for (JsonObject r : s.table("sell")) {
			s.prepareListing(r, true);
		}
		for (JsonObject r : s.table("lease")) {
			s.prepareListing(r, false);
		}
		for (JsonObject r : s.table("deals")) {
			s.prepareDeal(r);
		}
		return s;
	}

	/** "_m" 个月前的 "_d" 号上午十点；不晚于现在。 */
	static long seedTime(int monthsAgo, int day) {
		LocalDate first = LocalDate.now(ZONE).withDayOfMonth(1).minusMonths(monthsAgo);
		LocalDateTime t = first.withDayOfMonth(Math.min(day, first.lengthOfMonth())).atTime(10, 0);
		long ms = t.atZone(ZONE).toInstant().toEpochMilli();
		return Math.min(ms, System.currentTimeMillis() - 3600000L);
	}

	// ---------------------------------------------------------------- 表

	public synchronized List<JsonObject> table(String name) {
		return tables.computeIfAbsent(name, k -> new ArrayList<>());
	}

	/** 配置对象（config.json），没有时为空对象。 */
	public JsonObject object(String name) {
		JsonObject o = objects.get(name);
		return o == null ? new JsonObject() : o;
	}

	public JsonObject find(String table, String key, String value) {
		if (value == null) {
			return null;
		}
		for (JsonObject r : table(table)) {
			if (value.equals(str(r, key))) {
				return r;
			}
		}
		return null;
	}

	public List<JsonObject> where(String table, String key, String value) {
		List<JsonObject> out = new ArrayList<>();
		for (JsonObject r : table(table)) {
			if (value == null || value.equals(str(r, key))) {
				out.add(r);
			}
		}
		return out;
	}

	/** 表中 key 的最大数值加一。 */
	public synchronized String nextId(String table, String key) {
		long max = 0;
		for (JsonObject r : table(table)) {
			max = Math.max(max, (long) num(r, key));
		}
		return String.valueOf(max + 1);
	}

	public JsonObject user(String id) {
		return find("users", "id", id);
	}

	public JsonObject userByMobile(String mobile) {
		return find("users", "mobile", mobile);
	}

	public JsonObject community(String id) {
		return find("communities", "communityId", id);
	}

	/** 出售或出租房源（ORDER_ID）。 */
	public JsonObject listing(String orderId, boolean sale) {
		return find(sale ? "sell" : "lease", "ORDER_ID", orderId);
	}

	// ---------------------------------------------------------------- 派生字段

	/** 由小区、数据来源、经纪人补齐房源的字段；新写入的房源也应走一遍。 */
	public void prepareListing(JsonObject r, boolean sale) {
		JsonObject c = community(str(r, "COMMUNITY_ID"));
		if (c != null) {
			r.addProperty("COMMUNITY_NAME", str(c, "communityname"));
			r.addProperty("DISTRICT_ID", str(c, "districtId"));
			r.addProperty("DISTRICTNAME", str(c, "districtName"));
			r.addProperty("PRECINCTID", str(c, "precinctId"));
			r.addProperty("ADDRESS", str(c, "detailaddress"));
			r.addProperty("BUILDYEAR", str(c, "buildyear"));
			r.addProperty("_cityId", str(c, "cityId"));
			JsonObject city = find("cities", "CITY_ID", str(c, "cityId"));
			r.addProperty("CITY_NAME", city == null ? "" : str(city, "CITY_NAME"));
		}
		JsonObject ds = find("datasources", "DATA_SOURCE_ID", str(r, "_ds"));
		r.addProperty("DATA_SOURCE", ds == null ? "" : str(ds, "DATA_SOURCE"));
		JsonObject b = find("brokers", "brokerId", str(r, "_broker"));
		if (b != null) {
			r.addProperty("CONTACTPERSON", str(b, "CONTACTPERSON"));
			r.addProperty("PHONE", str(b, "TELEPHONE"));
			JsonObject a = find("agencies", "agencyId", str(b, "agencyId"));
			r.addProperty("_agency", a == null ? "" : str(a, "AGENCYCOMPANY"));
		}
		if (!sale) {
			r.addProperty("PUBLISHER", str(r, "CONTACTPERSON"));
		}
		double area = num(r, "BUILDINGAREA"), price = num(r, "TOTAL_PRICE");
		if (area > 0 && price > 0) {
			r.addProperty("SQMPRICE", sale ? String.valueOf(Math.round(price * 10000 / area)) : String.valueOf(round(price / area, 1)));
		}
		long t = (long) num(r, "_time");
		r.addProperty("CREATE_TIME", format(t, SECOND));
		r.addProperty("TIME_ID", String.valueOf(t));
	}

	public void prepareDeal(JsonObject r) {
		JsonObject c = community(str(r, "COMMUNITY_ID"));
		if (c != null) {
			r.addProperty("COMMUNITYNAME", str(c, "communityname"));
			r.addProperty("_cityId", str(c, "cityId"));
			r.addProperty("_districtId", str(c, "districtId"));
		}
		double area = num(r, "BUILDINGSQUARE");
		if (area > 0) {
			r.addProperty("SQMPRICE", Math.round(num(r, "TOTALPRICE") * 10000 / area));
		}
		r.addProperty("SALE_DATE", format((long) num(r, "_time"), DAY));
	}

	// ---------------------------------------------------------------- 小区统计（由房源和成交算出）

	/**
	 * 小区的挂牌与成交统计：salesqmprice 出售均价（元/㎡），supplynumsale/supplynumrent 挂牌数，
	 * renttotalprice 平均租金（元/月），saledealcount 成交数，linkrate 最近两个有挂牌的月份之间均价的
	 * 变化（%），supplyThanAll 挂牌数与全市小区平均挂牌数相比（%），ranking 均价在全市的名次。
	 */
	public JsonObject communityStats(String communityId) {
		JsonObject c = community(communityId);
		JsonObject s = new JsonObject();
		List<JsonObject> sells = where("sell", "COMMUNITY_ID", communityId);
		List<JsonObject> leases = where("lease", "COMMUNITY_ID", communityId);
		int price = (int) Math.round(avg(sells, "SQMPRICE"));
		s.addProperty("salesqmprice", price);
		s.addProperty("supplynumsale", String.valueOf(sells.size()));
		s.addProperty("supplynumrent", leases.size());
		s.addProperty("renttotalprice", (int) Math.round(avg(leases, "TOTAL_PRICE")));
		s.addProperty("saledealcount", where("deals", "COMMUNITY_ID", communityId).size());
		TreeMap<String, List<JsonObject>> months = byMonth(sells);
		double link = 0;
		if (months.size() >= 2) {
			double last = avg(months.lastEntry().getValue(), "SQMPRICE");
			double before = avg(months.lowerEntry(months.lastKey()).getValue(), "SQMPRICE");
			link = change(last, before);
		}
		s.addProperty("linkrate", link);
		String city = c == null ? null : str(c, "cityId");
		List<JsonObject> all = where("communities", "cityId", city);
		int rank = 1;
		for (JsonObject o : all) {
			if (avg(where("sell", "COMMUNITY_ID", str(o, "communityId")), "SQMPRICE") > price) {
				rank++;
			}
		}
		s.addProperty("ranking", rank);
		int citySupply = 0;
		for (JsonObject r : table("sell")) {
			if (city != null && city.equals(str(r, "_cityId"))) {
				citySupply++;
			}
		}
		double mean = all.isEmpty() ? 0 : (double) citySupply / all.size();
		s.addProperty("supplyThanAll", change(sells.size(), mean));
		String top = c == null ? "" : str(c, "mainhousetype");
		int best = 0;
		Map<String, Integer> plans = new HashMap<>();
		for (JsonObject r : sells) {
			int n = plans.merge(str(r, "FLOORPLANTYPE"), 1, Integer::sum);
			if (n > best) {
				best = n;
				top = str(r, "FLOORPLANTYPE");
			}
		}
		s.addProperty("mainhousetype", top);
		return s;
	}

	/** 按月份（yyyy-MM，由 "_time"）分组。 */
	public static TreeMap<String, List<JsonObject>> byMonth(List<JsonObject> rows) {
		TreeMap<String, List<JsonObject>> m = new TreeMap<>();
		for (JsonObject r : rows) {
			m.computeIfAbsent(month((long) num(r, "_time")), k -> new ArrayList<>()).add(r);
		}
		return m;
	}

	// ---------------------------------------------------------------- 用户、验证码、计费

	public static String hash(String password) {
		try {
			byte[] d = MessageDigest.getInstance("SHA-256").digest(password.getBytes(StandardCharsets.UTF_8));
			StringBuilder sb = new StringBuilder();
			for (byte b : d) {
				sb.append(String.format("%02x", b));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	public String newToken() {
		return Long.toHexString(random.nextLong()) + Long.toHexString(System.nanoTime());
	}

	/** 下发短信（或语音）验证码：存入 smsCodes 并打印到日志；超过当日次数返回 null。 */
	public synchronized JsonObject issueCode(String mobile, boolean voice) {
		String today = format(System.currentTimeMillis(), DAY);
		int sent = 0;
		for (JsonObject r : where("smsCodes", "mobile", mobile)) {
			if (today.equals(format((long) num(r, "_time"), DAY))) {
				sent++;
			}
		}
		int limit = object("config").has("smsDailyLimit") ? object("config").get("smsDailyLimit").getAsInt() : 10;
		if (sent >= limit) {
			return null;
		}
		JsonObject r = new JsonObject();
		r.addProperty("mobile", mobile);
		r.addProperty("seq", nextId("smsCodes", "seq"));
		r.addProperty("code", String.format("%04d", random.nextInt(10000)));
		r.addProperty("_time", System.currentTimeMillis());
		table("smsCodes").add(r);
		System.out.println("[backend] " + (voice ? "voice" : "sms") + " code for " + mobile + ": " + str(r, "code") + " (seq " + str(r, "seq") + ")");
		return r;
	}

	/** 最近一次发给该手机号的验证码（测试读它）。 */
	public synchronized String lastCode(String mobile) {
		List<JsonObject> rows = where("smsCodes", "mobile", mobile);
		return rows.isEmpty() ? null : str(rows.get(rows.size() - 1), "code");
	}

	/** 核对验证码（seq 缺省时用该号最近一条）；对了就作废，只能用一次。 */
	public synchronized boolean useCode(String mobile, String seq, String code) {
		if (mobile == null || code == null) {
			return false;
		}
		List<JsonObject> rows = where("smsCodes", "mobile", mobile);
		Collections.reverse(rows);
		long minutes = object("config").has("smsValidMinutes") ? object("config").get("smsValidMinutes").getAsLong() : 10;
		for (JsonObject r : rows) {
			if (seq != null && !seq.equals(str(r, "seq"))) {
				continue;
			}
			boolean fresh = System.currentTimeMillis() - (long) num(r, "_time") < minutes * 60000L;
			if (fresh && !r.has("used") && code.equals(str(r, "code"))) {
				r.addProperty("used", 1);
				return true;
			}
			return false;
		}
		return false;
	}

	/** 后台审核通过一条任务记录（服务没有审核接口，由测试代办）：state 记 1，用户积分加上该任务的分。 */
	public synchronized void approveTaskLog(String logId) {
		JsonObject l = find("taskLogs", "logId", logId);
		if (!"1".equals(str(l, "state"))) {
			l.addProperty("state", "1");
			JsonObject u = user(str(l, "userId"));
			u.addProperty("scoue", (int) (num(u, "scoue") + num(find("tasks", "taskId", str(l, "taskId")), "score")));
		}
	}

	// ---------------------------------------------------------------- 文件

	/** 保存上传的文件，返回相对路径 /upload/…；记入 uploads 表。 */
	public synchronized String saveUpload(String fileName, byte[] data) throws IOException {
		if (uploadDir == null) {
			uploadDir = Files.createTempDirectory("backend-upload");
			uploadDir.toFile().deleteOnExit();
		}
		String id = nextId("uploads", "id");
		String safe = fileName == null ? "file" : fileName.replaceAll("[^A-Za-z0-9._-]", "_");
		String name = id + "-" + safe;
		Files.write(uploadDir.resolve(name), data);
		uploadDir.resolve(name).toFile().deleteOnExit();
		JsonObject r = new JsonObject();
		r.addProperty("id", id);
		r.addProperty("path", "/upload/" + name);
		r.addProperty("size", data.length);
		r.addProperty("_time", System.currentTimeMillis());
		table("uploads").add(r);
		return "/upload/" + name;
	}

	/** GET 路径对应的文件：/upload/… 为上传文件，/files/… 为 data/files 下的种子文件。 */
	public Path file(String urlPath) {
		Path root = null, f = null;
		if (urlPath.startsWith("/upload/") && uploadDir != null) {
			root = uploadDir;
			f = uploadDir.resolve(urlPath.substring(8)).normalize();
		} else if (urlPath.startsWith("/files/")) {
			root = dataDir.resolve("files").normalize();
			f = root.resolve(urlPath.substring(7)).normalize();
		}
		return f != null && f.startsWith(root) && Files.isRegularFile(f) ? f : null;
	}

	// ---------------------------------------------------------------- 小工具

	public static String str(JsonObject o, String key) {
		JsonElement e = o == null ? null : o.get(key);
		return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
	}

	/** 数值字段（数字或数字文本）；缺省或不是数时为 0。 */
	public static double num(JsonObject o, String key) {
		try {
			String s = str(o, key);
			return s.isEmpty() ? 0 : Double.parseDouble(s);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public static double avg(List<JsonObject> rows, String key) {
		double sum = 0;
		int n = 0;
		for (JsonObject r : rows) {
			double v = num(r, key);
			if (v > 0) {
				sum += v;
				n++;
			}
		}
		return n == 0 ? 0 : sum / n;
	}

	/** 由 before 到 now 的变化（%，两位小数）；before 为 0 时为 0。 */
	public static double change(double now, double before) {
		return before == 0 ? 0 : round((now - before) * 100 / before, 2);
	}

	public static double round(double v, int digits) {
		double f = Math.pow(10, digits);
		return Math.round(v * f) / f;
	}

	public static String format(long ms, DateTimeFormatter f) {
		return f.format(Instant.ofEpochMilli(ms).atZone(ZONE));
	}

	public static String month(long ms) {
		return format(ms, MONTH);
	}

	/** 报表月份：给了 mm 就用它，"" 为最新一个完整月（服务器时间的上个月）。 */
	public static String reportMonth(String mm) {
		return mm != null ? mm : LocalDate.now(ZONE).minusMonths(1).format(MONTH);
	}

	/** 两点间距离（米）。 */
	public static double distance(double lat1, double lng1, double lat2, double lng2) {
		double r = 6371000, p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
		double dp = p2 - p1, dl = Math.toRadians(lng2 - lng1);
		double a = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
		return 2 * r * Math.asin(Math.sqrt(a));
	}

	/** 由第一点看第二点的方位：东、东北、北……（八方向）。 */
	public static String direction(double lat1, double lng1, double lat2, double lng2) {
		double dy = lat2 - lat1, dx = (lng2 - lng1) * Math.cos(Math.toRadians(lat1));
		if (dx == 0 && dy == 0) {
			return "附近";
		}
		String[] names = {"东", "东北", "北", "西北", "西", "西南", "南", "东南"};
		double deg = Math.toDegrees(Math.atan2(dy, dx));
		return names[(int) Math.floorMod(Math.round(deg / 45), 8)];
	}
}
