// Stand-in for the product's back-end, which can't be had: part of a small working replacement that serves
// the app's paths from its own data (stubs/server/data).
package backend;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * 楼盘采集（buildingGather/*）和两张分享页（baiduMap/louMap、houseInfo）。
 * 表：grCommunity 小区面，gpCommunity 出入口，gpBuilding 楼栋，gpUnit 单元，gpHouse 户；行的 userId 是采集人。
 * mergeInto* 没给 id 键时新建，给了就只改请求带来的字段（移动即只改 lng/lat），status 3（户为 0）删除。
 * 种子数据 data/gather.json 是一个对象，键即表名，登记时拆成表。
 */
public class GatherApi extends Api {
	/** setParamMap 加的公共参数，不记入采集数据。 */
	static final Set<String> COMMON = new HashSet<>(Arrays.asList("token", "uuid", "user_id", "version", "type", "os", "poa",
			"error_code", "error_msg", "phone_type"));
	static final String[] SUMMARY = {"mainhousetype", "renttotalprice", "supplynumrent", "salesqmprice", "ranking"};

	public GatherApi(Store store) {
		super(store);
		seed();
	}

	@Override
	public void register(BackendServer s) {
		s.on("buildingGather/getGrCommunity", this::getGrCommunity);
		s.on("buildingGather/getGpCommunity", r -> list(rows("gpCommunity", r, "passagewayId")));
		s.on("buildingGather/getGpBuilding", r -> list(buildings(r)));
		s.on("buildingGather/getGpUnit", r -> list(units(r)));
		s.on("buildingGather/getGpHouse", this::getGpHouse);
		s.on("buildingGather/getGpHouseIOS", this::getGpHouseIOS);
		s.on("buildingGather/getMapShowLoction", this::getMapShowLoction);
		s.on("buildingGather/getMyData", this::getMyData);
		s.on("buildingGather/mergeIntoCommunity", r -> mergeInto("grCommunity", "communityId", "3", r));
		s.on("buildingGather/mergeIntoDoor", r -> mergeInto("gpCommunity", "passagewayId", "3", r));
		s.on("buildingGather/mergeIntoBuilding", r -> mergeInto("gpBuilding", "buildingId", "3", r));
		s.on("buildingGather/mergeIntoUnit", r -> mergeInto("gpUnit", "unitId", "3", r));
		s.on("buildingGather/mergeIntoHouse", r -> mergeInto("gpHouse", "houseId", "0", r));
		s.on("baiduMap/louMap", this::louMap);
		s.on("baiduMap/houseInfo", this::houseInfo);
	}

	/** 把 gather.json 的各表放进 store；放完从配置对象中拿掉，同一 store 只放一次。 */
	void seed() {
		JsonObject g = store.objects.remove("gather");
		if (g == null) {
			return;
		}
		for (Map.Entry<String, JsonElement> e : g.entrySet()) {
			for (JsonElement el : e.getValue().getAsJsonArray()) {
				JsonObject r = el.getAsJsonObject();
				if (r.has("_m")) {
					long t = Store.seedTime(r.get("_m").getAsInt(), r.get("_d").getAsInt());
					r.addProperty("_time", t);
					r.addProperty("createTime", Store.format(t, Store.SECOND));
					if ("4".equals(Store.str(r, "houseStatus"))) {
						r.addProperty("deal_date", Store.format(t, Store.DAY));
					}
				}
				store.table(e.getKey()).add(r);
			}
		}
	}

	// ---------------------------------------------------------------- 查询

	/** 请求所指的小区：communityId 或 community_id，都没给时由 lpbCommunityId 找；没有为 null。 */
	String community(Req r) {
		String c = r.get("communityId", r.get("community_id"));
		String lpb = r.get("lpbCommunityId");
		if (c != null || lpb == null) {
			return c;
		}
		JsonObject g = store.find("grCommunity", "lpbCommunityId", lpb);
		return g == null ? lpb : Store.str(g, "communityId");
	}

