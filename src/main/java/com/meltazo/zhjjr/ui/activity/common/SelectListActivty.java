/*
 * Shows a single-choice list whose contents, title and returned extras all depend on the integer
 * "type" extra (taskType) read in onCreate. Some types are filled from fixed string or id/name
 * tables built inline, while others are filled asynchronously through AsyncTaskService calls to
 * LocationService or GatherService. Those results land in one of three backing lists, each bound
 * to its own adapter. A tap either returns the chosen entry to the caller through setResult and
 * finishes, or, for types 14, 19 and 20, writes the choice into the logged-in User, sends it to
 * the server, saves it back to SharedPreferences and then finishes. The adapter chosen at the end
 * of onCreate must match the list the click handler reads for the same taskType.
 */
package com.meltazo.zhjjr.ui.activity.common;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.meltazo.zhjjr.R;
import com.meltazo.zhjjr.bean.BaseResultBean;
import com.meltazo.zhjjr.bean.DictInfo;
import com.meltazo.zhjjr.bean.District;
import com.meltazo.zhjjr.bean.HouseList4Floor;
import com.meltazo.zhjjr.bean.NameAndIdObj;
import com.meltazo.zhjjr.bean.PrecinctInfo;
import com.meltazo.zhjjr.bean.User;
import com.meltazo.zhjjr.bean.request.buildingGather.GpBuilding;
import com.meltazo.zhjjr.bean.request.buildingGather.GpBuildingRequest;
import com.meltazo.zhjjr.bean.request.buildingGather.GpHouse;
import com.meltazo.zhjjr.bean.request.buildingGather.GpHouseRequest;
import com.meltazo.zhjjr.bean.request.buildingGather.GpUnit;
import com.meltazo.zhjjr.bean.request.buildingGather.GpUnitRequest;
import com.meltazo.zhjjr.bean.request.location.GetDistrictRequest;
import com.meltazo.zhjjr.service.AsyncTaskService;
import com.meltazo.zhjjr.service.GatherService;
import com.meltazo.zhjjr.service.LocationService;
import com.meltazo.zhjjr.service.UserService;
import com.meltazo.zhjjr.ui.adapter.DistrictAdapter;
import com.meltazo.zhjjr.ui.adapter.NameAndIdObjAdapter;
import com.meltazo.zhjjr.ui.adapter.SelectListAdapter;
import com.meltazo.zhjjr.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// 选择列表
public class SelectListActivty extends BaseActivity {
	/**
	 * Title text view, set per taskType in onCreate; types 15 to 18 leave it unchanged.
	 */
	private TextView name;

	private ListView sub_listview;
	/**
	 * Hidden at start of onCreate and made visible only for types 19 and 20.
	 */
	private Button commit_jpush_setting;
	/**
	 * Root layout, cast to ViewGroup and passed to every AsyncTaskService started here.
	 */
	private View select_list_activity;
	private ImageView return_btn;
	/**
	 * The "gxd" preferences file; its "login" key holds the User as JSON, read in onCreate and
	 * rewritten after each successful server update.
	 */
	private SharedPreferences sp;
	private Gson gson = new Gson();
	/**
	 * User decoded from preferences; the loaders for types 22, 30, 32 and 33, the month list of
	 * type 21 and all three modify methods dereference it.
	 */
	private User mLogin;
	/**
	 * Only one of the three adapters is created per activity, chosen by taskType at the end of
	 * onCreate; the others stay null.
	 */
	private SelectListAdapter mSelectListAdapter;
	private NameAndIdObjAdapter mNameAndIdObjAdapter;

	private DistrictAdapter mDistrictAdapter;

	/**
	 * Backs SelectListAdapter; plain labels whose text itself is returned, or compared against in
	 * the push-setting methods.
	 */
	private List<String> selectStringList = new ArrayList<String>();
	/**
	 * Backs DistrictAdapter for types 14 and 34, replaced wholesale by the district loaders.
	 */
	private List<District> selectDistrictList = new ArrayList<District>();
	/**
	 * Backs NameAndIdObjAdapter; filled either from inline parallel arrays or by appending server
	 * rows in the async loaders.
	 */
	private List<NameAndIdObj> selectNameAndIdObjList = new ArrayList<NameAndIdObj>();

	/**
	 * Scratch holder reused by the inline tables; a new instance is assigned before every add, so
	 * each list entry is a distinct object.
	 */
	private NameAndIdObj nameAndIdObj;

	// 数据类型
	private int taskType = 1;
	/**
	 * Only set for type 35, from the "districtId" extra, and used as the filter for the precinct
	 * request.
	 */
	private String districtId;
	/**
	 * Only set for type 36, from the "dict_key" extra, and sent to GatherService.getDictList.
	 */
	private String dict_key;

