// Stand-in for the product's back-end, which can't be had: part of a small working replacement that serves
// the app's paths from its own data (stubs/server/data).
package backend;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * 估价与计算器：doAssess 由小区的可比出售挂牌算出单价并存下估价，估价的列表、详情、
 * 删除、所用的可比案例，贷款与税费计算。可比案例不足时答失败，客户端提示「评估报告失败，可比案例不足」。
 */
public class AssessApi extends Api {
	/** 至少要这么多可比挂牌；估价取最相近的至多 CASES 套。 */
	static final int MIN_CASES = 3, CASES = 5;
	/** 商业贷款年利率（%），与客户端的计算器相同。 */
	static final double RATE = 4.9;

	public AssessApi(Store store) {
		super(store);
	}

	@Override
	public void register(BackendServer s) {
		s.on("postManager/doAssess", this::doAssess);
		s.on("postManager/getAssessResultList", this::getAssessResultList);
		s.on("postManager/getAssessResultById", r -> {
			JsonObject a = assessment(r, r.get("userId", r.get("user_id")));
			return a == null ? fail("评估报告不存在") : merge(ok(), a);
		});
		s.on("postManager/delAssessRes", this::delAssessRes);
		s.on("postManager/getSameHouse", this::getSameHouse);
		s.on("postManager/loanCalculation", this::loanCalculation);
		s.on("postManager/taxationCalculation", this::taxationCalculation);
	}

	static int integer(String text, int def) {
		String d = text == null ? "" : text.replaceAll("[^0-9].*$", "");
		return d.isEmpty() ? def : Integer.parseInt(d.length() > 9 ? d.substring(0, 9) : d);
	}

	/**
	 * 估价：同小区、同用途的出售挂牌按相近程度（面积差的比例，户型、朝向不同各加分，楼层高低的差）排序，
	 * 取最相近的至多 5 套，按相近程度加权平均单价为 saleAssessPrice，其最高、最低单价为 maxSalePrice、minSalePrice。
	 */
	Object doAssess(Req r) {
		String user = r.get("userId", r.get("user_id")), purpose = r.get("purpose");
		JsonObject c = store.community(r.get("communityId"));
		double square = r.number("square") == null ? 0 : r.number("square");
		if (user == null || c == null || square <= 0) {
			return fail("评估报告失败，可比案例不足");
		}
		int floor = integer(r.get("floor"), 0), high = integer(r.get("floorhigh"), 0);
		List<JsonObject> cases = new ArrayList<>();
		for (JsonObject h : store.where("sell", "COMMUNITY_ID", Store.str(c, "communityId"))) {
			if (Store.num(h, "SQMPRICE") > 0 && (purpose == null || purpose.equals(Store.str(h, "PROPERTY")))) {
				double d = Math.abs(Store.num(h, "BUILDINGAREA") - square) / square;
				d += Store.str(h, "FLOORPLANTYPE").equals(r.get("floorplantype")) ? 0 : 0.3;
				d += Store.str(h, "ASPECT").equals(r.get("aspect")) ? 0 : 0.2;
				if (high > 0 && Store.num(h, "TOTALFLOOR") > 0) {
					d += 0.2 * Math.abs((double) floor / high - Store.num(h, "CURRENTFLOOR") / Store.num(h, "TOTALFLOOR"));
				}
				h.addProperty("_similar", d);
				cases.add(h);
			}
		}
		if (cases.size() < MIN_CASES) {
			return fail("评估报告失败，可比案例不足");
		}
		cases.sort(Comparator.comparingDouble(h -> Store.num(h, "_similar")));
		cases = cases.subList(0, Math.min(CASES, cases.size()));
		double sum = 0, weights = 0, max = 0, min = Double.MAX_VALUE;
		JsonArray ids = new JsonArray();
		for (JsonObject h : cases) {
			double w = 1 / (1 + Store.num(h, "_similar")), p = Store.num(h, "SQMPRICE");
			sum += w * p;
			weights += w;
			max = Math.max(max, p);
			min = Math.min(min, p);
			ids.add(Store.str(h, "ORDER_ID"));
		}
		JsonObject a = new JsonObject();
		String id = store.nextId("assessments", "assessId");
		a.addProperty("assessId", Long.parseLong(id));
		a.addProperty("assessDateString", Store.format(System.currentTimeMillis(), Store.DAY));
		a.addProperty("communityName", r.get("communityName", Store.str(c, "communityname")));
		a.addProperty("building", r.get("building", ""));
		a.addProperty("unit", r.get("unit", ""));
		a.addProperty("floor", floor);
		a.addProperty("house", r.get("house", ""));
		a.addProperty("purpose", purpose == null ? Store.str(c, "communityType") : purpose);
		a.addProperty("aspect", r.get("aspect", ""));
		a.addProperty("floorplantype", r.get("floorplantype", ""));
		a.addProperty("buildyear", String.valueOf(integer(r.get("buildyear"), integer(Store.str(c, "buildyear"), LocalDate.now().getYear()))));
		a.addProperty("square", square);
		a.addProperty("saleAssessPrice", (double) Math.round(sum / weights));
		a.addProperty("maxSalePrice", max);
		a.addProperty("minSalePrice", min);
		a.addProperty("_userId", user);
		a.addProperty("_cityId", r.get("cityId", Store.str(c, "cityId")));
		a.addProperty("communityId", Store.str(c, "communityId"));
		a.add("_cases", ids);
		store.table("assessments").add(a);
		JsonObject o = ok("评估成功");
		o.addProperty("assessId", Long.parseLong(id));
		return o;
	}