	/** 行所在的城市：行的 cityId，否则其小区的；不知道为 null。 */
	String cityOf(JsonObject row) {
		String id = Store.str(row, "communityId");
		JsonObject c = store.community(id);
		JsonObject g = store.find("grCommunity", "communityId", id);
		String city = !Store.str(row, "cityId").isEmpty() ? Store.str(row, "cityId") : c != null ? Store.str(c, "cityId") : Store.str(g, "cityId");
		return city.isEmpty() ? null : city;
	}

	/** 表中属于请求的用户（user_id）、城市（city_id）、小区，且各 key 字段合乎同名参数的行；没给的不限。 */
	List<JsonObject> rows(String table, Req r, String... keys) {
		String user = r.get("user_id"), city = r.get("city_id"), community = community(r);
		List<JsonObject> out = new ArrayList<>();
		for (JsonObject row : store.table(table)) {
			boolean ok = (user == null || user.equals(Store.str(row, "userId")))
					&& (community == null || community.equals(Store.str(row, "communityId")));
			if (ok && city != null) {
				String c = cityOf(row);
				ok = c == null || c.equals(city);
			}
			for (String k : keys) {
				ok &= r.get(k) == null || r.get(k).equals(Store.str(row, k));
			}
			if (ok) {
				out.add(row);
			}
		}
		return out;
	}

	/** 户状态中含 bit（1 出售，2 出租，4 成交）的户。 */
	static List<JsonObject> withStatus(List<JsonObject> houses, int bit) {
		List<JsonObject> out = new ArrayList<>();
		for (JsonObject h : houses) {
			if (((int) Store.num(h, "houseStatus") & bit) != 0) {
				out.add(h);
			}
		}
		return out;
	}

	/** 各户 key 的最小正值；没有为 0。 */
	static double min(List<JsonObject> houses, String key) {
		double m = 0;
		for (JsonObject h : houses) {
			double v = Store.num(h, key);
			if (v > 0 && (m == 0 || v < m)) {
				m = v;
			}
		}
		return m;
	}

	String dictName(String key, String id) {
		for (JsonObject d : store.where("dicts", "dict_key", key)) {
			if (Store.str(d, "dictValueId").equals(id)) {
				return Store.str(d, "name");
			}
		}
		return "";
	}

	/** 小区面行：缺的名称由小区资料补上，buildingtypeName 取自字典，supplynumsale 由挂牌算出。 */
	JsonObject grCommunity(JsonObject g) {
		JsonObject o = out(g);
		String id = Store.str(g, "communityId");
		JsonObject c = store.community(id);
		if (c != null && Store.str(g, "communityName").isEmpty()) {
			o.addProperty("communityName", Store.str(c, "communityname"));
		}
		o.addProperty("districtName", c == null ? "" : Store.str(c, "districtName"));
		o.addProperty("buildingtypeName", dictName("BUILDINGTYPE", Store.str(g, "buildingtype")));
		o.addProperty("supplynumsale", Store.str(store.communityStats(id), "supplynumsale"));
		if (Store.str(g, "lpbCommunityId").isEmpty()) {
			o.addProperty("lpbCommunityId", id);
		}
		return o;
	}

	Object getGrCommunity(Req r) {
		List<JsonObject> rows = new ArrayList<>();
		for (JsonObject g : rows("grCommunity", r)) {
			rows.add(grCommunity(g));
		}
		String id = community(r);
		if (id == null && !rows.isEmpty()) {
			id = Store.str(rows.get(0), "communityId");
		}
		JsonObject o = list(rows), stats = store.communityStats(id == null ? "" : id);
		for (String k : SUMMARY) {
			o.add(k, stats.get(k));
		}
		return o;
	}

	/** 楼栋行：资料加上地图标注用的本楼户统计（套数，最低售价万元、最低租金元/月、最低成交价万元）。 */
	JsonObject building(JsonObject b) {
		JsonObject o = out(b);
		List<JsonObject> houses = store.where("gpHouse", "buildingId", Store.str(b, "buildingId"));
		List<JsonObject> sale = withStatus(houses, 1), rent = withStatus(houses, 2), deal = withStatus(houses, 4);
		o.addProperty("sale_cnt", sale.size());
		o.addProperty("rent_cnt", rent.size());
		o.addProperty("deal_cnt", deal.size());
		o.addProperty("minsaleprice", (int) Math.round(min(sale, "totalprice")));
		o.addProperty("minrentprice", (int) Math.round(min(rent, "sqmprice")));
		o.addProperty("mindealprice", min(deal, "totalprice"));
		return o;
	}