	/**
	 * Builds the list for the requested type, wires the back button and item clicks, then binds
	 * the adapter that matches the list just filled. For async types the request starts before the
	 * adapter exists, so the loaders rely on the adapter field being assigned by the time their
	 * onPost runs.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_list_activity);

		commit_jpush_setting = (Button) this
				.findViewById(R.id.commit_jpush_setting);

		// Start hidden; only the push-setting types 19 and 20 turn it back on below.
		commit_jpush_setting.setVisibility(View.GONE);

		select_list_activity = (RelativeLayout) this
				.findViewById(R.id.select_list_activity);

		sp = this.getSharedPreferences("gxd", MODE_PRIVATE);

		// Decode the stored user JSON into a User object shared by every later request and update.
		mLogin = gson.fromJson(sp.getString("login", ""), User.class);

		// A missing "type" extra falls back to 1, the room-layout list.
		taskType = getIntent().getIntExtra("type", 1);

		name = (TextView) this.findViewById(R.id.name);

		// Each branch fills exactly one of the three lists; the adapter choice below and the click
		// handler must use the same list for that type.
		if (taskType == 1) {
			name.setText("户型");

			selectStringList.add("一室一厅");
			selectStringList.add("两室一厅");
			selectStringList.add("两室两厅");
			selectStringList.add("三室一厅");
			selectStringList.add("三室两厅");
			selectStringList.add("四室以上");
		} else if (taskType == 2) {
			name.setText("朝向");

			selectStringList.add("南北");
			selectStringList.add("东西");
			selectStringList.add("东北");
			selectStringList.add("东南");
			selectStringList.add("西北");
			selectStringList.add("西南");
			selectStringList.add("东");
			selectStringList.add("南");
			selectStringList.add("西");
			selectStringList.add("北");
		} else if (taskType == 3) { // 出证日期

			name.setText("出证日期");

			selectStringList.add("两年以内");
			selectStringList.add("两年以上");
		} else if (taskType == 11) { // 贷款方式

			name.setText("贷款方式");

			selectStringList.add("商业贷款");
			selectStringList.add("公积金");
		} else if (taskType == 12) {

			name.setText("贷款成数");

			// Loan ratio choices are the strings "1" to "9", returned as text with the result code
			// for type 12.
			selectStringList.add("1");
			selectStringList.add("2");
			selectStringList.add("3");
			selectStringList.add("4");
			selectStringList.add("5");
			selectStringList.add("6");
			selectStringList.add("7");
			selectStringList.add("8");
			selectStringList.add("9");
		} else if (taskType == 13) {

			name.setText("贷款年限");

			// Loan term choices are the strings "1" to "30".
			selectStringList.add("1");
			selectStringList.add("2");
			selectStringList.add("3");
			selectStringList.add("4");
			selectStringList.add("5");
			selectStringList.add("6");
			selectStringList.add("7");
			selectStringList.add("8");
			selectStringList.add("9");
			selectStringList.add("10");
			selectStringList.add("11");
			selectStringList.add("12");
			selectStringList.add("13");
			selectStringList.add("14");
			selectStringList.add("15");
			selectStringList.add("16");
			selectStringList.add("17");
			selectStringList.add("18");
			selectStringList.add("19");
			selectStringList.add("20");
			selectStringList.add("21");
			selectStringList.add("22");
			selectStringList.add("23");
			selectStringList.add("24");
			selectStringList.add("25");
			selectStringList.add("26");
			selectStringList.add("27");
			selectStringList.add("28");
			selectStringList.add("29");
			selectStringList.add("30");
		} else if (taskType == 14) { // 行政区

			name.setText("行政区");
			// Starts the async district load; entries appear only once onPost fills
			// selectDistrictList.
			initDistrictList();
		} else if (taskType == 15) { // 房源终筛状态

			selectStringList.add("新房");
			selectStringList.add("二手房");
		} else if (taskType == 16) { // 求助筛选 8楼上、8楼下

			selectStringList.add("8层以上");
			selectStringList.add("8层以下");
		} else if (taskType == 17) { // 求助筛选 是否唯一

			selectStringList.add("唯一");
			selectStringList.add("不唯一");
		} else if (taskType == 18) { // 求助筛选 两年以内、两年以上

			selectStringList.add("两年以内");
			selectStringList.add("两年以上");
		} else if (taskType == 19) {

			commit_jpush_setting.setVisibility(View.VISIBLE);

			name.setText("推送区域设置");

			selectStringList.add("全部");
			selectStringList.add("按责任盘推送");
			selectStringList.add("按行政区推送");
		} else if (taskType == 20) {

			commit_jpush_setting.setVisibility(View.VISIBLE);

			name.setText("推送内容设置");

			selectStringList.add("全部");
			selectStringList.add("个人出租");
			selectStringList.add("个人出售");
		} else if (taskType == 21) { // 月份选择

			name.setText("月份");

			// Runs for i = 1 through 6, so exactly six month labels are added, each produced by
			// StringUtil.getLastMM from the user's time with offset i and the pattern "yyyy-MM".
			for (int i = 1; i < 7; i++) {
				selectStringList.add(StringUtil.getLastMM(mLogin.getTime(),
						"yyyy-MM", i));
			}
		} else if (taskType == 22) { // 选择所属楼栋

			name.setText("选择所属楼栋");

			initBuildingList();
		} else if (taskType == 23) { // 建筑结构，钢筋混凝土结构 3，全称，其他 全称其他 99

			name.setText("楼栋建筑结构");

			// Names and ids are parallel arrays: index i pairs BUILDINGSTRUCTURE[i] with
			// BUILDINGSTRUCTURE_VALUE[i], e.g. "其他结构" gets id "99". The loop runs over the value
			// array's length, so the name array must be at least as long.
			String[] BUILDINGSTRUCTURE = { "钢筋混凝土结构", "混合结构", "其他结构" };
			Integer[] BUILDINGSTRUCTURE_VALUE = { 3, 4, 99 };

			for (int i = 0; i < BUILDINGSTRUCTURE_VALUE.length; i++) {
				nameAndIdObj = new NameAndIdObj();
				nameAndIdObj.setId(BUILDINGSTRUCTURE_VALUE[i].toString());
				nameAndIdObj.setName(BUILDINGSTRUCTURE[i]);
				selectNameAndIdObjList.add(nameAndIdObj);
			}
		} else if (taskType == 24) { // 建筑类型

			name.setText("楼栋建筑类型");

			// Twelve names matched by index to twelve ids; ids 0 through 10 follow list order and
			// the last entry, "未知", gets 99.
			String[] BUILDINGTYPE = { "平房", "板楼", "塔楼", "板塔结合", "独栋别墅", "联排别墅",
					"叠拼别墅", "双拼别墅", "四合院", "洋房", "别墅", "未知" };
			Integer[] BUILDINGTYPE_VALUE = { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10,
					99 };

			for (int i = 0; i < BUILDINGTYPE_VALUE.length; i++) {
				nameAndIdObj = new NameAndIdObj();
				nameAndIdObj.setId(BUILDINGTYPE_VALUE[i].toString());
				nameAndIdObj.setName(BUILDINGTYPE[i]);
				selectNameAndIdObjList.add(nameAndIdObj);
			}
		} else if (taskType == 25) { // 单元主朝向

			name.setText("单元主朝向");

			// Ids here are not in list order: index 0 "南北" gets "10", index 3 "东南" gets "2" and
			// index 8 "南" gets "1". Edit both arrays together to keep the pairs aligned.
			String[] UNIT_ASPECT = { "南北", "东西", "拐角", "东南", "西南", "东北",
					"西北", "东", "南", "西", "北", "其他", "环形" };
			String[] UNIT_ASPECT_VALUE = { "10", "11", "13", "2", "3", "5", "6",
					"7", "1", "8", "4", "9", "12" };

			for (int i = 0; i < UNIT_ASPECT_VALUE.length; i++) {
				nameAndIdObj = new NameAndIdObj();
				nameAndIdObj.setId(UNIT_ASPECT_VALUE[i]);
				nameAndIdObj.setName(UNIT_ASPECT[i]);
				selectNameAndIdObjList.add(nameAndIdObj);
			}
		} else if (taskType == 26) { // 单元非住宅用途 1商业，2车库，3自行车库，4仓库，5空置，6架空，7办公，8医院，9学校，其它

			name.setText("单元非住宅用途");

			String[] UNIT_QZP = { "商业", "车库", "自行车库", "仓库", "空置", "架空", "办公", "医院",
					"学校", "其它" };
			// Ids run "1" to "9" in list order, and the final "其它" gets "99".
			String[] UNIT_QZP_VALUE = { "1", "2", "3", "4", "5", "6", "7", "8",
					"9", "99" };

			for (int i = 0; i < UNIT_QZP_VALUE.length; i++) {
				nameAndIdObj = new NameAndIdObj();
				nameAndIdObj.setId(UNIT_QZP_VALUE[i]);
				nameAndIdObj.setName(UNIT_QZP[i]);
				selectNameAndIdObjList.add(nameAndIdObj);
			}
		} else if (taskType == 27) { // 是否正门 是=1，否=2
			name.setText("是否正门");

			// Two fixed entries: "是" with id "1" and "否" with id "2".
			nameAndIdObj = new NameAndIdObj();
			nameAndIdObj.setId("1");
			nameAndIdObj.setName("是");
			selectNameAndIdObjList.add(nameAndIdObj);

			nameAndIdObj = new NameAndIdObj();
			nameAndIdObj.setId("2");
			nameAndIdObj.setName("否");
			selectNameAndIdObjList.add(nameAndIdObj);

		} else if (taskType == 28) { // 装修
			name.setText("装修");

			selectStringList.add("精装");
			selectStringList.add("简装");
		} else if (taskType == 29) { // 支付方式

			name.setText("支付方式");

			selectStringList.add("微信支付");
			selectStringList.add("支付宝支付");
		} else if (taskType == 30) { // 选择所属单元

			name.setText("选择所属单元");

			initUnitList();
		} else if (taskType == 31) { // 房源设置

			name.setText("房源设置");

			// Ids are "1", "2" and "4", not consecutive; the id is returned as houseStatus.
			nameAndIdObj = new NameAndIdObj();
			nameAndIdObj.setId("1");
			nameAndIdObj.setName("出售");
			selectNameAndIdObjList.add(nameAndIdObj);

			nameAndIdObj = new NameAndIdObj();
			nameAndIdObj.setId("2");
			nameAndIdObj.setName("出租");
			selectNameAndIdObjList.add(nameAndIdObj);

			nameAndIdObj = new NameAndIdObj();
			nameAndIdObj.setId("4");
			nameAndIdObj.setName("成交");
			selectNameAndIdObjList.add(nameAndIdObj);
		} else if (taskType == 32) { // 选择楼层

			name.setText("楼层");

			// The floor list comes from the same house request as type 33, reduced to one row per
			// floor.
			initFloorList();
		} else if (taskType == 33) { // 选择户

			name.setText("选择户");

			// Depends on the "floorNum" extra, which initHouseList reads when the response
			// arrives.
			initHouseList();
		} else if (taskType == 34) { // 行政区

			name.setText("选择行政区");
			initDistrictList2();
		} else if (taskType == 35) { // 选择商圈

			name.setText("选择商圈");

			// Read before getPrecinctInfo starts, because its background request uses this field.
			districtId = getIntent().getStringExtra("districtId");

			getPrecinctInfo();
		} else if (taskType == 36) { // 数据字典配置
			// Title and dictionary key both come from the caller, so one screen serves any
			// dictionary.
			name.setText(getIntent().getStringExtra("title"));

			dict_key = getIntent().getStringExtra("dict_key");

			getDictInfoList();
		}

		commit_jpush_setting.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});

		return_btn = (ImageView) this.findViewById(R.id.return_btn);
		// Closes without calling setResult, leaving the activity's result unset.
		return_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		sub_listview = (ListView) this.findViewById(R.id.sub_listview);
		// Dispatches on taskType. Each branch reads pos from the list that backs the adapter
		// chosen for that type, so pos indexes the same entries the user saw.
		sub_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int pos,
									long arg3) {
				// Reply intent; only branches that call setResult attach it.
				Intent data = new Intent();

				// Types 14, 19 and 20 do not finish here; their modify methods finish only after
				// the server reports success.
				if (taskType == 14) {
					modifyDistrictInfo(pos);
				} else if (taskType == 19) { // 推送区域设置
					modifyJPushType(pos);
				} else if (taskType == 20) { // 推送内容
					modifyJContentType(pos);
				} else if (taskType == 22) {
					data.putExtra("buildingId", selectNameAndIdObjList.get(pos)
							.getId());

					data.putExtra("buildingName", selectNameAndIdObjList.get(
							pos).getName());

					// The building choice returns result code 15 with the id and name; the unit
					// choice below uses 16.
					setResult(15, data);

					finish();
				} else if (taskType == 23) {
					data.putExtra("buildingStructureValue",
							selectNameAndIdObjList.get(pos).getId());

					data.putExtra("buildingStructure", selectNameAndIdObjList
							.get(pos).getName());

					setResult(20170728, data);

					finish();
				} else if (taskType == 24) {
					data.putExtra("buildingTypeValue", selectNameAndIdObjList
							.get(pos).getId());

					data.putExtra("buildingType", selectNameAndIdObjList.get(
							pos).getName());

					setResult(20170729, data);

					finish();
				} else if (taskType == 25) {
					data.putExtra("unitAspectValue", selectNameAndIdObjList.get(
							pos).getId());

					data.putExtra("unitAspect",
							selectNameAndIdObjList.get(pos).getName());

					setResult(20170728, data);

					finish();
				} else if (taskType == 26) {
					selectNameAndIdObjList.get(pos).getId();

					data.putExtra("unitQZPValue", selectNameAndIdObjList.get(
							pos).getId());

					data.putExtra("unitQZP",
							selectNameAndIdObjList.get(pos).getName());

					setResult(20170727, data);

					finish();
				} else if (taskType == 27) {
					data.putExtra("isFrontID", selectNameAndIdObjList.get(
							pos).getId());

					data.putExtra("isFrontName",
							selectNameAndIdObjList.get(pos).getName());

					setResult(20170731, data);

					finish();
				} else if (taskType == 30) { // 单元

					data.putExtra("unitId", selectNameAndIdObjList.get(pos)
							.getId());

					data.putExtra("unitName", selectNameAndIdObjList.get(pos)
							.getName());

					setResult(16, data);

					finish();
				} else if (taskType == 31) { // 房源设置

					data.putExtra("houseStatus", selectNameAndIdObjList.get(pos)
							.getId());

					data.putExtra("houseStatusName",
							selectNameAndIdObjList.get(pos).getName());

					setResult(999, data);

					finish();
				} else if (taskType == 32) { // 楼层

					// Only the floor label is returned, and it equals the id, since both are taken
					// from the same floor number.
					data.putExtra("floor", selectNameAndIdObjList.get(pos)
							.getName());

					setResult(999, data);

					finish();
				} else if (taskType == 33) { // 选择户

					data.putExtra("houseName", selectNameAndIdObjList.get(pos)
							.getName());

					setResult(999, data);

					finish();
				} else if (taskType == 34) { // 选择行政区
					// Type 34 reads from selectDistrictList, not selectNameAndIdObjList, matching
					// the DistrictAdapter bound for it.
					data.putExtra("districtName",
							selectDistrictList.get(pos).getDISTRICT_NAME());
					data.putExtra("districtId",
							selectDistrictList.get(pos).getDISTRICT_ID());

					setResult(999, data);

					finish();
				} else if (taskType == 35) { // 选择商圈
					data.putExtra("precinctName", selectNameAndIdObjList.get(pos)
							.getName());
					data.putExtra("precinctId",
							selectNameAndIdObjList.get(pos).getId());

					setResult(999, data);

					finish();
				} else if (taskType == 36) { // 数据字典配置
					data.putExtra("type", selectNameAndIdObjList.get(pos)
							.getName());

					data.putExtra("typeId", selectNameAndIdObjList.get(pos)
							.getId());

					setResult(999, data);

					finish();
				} else {
					// Every remaining type is a plain string list, so the chosen text itself is
					// returned as "data", with a result code chosen per type; types 28 and 29 both
					// use 999.
					data.putExtra("data", selectStringList.get(pos));

					if (taskType == 1) {
						setResult(199029, data);
					} else if (taskType == 2) {
						setResult(199014, data);
					} else if (taskType == 3) {
						setResult(199030, data);
					} else if (taskType == 11) { // 贷款
						setResult(199001, data);
					} else if (taskType == 12) { // 贷款成数
						setResult(199002, data);
					} else if (taskType == 13) { // 贷款年限
						setResult(199003, data);
					} else if (taskType == 15) { // 房源终筛状态
						setResult(20170609, data);
					} else if (taskType == 16) { // 求助筛选 8楼上、8楼下
						setResult(20170612, data);
					} else if (taskType == 17) { // 求助筛选 是否唯一
						setResult(20170613, data);
					} else if (taskType == 18) { // 求助筛选 两年以内、两年以上
						setResult(20170614, data);
					} else if (taskType == 21) { // 月份
						setResult(199004, data);
					}else if(taskType == 28){ //装修
						setResult(999, data);
					}else if(taskType == 29){ //支付方式
						setResult(999, data);
					}

					finish();
				}
			}
		});

		// Types 14 and 34 use district rows; 22 to 27, 30 to 33, 35 and 36 use id/name pairs;
		// every other type falls to the string adapter, which is also told the taskType.
		if (taskType == 14 || taskType == 34) { // 行政区
			mDistrictAdapter = new DistrictAdapter(this, selectDistrictList);
			sub_listview.setAdapter(mDistrictAdapter);
		} else if ((taskType >= 22 && taskType <= 27) || taskType == 30
				|| taskType == 31 || taskType == 32 || taskType == 33
				|| taskType == 35 || taskType == 36) { // 后台字段匹配，id和name
			mNameAndIdObjAdapter = new NameAndIdObjAdapter(this,
					selectNameAndIdObjList);
			sub_listview.setAdapter(mNameAndIdObjAdapter);
		} else {
			mSelectListAdapter = new SelectListAdapter(selectStringList,
					SelectListActivty.this);
			mSelectListAdapter.setTaskType(taskType);
			sub_listview.setAdapter(mSelectListAdapter);
		}
	}

	/**
	 * Loads districts of the current city for type 34, asking for page 1 with a page size of 100
	 * and is_city set to 0, so at most one page of districts is shown.
	 */
	private void initDistrictList2() {
		new AsyncTaskService(this, (ViewGroup) select_list_activity) {

			@Override
			public BaseResultBean doInBack() {
				GetDistrictRequest getDistrictRequest = new GetDistrictRequest();

				getDistrictRequest.setCity_id(StringUtil.getCurrentCity(
						SelectListActivty.this).getCITY_ID());
				getDistrictRequest.setP(1);
				getDistrictRequest.setPsize(100);
				getDistrictRequest.setIs_city(0);

				return LocationService.getdistrict(SelectListActivty.this,
						getDistrictRequest);
			}

			@Override
			public void onPost(BaseResultBean brb) {
				// The list is replaced only when the response holds at least one district; an
				// empty or null result leaves it as it was.
				List<District> templist = (List<District>) brb.getData();
				if (templist != null && templist.size() > 0) {
					selectDistrictList.clear();
					selectDistrictList.addAll(templist);
					mDistrictAdapter.notifyDataSetChanged();
				}
			}
		}.start();
	}