	/** 用户的估价（user 为 null 时不查用户）。 */
	JsonObject assessment(Req r, String user) {
		JsonObject a = store.find("assessments", "assessId", r.get("assessId"));
		return a == null || user != null && !user.equals(Store.str(a, "_userId")) ? null : a;
	}

	/** 用户在该城市的估价，新的在前。 */
	Object getAssessResultList(Req r) {
		String city = r.get("cityId");
		List<JsonObject> rows = new ArrayList<>();
		for (JsonObject a : store.where("assessments", "_userId", r.get("userId", r.get("user_id", "-")))) {
			if (city == null || city.equals(Store.str(a, "_cityId"))) {
				rows.add(0, a);
			}
		}
		return list(page(rows, r));
	}

	Object delAssessRes(Req r) {
		JsonObject a = assessment(r, r.get("user_id", "-"));
		if (a == null) {
			return fail("评估报告不存在");
		}
		store.table("assessments").remove(a);
		return ok("删除成功");
	}

	/** 估价所用的可比案例（AvmCaseData），已下架的不再列出。 */
	Object getSameHouse(Req r) {
		JsonObject a = assessment(r, null);
		if (a == null) {
			return fail("评估报告不存在");
		}
		List<JsonObject> rows = new ArrayList<>();
		for (JsonElement e : a.getAsJsonArray("_cases")) {
			JsonObject h = store.listing(e.getAsString(), true);
			if (h != null) {
				JsonObject o = new JsonObject();
				o.addProperty("communityName", Store.str(h, "COMMUNITY_NAME"));
				o.addProperty("communitytype", Store.str(h, "PROPERTY"));
				o.addProperty("sqmprice", Math.round(Store.num(h, "SQMPRICE")));
				o.addProperty("buildingsquare", Math.round(Store.num(h, "BUILDINGAREA")));
				o.addProperty("currentfloor", Store.str(h, "CURRENTFLOOR"));
				o.addProperty("floorplantypeCN", Store.str(h, "FLOORPLANTYPE"));
				o.addProperty("aspectName", Store.str(h, "ASPECT"));
				rows.add(o);
			}
		}
		return list(page(rows, r));
	}

	/**
	 * 贷款：totalPrice（元）的 loanPercent 成为贷款，其余首付；年利率 4.9%，yearCount 年等额本息，
	 * 答月供、总利息（元，两位小数）。
	 */
	Object loanCalculation(Req r) {
		double total = r.number("totalPrice") == null ? 0 : r.number("totalPrice");
		int years = r.integer("yearCount", 20);
		double loan = total * r.integer("loanPercent", 7) / 10, i = RATE / 100 / 12;
		int n = Math.max(1, years * 12);
		double month = loan * i * Math.pow(1 + i, n) / (Math.pow(1 + i, n) - 1);
		JsonObject o = ok();
		o.addProperty("fristPay", Store.round(total - loan, 2));
		o.addProperty("loan", Store.round(loan, 2));
		o.addProperty("monthPayBack", Store.round(month, 2));
		o.addProperty("interest", Store.round(month * n - loan, 2));
		return o;
	}

	/**
	 * 税费（按估价；非唯一住房，与客户端 TaxCalculator 同法）：契税 90㎡ 以下 1%、以上 2%；房龄不满两年
	 * 营业税 5.6%；个税 1%；中介费 6 元/㎡；评估费（costFee）总价的 0.5%。sumFee 为契税、营业税、个税之和。
	 * 结果存入该估价。
	 */
	Object taxationCalculation(Req r) {
		JsonObject a = assessment(r, null);
		if (a == null) {
			return fail("评估报告不存在");
		}
		double square = Store.num(a, "square"), total = Store.num(a, "saleAssessPrice") * square;
		int age = LocalDate.now().getYear() - (int) Store.num(a, "buildyear");
		double deed = (square <= 90 ? 0.01 : 0.02) * total, sales = age < 2 ? 0.056 * total : 0, income = 0.01 * total;
		a.addProperty("deedTax", String.valueOf(Store.round(deed, 2)));
		a.addProperty("salesTax", String.valueOf(Store.round(sales, 2)));
		a.addProperty("incomeTax", String.valueOf(Store.round(income, 2)));
		a.addProperty("agencyFee", String.valueOf(Store.round(6 * square, 2)));
		a.addProperty("costFee", String.valueOf(Store.round(0.005 * total, 2)));
		a.addProperty("sumFee", String.valueOf(Store.round(deed + sales + income, 2)));
		JsonObject o = ok();
		for (String k : new String[] {"deedTax", "salesTax", "incomeTax", "agencyFee", "costFee", "sumFee"}) {
			o.add(k, a.get(k));
		}
		return o;
	}
}