	List<JsonObject> buildings(Req r) {
		List<JsonObject> out = new ArrayList<>();
		for (JsonObject b : rows("gpBuilding", r, "buildingId")) {
			out.add(building(b));
		}
		return out;
	}

	/** 单元行：communityid、楼栋名（新建时以 reserve1 送来，都没有为「无」）和本单元的出售、出租、成交套数。 */
	JsonObject unit(JsonObject u) {
		JsonObject o = out(u);
		o.addProperty("communityid", Store.str(u, "communityId"));
		JsonObject b = store.find("gpBuilding", "buildingId", Store.str(u, "buildingId"));
		String building = b != null ? Store.str(b, "buildingName") : Store.str(u, "reserve1");
		o.addProperty("buildingName", building.isEmpty() ? "无" : building);
		List<JsonObject> houses = store.where("gpHouse", "unitId", Store.str(u, "unitId"));
		o.addProperty("saleCnt", withStatus(houses, 1).size());
		o.addProperty("rentCnt", withStatus(houses, 2).size());
		o.addProperty("dealCnt", withStatus(houses, 4).size());
		return o;
	}

	List<JsonObject> units(Req r) {
		List<JsonObject> out = new ArrayList<>();
		for (JsonObject u : rows("gpUnit", r, "unitId", "buildingId")) {
			out.add(unit(u));
		}
		return out;
	}

	/** 户行：小区、楼栋、单元名取自现有记录（没有时用户行自带的），户名不为 null。 */
	JsonObject house(JsonObject h) {
		JsonObject o = out(h);
		JsonObject c = store.community(Store.str(h, "communityId"));
		JsonObject b = store.find("gpBuilding", "buildingId", Store.str(h, "buildingId"));
		JsonObject u = store.find("gpUnit", "unitId", Store.str(h, "unitId"));
		o.addProperty("communityName", c != null ? Store.str(c, "communityname") : Store.str(h, "communityName"));
		o.addProperty("buildingName", b != null ? Store.str(b, "buildingName") : Store.str(h, "buildingName"));
		o.addProperty("unitName", u != null ? Store.str(u, "unitName") : Store.str(h, "unitName"));
		o.addProperty("houseName", !Store.str(h, "houseName").isEmpty() ? Store.str(h, "houseName") : Store.str(h, "doorNum"));
		return o;
	}

	/** 合乎请求的户，新的在前；houseStatus 是位掩码（1 出售，2 出租，4 成交），没给为全部。 */
	List<JsonObject> houses(Req r) {
		int mask = r.integer("houseStatus", 0);
		List<JsonObject> rows = rows("gpHouse", r, "unitId", "houseId");
		if (mask != 0) {
			rows = withStatus(rows, mask);
		}
		rows.sort(Comparator.comparingDouble((JsonObject h) -> -Store.num(h, "_time")));
		return rows;
	}

	/** 户表；mapUrl 为小区位置图（完整地址）。 */
	Object getGpHouse(Req r) {
		List<JsonObject> rows = new ArrayList<>();
		for (JsonObject h : page(houses(r), r)) {
			rows.add(house(h));
		}
		JsonObject o = list(rows), c = store.community(community(r));
		String map = c == null ? "" : !Store.str(c, "baiduMapUrl").isEmpty() ? Store.str(c, "baiduMapUrl") : Store.str(c, "pictureurl");
		o.addProperty("mapUrl", r.url(map));
		return o;
	}