	/**
	 * Builds the unit request from the caller's "communityId", "buildingId" and "lpbCommunityId"
	 * extras plus the user id, then turns each returned GpUnit into an id/name entry.
	 */
	private void initUnitList() {
		new AsyncTaskService(this, (ViewGroup) select_list_activity) {

			@Override
			public BaseResultBean doInBack() {
				GpUnitRequest gpUnitRequest = new GpUnitRequest();

				gpUnitRequest.setCommunityId(getIntent().getStringExtra(
						"communityId"));

				gpUnitRequest.setBuildingId(getIntent().getStringExtra(
						"buildingId"));

				gpUnitRequest.setUser_id(mLogin.getId());

				gpUnitRequest.setLpbCommunityId(getIntent().getStringExtra(
						"lpbCommunityId"));

				return GatherService.getGpUnit(SelectListActivty.this,
						gpUnitRequest);
			}

			@Override
			public void onPost(BaseResultBean brb) {
				List<GpUnit> templist = (List<GpUnit>) brb.getData();
				if (templist != null && templist.size() > 0) {

					for (GpUnit gpUnit : templist) {
						NameAndIdObj nameAndIdObj = new NameAndIdObj();
						nameAndIdObj.setId(gpUnit.getUnitId());
						nameAndIdObj.setName(gpUnit.getUnitName());
						selectNameAndIdObjList.add(nameAndIdObj);
					}
				}

				// Notified even when nothing was added, so an empty result shows an empty list.
				mNameAndIdObjAdapter.notifyDataSetChanged();
			}
		}.start();
	}

