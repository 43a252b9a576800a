/*
 * Creates or edits one house record inside a community and saves it to the server through
 * GatherService. When the intent's params carry a houseId, the record is fetched in the background
 * and copied into the form. Without one, a new GpHouse is pre-filled from the building, unit,
 * floor and house number the caller passed, and those fields are locked. Choice fields open
 * SelectListActivty and write the reply into both gpHouse and the matching view. Photos are taken
 * or picked, cropped into tempFile, uploaded, and appended to picList, which the grid adapter
 * displays. Saving checks the required fields, fills gpHouse from the form, sends it, and returns
 * the ids with result code 30081.
 */
package com.meltazo.zhjjr.ui.activity.gather;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.android.camera.CropImageIntentBuilder;
import com.google.gson.Gson;
import com.meltazo.zhjjr.R;
import com.meltazo.zhjjr.bean.BaseResultBean;
import com.meltazo.zhjjr.bean.User;
import com.meltazo.zhjjr.bean.request.buildingGather.GpHouse;
import com.meltazo.zhjjr.bean.request.buildingGather.GpHouseRequest;
import com.meltazo.zhjjr.bean.request.buildingGather.GpLocation;
import com.meltazo.zhjjr.service.AsyncTaskService;
import com.meltazo.zhjjr.service.GatherService;
import com.meltazo.zhjjr.service.PostManager;
import com.meltazo.zhjjr.ui.activity.common.BaseActivity;
import com.meltazo.zhjjr.ui.activity.common.SelectListActivty;
import com.meltazo.zhjjr.ui.activity.housesource.ImageWatchActivty;
import com.meltazo.zhjjr.ui.adapter.GatherRecyclerView4PicAdapter;
import com.meltazo.zhjjr.ui.view.DateTimePickDialog;
import com.meltazo.zhjjr.ui.view.MyGridLayoutManager;
import com.meltazo.zhjjr.util.ImageUtil;
import com.meltazo.zhjjr.util.StringUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi") 
public class GatherHouseInfoEditActivity extends BaseActivity implements View.OnClickListener,
		GatherRecyclerView4PicAdapter.OnAddClickListener, GatherRecyclerView4PicAdapter.OnDelClickListener,
		GatherRecyclerView4PicAdapter.OnItemClickListener1{
	
	/**
	 * Request codes passed to startActivityForResult and matched in onActivityResult. Each must
	 * differ from the others and from the photo codes 1 to 3, or a reply would land in the wrong
	 * branch.
	 */
	private final static int UNIT_ASPECT=5;//朝向
	private final static int HOUSE_TYPE=4;//户型
	private final static int BUILDING_CHOICE=15;// 选择楼栋
	private final static int UNIT_CHOICE=16;// 选择单元
	private final static int SELL_OR_RENT=17;//出租/在售选择
	private final static int FLOOR_NUM=18;//楼层选择
	private final static int HOUSE_NUM=19;//户号选择
	private final static int RENTTYPE=20;//期望租金支付周期	
	private final static int FITMENT=14;//装修标准
	private LinearLayout blank_ly;
	private RecyclerView photoRecyclerView;
	private Button save;
	private EditText fjh_edit; //房源标题
	private TextView lc_edit;  //楼层号
	private TextView hh_edit;	//户号
	private EditText jzmj_edit;	//建筑面积
	private TextView hx_bt;		//户型
	private TextView cx_bt;		//朝向
	private TextView czjg_txt;
	private TextView zx_bt;		//装修
	private EditText price_edit;	//价格
	private TextView bz_edit;	//备注
	private TextView price_unit;	//价格单位
	private EditText symj_edit;	//使用面积
	private RelativeLayout unit_father; //单元布局
	private RelativeLayout strike_grandfather;	//成交时间布局
	private RelativeLayout rent_type_layout;	//租赁方式布局
	private LinearLayout rent_type_layout_line;//租赁方式横线布局
	private RecyclerView.LayoutManager photoLayoutManager;
	/**
	 * Formats the chosen deal time for time_TV, which save sends as the deal date when the status
	 * is "4". Seconds are zeroed before formatting, so hour 14 and minute 5 become "14:05:00".
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
   private TextView time_TV;
	private User mLogin;
	private String lpbCommunityId;
	/**
	 * Seeded from the intent params. buildingId, unitId and floorNum also gate the picker chain in
	 * onClick: a unit needs a building, a floor needs a unit, and a house number needs a floor.
	 */
	private String communityId,buildingId,buildingName,unitId,unitName,houseId,floorNum,houseName;
	private HashMap<String, Object> params;
	private SharedPreferences sp;
	/**
	 * Record being edited. It stays null until setData creates it, the fetch returns one, or a
	 * picker reply or upload creates it lazily. Save fills it from the form and sends it.
	 */
	private GpHouse gpHouse;
	private GpLocation gpLocation; 

	/**
	 * The same list object is handed to MyGridLayoutManager and the adapter. Adding or removing
	 * items here and then calling notifyDataSetChanged is how the grid updates. On save, the list
	 * is joined with "|" into the housepicture field.
	 */
	private List<String> picList = new ArrayList<String>();
	private TextView building_edit; //楼栋
	private TextView unit_edit;		//单元
	private TextView rent_edit; //租金支付周期
	private ImageView return_btn;
   private Calendar calendar;
   private TextView title;
   private TextView house_type_edit;
   private RelativeLayout house_type_layout;
   private RelativeLayout building_grandfather;
	private GatherRecyclerView4PicAdapter gatherRecyclerView4PicAdapter;
	private Gson gson = new Gson();
	/**
	 * Target file for the camera's full-size image and for the cropped result. Its path is kept in
	 * the saved instance state, so a recreated activity can still crop and upload the photo.
	 */
	private File tempFile;
	private String imagePath,imageName;
	private int imgType = 0;
	private final static int PHOTO_REQUEST_CAMERA = 1;// 拍照
	private final static int PHOTO_REQUEST_GALLERY = 2;// 从相册中选择
	private final static int PHOTO_REQUEST_CUT = 3;// 结果
	private View gather_house_info_edit;
	
	/**
	 * Status codes as the labels show them: "1" sale, "2" rent, "4" deal closed. The status
	 * decides which price field the price box maps to, and which rows are visible.
	 */
	private String houseStatus="1"; 					//默认出售

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restores tempFile before the layout is built, so a crop or camera reply delivered after
		// recreation still finds its file.
		if(savedInstanceState!=null&&savedInstanceState.getString("tempFile")!=null){
			tempFile = new File(savedInstanceState.getString("tempFile"));
		}
		setContentView(R.layout.gather_house_info_edit);
		// initDate must run first because setData reads the ids it sets. initView must run before
		// initListener, which attaches to the views and to the adapter initView creates.
		initDate();
		initView();
		initListener();
		setData();
	}

	private void initDate() {
		sp = getSharedPreferences("gxd", MODE_PRIVATE);
		mLogin = gson.fromJson(sp.getString("login", ""),User.class);
		calendar = Calendar.getInstance();
		params = new HashMap<String, Object>();
		// The "params" extra must be present, or this cast and the reads below fail. The building
		// name is read under the key "buindingName".
		params = (HashMap<String, Object>) getIntent().getExtras().get("params");
		communityId = (String) params.get("communityId");		
		buildingId = (String) params.get("buildingId");
		buildingName = (String) params.get("buindingName"); 
		unitId = (String) params.get("unitId");
		unitName = (String) params.get("unitName");
		houseId = (String) params.get("houseId");
		floorNum = (String) params.get("floorNum");
		houseName = (String) params.get("houseName");
		lpbCommunityId = (String) params.get("lpbCommunityId"); 
		// shapeJson is parsed only when it is a String; any other type leaves gpLocation null.
		Object object = getIntent().getExtras().get("shapeJson");	
		if(object!=null&& object instanceof String){
			gpLocation = gson.fromJson(object.toString(), GpLocation.class);
		}
	}

	@SuppressLint("NewApi") 
	private void initView() {		
		photoRecyclerView = (RecyclerView) findViewById(R.id.pic_recyclerview);	
		gather_house_info_edit = (RelativeLayout) findViewById(R.id.gather_house_info_edit);
		return_btn = (ImageView)findViewById(R.id.return_btn); 
		title=(TextView) findViewById(R.id.title);
		house_type_edit=(TextView) findViewById(R.id.house_type_edit);
		building_edit = (TextView) findViewById(R.id.building_edit); 
		unit_edit = (TextView) findViewById(R.id.unit_edit);
		price_unit = (TextView) findViewById(R.id.price_unit);
		house_type_layout = (RelativeLayout) findViewById(R.id.house_type_layout);
		rent_type_layout_line = (LinearLayout) findViewById(R.id.rent_type_layout_line);
		rent_type_layout = (RelativeLayout) findViewById(R.id.rent_type_layout);
		building_grandfather = (RelativeLayout) findViewById(R.id.building_grandfather);
		strike_grandfather = (RelativeLayout) findViewById(R.id.strike_grandfather);
		unit_father=(RelativeLayout) findViewById(R.id.unit_father); 
		blank_ly = (LinearLayout) findViewById(R.id.blank_layout);
		fjh_edit = (EditText) findViewById(R.id.fjh_edit);
		lc_edit = (TextView) findViewById(R.id.lc_edit);
		hh_edit=(TextView) findViewById(R.id.hh_edit);
		jzmj_edit = (EditText) findViewById(R.id.jzmj_edit);
		hx_bt=(TextView) findViewById(R.id.hx_bt);
		cx_bt = (TextView) findViewById(R.id.cx_bt);
		zx_bt = (TextView) findViewById(R.id.zx_bt);
		price_edit = (EditText) findViewById(R.id.price_edit);
		bz_edit = (TextView) findViewById(R.id.bz_edit);
		czjg_txt = (TextView) findViewById(R.id.price_title);
		rent_edit = (TextView) findViewById(R.id.rent_edit);
		symj_edit = (EditText) findViewById(R.id.symj_edit);
		time_TV = (TextView) findViewById(R.id.strike_edit);
		save = (Button) findViewById(R.id.save);
		photoRecyclerView = (RecyclerView) findViewById(R.id.pic_recyclerview);						
		// Four-column grid over picList, which is shared with the adapter.
		photoLayoutManager = new MyGridLayoutManager(this, 4, picList);
		photoRecyclerView.setLayoutManager(photoLayoutManager);
		photoRecyclerView.setHasFixedSize(true);
		gatherRecyclerView4PicAdapter = new GatherRecyclerView4PicAdapter(this, picList);
		photoRecyclerView.setAdapter(gatherRecyclerView4PicAdapter);
		// Turns off nested scrolling so the photo grid does not consume scroll gestures meant for
		// the enclosing page.
		photoRecyclerView.setNestedScrollingEnabled(false);
	}

	private void initListener() {
		return_btn.setOnClickListener(this);
		house_type_layout.setOnClickListener(this);
		rent_type_layout.setOnClickListener(this);
		lc_edit.setOnClickListener(this);
		building_grandfather.setOnClickListener(this);
		strike_grandfather.setOnClickListener(this);
		hh_edit.setOnClickListener(this);
		unit_father.setOnClickListener(this);
		hx_bt.setOnClickListener(this);
		cx_bt.setOnClickListener(this);
		zx_bt.setOnClickListener(this);
		save.setOnClickListener(this);
		// The adapter reports taps on a photo, on its delete mark and on the add tile to
		// onItemClick, onItemDelClick and onItemAddClick of this activity.
		gatherRecyclerView4PicAdapter.setOnDelClickListener(this);
		gatherRecyclerView4PicAdapter.setOnAddClickListener(this);
		gatherRecyclerView4PicAdapter.setOnItemClickListener(this);
	}

	private void setData() {
		// A houseId means an existing record, loaded asynchronously. Otherwise each location value
		// the caller supplied is copied into a new GpHouse and its view is made unclickable, so
		// the picker chain cannot change it.
		if(houseId!=null){
			getData();
		}else{
			gpHouse= new GpHouse();
			title.setText("新增房屋信息");
			if(unitId!=null&&unitName!=null){
				unit_father.setClickable(false);
				title.setText("编辑房屋信息");
				gpHouse.setUnitId(unitId);
				gpHouse.setUnitName(unitName);
				unit_edit.setText(unitName);
			}
			if(buildingId!=null&&buildingName!=null){
				building_grandfather.setClickable(false);
				title.setText("编辑房屋信息");
				gpHouse.setBuildingId(buildingId);
				gpHouse.setBuildingName(buildingName);	
				building_edit.setText(buildingName);
				
			}
			if(floorNum!=null){
				lc_edit.setText(floorNum);
				lc_edit.setClickable(false); 
				gpHouse.setCurrentfloor(floorNum);
			}
			if(houseName!=null){
				hh_edit.setText(houseName);
				hh_edit.setClickable(false);
				gpHouse.setHouseName(houseName);
			}
			
		}
		
	}

	/**
	 * Copies a fetched record into the form. houseStatus keeps its default "1" when the record has
	 * none. The price box shows sqmprice as monthly rent for "2", and totalprice in 万元 for "1" and
	 * "4". Only "4" shows the deal-time row and blank_ly.
	 */
	private void initDataView() {
		title.setText(gpHouse.getHouseName());
		if(gpHouse.getHouseStatus()!=null){
			houseStatus=gpHouse.getHouseStatus();
		}
		if(houseStatus.equals("2")){
			house_type_edit.setText("出租");
		}else if(houseStatus.equals("1")){
			house_type_edit.setText("出售");
		}else if(houseStatus.equals("4")){
			house_type_edit.setText("成交");
		}
		building_edit.setText(gpHouse.getBuildingName());
		if(gpHouse.getBuildingId() != null) {
			buildingId = gpHouse.getBuildingId();
		}
		unit_edit.setText(gpHouse.getUnitName());
		if(gpHouse.getUnitId() != null) {
			// Appending "" turns the value into a String for the unitId field.
			unitId = gpHouse.getUnitId()+"";
		}
		
		fjh_edit.setText(gpHouse.getTitle());
		// A stored floor of "0" is shown as empty instead of as floor 0.
		if ("0".equals(gpHouse.getCurrentfloor())) {
			lc_edit.setText("");
		}else {
			lc_edit.setText(gpHouse.getCurrentfloor());
		}
		if (gpHouse.getHouseName() != null) {
			hh_edit.setText(gpHouse.getHouseName());
		}
		
		if(houseStatus.equals("2")){
			czjg_txt.setText("租金");
			price_edit.setText(gpHouse.getSqmprice());
			price_unit.setText("元/月");
			rent_type_layout.setVisibility(View.VISIBLE);
			strike_grandfather.setVisibility(View.GONE);
			blank_ly.setVisibility(View.GONE);
		}else if(houseStatus.equals("1")){
			czjg_txt.setText("售价");
			price_edit.setText(gpHouse.getTotalprice());
			price_unit.setText("万元");
			rent_type_layout.setVisibility(View.GONE);
			strike_grandfather.setVisibility(View.GONE);
			blank_ly.setVisibility(View.GONE);
		}else if(houseStatus.equals("4")){
			czjg_txt.setText("售价");
			price_edit.setText(gpHouse.getTotalprice());
			price_unit.setText("万元");
			rent_type_layout.setVisibility(View.GONE);
			strike_grandfather.setVisibility(View.VISIBLE);
			blank_ly.setVisibility(View.VISIBLE);
		}
				
		rent_edit.setText(gpHouse.getLeaseMode());
		// A null value is shown as empty text instead of the word "null".
		hx_bt.setText(gpHouse.getFloorplantypeName()==null?"":gpHouse.getFloorplantypeName()+"");
		jzmj_edit.setText(gpHouse.getBuildingsquare()==null?"":gpHouse.getBuildingsquare()+"");
		symj_edit.setText(gpHouse.getLivingsquare());
		zx_bt.setText(gpHouse.getDecoratelevelName());
		cx_bt.setText(gpHouse.getAspectName());
		bz_edit.setText(gpHouse.getRemark());
	}

	/**
	 * AsyncTaskService runs doInBack off the UI thread and hands its result to onPost. The request
	 * always carries the unit, user, community and city. The houseId is added only when it is
	 * neither empty nor the literal "null".
	 */
	private void getData() {
		new AsyncTaskService(GatherHouseInfoEditActivity.this,(ViewGroup) gather_house_info_edit){

			@Override
			public void onPost(BaseResultBean brb) {
				// Only the first returned house is used. An empty or null list leaves gpHouse as
				// it was, which is null on this path until a picker reply or upload creates it.
				List<GpHouse> tempList = (List<GpHouse>) brb.getData();
				if(tempList!=null&&tempList.size()>0){
					gpHouse = tempList.get(0);
					if(gpHouse != null) {
						initDataView();
						if(gpHouse.getHousepicture()!=null){
							// housepicture holds paths joined by "|". The regex escapes the pipe,
							// so "a.jpg|b.jpg" adds two entries to picList.
							picList.addAll(Arrays.asList(gpHouse.getHousepicture().split("\\|")));
							photoRecyclerView.getAdapter().notifyDataSetChanged();
						}
					}
				}
			}

			@Override
			public BaseResultBean doInBack() {
				GpHouseRequest gpHouseRequest = new GpHouseRequest();
				gpHouseRequest.setUnitId(unitId);
				gpHouseRequest.setUser_id(mLogin.getId());
				if(houseId!=null&&!houseId.equals("")&&!houseId.equals("null")){
					gpHouseRequest.setHouseId(houseId);
				}
				gpHouseRequest.setCommunityId(communityId);
				gpHouseRequest.setCity_id(StringUtil.getCurrentCity(GatherHouseInfoEditActivity.this).getCITY_ID());
				return GatherService.getGpHouse(GatherHouseInfoEditActivity.this, gpHouseRequest);
			}
		}.start();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch(requestCode){
		case HOUSE_TYPE:
			// Every dictionary picker replies with result 999, carrying the code under "typeId"
			// and the label under "type". Both go into gpHouse, and the label goes on screen.
			// gpHouse is created on demand because the fetch may not have returned yet.
			if (resultCode == 999) {
				if(gpHouse == null){
					gpHouse = new GpHouse();
				}
				gpHouse.setFloorplantype(data.getStringExtra("typeId"));
				gpHouse.setFloorplantypeName(data.getStringExtra("type"));
				hx_bt.setText(data.getStringExtra("type"));
			}
			break;
		case UNIT_ASPECT: 
			if (resultCode == 999) {
				if(gpHouse == null){
					gpHouse = new GpHouse();
				}
				gpHouse.setAspect(data.getStringExtra("typeId"));
				gpHouse.setAspectName(data.getStringExtra("type"));
				cx_bt.setText(data.getStringExtra("type"));
			}
			break;
		case FITMENT:
			if (resultCode == 999) {
				if(gpHouse == null){
					gpHouse = new GpHouse();
				}
				gpHouse.setDecoratelevel(data.getStringExtra("typeId"));
				gpHouse.setDecoratelevelName(data.getStringExtra("type"));
				zx_bt.setText(data.getStringExtra("type"));
			}
			break;
		case RENTTYPE:
			if (resultCode == 999) {
				if(gpHouse == null){
					gpHouse = new GpHouse();
				}
				gpHouse.setLeaseMode(data.getStringExtra("type"));
				rent_edit.setText(data.getStringExtra("type"));
			}
			break;
		case BUILDING_CHOICE:
			// The building picker replies with result 15 and the unit picker with 16, not 999, so
			// these branches check those values.
			if (resultCode == 15) {
				buildingId = data.getStringExtra("buildingId");
				building_edit.setText(data.getStringExtra("buildingName"));
				if(gpHouse == null){
					gpHouse = new GpHouse();
				}
				gpHouse.setBuildingName(data.getStringExtra("buildingName"));
				gpHouse.setBuildingId(data.getStringExtra("buildingId"));
				
			}
			break;
		case UNIT_CHOICE:
			if (resultCode == 16) { 
				// Only the unit is replaced; a floor and house number chosen earlier stay in
				// place.
				unitId = data.getStringExtra("unitId");
				unit_edit.setText(data.getStringExtra("unitName")); 
				if(gpHouse == null){
					gpHouse = new GpHouse();
				}
				gpHouse.setUnitName(data.getStringExtra("unitName"));
				gpHouse.setUnitId(data.getStringExtra("unitId"));
			}
			break;
		case FLOOR_NUM:
			if (resultCode == 999) {
				floorNum= data.getStringExtra("floor");
				lc_edit.setText(floorNum);
				if(gpHouse == null){
					gpHouse = new GpHouse();
				}
				gpHouse.setCurrentfloor(floorNum);	
				
			}
			break;
		case HOUSE_NUM:
			if (resultCode == 999) {
				houseName= data.getStringExtra("houseName");
				hh_edit.setText(houseName);
				if(gpHouse == null){
					gpHouse = new GpHouse();
				}
				gpHouse.setHouseName(houseName);
				
			}
			break;
		case SELL_OR_RENT:
			if (resultCode == 999) {
				if(gpHouse == null){
					gpHouse = new GpHouse();
				} 
				// The new status decides the price label and unit and which rows show. When
				// gpHouse already holds a price for that status, it is put back in the price box;
				// otherwise the typed text stays.
				houseStatus = data.getStringExtra("houseStatus");
				if(houseStatus!=null&&!houseStatus.equals("")){
					gpHouse.setHouseStatus(houseStatus);
					if(houseStatus.equals("1")){
						house_type_edit.setText("出售");
					}else if(houseStatus.equals("2")){
						house_type_edit.setText("出租");
					}else if(houseStatus.equals("4")){
						house_type_edit.setText("成交");
					}
				}
				if(houseStatus.equals("2")){
					czjg_txt.setText("租金");
					if(gpHouse.getSqmprice()!=null){
						price_edit.setText(gpHouse.getSqmprice());
					}
					price_unit.setText("元/月");
					rent_type_layout.setVisibility(View.VISIBLE);
					rent_type_layout_line.setVisibility(View.VISIBLE);
					strike_grandfather.setVisibility(View.GONE);
					blank_ly.setVisibility(View.GONE);
				}else if(houseStatus.equals("1")){
					czjg_txt.setText("售价");
					if(gpHouse.getTotalprice()!=null){
						price_edit.setText(gpHouse.getTotalprice());
					}
					price_unit.setText("万元");
					rent_type_layout.setVisibility(View.GONE);
					rent_type_layout_line.setVisibility(View.GONE);
					strike_grandfather.setVisibility(View.GONE);
					blank_ly.setVisibility(View.GONE);
				}else if(houseStatus.equals("4")){
					czjg_txt.setText("售价");
					if(gpHouse.getTotalprice()!=null){
						price_edit.setText(gpHouse.getTotalprice());
					}
					price_unit.setText("万元");
					rent_type_layout.setVisibility(View.GONE);
					rent_type_layout_line.setVisibility(View.GONE);
					strike_grandfather.setVisibility(View.VISIBLE);
					blank_ly.setVisibility(View.VISIBLE);
				}
																   
				
			}
			break;
			// Switch labels match by value, not position, so the photo cases below still run even
			// though default comes first.
			default:
				break;
				
		case PHOTO_REQUEST_CAMERA:// 当选择拍照时调用
			// A result code of 0 is RESULT_CANCELED. Cancelling the camera or gallery returns here
			// without calling super.onActivityResult.
			if(resultCode!=0){
				// The camera wrote its image into tempFile, so the crop reads and overwrites that
				// same file.
				crop(Uri.fromFile(tempFile));
				break;
			}
			return;
		case PHOTO_REQUEST_GALLERY:// 当选择--从相册中选择时调用
			if(resultCode!=0){
				// The picked image is resolved to a file path. A fresh tempFile, named by the
				// current millisecond count in the gxd/image folder, receives the crop, so the
				// source in the gallery is not overwritten.
				Uri originalUri=data.getData();
				String path = ImageUtil.getPathByUri4kitkat(originalUri,this);
				imagePath = Environment.getExternalStorageDirectory()
						.getPath() + "/gxd/image";
				ImageUtil.checkAndCreateDirs(imagePath);
				tempFile = new File(imagePath, System.currentTimeMillis() + ".jpg");
				crop(Uri.fromFile(new File(path)));
				break;
			}
			return;
		case PHOTO_REQUEST_CUT:// 当相机或相册数据调用功能截图
			if(resultCode!=0){
				// After a successful crop, tempFile holds the final image, which is uploaded and
				// appended to the grid.
				upLoadPhoto(tempFile);
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Stores the temporary file path so onCreate can rebuild tempFile after the activity is
		// recreated.
		if(tempFile!=null){
			outState.putString("tempFile", tempFile.getPath());
		}
	}
	/**
	 * 剪切图片
	 * 
	 * @param uri
	 */
	private void crop(Uri uri) {
		// The crop reads from uri and writes to tempFile, 472 by 300 pixels, so the cropped image
		// replaces the file tempFile names.
		CropImageIntentBuilder cropimage = new CropImageIntentBuilder(472, 300, Uri.fromFile(tempFile));
		cropimage.setOutlineColor(0xffffffff);  
		cropimage.setSourceImage(uri);
		startActivityForResult(cropimage.getIntent(this), PHOTO_REQUEST_CUT);
	}

	/**
	 * 加载可选图片方式对话
	 * 
	 */
	private void ShowPickDialog() {		
		// Item index 0 opens the gallery and index 1 opens the camera. The matching result codes
		// route the reply to PHOTO_REQUEST_GALLERY or PHOTO_REQUEST_CAMERA.
		new AlertDialog.Builder(this,5).setItems(new String[] { "从手机相册选择", "拍照" },new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface arg0,int arg1) {
				switch (arg1) {
				case 0:
					// 图库
					Intent i = new Intent(Intent.ACTION_GET_CONTENT); 
					i.addCategory(Intent.CATEGORY_OPENABLE);
					// Restricts the chooser to JPEG images.
					i.setType("image/jpeg");
					startActivityForResult(i, PHOTO_REQUEST_GALLERY); 

					break;
				case 1:
					// 拍照
					Intent intent = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					imagePath = Environment.getExternalStorageDirectory()
							.getPath() + "/gxd/image";
					imageName = System.currentTimeMillis() + ".jpg";
					ImageUtil.checkAndCreateDirs(imagePath);
					tempFile = new File(imagePath, imageName);
					// 添加指定输出地址
					intent.putExtra("output", Uri.fromFile(tempFile));
					startActivityForResult(intent, PHOTO_REQUEST_CAMERA);

					break;
				}   
			}
		}).show();
	}

	private void upLoadPhoto(final File file) {
		new AsyncTaskService(this){

			@Override
			public BaseResultBean doInBack() { 
				List<File> files= new ArrayList<File>();
				files.add(file);
				BaseResultBean baseResultBean = new BaseResultBean();
				// The raw upload response string becomes the bean's data, so onPost casts it back
				// to a String.
				baseResultBean.setData(PostManager.formUpload(null, files,""));
				return baseResultBean;
			}

			@Override
			public void onPost(BaseResultBean brb) {
				String str = (String) brb.getData();
				try {
					JSONObject jsonObject = new JSONObject(str);
					String url = jsonObject.getString("pathList");
					// pathList arrives as a JSON array in string form. Stripping the brackets,
					// backslashes and quotes turns ["x\/a.jpg"] into x/a.jpg; several paths arrive
					// as comma-joined text.
					String replace = url.replace("[", "").replace("\\","").replace("\"","").replace("]","");
					if(gpHouse == null){
						gpHouse = new GpHouse();
					}
					// The upload result replaces housepicture. Earlier pictures are not lost,
					// because save rebuilds housepicture from all of picList.
					gpHouse.setHousepicture(replace);
					picList.addAll(Arrays.asList(gpHouse.getHousepicture().split("\\|")));
					photoRecyclerView.getAdapter().notifyDataSetChanged();
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(GatherHouseInfoEditActivity.this, "图片上传失败", Toast.LENGTH_SHORT).show();
				}

			}
		}.start();
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.return_btn:
			finish();
			break;
		case R.id.save:
			// Required fields are checked in this order: title, price, building area, usable area,
			// decoration, aspect. Only the first empty one is reported, and nothing is sent.
			if(fjh_edit.getText()==null||fjh_edit.getText().toString().equals("")){
				Toast toast1= Toast.makeText(this,"请输入房源标题",Toast.LENGTH_SHORT);
				toast1.show();
			}else if(price_edit.getText()==null||price_edit.getText().toString().equals("")){
				Toast toast1= Toast.makeText(this,"请输入价格",Toast.LENGTH_SHORT);
				toast1.show();
			}else if(jzmj_edit.getText()==null||jzmj_edit.getText().toString().equals("")){
				Toast toast1= Toast.makeText(this,"请输入建筑面积",Toast.LENGTH_SHORT);
				toast1.show();
			}else if(symj_edit.getText()==null||symj_edit.getText().toString().equals("")){
				Toast toast1= Toast.makeText(this,"请输入使用面积",Toast.LENGTH_SHORT);
				toast1.show();
			}else if(zx_bt.getText()==null||zx_bt.getText().toString().equals("")){
				Toast toast1= Toast.makeText(this,"请选择装修形式",Toast.LENGTH_SHORT);
				toast1.show();
			}else if(cx_bt.getText()==null||cx_bt.getText().toString().equals("")){
				Toast toast1= Toast.makeText(this,"请选择朝向",Toast.LENGTH_SHORT);
				toast1.show();
			}
			else{
				new AsyncTaskService(GatherHouseInfoEditActivity.this,(ViewGroup) gather_house_info_edit){

					@Override
					public BaseResultBean doInBack() {
						if(gpHouse == null){
							gpHouse = new GpHouse();
						}
						gpHouse.setUserId(mLogin.getId()+"");
						gpHouse.setCityId(StringUtil.getCurrentCity(GatherHouseInfoEditActivity.this).getCITY_ID());
						// Community, unit and house ids are set only when known, and the literal
						// "null" counts as unknown, so an id already on gpHouse is not
						// overwritten.
						if(communityId!=null)
							gpHouse.setCommunityId(communityId);
						if (unitId!=null && !unitId.equals("null")) {
							gpHouse.setUnitId(unitId);

						}
						if (houseId!=null && !houseId.equals("null")) {
							gpHouse.setHouseId(houseId);

						}
						gpHouse.setHousepicture(picList4String(picList));
						gpHouse.setHouseStatus(houseStatus);
						gpHouse.setTitle(fjh_edit.getText()+"");
						if(lc_edit.getText().toString()!=null&&!lc_edit.getText().toString().equals("")){
							gpHouse.setCurrentfloor(lc_edit.getText()+""); 
						}
						if(hh_edit.getText().toString()!=null&&!hh_edit.getText().toString().equals("")){
							gpHouse.setHouseName(hh_edit.getText()+"");
						}
						// The price box maps to one field per status, and the other price fields
						// are sent empty. For example, switching a sale to a rent sends the rent
						// and an empty total price. The deal date is sent only for "4".
						if(houseStatus.equals("2")){
							gpHouse.setSqmprice(price_edit.getText()+"");
							gpHouse.setTotalprice("");
							gpHouse.setDeal_date("");
						}else if(houseStatus.equals("1")){
							gpHouse.setTotalprice(price_edit.getText()+"");
							gpHouse.setSqmprice("");
							gpHouse.setDeal_date("");
						}else if(houseStatus.equals("4")){
							gpHouse.setTotalprice(price_edit.getText()+"");
							gpHouse.setSqmprice("");
							gpHouse.setDeal_date(time_TV.getText().toString().trim()+"");
						}

						gpHouse.setBuildingsquare(jzmj_edit.getText()+"");
						gpHouse.setLivingsquare(symj_edit.getText()+"");

						// Decoration and aspect are sent by their on-screen labels. The codes set
						// from picker replies stay on gpHouse as they were.
						gpHouse.setDecoratelevelName(zx_bt.getText()+"");
						gpHouse.setAspectName(cx_bt.getText()+"");
						gpHouse.setRemark(bz_edit.getText()+"");
						return GatherService.getMergeIntoHouse(GatherHouseInfoEditActivity.this, gpHouse);
					}

					//保存结果处理
					@Override
					public void onPost(BaseResultBean brb) {
						// A result of 1 means saved. The caller receives code 30081 with the
						// location ids and the server's houseId from the response data; any other
						// result keeps the activity open.
						if(brb.getResult()==1){
							Intent data = new Intent();
							data.putExtra("communityId", gpHouse.getCommunityId());
							data.putExtra("buildingId", gpHouse.getBuildingId());
							data.putExtra("unitId", gpHouse.getUnitId());
							data.putExtra("houseId", (String) brb.getData());
							setResult(30081, data);
							Toast.makeText(GatherHouseInfoEditActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
							finish();
						}else {
							Toast.makeText(GatherHouseInfoEditActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
						}	

					}

				}.start();
			}
			break;

		case R.id.hx_bt:
			Intent intent1 = new Intent(GatherHouseInfoEditActivity.this,SelectListActivty.class); 
			// The dictionary key chooses which list SelectListActivty shows. The reply comes back
			// under HOUSE_TYPE with result 999.
			intent1.putExtra("type", 36);
			intent1.putExtra("dict_key", "APARTMENTLAYOUT");
			intent1.putExtra("title", "户型");
			startActivityForResult(intent1, HOUSE_TYPE);
			break;
		case R.id.cx_bt:
			Intent intent01 = new Intent(GatherHouseInfoEditActivity.this,SelectListActivty.class); 
			intent01.putExtra("type", 36);
			intent01.putExtra("dict_key", "ASPECT");
			intent01.putExtra("title", "朝向");
			startActivityForResult(intent01, UNIT_ASPECT);
			break;
		case R.id.house_type_layout:										// 选择出售或出租
			Intent intent001 = new Intent(GatherHouseInfoEditActivity.this,SelectListActivty.class); 
			intent001.putExtra("type", 31); 
			startActivityForResult(intent001, SELL_OR_RENT);
			break;
		case R.id.strike_grandfather:
			// The dialog starts from calendar. The chosen values are written back into it, so
			// reopening the dialog starts at the last choice.
			DateTimePickDialog dateTimePicKDialog = new DateTimePickDialog(
					GatherHouseInfoEditActivity.this, calendar);
			dateTimePicKDialog.setOnDateTimeSetListener(new DateTimePickDialog.OnDateTimeSetListener() {
				public void onDateTimeSet(DatePicker dp, TimePicker tp, int year,int monthOfYear, int dayOfMonth,int hourOfDay, int minute) {
					calendar.set(Calendar.YEAR, year);
					calendar.set(Calendar.MONTH, monthOfYear);
					calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
					calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
					calendar.set(Calendar.MINUTE, minute);	
					calendar.set(Calendar.SECOND, 0);
					String dateStr = sdf.format(calendar.getTime());
					time_TV.setText(dateStr);
				}
			});
			break; 
		case R.id.building_grandfather:
			Intent buildingChoice = new Intent(GatherHouseInfoEditActivity.this, SelectListActivty.class);
			buildingChoice.putExtra("type", 22);		
			buildingChoice.putExtra("communityId", communityId);
			// The current buildingId is passed along with the community to the building picker.
			buildingChoice.putExtra("buildingId", buildingId);
			startActivityForResult(buildingChoice, BUILDING_CHOICE);
			break;
		case R.id.unit_father:  
			// A unit can only be chosen inside a known building, so this checks buildingId, which
			// is filled from params, the fetched record or the building picker.
			if(buildingId==null){
				Toast.makeText(this, "请优先选择所属楼栋",Toast.LENGTH_SHORT).show();
			}else {
				Intent unitChoice = new Intent(GatherHouseInfoEditActivity.this, SelectListActivty.class);
				unitChoice.putExtra("lpbCommunityId", lpbCommunityId);
				unitChoice.putExtra("communityId", communityId);
				unitChoice.putExtra("buildingId", buildingId);
				unitChoice.putExtra("type", 30);
				startActivityForResult(unitChoice, UNIT_CHOICE);
			}

			break;
		case R.id.lc_edit: 
			// A floor needs a unit, and the floor request passes the full community, building and
			// unit path.
			if(unitId==null){
				Toast.makeText(this, "请先选择所属单元",Toast.LENGTH_SHORT).show();
			}else {
				Intent floorChoice = new Intent(GatherHouseInfoEditActivity.this, SelectListActivty.class);
				floorChoice.putExtra("type", 32);
				floorChoice.putExtra("communityId", communityId);
				floorChoice.putExtra("buildingId", buildingId);
				floorChoice.putExtra("unitId", unitId);
				startActivityForResult(floorChoice, FLOOR_NUM);
			}
			break;
		case R.id.hh_edit:
			// floorNum is set from params or from the floor picker. A floor shown from a fetched
			// record does not set it, so the house-number picker then asks for a floor first.
			if(floorNum==null){
				Toast.makeText(this, "请先选择所属楼层",Toast.LENGTH_SHORT).show();
			}else {
				Intent houseChoice = new Intent(GatherHouseInfoEditActivity.this, SelectListActivty.class);
				houseChoice.putExtra("type", 33);
				houseChoice.putExtra("communityId", communityId);
				houseChoice.putExtra("buildingId", buildingId);
				houseChoice.putExtra("unitId", unitId);
				houseChoice.putExtra("floorNum", floorNum);
				startActivityForResult(houseChoice, HOUSE_NUM);
			}
			break;
		case R.id.rent_type_layout: 
			Intent intent013 = new Intent(GatherHouseInfoEditActivity.this,SelectListActivty.class); 
			intent013.putExtra("type", 36);
			intent013.putExtra("dict_key", "RENTTYPE");	
			startActivityForResult(intent013, RENTTYPE);
			break;
		case R.id.zx_bt:  
			Intent intent12 = new Intent(GatherHouseInfoEditActivity.this,SelectListActivty.class); 
			intent12.putExtra("type", 36);  
			intent12.putExtra("dict_key", "DECORATELEVEL");
			intent12.putExtra("title", "装修"); 
			startActivityForResult(intent12, FITMENT);
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(View view, int position) {
		Intent intent = new Intent(this, ImageWatchActivty.class);
		// Opens the viewer with the picture path at the tapped grid position.
		intent.putExtra("url", picList.get(position));
		startActivity(intent);
	}

	@Override
	public void onItemDelClick(View view, final int position) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this, 5);
		builder.setMessage("确定要删除当前图片吗？");
		
		builder.setPositiveButton("确认",
				new AlertDialog.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Removes the path from the shared list. The deletion reaches the server
						// only when the form is saved, since housepicture is rebuilt from picList
						// then.
						picList.remove(position);
						photoRecyclerView.getAdapter().notifyDataSetChanged();
					}

				});
				
		builder.setNegativeButton("取消", null);
		builder.show();
	}

	@Override
	public void onItemAddClick(View view, int position) {
		// The add tile always offers the gallery-or-camera choice, whatever its position.
		ShowPickDialog();
	}
	 
	/**
	 * Joins the paths with "|" and drops the trailing separator, so ["a","b"] gives "a|b|" and
	 * then "a|b". An empty list gives "".
	 */
	private String picList4String(List<String> list){
		StringBuffer sb= new StringBuffer();
		for (String string : list) {
			sb.append(string+"|");
		}
		if(sb!=null&&sb.length()!=0){
			return sb.toString().substring(0, sb.toString().length()-1);
		}
		return "";
	} 

}