	/**
	 * 按楼层分组的户：[{floor, list}]，高层在前，层内按户名。给了单元（没按状态筛选）时答单元的整张户表：
	 * 每层（总楼层 reserve2）每户（每层户数 reserve3）中还没采集的补一个空位，houseStatus "0"，户名为层号加两位户序（如 502）。
	 */
	Object getGpHouseIOS(Req r) {
		List<JsonObject> rows = page(houses(r), r);
		JsonObject unit = store.find("gpUnit", "unitId", r.get("unitId"));
		if (unit != null && r.get("houseStatus") == null) {
			Set<String> taken = new HashSet<>();
			for (JsonObject h : rows) {
				taken.add(Store.str(h, "houseName"));
			}
			for (int f = 1; f <= Store.num(unit, "reserve2"); f++) {
				for (int i = 1; i <= Store.num(unit, "reserve3"); i++) {
					String name = f + String.format("%02d", i);
					if (taken.add(name)) {
						JsonObject slot = new JsonObject();
						for (String k : new String[] {"unitId", "buildingId", "communityId"}) {
							slot.addProperty(k, Store.str(unit, k));
						}
						slot.addProperty("houseName", name);
						slot.addProperty("currentfloor", String.valueOf(f));
						slot.addProperty("houseStatus", "0");
						rows.add(slot);
					}
				}
			}
		}
		rows.sort(Comparator.comparingDouble((JsonObject h) -> -Store.num(h, "currentfloor")).thenComparing(h -> Store.str(h, "houseName")));
		Map<String, JsonArray> floors = new LinkedHashMap<>();
		for (JsonObject h : rows) {
			floors.computeIfAbsent(Store.str(h, "currentfloor"), k -> new JsonArray()).add(house(h));
		}
		JsonArray a = new JsonArray();
		for (Map.Entry<String, JsonArray> e : floors.entrySet()) {
			JsonObject f = new JsonObject();
			f.addProperty("floor", e.getKey());
			f.add("list", e.getValue());
			a.add(f);
		}
		JsonObject o = ok();
		o.add("list", a);
		return o;
	}

	Object getMapShowLoction(Req r) {
		JsonObject o = ok();
		List<JsonObject> g = rows("grCommunity", r);
		o.add("grCommunity", g.isEmpty() ? new JsonObject() : grCommunity(g.get(0)));
		o.add("gpBuildingList", list(buildings(r)).get("list"));
		o.add("gpUnitList", list(units(r)).get("list"));
		return o;
	}

	/** 用户在该城市（和小区，community_id 为 "" 时不限）采集的户数。 */
	Object getMyData(Req r) {
		JsonObject o = ok();
		o.addProperty("houseCnt", rows("gpHouse", r).size());
		return o;
	}

	// ---------------------------------------------------------------- 写

	/**
	 * 新建、修改、移动或删除一行，答 {result:1, idKey:…}。没给 idKey 时新建（小区面给了尚无记录的 communityId
	 * 也新建）；status 为 del 时删除（楼栋连同其单元和户，单元连同其户）；否则只改请求给了的字段。
	 */
	Object mergeInto(String table, String idKey, String del, Req r) {
		String id = r.get(idKey);
		JsonObject row = store.find(table, idKey, id);
		if (del.equals(r.get("status"))) {
			if (row == null) {
				return fail("没有这条记录");
			}
			remove(table, idKey, id);
			JsonObject o = ok("删除成功");
			o.addProperty(idKey, id);
			return o;
		}
		if (row == null && id != null && !table.equals("grCommunity")) {
			return fail("没有这条记录");
		}
		if (row == null) {
			row = create(table, idKey, id, r);
		}
		for (String k : r.params.keySet()) {
			String v = r.get(k);
			if (v == null || COMMON.contains(k) || k.equals(idKey)) {
				continue;
			}
			if (k.equals("lng") || k.equals("lat")) {
				try {
					row.addProperty(k, Store.round(Double.parseDouble(v), 7));
				} catch (NumberFormatException e) {
					// 不是数的坐标不记
				}
			} else {
				row.addProperty(k, v);
			}
		}
		if (table.equals("gpHouse") && Store.str(row, "houseStatus").equals("4") && Store.str(row, "deal_date").isEmpty()) {
			row.addProperty("deal_date", Store.format(System.currentTimeMillis(), Store.DAY));
		}
		JsonObject o = ok("保存成功");
		o.addProperty(idKey, Store.str(row, idKey));
		return o;
	}