	/**
	 * Requests houses for the given community, building and unit, then keeps only each returned
	 * floor's number. A response with floors 1, 2 and 3 yields three entries whose id and name are
	 * both "1", "2" and "3".
	 */
	private void initFloorList() {
		new AsyncTaskService(this, (ViewGroup) select_list_activity) {

			@Override
			public BaseResultBean doInBack() {
				GpHouseRequest gpHouseRequest = new GpHouseRequest();

				gpHouseRequest.setCommunityId(getIntent().getStringExtra(
						"communityId"));

				gpHouseRequest.setBuildingId(getIntent().getStringExtra(
						"buildingId"));

				gpHouseRequest.setUnitId(getIntent().getStringExtra("unitId"));

				gpHouseRequest.setUser_id(mLogin.getId());

				return GatherService.getGpHouseIOS(SelectListActivty.this,
						gpHouseRequest);
			}

			@Override
			public void onPost(BaseResultBean brb) {
				List<HouseList4Floor> templist = (List<HouseList4Floor>) brb
						.getData();
				if (templist != null && templist.size() > 0) {

					for (HouseList4Floor houseList4Floor : templist) {
						NameAndIdObj nameAndIdObj = new NameAndIdObj();
						nameAndIdObj.setId(houseList4Floor.getFloorNum() + "");
						nameAndIdObj.setName(houseList4Floor.getFloorNum() + "");
						selectNameAndIdObjList.add(nameAndIdObj);
					}
				}

				mNameAndIdObjAdapter.notifyDataSetChanged();
			}
		}.start();
	}

