/*
 * Edits one gate record, held in gpCommunity, and saves it to the server. When a passagewayId is
 * passed in, initData loads the record through GatherService.getGpCommunity and initDataView fills
 * the rows. Each row opens an editor, and onActivityResult writes the returned value into both the
 * row and gpCommunity. The picture flow goes from gallery or camera, to crop into tempFile, to
 * upload, and the returned path becomes picPath1. Save copies the rows into gpCommunity, sends it
 * with GatherService.getMergeIntoDoor, and on result 1 returns ids, name and coordinates to the
 * caller with result code 1.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.camera.CropImageIntentBuilder;
import com.google.gson.Gson;
import com.meltazo.zhjjr.R;
import com.meltazo.zhjjr.bean.BaseResultBean;
import com.meltazo.zhjjr.bean.User;
import com.meltazo.zhjjr.bean.request.buildingGather.GpCommunity;
import com.meltazo.zhjjr.bean.request.buildingGather.GpCommunityRequest;
import com.meltazo.zhjjr.bean.request.buildingGather.GpLocation;
import com.meltazo.zhjjr.service.AsyncTaskService;
import com.meltazo.zhjjr.service.GatherService;
import com.meltazo.zhjjr.service.PostManager;
import com.meltazo.zhjjr.ui.activity.common.BaseActivity;
import com.meltazo.zhjjr.ui.activity.common.SelectListActivty;
import com.meltazo.zhjjr.util.ImageUtil;
import com.meltazo.zhjjr.util.StringUtil;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

//大门信息编辑页面
public class GatherGateInfoEditActivity extends BaseActivity {
	/**
	 * The file the camera writes to and the crop writes to, then uploaded after the crop;
	 * onSaveInstanceState keeps its path so it survives recreation while another app is in front.
	 */
	private File tempFile;
	private View gather_gate_edit_info;
	private ImageView return_btn;
	private static final int PHOTO_REQUEST_CAMERA = 1;// 拍照
	private static final int PHOTO_REQUEST_GALLERY = 2;// 从相册中选择
	private static final int PHOTO_REQUEST_CUT = 3;// 结果
    private String user_id;
    private SharedPreferences sp;
    private RelativeLayout view_pager_layout;
    private ImageView update_image;
    private RelativeLayout sfzm_layout;
    private RelativeLayout dmmc_layout;
    private TextView dmmc_edit;
    private RelativeLayout jd_layout;
    private TextView jd_edit;
    private RelativeLayout mph_layout;
    private TextView mph_edit;
    private TextView sfzm_bt;
    private RelativeLayout bz_layout;
    private TextView bz_edit;
    private Gson gson = new Gson();
    private User mLogin;
    private Button save;
    private GpCommunity gpCommunity;
    private String communityId;
    private String passagewayId;
    private TextView title;
    private int imgType = 0;
    /**
     * Directory and millisecond-timestamped name for the next photo file, set again for each
     * camera or gallery pick.
     */
    private String imagePath;  // 输出的地址
    private String imageName;
    /**
     * Parsed from the shapeJson extra; on save its x becomes lng and its y becomes lat.
     */
    private GpLocation gpLocation;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the path saved in onSaveInstanceState, since the camera and crop result cases
        // read tempFile after the activity may have been rebuilt.
        if(savedInstanceState!=null&&savedInstanceState.getString("tempFile")!=null){
        	tempFile = new File(savedInstanceState.getString("tempFile"));
        }
        setContentView(R.layout.gather_gate_edit_info);
        sp = getSharedPreferences("gxd", MODE_PRIVATE);
        mLogin=gson.fromJson(sp.getString("login", ""),User.class);
        // The intent must carry a "params" bundle; communityId is read from it, and passagewayId
        // may be absent for a new gate.
        Bundle params = getIntent().getExtras().getBundle("params");
        communityId = (String) params.get("communityId");
        passagewayId = (String) params.get("passagewayId");
        Object shapeJson=getIntent().getExtras().get("shapeJson");
        // Only a String extra is parsed; instanceof is also false for null, so the gate then has
        // no location from here.
        if (shapeJson!=null&&shapeJson instanceof String) {
        	gpLocation=gson.fromJson(shapeJson.toString(), GpLocation.class);
		}
		gather_gate_edit_info=(RelativeLayout)findViewById(R.id.gather_gate_edit_info);
		return_btn = (ImageView) findViewById(R.id.return_btn);
		return_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	    update_image =(ImageView) findViewById(R.id.update_image);
	    view_pager_layout=(RelativeLayout)findViewById(R.id.view_pager_layout);
    	DisplayMetrics dm = getResources().getDisplayMetrics();
		int width = dm.widthPixels;
		int height = dm.heightPixels;
		LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) view_pager_layout.getLayoutParams();
		// The header height follows the screen width at a ratio of 1.575, e.g. a width of 1080 px
		// gives (int)(1080 / 1.575) = 685 px.
		param.height = (int)(width / 1.575);
		view_pager_layout.setLayoutParams(param);
		title=(TextView)findViewById(R.id.title);
		declareView();
		// A null passagewayId means a new gate, so an empty model is made; otherwise gpCommunity
		// stays null until the load returns a row.
		if (passagewayId!=null) {//初始化
			initData();
		}else {
			gpCommunity=new GpCommunity();
		}
    }
  
    /**
     * Wires each row to an editor screen, prefilled with the row's current text and tagged with
     * the request code that onActivityResult routes on.
     */
    private void declareView() {
		 update_image =(ImageView) findViewById(R.id.update_image);
       update_image.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				 ShowPickDialog();
			}
		});
		sfzm_layout = (RelativeLayout) findViewById(R.id.sfzm_layout);
		sfzm_layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent  intent= new Intent(GatherGateInfoEditActivity.this, SelectListActivty.class);
				intent.putExtra("type", 27);
				// The chosen value comes back under the extra "isFrontName" and is handled in the
				// 20170731 case of onActivityResult.
				startActivityForResult(intent, 20170731);
			}
		});
		dmmc_layout = (RelativeLayout) findViewById(R.id.dmmc_layout);
		dmmc_layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent (GatherGateInfoEditActivity.this,TextViewEditActivity.class);
				intent.putExtra("title", "大门名称设置");
				dmmc_edit.getText().toString();
				intent.putExtra("string", dmmc_edit.getText().toString());
				intent.putExtra("type", "1");
				// The editor must answer with result code 999 and the new text in the "string"
				// extra for the row to change.
				startActivityForResult(intent, DOOR_NAME);
			}
		});
		  dmmc_edit = (TextView) findViewById(R.id.dmmc_edit);
			
		jd_layout = (RelativeLayout) findViewById(R.id.jd_layout);
		jd_layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent (GatherGateInfoEditActivity.this,TextViewEditActivity.class);
				intent.putExtra("title", "街道设置");
				intent.putExtra("string", jd_edit.getText().toString());
				intent.putExtra("type", "1");
				startActivityForResult(intent, STREET_NAME);
			}
		});
	     jd_edit = (TextView) findViewById(R.id.jd_edit);
			
		   mph_layout = (RelativeLayout) findViewById(R.id.mph_layout);
		   mph_layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent (GatherGateInfoEditActivity.this,TextViewEditActivity.class);
				intent.putExtra("title", "门牌号设置");
				intent.putExtra("string", mph_edit.getText().toString());
				intent.putExtra("type", "1");
				startActivityForResult(intent, STREET_NUM);
			}
		});
		  mph_edit = (TextView) findViewById(R.id.mph_edit);
		sfzm_bt = (TextView) findViewById(R.id.sfzm_bt);
		 
		 bz_layout = (RelativeLayout) findViewById(R.id.bz_layout);
		 bz_layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent (GatherGateInfoEditActivity.this,TextViewEditActivity.class);
				intent.putExtra("title", "备注设置");
				intent.putExtra("string", bz_edit.getText().toString());
				intent.putExtra("type", "1");
				// Only the remark editor also gets a "line" extra.
				intent.putExtra("line", 5);
				startActivityForResult(intent, REMARK);
				
			}
		});
		  bz_edit = (TextView) findViewById(R.id.bz_edit);
		  save = (Button) findViewById(R.id.save);
      save.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// doInBack builds the request from the rows and calls GatherService, and onPost
				// receives the BaseResultBean it returns.
				new AsyncTaskService(GatherGateInfoEditActivity.this,
						(ViewGroup) gather_gate_edit_info) {
					public void onPost(BaseResultBean brb) {
						// Only result 1 closes the screen; any other result leaves it open with
						// nothing shown here.
						if (brb.getResult()==1) {
							Intent data=new Intent();
							data.putExtra("communityId", gpCommunity.getCommunityId());
							// For a new gate the server's data is the id of the stored record,
							// cast to String.
							data.putExtra("passagewayId", (String)brb.getData());
							data.putExtra("passagewayName", gpCommunity.getPassagewayName());
							data.putExtra("lng", gpCommunity.getLng());
							data.putExtra("lat", gpCommunity.getLat());
							setResult(1, data);
							finish();
						}
					}

					public BaseResultBean doInBack() {
						// gpCommunity is still null when the load has not finished or returned no
						// rows.
						if (gpCommunity==null) {
							gpCommunity=new GpCommunity();
						}
						gpCommunity.setCityId(StringUtil.getCurrentCity(GatherGateInfoEditActivity.this).getCITY_ID());
						// The gate name is not copied from its row here; it reaches gpCommunity
						// only from the load or from the DOOR_NAME editor result.
						gpCommunity.setStreetName(jd_edit.getText()+"");
						gpCommunity.setStreetNum(mph_edit.getText()+"");
						// The front-gate flag is sent as the button text, e.g. "是" or "否" from
						// initDataView, or the name picked in the list.
						gpCommunity.setIsfrontgate(sfzm_bt.getText()+"");
						gpCommunity.setRemark(bz_edit.getText()+"");
						// Without a location the loaded lng and lat are kept, and they stay unset
						// for a new gate.
						if (gpLocation!=null) {
							gpCommunity.setLng(StringUtil.toBigDecimal(gpLocation.getX(), new BigDecimal(0)));
							gpCommunity.setLat(StringUtil.toBigDecimal(gpLocation.getY(),new BigDecimal(0)));
						}
						if (communityId!=null) {
						  gpCommunity.setCommunityId(communityId);
						}
						// The string "null", in any case, is treated like no id, so the model
						// keeps whatever id the load gave it.
						if (passagewayId!=null&&!passagewayId.equalsIgnoreCase("null")) {
							gpCommunity.setPassagewayId(passagewayId);
						}
						gpCommunity.setUserId(mLogin.getId()+"");
						BaseResultBean brb = GatherService.getMergeIntoDoor(
								GatherGateInfoEditActivity.this, gpCommunity);
						return brb;
					}
				}.start();
			
			}
		});
    }
    /**
     * Fetches the record by communityId and passagewayId, takes the first row of the returned list
     * as gpCommunity, fills the rows and loads its picture from picPath1.
     */
    private void initData() {
		new AsyncTaskService(this,
				(ViewGroup) gather_gate_edit_info) {
			public void onPost(BaseResultBean brb) {
				List<GpCommunity> tempList =(List<GpCommunity>) brb.getData();
				if (tempList!=null&&tempList.size()>0) {
					gpCommunity=tempList.get(0);
					if (gpCommunity!=null) {
						initDataView();
						if (gpCommunity.getPicPath1()!=null) {
							ImageUtil.loadImage(GatherGateInfoEditActivity.this, update_image, StringUtil.POST_URL_IMAGE+gpCommunity.getPicPath1(),R.drawable.ic_empty);
						}
					}
				}
			}

			public BaseResultBean doInBack() {
				GpCommunityRequest gpCommunityRequest = new GpCommunityRequest();
				gpCommunityRequest.setCommunityId(communityId);
				gpCommunityRequest.setUser_id(user_id);
				// An empty passagewayId or the exact string "null" is left out of the request;
				// this check is case-sensitive, unlike the one in save.
				if (passagewayId != null && !passagewayId.equals("") && !passagewayId.equals("null")) {
					gpCommunityRequest.setPassagewayId(passagewayId);
				}
				BaseResultBean brb = GatherService.getGpCommunity(GatherGateInfoEditActivity.this,
						gpCommunityRequest);
				return brb;
			}
		}.start();
	}
    private void initDataView() {
    	// The title shows the gate name when it is non-empty, and falls back to the default edit
    	// title otherwise.
    	if (gpCommunity.getPassagewayName()!=null&&!gpCommunity.getPassagewayName().equals("")) {
    		title.setText(gpCommunity.getPassagewayName());
		}else {
			title.setText("编辑大门信息");
		}
    	dmmc_edit.setText(gpCommunity.getPassagewayName());
	    jd_edit.setText(gpCommunity.getStreetName());
	    mph_edit.setText(gpCommunity.getStreetNum());
	    // Only the exact value "是" is shown as "是". Any other value, or none, is shown as "否".
	    sfzm_bt.setText("是".equals(gpCommunity.getIsfrontgate())? "是" : "否");
	    bz_edit.setText(gpCommunity.getRemark());
	}
	// 文本编辑页面的请求码
	private static final int DOOR_NAME=100;
	private static final int STREET_NAME=101;
	private static final int STREET_NUM=102;
	private static final int REMARK=103;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// As in save, gpCommunity is still null before the server load finishes or when it
		// returned no rows.
		if (gpCommunity==null) {
			gpCommunity=new GpCommunity();
		}
		switch (requestCode) {
		case PHOTO_REQUEST_CAMERA:// 当选择拍照时调用
			// Any code but 0 (RESULT_CANCELED) counts as success; the camera wrote into tempFile,
			// and crop then reads and overwrites that same file.
			if (resultCode != 0) {
				crop(Uri.fromFile(tempFile));
			} else {
				// Returning here skips the super call for a cancelled pick.
				return;
			}
			break;
		case PHOTO_REQUEST_GALLERY:// 当选择照片时调用

			if (resultCode != 0) {
				// The content Uri from the picker is turned into a file path so that crop can take
				// a file Uri as its source.
				Uri originalUri = data.getData();
				String path = ImageUtil.getPathByUri4kitkat(originalUri, this);
				// The picked gallery file is only the crop source. tempFile points at a new file
				// under gxd/image that receives the crop, and the crop result case uploads it.
				imagePath = Environment.getExternalStorageDirectory().getPath() + "/gxd/image";
				imageName = System.currentTimeMillis() + ".jpg";
				ImageUtil.checkAndCreateDirs(imagePath);
				tempFile = new File(imagePath, imageName);
				crop(Uri.fromFile(new File(path)));
			} else {
				return;
			}
			break;
		case PHOTO_REQUEST_CUT:// 返回的结果
			if (resultCode != 0) {
				upLoadPhoto(tempFile);
			}
			break;
		case 20170731:
			// The list result is accepted only when its result code equals its request code, and
			// it updates both the model and the button.
			if (resultCode==20170731) {
				gpCommunity.setIsfrontgate(data.getStringExtra("isFrontName")+"");
				sfzm_bt.setText(data.getStringExtra("isFrontName")+"");
			}
		case DOOR_NAME:
			// Result 999 means the editor confirmed, with the new text in "string".
			if (resultCode == 999) {
				String	editData= data.getStringExtra("string");
				gpCommunity.setPassagewayName(data.getStringExtra("string"));
				dmmc_edit.setText(data.getStringExtra("string"));
			}
			break;
     case STREET_NAME:
    	 if (resultCode == 999) {
    		 String	editData= data.getStringExtra("string");
    		 gpCommunity.setStreetName(data.getStringExtra("string"));
    		 jd_edit.setText(data.getStringExtra("string"));
    	 }
			break;
     case STREET_NUM:
    	 if (resultCode == 999) {
    		 String	editData= data.getStringExtra("string");
    		 gpCommunity.setStreetNum(data.getStringExtra("string"));
    		 mph_edit.setText(data.getStringExtra("string"));
    	 }	 
    	 break;
    	 
     case REMARK:
    	 if (resultCode == 999) {
    		 String	editData= data.getStringExtra("string");
    		 gpCommunity.setRemark(data.getStringExtra("string"));
    		 bz_edit.setText(data.getStringExtra("string"));
    	 }	 
    	 break;
		default:
			break;
		}
		// Reached for every case except a cancelled camera or gallery pick.
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// tempFile is set only once a camera or gallery pick has started, so there is nothing to
		// keep before that.
		if(tempFile!=null){
			outState.putString("tempFile", tempFile.getPath());
		}
	}

	private void crop(Uri uri) {
		// The cropped image is 472x300, a ratio of about 1.573, which roughly matches the 1.575
		// header area it is shown in.
		// The crop is written to tempFile, which the crop result case uploads.
		CropImageIntentBuilder cropImage = new CropImageIntentBuilder(472, 300, Uri.fromFile(tempFile));
		// Draws the crop outline in opaque white.
		cropImage.setOutlineColor(0xFFFFFFFF);
		cropImage.setSourceImage(uri);
		startActivityForResult(cropImage.getIntent(this), PHOTO_REQUEST_CUT);
	}

	/***
	 * 从相册中取图片或拍照
	 */
	private void ShowPickDialog() {
		new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT).setItems(
				new String[] { "从手机相册选择", "拍照" },
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface arg0, int arg1) {
						// Index 0 is the gallery item and index 1 is the camera item, in the order
						// of the items array.
						switch (arg1) {
						case 0:// 从手机相册选择
							Intent intent = new Intent(
									Intent.ACTION_GET_CONTENT);
							// 只列出可打开的文件
							intent.addCategory(Intent.CATEGORY_OPENABLE);
							// 设置文件类型
							intent.setType("image/jpeg");
							startActivityForResult(intent,
									PHOTO_REQUEST_GALLERY);
							break;
						case 1:// 拍照
							Intent intentFromCapture = new Intent(
									MediaStore.ACTION_IMAGE_CAPTURE);
							imagePath = Environment
									.getExternalStorageDirectory().getPath()
									+ "/gxd/image";
							imageName = System.currentTimeMillis() + ".jpg";
							ImageUtil.checkAndCreateDirs(imagePath);
							tempFile = new File(imagePath, imageName);
							// EXTRA_OUTPUT makes the camera write the full picture into tempFile,
							// which is what the camera result case reads, since it never looks at
							// the returned data.
							intentFromCapture.putExtra(
									MediaStore.EXTRA_OUTPUT,
									Uri.fromFile(tempFile));
							startActivityForResult(intentFromCapture,
									PHOTO_REQUEST_CAMERA);
							break;

						}
					}
				}).show();
	}

	/**
	 * Sends the single cropped file through PostManager.formUpload and keeps the raw response
	 * string as the bean's data; onPost reads the stored path from the JSON "pathList" field.
	 */
	private void upLoadPhoto(final File file) {
		new AsyncTaskService(this) {
			@Override
			public BaseResultBean doInBack() {
				List<File> files = new ArrayList<File>();
				files.add(file);
				BaseResultBean ebean = new BaseResultBean();
				ebean.setData(PostManager.formUpload(null, files, ""));
				return ebean;
			}

			public void onPost(BaseResultBean brb) {
				String str = (String) brb.getData();
				JSONObject jsonObject = null;
				try {
					jsonObject = new JSONObject(str);
					String url = jsonObject.getString("pathList");
					// Strips the JSON array syntax, so ["img\/1.jpg"] becomes img/1.jpg; with one
					// uploaded file, one path remains.
					url = url.replace("[", "").replace("\\", "")
							.replace("\"", "").replace("]", "");
					if (gpCommunity==null) {
						gpCommunity=new GpCommunity();
					}
					// The new path is held only in the model and reaches the server on the next
					// save.
					gpCommunity.setPicPath1(url);
					ImageUtil.loadImage(GatherGateInfoEditActivity.this, update_image, StringUtil.POST_URL_IMAGE+gpCommunity.getPicPath1(),R.drawable.empty_head);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

}