	/** 新行：编号，采集人，时间；小区面带上小区资料，点位缺坐标时先放在小区中心，出入口默认不是正门。 */
	JsonObject create(String table, String idKey, String id, Req r) {
		boolean gr = table.equals("grCommunity");
		if (id == null) {
			id = !gr ? store.nextId(table, idKey)
					: String.valueOf(Math.max(Long.parseLong(store.nextId("communities", "communityId")), Long.parseLong(store.nextId(table, idKey))));
		}
		long now = System.currentTimeMillis();
		JsonObject row = new JsonObject();
		row.addProperty(idKey, id);
		row.addProperty("userId", r.get("userId", r.get("user_id", "")));
		row.addProperty("_time", now);
		JsonObject c = store.community(gr ? id : r.get("communityId"));
		if (gr) {
			row.addProperty("lpbCommunityId", id);
			if (c != null) {
				row.addProperty("communityName", Store.str(c, "communityname"));
				row.addProperty("cityId", Store.str(c, "cityId"));
				row.addProperty("distId", Store.str(c, "districtId"));
				row.addProperty("detailaddress", Store.str(c, "detailaddress"));
			}
		} else if (table.equals("gpHouse")) {
			row.addProperty("createTime", Store.format(now, Store.SECOND));
		} else if (c != null) {
			row.addProperty("lng", Store.num(c, "longitude"));
			row.addProperty("lat", Store.num(c, "latitude"));
		}
		if (table.equals("gpCommunity")) {
			// 没说是否正门的新出入口记为「否」，同种子中的非正门
			row.addProperty("isfrontgate", "否");
		}
		store.table(table).add(row);
		return row;
	}

	void remove(String table, String idKey, String id) {
		store.table(table).removeIf(r -> id.equals(Store.str(r, idKey)));
		if (table.equals("gpBuilding")) {
			for (JsonObject u : store.where("gpUnit", "buildingId", id)) {
				remove("gpUnit", "unitId", Store.str(u, "unitId"));
			}
			store.table("gpHouse").removeIf(h -> id.equals(Store.str(h, "buildingId")));
		} else if (table.equals("gpUnit")) {
			store.table("gpHouse").removeIf(h -> id.equals(Store.str(h, "unitId")));
		}
	}

	// ---------------------------------------------------------------- 分享页（HTML）

	/** 一张表：head 为表头，rows 各行的值（原文，这里转义）。 */
	static String table(String caption, String[] head, List<String[]> rows) {
		StringBuilder sb = new StringBuilder("<table border=\"1\"><caption>").append(ChartPages.esc(caption)).append("</caption><tr>");
		for (String h : head) {
			sb.append("<th>").append(ChartPages.esc(h)).append("</th>");
		}
		sb.append("</tr>");
		for (String[] row : rows) {
			sb.append("<tr>");
			for (String v : row) {
				sb.append("<td>").append(ChartPages.esc(v)).append("</td>");
			}
			sb.append("</tr>");
		}
		return sb.append("</table>").toString();
	}

	static String statusName(JsonObject h) {
		switch (Store.str(h, "houseStatus")) {
			case "1":
				return "出售";
			case "2":
				return "出租";
			case "4":
				return "成交";
			default:
				return "";
		}
	}

	/** 户的价格：出租为月租金（sqmprice），其余为总价（万元）。 */
	static String price(JsonObject h) {
		return Store.str(h, "houseStatus").equals("2") ? Store.str(h, "sqmprice") + "元/月" : Store.str(h, "totalprice") + "万元";
	}