	/**
	 * Uses the same request as initFloorList but keeps only the houses of the floor named by the
	 * "floorNum" extra, each listed by its house name.
	 */
	private void initHouseList() {
		new AsyncTaskService(this, (ViewGroup) select_list_activity) {

			@Override
			public BaseResultBean doInBack() {
				GpHouseRequest gpHouseRequest = new GpHouseRequest();

				gpHouseRequest.setCommunityId(getIntent().getStringExtra(
						"communityId"));

				gpHouseRequest.setBuildingId(getIntent().getStringExtra(
						"buildingId"));

				gpHouseRequest.setUnitId(getIntent().getStringExtra("unitId"));

				gpHouseRequest.setUser_id(mLogin.getId());

				return GatherService.getGpHouseIOS(SelectListActivty.this,
						gpHouseRequest);
			}

			@Override
			public void onPost(BaseResultBean brb) {
				List<HouseList4Floor> templist = (List<HouseList4Floor>) brb
						.getData();

				// Read inside onPost, so the value compared is the one in the intent at the time
				// the response arrives.
				String floorNum = getIntent().getStringExtra("floorNum");

				// A null response or a missing, empty or literal "null" floor number shows the
				// no-house toast instead. A valid floor with no matching rows refreshes an empty
				// list without any toast.
				if (templist != null && floorNum!=null && !floorNum.equals("") && !floorNum.equals("null")) {

					for (HouseList4Floor houseList4Floor : templist) {
						// Floors are matched with equals against the extra string; only equal
						// floor numbers add their houses.
						if (houseList4Floor.getFloorNum().equals(floorNum)) {
							for (GpHouse gpHouse : houseList4Floor
									.getHouseList()) {
								NameAndIdObj nameAndIdObj = new NameAndIdObj();
								nameAndIdObj.setId(gpHouse.getHouseName() + "");
								nameAndIdObj.setName(gpHouse.getHouseName()
										+ "");
								selectNameAndIdObjList.add(nameAndIdObj);
							}
						}
					}

					mNameAndIdObjAdapter.notifyDataSetChanged();
				} else {
					Toast.makeText(SelectListActivty.this, "当前楼层暂时没有户信息",
							Toast.LENGTH_SHORT).show();
				}
			}
		}.start();
	}

