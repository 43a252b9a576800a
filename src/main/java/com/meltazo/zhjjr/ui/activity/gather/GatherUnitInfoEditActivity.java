/*
 * Edits one building unit, or creates one when no unitId arrives, and saves it to the server.
 * onCreate reads the logged-in user from shared preferences and the community, building and unit
 * ids from the "params" bundle, then wires the rows and, for an existing unit, loads it with
 * initData and fills the views through initDataView. Each row opens a picker or text editor with
 * its own request code, and onActivityResult writes the answer into both gpUnit and the matching
 * label. Save copies the labels back into gpUnit, merges it on the server and returns the ids to
 * the caller. The picture goes through pick dialog, camera or gallery, crop into tempFile, then
 * upload, which sets picPath1 on gpUnit.
 */
package com.meltazo.zhjjr.ui.activity.gather;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.camera.CropImageIntentBuilder;
import com.google.gson.Gson;
import com.meltazo.zhjjr.R;
import com.meltazo.zhjjr.bean.BaseResultBean;
import com.meltazo.zhjjr.bean.User;
import com.meltazo.zhjjr.bean.request.buildingGather.GpBuilding;
import com.meltazo.zhjjr.bean.request.buildingGather.GpBuildingRequest;
import com.meltazo.zhjjr.bean.request.buildingGather.GpHouse;
import com.meltazo.zhjjr.bean.request.buildingGather.GpHouseRequest;
import com.meltazo.zhjjr.bean.request.buildingGather.GpLocation;
import com.meltazo.zhjjr.bean.request.buildingGather.GpUnit;
import com.meltazo.zhjjr.bean.request.buildingGather.GpUnitRequest;
import com.meltazo.zhjjr.service.AsyncTaskService;
import com.meltazo.zhjjr.service.GatherService;
import com.meltazo.zhjjr.service.PostManager;
import com.meltazo.zhjjr.ui.activity.common.BaseActivity;
import com.meltazo.zhjjr.ui.activity.common.SelectListActivty;
import com.meltazo.zhjjr.ui.adapter.HouseExpandableListAdapter;
import com.meltazo.zhjjr.util.ImageUtil;
import com.meltazo.zhjjr.util.StringUtil;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GatherUnitInfoEditActivity extends BaseActivity{
	/**
	 * Filled in just before each launch of the house list or house editor and sent whole as the
	 * "params" extra.
	 */
	HashMap<String, Object> params=new HashMap<String, Object>();
	private Gson gson = new Gson();
	private View gather_unit_info_edit;
	private ImageView return_btn;
	private ImageView update_image;
	private TextView title;
	private RelativeLayout view_pager_layout;//楼盘图片layout
	private RelativeLayout ssld_layout;
	private TextView ssld_bt;
	private RelativeLayout dymc_layout;
	private TextView dymc_edit;
	private RelativeLayout zlc_layout;
	private TextView zlc_edit;
	private RelativeLayout dtsl_layout;
	private TextView dtsl_edit;
	private RelativeLayout whfw_layout;
	private RelativeLayout ztcx_layout ;
	private TextView ztcx_bt;
	private RelativeLayout bz_layout;
	private TextView bz_edit;
	private RelativeLayout mph_layout;
	private RelativeLayout mchs_layout;
	private TextView mchs_edit;
	private ExpandableListView expandlist;
	private Button save;
	
	/**
	 * Parsed from the optional "shapeJson" extra; on save its x and y become lng and lat, and when
	 * it is null the coordinates gpUnit already holds are kept.
	 */
	private GpLocation gpLocation;
	
	private SharedPreferences sp;
	private User mLogin;
	private String communityId;
	private String buildingId;
	private String unitId;
	/**
	 * Replaced by the unit list from initData and handed to the house adapter as its group data.
	 */
	private List<GpUnit> groupList = new ArrayList<GpUnit>();
	/**
	 * One inner list of houses per group, rebuilt each time initHouseList runs.
	 */
	private List<List<GpHouse>> childList = new ArrayList<List<GpHouse>>();
	private Map<String, Object> map;
	private List<GpHouse> child;
	private HouseExpandableListAdapter houseExpandableListAdapter;
	/**
	 * The record being edited. Several paths create it on demand because editor results can arrive
	 * before initData answers, and initData's result overwrites whatever was put in before.
	 */
	private GpUnit gpUnit;
	/**
	 * Photo flow: camera and gallery results both lead to a crop, and the crop result leads to the
	 * upload.
	 */
	private static final int PHOTO_REQUEST_CAMERA = 1;// 拍照
	private static final int PHOTO_REQUEST_GALLERY = 2;// 从相册中选择
	private static final int PHOTO_REQUEST_CUT = 3;// 结果
	private int imgType = 0;
	/**
	 * Camera output and crop output both go to this file; it is kept in the instance state so a
	 * result that arrives after the activity is recreated still finds it.
	 */
	private File tempFile;
	/** 保存裁剪的图片名 */
	private String imageName;
	/** 保存裁剪的图片地址 */
	private String imagePath;

	/**
	 * Request codes for TextViewEditActivity; each answer is accepted only with result code 999.
	 */
	private static final int REMARK = 104;//备注
	private static final int ELEVATOR_NUM=107;//电梯数量
	
	private static final int DOOR_NUM=102;//门数
	private static final int HOUSE_NUM_PER_FLOOR=110;//每层户数
	private static final int FLOOR_NUM=111;//总楼层数
	private static final int UNIT_NAME=112;//单元名称
	
    /**
     * Request codes for SelectListActivty; their accepted result codes are checked separately in
     * onActivityResult.
     */
    private static final int UNIT_BUILDING=20170726;//单元所属楼栋
    private static final int UNIT_ASPECT=20170728;//单元朝向
	
	private String[] armTypes={"WORD","EXCEL","EMAIL","PPT"};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restored before anything else so a camera or crop result delivered to a recreated
		// activity can use the same file.
		if(savedInstanceState!=null&&savedInstanceState.getString("tempFile")!=null){
			tempFile = new File(savedInstanceState.getString("tempFile"));
		}
		setContentView(R.layout.gather_unit_info_edit);
		sp=getSharedPreferences("gxd", MODE_PRIVATE);
		// Every server request below sends mLogin.getId(), so a missing "login" entry leaves
		// mLogin null and those requests fail.
		mLogin = gson.fromJson(sp.getString("login", ""), User.class);
		// The "params" bundle is required; a null unitId there means a new unit is being created.
		Bundle params = getIntent().getExtras().getBundle("params");
		communityId = (String) params.get("communityId");
		buildingId = (String) params.get("buildingId");
		unitId = (String) params.get("unitId");
		
		Object shapeJson = getIntent().getExtras().get("shapeJson");
		// Only a String extra is parsed; any other type leaves gpLocation null.
		if(shapeJson!=null&&shapeJson instanceof String){
			gpLocation = gson.fromJson(shapeJson.toString(), GpLocation.class);
		}
		
		view_pager_layout=(RelativeLayout)findViewById(R.id.view_pager_layout);
		DisplayMetrics dm=this.getResources().getDisplayMetrics();
		int width=dm.widthPixels;
		int high=dm.heightPixels;
		
		LinearLayout.LayoutParams param=(LinearLayout.LayoutParams) view_pager_layout.getLayoutParams();  
		// Keeps the picture panel at a fixed aspect ratio: a 1080 px wide screen gives 1080/1.575
		// = 685.7, stored as 685 px, close to the 472x300 crop size.
		param.height = (int) (width/1.575);  
		view_pager_layout.setLayoutParams(param);
		gather_unit_info_edit=(RelativeLayout)findViewById(R.id.gather_unit_info_edit);
		return_btn=(ImageView)findViewById(R.id.return_btn);
		return_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		update_image=(ImageView)findViewById(R.id.update_image);
		title=(TextView)findViewById(R.id.title);
		getBuilding();
		declareView();
		// With a unitId the fields are loaded from the server; otherwise an empty unit is prepared
		// and the title marks the screen as new.
		if(unitId!=null){
			initData();
		}else{
			gpUnit = new GpUnit();
			title.setText("新增单元信息");
		}
	}
	
	/**
	 * Requests the building list with the community id, user id and, when known, the building id;
	 * onPost reads the data as a building list.
	 */
	private void getBuilding() {
		// 楼栋
		new AsyncTaskService(this, (ViewGroup)gather_unit_info_edit) {
			public void onPost(BaseResultBean brb) {
				List<GpBuilding> tempList = (List<GpBuilding>) brb.getData();
				if(tempList!=null){
					tempList.size();
				}
			};
			public BaseResultBean doInBack() {
				GpBuildingRequest gpBuildingRequest = new GpBuildingRequest();
				if (communityId != null) {
					gpBuildingRequest.setCommunityId(communityId);
				}
				gpBuildingRequest.setUser_id(mLogin.getId());
				// buildingId can arrive as the text "null", which is treated the same as no id.
				if (buildingId != null&&!buildingId.equals("null")) {
					gpBuildingRequest.setBuildingId(buildingId);
				}
				return GatherService.getGpBuilding(GatherUnitInfoEditActivity.this, gpBuildingRequest);
			};
		}.start();
	}

	/**
	 * Binds every row to its editor or picker and the save button to the merge request; the label
	 * fields are looked up here too, so the click handlers read them only after this runs.
	 */
	private void declareView() {
		
		update_image=(ImageView)findViewById(R.id.update_image);
		update_image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ShowPickDialog();
			}
		});
		
		ssld_layout = (RelativeLayout)findViewById(R.id.ssld_layout);
		ssld_layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Type 22 lists the buildings of this community; onActivityResult accepts the
				// answer only with result code 15.
				Intent intent = new Intent(GatherUnitInfoEditActivity.this,SelectListActivty.class);
				intent.putExtra("communityId", communityId);
				intent.putExtra("type", 22);
				startActivityForResult(intent,UNIT_BUILDING);
			}
		});
		
		whfw_layout = (RelativeLayout)findViewById(R.id.whfw_layout);
		whfw_layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(GatherUnitInfoEditActivity.this,GatherHouseListActivity.class);
				// The same params map is reused, so keys put earlier, such as houseId, are sent
				// along too. The house list reads the unit, building and community from it.
				params.put("unitId", unitId);
				params.put("buildingId", buildingId);
				params.put("buindingName", gpUnit != null ? gpUnit.getBuildingName() : null);
				params.put("communityId", communityId);
				params.put("unitName", gpUnit != null ? gpUnit.getUnitName() : null);
				intent.putExtra("params", params);
				startActivity(intent);
			}
		});
		ztcx_layout = (RelativeLayout)findViewById(R.id.ztcx_layout);
		ztcx_layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Type 25 lists the unit aspects; the answer carries a value and a display label.
				Intent intent = new Intent(GatherUnitInfoEditActivity.this,SelectListActivty.class);
				intent.putExtra("type", 25);
				startActivityForResult(intent,UNIT_ASPECT);
			}
		});
		ssld_bt=(TextView)findViewById(R.id.ssld_bt);
		dymc_layout=(RelativeLayout)findViewById(R.id.dymc_layout);
		dymc_layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Text editors get type "1" and the current text under "string"; the answer comes
				// back under "string" with result code 999.
				Intent i = new Intent(GatherUnitInfoEditActivity.this,TextViewEditActivity.class);
				i.putExtra("title", "单元名称设置");
				i.putExtra("string",dymc_edit.getText().toString());
				i.putExtra("type", "1");
				startActivityForResult(i, UNIT_NAME);
			}
		});
		dymc_edit=(TextView)findViewById(R.id.dymc_edit);
		zlc_layout = (RelativeLayout)findViewById(R.id.zlc_layout);
		zlc_layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Number editors get type "2", the current text under "int" and a "length" of 2,
				// and answer under "int".
				Intent i = new Intent(GatherUnitInfoEditActivity.this,TextViewEditActivity.class);
				i.putExtra("title", "总楼层");
				i.putExtra("int",zlc_edit.getText().toString());
				i.putExtra("type", "2");
				i.putExtra("length", 2);
				startActivityForResult(i, FLOOR_NUM);
			}
		});
		zlc_edit=(TextView)findViewById(R.id.zlc_edit);
		dtsl_layout=(RelativeLayout)findViewById(R.id.dtsl_layout);
		dtsl_layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i = new Intent(GatherUnitInfoEditActivity.this,TextViewEditActivity.class);
				i.putExtra("title", "电梯数量");
				i.putExtra("int",dtsl_edit.getText().toString());
				i.putExtra("type", "2");
				i.putExtra("length", 2);
				startActivityForResult(i, ELEVATOR_NUM);
			}
		});
		dtsl_edit=(TextView)findViewById(R.id.dtsl_edit);
		ztcx_bt=(TextView)findViewById(R.id.ztcx_bt);
		mchs_layout=(RelativeLayout)findViewById(R.id.mchs_layout);
		mchs_layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i = new Intent(GatherUnitInfoEditActivity.this,TextViewEditActivity.class);
				i.putExtra("title", "每层户数");
				i.putExtra("int",mchs_edit.getText().toString());
				i.putExtra("type", "2");
				i.putExtra("length", 2);
				startActivityForResult(i, HOUSE_NUM_PER_FLOOR);
			}
		});
		mchs_edit=(TextView)findViewById(R.id.mchs_edit);
		bz_layout=(RelativeLayout)findViewById(R.id.bz_layout);
		bz_layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i = new Intent(GatherUnitInfoEditActivity.this,TextViewEditActivity.class);
				// The remark editor also gets a "line" extra of 5.
				i.putExtra("title", "备注设置");
				i.putExtra("string",bz_edit.getText().toString());
				i.putExtra("type", "1");
				i.putExtra("line", 5);
				startActivityForResult(i, REMARK);
			}
		});
		bz_edit=(TextView)findViewById(R.id.bz_edit);
		expandlist = (ExpandableListView)findViewById(R.id.expandableListView);
		save = (Button)findViewById(R.id.save);
		save.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// If the building label still reads "无", the save is refused with a toast and no
				// request is sent.
				if(ssld_bt.getText().equals("无")){
					Toast.makeText(GatherUnitInfoEditActivity.this, "主人。。请选择单元所属的楼栋。。", Toast.LENGTH_SHORT).show();
					return;
				}
				new AsyncTaskService(GatherUnitInfoEditActivity.this,(ViewGroup)gather_unit_info_edit) {
					@Override
					public BaseResultBean doInBack() {
						if(gpUnit==null){
							gpUnit = new GpUnit();
						}
						// The id is set only for an existing unit, so a new unit is sent without
						// one.
						if(unitId!=null&&!unitId.equals("")){
							gpUnit.setUnitId(unitId);
						}
						gpUnit.setBuildingId(buildingId);
						// Each label is turned into a String with +"", so an empty field is sent
						// as an empty string; floor count goes into reserve2 and houses per floor
						// into reserve3.
						gpUnit.setUnitName(dymc_edit.getText()+"");
						gpUnit.setReserve2(zlc_edit.getText()+"");
						gpUnit.setElevatorCount(dtsl_edit.getText()+"");
						gpUnit.setReserve3(mchs_edit.getText()+"");
						gpUnit.setRemark(bz_edit.getText()+"");
						if(gpLocation!=null){
							// StringUtil.toBigDecimal is given 0 as its fallback value.
							gpUnit.setLng(StringUtil.toBigDecimal(gpLocation.getX(),new BigDecimal(0)));
							gpUnit.setLat(StringUtil.toBigDecimal(gpLocation.getY(),new BigDecimal(0)));
						}
						gpUnit.setUserId(mLogin.getId()+"");
						return GatherService.getMergeIntoUnit(GatherUnitInfoEditActivity.this, gpUnit);
					}

					public void onPost(BaseResultBean brb) {
						// On result 1 the caller gets result code 3 with the unit id returned by
						// the server; any other result leaves the screen open without a message.
						if (brb.getResult()==1) {
							Intent data = new Intent();
							data.putExtra("communityId", gpUnit.getCommunityid());
							data.putExtra("buildingId", buildingId);
							data.putExtra("unitId", (String)brb.getData());
							data.putExtra("unitName", gpUnit.getUnitName());
							data.putExtra("lng", gpUnit.getLng());
							data.putExtra("lat", gpUnit.getLat());

							setResult(3,data);
							finish();
						}
					};
				}.start();
			}
		});
		
	}
	
	/**
	 * Fetches the unit by id; the first entry becomes gpUnit and the whole list becomes groupList,
	 * and the stored picture is shown when picPath1 is set.
	 */
	private void initData() {
		new AsyncTaskService(this, (ViewGroup)gather_unit_info_edit) {
			public void onPost(BaseResultBean brb) {
				List<GpUnit> tempList = (List<GpUnit>) brb.getData();
				if(tempList!=null&&tempList.size()>0){
					gpUnit = tempList.get(0);
					if(gpUnit!=null){
						initDataView();
						groupList = tempList;
						if(gpUnit.getPicPath1()!=null){
							ImageUtil.loadImage(GatherUnitInfoEditActivity.this, update_image, StringUtil.POST_URL_IMAGE+gpUnit.getPicPath1(), R.drawable.ic_empty);
						}
					}
				}
			};

			public BaseResultBean doInBack() {
				GpUnitRequest gpUnitRequest = new GpUnitRequest();
				if (unitId != null) {
					gpUnitRequest.setUnitId(unitId);
				}
				gpUnitRequest.setUser_id(mLogin.getId());
				return GatherService.getGpUnit(GatherUnitInfoEditActivity.this, gpUnitRequest);
			};
		}.start();
	}

	/**
	 * Copies gpUnit into the labels; the title shows the unit name, or "编辑单元信息" when the name is
	 * empty.
	 */
	private void initDataView() {
		ssld_bt.setText(gpUnit.getBuildingName());
		if(gpUnit.getUnitName()!=null&&!gpUnit.getUnitName().equals("")){
			title.setText(gpUnit.getUnitName());
		}else{
			title.setText("编辑单元信息");
		}
		dymc_edit.setText(gpUnit.getUnitName());
		zlc_edit.setText(gpUnit.getReserve2());
		// An empty or "0" elevator count is not shown, so the label keeps its layout text.
		if(gpUnit.getElevatorCount()!=null&&!gpUnit.getElevatorCount().equals("")
				&&!gpUnit.getElevatorCount().equals("0")){
			dtsl_edit.setText(gpUnit.getElevatorCount());
		}
		// UNIT_ASPECT_VALUE and UNIT_ASPECT are parallel arrays: if the stored aspect equals
		// UNIT_ASPECT_VALUE[2], the label shows UNIT_ASPECT[2]; with no match the label is left
		// unchanged.
		for(int i = 0;i<StringUtil.UNIT_ASPECT_VALUE.length;i++){
			if(gpUnit.getAspect()!=null&&gpUnit.getAspect().equals(StringUtil.UNIT_ASPECT_VALUE[i])){
				ztcx_bt.setText(StringUtil.UNIT_ASPECT[i]);
				break;
			}
		}
		mchs_edit.setText(gpUnit.getReserve3());
		bz_edit.setText(gpUnit.getRemark());

	}

	/**
	 * 初始化户型
	 */
	private void initHouseList() {
		// Clears the groups, then asks for page 1 with up to 200 houses of this unit; a non-empty
		// answer is added as one group and a new adapter is built over groupList and childList.
		childList.clear();
		// 户型
		new AsyncTaskService(this, null) {
			public void onPost(BaseResultBean brb) {
				List<GpHouse> tempList = (List<GpHouse>) brb.getData();
				if(tempList!=null&&tempList.size()>0){
					childList.add(tempList);
					
					houseExpandableListAdapter = new HouseExpandableListAdapter(GatherUnitInfoEditActivity.this,groupList,childList);
					expandlist.setAdapter(houseExpandableListAdapter);
					expandlist.setGroupIndicator(null);
					expandlist.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
						@Override
						public boolean onChildClick(ExpandableListView parent,
								View v, int groupPosition, int childPosition, long id) {
							if(childPosition<childList.size()){
								Intent intent = new Intent(GatherUnitInfoEditActivity.this,GatherHouseInfoEditActivity.class);
								// The chosen house id is added to the shared params before opening
								// the house editor, so the unit ids put there earlier go along
								// with it.
								params.put("houseId", childList.get(groupPosition).get(childPosition).getHouseId().toString());
								intent.putExtra("params", params);
								startActivity(intent);
							}
							return false;
						}
					});
				}
			};

			public BaseResultBean doInBack() {
				GpHouseRequest gpHouseRequest = new GpHouseRequest();
				gpHouseRequest.setUnitId(unitId);
				gpHouseRequest.setUser_id(mLogin.getId());
				gpHouseRequest.setP(1);
				gpHouseRequest.setPsize(200);
				return GatherService.getGpHouse(GatherUnitInfoEditActivity.this, gpHouseRequest);
			};
		}.start();
	}
	
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	// The text editors answer with result code 999, the building picker with 15 and the aspect
    	// picker with a result code equal to its own request code. Anything else is ignored.
    	if(gpUnit==null){
    		// Created first so every branch below can write into the unit even when initData has
    		// not answered yet.
    		gpUnit = new GpUnit();
    	}
    	switch (requestCode) {
        // 如果直接从相册获取
        case PHOTO_REQUEST_GALLERY:
            if (resultCode!=RESULT_CANCELED){
	            // 照片的原始资源地址
	            Uri originalUri = data.getData();
	            // The gallery Uri is resolved to a file path; the crop reads that file and writes
	            // its output to the new tempFile.
	            String path = ImageUtil.getPathByUri4kitkat(originalUri, GatherUnitInfoEditActivity.this);
	            // The crop of the chosen gallery file is written to a new tempFile, which the
	            // upload then sends.
	            imagePath = Environment.getExternalStorageDirectory().getPath() + "/gxd/image";
	            imageName = Long.toString(System.currentTimeMillis()) + ".jpg";
	            ImageUtil.checkAndCreateDirs(imagePath);
	            tempFile = new File(imagePath, imageName);
	            crop(Uri.fromFile(new File(path)));
            }else{
            	// A cancelled gallery or camera result returns here and so skips the call to super
            	// below.
            	return;
            }
            break;
        // 如果是调用相机拍照时
        case PHOTO_REQUEST_CAMERA://相机返回
            // The camera has already written the photo to tempFile, chosen in ShowPickDialog, so
            // the crop reads that file and writes back over it.
            if (resultCode!=RESULT_CANCELED){
	            // 取得SD卡中的路径
	            crop(Uri.fromFile(tempFile));
            }else{
            	return;
            }
            break;
        // 取得裁剪后的图片
        case PHOTO_REQUEST_CUT:
            // The cropped picture in tempFile is uploaded; a cancelled crop uploads nothing.
            if (resultCode!=RESULT_CANCELED){
	            // 上传图片
	            upLoadPhoto(tempFile);
            }
            break;
        case REMARK://备注
    		if(resultCode==999){
    			gpUnit.setRemark(data.getStringExtra("string"));
    			bz_edit.setText(data.getStringExtra("string"));
    		}
            break;
        case ELEVATOR_NUM://电梯数量
    		if(resultCode==999){
    			gpUnit.setElevatorCount(data.getStringExtra("int"));
    			dtsl_edit.setText(data.getStringExtra("int"));
    		}
            break;
        case HOUSE_NUM_PER_FLOOR://每层户数
    		if(resultCode==999){
    			gpUnit.setReserve3(data.getStringExtra("int"));
    			mchs_edit.setText(data.getStringExtra("int"));
    		}
            break;
        case FLOOR_NUM://总楼层
    		if(resultCode==999){
    			gpUnit.setReserve2(data.getStringExtra("int"));
    			zlc_edit.setText(data.getStringExtra("int"));
    		}
            break;
        case UNIT_NAME://单元名称
    		if(resultCode==999){
    			gpUnit.setUnitName(data.getStringExtra("string"));
    			dymc_edit.setText(data.getStringExtra("string"));
    		}
            break;
        case UNIT_BUILDING://单元所属楼栋
        	// The building picker (type 22) returns 15 on success.
        	if(resultCode==15){
        		// The building id is stored in the field as well as in gpUnit because save copies
        		// the field into gpUnit again.
        		buildingId = data.getStringExtra("buildingId");
            	ssld_bt.setText(data.getStringExtra("buildingName"));
            	if(gpUnit==null){
    				gpUnit = new GpUnit();
    			}
            	gpUnit.setBuildingName(data.getStringExtra("buildingName"));
            	gpUnit.setBuildingId(data.getStringExtra("buildingId"));
        	}
            break;
        case UNIT_ASPECT://单元朝向
        	// The aspect picker answers with the same number as UNIT_ASPECT; the value is stored
        	// on gpUnit and the label text is only shown.
        	if(resultCode==20170728){
        		if(gpUnit==null){
    				gpUnit = new GpUnit();
    			}
        		gpUnit.setAspect(data.getStringExtra("unitAspectValue"));
            	ztcx_bt.setText(data.getStringExtra("unitAspect"));
        	}
            break;
        default:
            break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the path is kept; onCreate rebuilds the File from it.
        if(tempFile!=null){
            outState.putString("tempFile", tempFile.getPath());
        }
    }

    /**
     * 裁剪图片方法实现
     * @param uri
     */
    private void crop(Uri uri) {
		 // Asks for a 472x300 crop written to tempFile, with a white outline, and answers under
		 // PHOTO_REQUEST_CUT; tempFile must already be set.
		 CropImageIntentBuilder cropImage = new CropImageIntentBuilder(
				 472, 300, Uri.fromFile(tempFile));
		 cropImage.setOutlineColor(0xFFFFFFFF);
		 cropImage.setSourceImage(uri);
		 startActivityForResult(cropImage.getIntent(this), PHOTO_REQUEST_CUT);
    } 
    
    /**
     * 选择提示对话框
     */
	private void ShowPickDialog() {
		// Item 0 opens the gallery and item 1 the camera; the list order must match the cases
		// below.
		new AlertDialog.Builder(GatherUnitInfoEditActivity.this, 5)
				.setItems(new String[] { "从手机相册选择", "拍照" },
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								switch (which) {
								case 0: {
									/*
									 * 从相册中去获取
									 */
									Intent intent = new Intent(
											Intent.ACTION_GET_CONTENT);
									intent.addCategory(Intent.CATEGORY_OPENABLE);
									// Only JPEG files are offered by the chooser.
									intent.setType("image/jpeg");
									startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
									break;
								}
								case 1: {

									/*
									 * 点击拍照
									 */
									Intent intent = new Intent(
											MediaStore.ACTION_IMAGE_CAPTURE);
									// 下面这句指定调用相机拍照后的照片存储的路径
									imagePath = Environment
											.getExternalStorageDirectory()
											.getPath() + "/gxd/image";
									// Each photo gets a new file named by the current time in
									// milliseconds inside the image folder, created first if
									// needed, and the camera is told to write there.
									imageName = Long.toString(System
											.currentTimeMillis()) + ".jpg";
									ImageUtil.checkAndCreateDirs(imagePath);
									tempFile=new File(imagePath,imageName);
									intent.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(tempFile));
									startActivityForResult(intent,PHOTO_REQUEST_CAMERA);
									break;
								}
								default:
									break;
								}
							}
						}).show();
	}
    
    /**
     * 图片上传
     * 
     * @param file
     */
    private void upLoadPhoto(final File file) {
        // Sends the one file as a form upload and returns the raw response text as the result
        // data.
        new AsyncTaskService(this) {

            @Override
            public BaseResultBean doInBack() {
                List<File> files = new ArrayList<File>();
                files.add(file);
                BaseResultBean baseResultBean = new BaseResultBean();
                baseResultBean.setData(PostManager.formUpload(null, files, ""));
                return baseResultBean;
            }

            @Override
            public void onPost(BaseResultBean brb) {
                String data = (String) brb.getData();
                try {
                    JSONObject jb = new JSONObject(data);
                    // The path list comes back as JSON array text: a stored path img/x.jpg arrives
                    // as ["img\/x.jpg"] and, after the four replaces, becomes img/x.jpg; several
                    // paths would end up joined by commas.
                    String url = jb.getString("pathList");
                    url = url.replace("[", "");
                    url = url.replace("\\", "");
                    url = url.replace("\"", "");
                    url = url.replace("]", "");
                    if(gpUnit==null){
        				gpUnit = new GpUnit();
        			}
                    // The new path is only held in gpUnit; it reaches the server the next time
                    // save is pressed, and a JSONException leaves the picture unchanged.
                    gpUnit.setPicPath1(url);
                    ImageUtil.loadImage(GatherUnitInfoEditActivity.this, update_image, StringUtil.POST_URL_IMAGE+gpUnit.getPicPath1(), R.drawable.empty_head);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }
}