	/** 小区楼盘页：小区概况、范围、出入口、各楼栋的挂牌统计和采集的户。 */
	Object louMap(Req r) {
		String id = community(r);
		JsonObject c = store.community(id);
		List<JsonObject> gr = rows("grCommunity", r);
		if (id == null || c == null && gr.isEmpty()) {
			return ChartPages.doc("小区楼盘", "<p>没有这个小区</p>");
		}
		String name = c != null ? Store.str(c, "communityname") : Store.str(gr.get(0), "communityName");
		JsonObject s = store.communityStats(id);
		List<String[]> info = new ArrayList<>();
		info.add(new String[] {"地址", c != null ? Store.str(c, "detailaddress") : Store.str(gr.get(0), "detailaddress")});
		info.add(new String[] {"出售均价（元/㎡）", Store.str(s, "salesqmprice")});
		info.add(new String[] {"出售挂牌（套）", Store.str(s, "supplynumsale")});
		info.add(new String[] {"出租挂牌（套）", Store.str(s, "supplynumrent")});
		info.add(new String[] {"平均租金（元/月）", Store.str(s, "renttotalprice")});
		info.add(new String[] {"主力户型", Store.str(s, "mainhousetype")});
		info.add(new String[] {"小区范围", !gr.isEmpty() ? Store.str(gr.get(0), "points") : Store.str(c, "points")});
		StringBuilder body = new StringBuilder(table("小区概况", new String[] {"项目", "值"}, info));
		List<String[]> gates = new ArrayList<>();
		for (JsonObject g : rows("gpCommunity", r)) {
			gates.add(new String[] {Store.str(g, "passagewayName"), Store.str(g, "lng"), Store.str(g, "lat")});
		}
		body.append(table("出入口", new String[] {"名称", "经度", "纬度"}, gates));
		List<String[]> bs = new ArrayList<>();
		for (JsonObject b : buildings(r)) {
			bs.add(new String[] {Store.str(b, "buildingName"), Store.str(b, "unitCount"), Store.str(b, "salePrice"), Store.str(b, "rentPrice"),
					Store.str(b, "sale_cnt"), Store.str(b, "minsaleprice"), Store.str(b, "rent_cnt"), Store.str(b, "minrentprice"),
					Store.str(b, "deal_cnt"), Store.str(b, "mindealprice")});
		}
		body.append(table("楼栋", new String[] {"楼栋", "单元数", "出售均价", "出租均价", "出售（套）", "最低售价（万元）", "出租（套）",
				"最低租金（元/月）", "成交（套）", "最低成交价（万元）"}, bs));
		List<String[]> hs = new ArrayList<>();
		for (JsonObject h : houses(r)) {
			JsonObject o = house(h);
			hs.add(new String[] {Store.str(o, "buildingName"), Store.str(o, "unitName"), Store.str(o, "houseName"), statusName(h),
					Store.str(h, "floorplantypeName"), Store.str(h, "buildingsquare"), price(h)});
		}
		body.append(table("房源", new String[] {"楼栋", "单元", "户", "状态", "户型", "面积（㎡）", "价格"}, hs));
		return ChartPages.doc(name + " 楼盘", body.toString());
	}

	/** 一户的分享页：户的资料和图片。 */
	Object houseInfo(Req r) {
		JsonObject h = store.find("gpHouse", "houseId", r.get("house_id"));
		if (h == null) {
			return ChartPages.doc("房源", "<p>没有这套房源</p>");
		}
		JsonObject o = house(h);
		String[][] fields = {{"状态", statusName(h)}, {"价格", price(h)}, {"户型", Store.str(h, "floorplantypeName")},
				{"建筑面积（㎡）", Store.str(h, "buildingsquare")}, {"楼层", Store.str(h, "currentfloor") + "/" + Store.str(h, "totalfloor")},
				{"朝向", Store.str(h, "aspectName")}, {"装修", Store.str(h, "decoratelevelName")}, {"出租方式", Store.str(h, "leaseModeName")},
				{"成交日期", Store.str(h, "deal_date")}, {"联系人", Store.str(h, "contactperson")}, {"电话", Store.str(h, "telephone")},
				{"备注", Store.str(h, "remark")}, {"发布时间", Store.str(h, "createTime")}};
		StringBuilder body = new StringBuilder(table("房源信息", new String[] {"项目", "值"}, Arrays.asList(fields)));
		for (String p : Store.str(h, "housepicture").split("\\|")) {
			if (!p.isEmpty()) {
				body.append("<p><img width=\"100%\" src=\"").append(ChartPages.esc(r.url(p))).append("\"></p>");
			}
		}
		String title = Store.str(o, "communityName") + " " + Store.str(o, "buildingName") + Store.str(o, "unitName") + Store.str(o, "houseName");
		return ChartPages.doc(title, body.toString());
	}
}