	/**
	 * Lists all buildings of the "communityId" community for the user; the building id is sent
	 * empty rather than filtered.
	 */
	private void initBuildingList() {
		new AsyncTaskService(this, (ViewGroup) select_list_activity) {

			@Override
			public BaseResultBean doInBack() {
				GpBuildingRequest gpBuildingRequest = new GpBuildingRequest();

				gpBuildingRequest.setCommunityId(getIntent().getStringExtra(
						"communityId"));

				gpBuildingRequest.setUser_id(mLogin.getId());

				gpBuildingRequest.setBuildingId("");

				return GatherService.getGpBuilding(SelectListActivty.this,
						gpBuildingRequest);
			}

			@Override
			public void onPost(BaseResultBean brb) {
				List<GpBuilding> templist = (List<GpBuilding>) brb.getData();
				if (templist != null && templist.size() > 0) {

					for (GpBuilding gpBuilding : templist) {
						NameAndIdObj nameAndIdObj = new NameAndIdObj();
						nameAndIdObj.setId(gpBuilding.getBuildingId() + "");
						nameAndIdObj.setName(gpBuilding.getBuildingName());
						selectNameAndIdObjList.add(nameAndIdObj);
					}
				}

				mNameAndIdObjAdapter.notifyDataSetChanged();
			}
		}.start();
	}

	// 修改接收消息配置
	private void modifyJContentType(final int pos) {

		// Handles type 20: maps the tapped label onto the two push flags, sends the whole user to
		// UserService.modify, and saves it locally only if the server accepts it.
		new AsyncTaskService(this, (ViewGroup) select_list_activity) {

			@Override
			public BaseResultBean doInBack() {
				// "全部" sets rent=1 and sale=1, "个人出租" sets rent=1 and sale=0, "个人出售" sets rent=0
				// and sale=1, and any other label clears both. The flags are written onto the
				// shared mLogin before the request is sent.
				if (selectStringList.get(pos).equals("全部")) {
					mLogin.setIsPushRent(1);
					mLogin.setIsPushSale(1);
				} else if (selectStringList.get(pos).equals("个人出租")) {
					mLogin.setIsPushRent(1);
					mLogin.setIsPushSale(0);
				} else if (selectStringList.get(pos).equals("个人出售")) {
					mLogin.setIsPushRent(0);
					mLogin.setIsPushSale(1);
				} else {
					mLogin.setIsPushRent(0);
					mLogin.setIsPushSale(0);
				}

				return UserService.modify(SelectListActivty.this, mLogin);
			}

			@Override
			public void onPost(BaseResultBean brb) {
				// A result of 1 counts as success: the updated user is written back under "login",
				// so later screens read the new settings, and the screen closes. Otherwise the
				// server message is shown and the screen stays open.
				if (brb != null && brb.getResult() == 1) {
					SharedPreferences.Editor editor = sp.edit();
					editor.putString("login", gson.toJson(mLogin));
					editor.commit();

					Toast.makeText(SelectListActivty.this, "修改成功",
							Toast.LENGTH_SHORT).show();
					finish();
				} else {
					Toast.makeText(SelectListActivty.this,
							brb.getMsg() + "", Toast.LENGTH_SHORT)
							.show();
				}
			}
		}.start();
	}

	// 修改接收消息配置
	private void modifyJPushType(final int pos) {

		// Handles type 19 in the same way as modifyJContentType but on the district and community
		// flags: "全部" sets both to 1, "按责任盘推送" sets district=0 and comm=1, "按行政区推送" sets
		// district=1 and comm=0, and any other label clears both.
		new AsyncTaskService(this, (ViewGroup) select_list_activity) {

			@Override
			public BaseResultBean doInBack() {
				if (selectStringList.get(pos).equals("全部")) {
					mLogin.setIsPushDistrict(1);
					mLogin.setIsPushComm(1);
				} else if (selectStringList.get(pos).equals("按责任盘推送")) {
					mLogin.setIsPushDistrict(0);
					mLogin.setIsPushComm(1);
				} else if (selectStringList.get(pos).equals("按行政区推送")) {
					mLogin.setIsPushDistrict(1);
					mLogin.setIsPushComm(0);
				} else {
					mLogin.setIsPushDistrict(0);
					mLogin.setIsPushComm(0);
				}

				return UserService.modify(SelectListActivty.this, mLogin);
			}

			@Override
			public void onPost(BaseResultBean brb) {
				if (brb != null && brb.getResult() == 1) {
					SharedPreferences.Editor editor = sp.edit();
					editor.putString("login", gson.toJson(mLogin));
					editor.commit();

					Toast.makeText(SelectListActivty.this, "修改成功",
							Toast.LENGTH_SHORT).show();
					finish();
				} else {
					Toast.makeText(SelectListActivty.this,
							brb.getMsg() + "", Toast.LENGTH_SHORT)
							.show();
				}
			}
		}.start();
	}

	// 修改用户行政区
	private void modifyDistrictInfo(final int pos) {

		// Handles type 14: sets the user's current district to the tapped row, records it per
		// city, sends the user to the server and, on success, saves and closes.
		new AsyncTaskService(this, (ViewGroup) select_list_activity) {

			@Override
			public BaseResultBean doInBack() {
				mLogin.setDistrictId(selectDistrictList.get(pos)
						.getDISTRICT_ID());
				mLogin.setDistrictName(selectDistrictList.get(pos)
						.getDISTRICT_NAME());

				// districtSave keys are city ids, so choosing a district replaces only the current
				// city's entry. A null map is created first, so the first choice still gets
				// stored.
				Map<String, District> districtSave = mLogin.getDistrictSave();

				if (districtSave == null) {
					districtSave = new HashMap<String, District>();
				}

				districtSave
						.put(mLogin.getCityId(), selectDistrictList.get(pos));
				mLogin.setDistrictSave(districtSave);

				return UserService.modify(SelectListActivty.this, mLogin);
			}

			@Override
			public void onPost(BaseResultBean brb) {
				if (brb != null && brb.getResult() == 1) {
					SharedPreferences.Editor editor = sp.edit();
					editor.putString("login", gson.toJson(mLogin));
					editor.commit();

					Toast.makeText(SelectListActivty.this, "修改成功",
							Toast.LENGTH_SHORT).show();

					finish();
				} else
					Toast.makeText(SelectListActivty.this,
							brb.getMsg() + "", Toast.LENGTH_SHORT)
							.show();
			}
		}.start();
	}

	/**
	 * Loads districts for type 14 with the same request as initDistrictList2. Here a tap updates
	 * the user's district on the server instead of returning it to the caller.
	 */
	private void initDistrictList() {
		new AsyncTaskService(this, (ViewGroup) select_list_activity) {

			@Override
			public BaseResultBean doInBack() {
				GetDistrictRequest getDistrictRequest = new GetDistrictRequest();

				getDistrictRequest.setCity_id(StringUtil.getCurrentCity(
						SelectListActivty.this).getCITY_ID());
				getDistrictRequest.setP(1);
				getDistrictRequest.setPsize(100);
				getDistrictRequest.setIs_city(0);

				return LocationService.getdistrict(SelectListActivty.this,
						getDistrictRequest);
			}

			@Override
			public void onPost(BaseResultBean brb) {
				List<District> templist = (List<District>) brb.getData();
				if (templist != null && templist.size() > 0) {
					selectDistrictList.clear();
					selectDistrictList.addAll(templist);
					mDistrictAdapter.notifyDataSetChanged();
				}
			}
		}.start();
	}

	/**
	 * Fetches the precincts of districtId within the current city and appends each as an id/name
	 * pair, using the precinct id as id.
	 */
	private void getPrecinctInfo() {

		new AsyncTaskService(this, (ViewGroup) select_list_activity) {

			@Override
			public BaseResultBean doInBack() {
				return LocationService.getPrecinctInfo(SelectListActivty.this,
						districtId, StringUtil.getCurrentCity(
								SelectListActivty.this).getCITY_ID());
			}

			@Override
			public void onPost(BaseResultBean brb) {
				List<PrecinctInfo> tempList = (List<PrecinctInfo>) brb
						.getData();

				// Nothing is added for a null or empty list, but the adapter is still refreshed
				// afterwards.
				if (tempList != null && tempList.size() > 0) {
					for (PrecinctInfo precinctInfo : tempList) {
						NameAndIdObj nameAndIdObj = new NameAndIdObj();
						nameAndIdObj.setName(precinctInfo.getName() + "");
						nameAndIdObj.setId(precinctInfo.getPrecinctId() + "");

						selectNameAndIdObjList.add(nameAndIdObj);
					}

				}
				mNameAndIdObjAdapter.notifyDataSetChanged();
			}
		}.start();
	}

	/**
	 * Loads the dictionary entries for dict_key. Each entry's display name becomes the label and
	 * its dict value id becomes the id returned as "typeId".
	 */
	private void getDictInfoList() {

		new AsyncTaskService(this, (ViewGroup) select_list_activity) {

			@Override
			public BaseResultBean doInBack() {

				return GatherService.getDictList(SelectListActivty.this,
						dict_key);
			}

			@Override
			public void onPost(BaseResultBean brb) {
				// The response data is cast to a DictInfo list; the cast is unchecked, so the
				// service must put that element type in it.
				List<DictInfo> tempList = (List<DictInfo>) brb.getData();

				if (tempList != null && tempList.size() > 0) {
					for (DictInfo dictInfo : tempList) {
						NameAndIdObj nameAndIdObj = new NameAndIdObj();
						nameAndIdObj.setName(dictInfo.getName() + "");
						nameAndIdObj.setId(dictInfo.getDictValueId() + "");

						selectNameAndIdObjList.add(nameAndIdObj);
					}

				}
				mNameAndIdObjAdapter.notifyDataSetChanged();
			}
		}.start();
	}

}
