/*
 * Edits one building record, or creates one when the intent's "params" bundle has no "buildingId".
 * An existing record is fetched in the background and shown in the rows. Each row opens its own
 * editor screen, and the reply comes back through onActivityResult. The photo goes from a gallery
 * or camera pick, through a crop into tempFile, to an upload that stores the returned path as
 * picPath1. The load callback, the result handler, the upload callback and the save task all read
 * and write the shared gpBuilding, and the save task sends it to the server.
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
import android.widget.Toast;

import com.android.camera.CropImageIntentBuilder;
import com.google.gson.Gson;
import com.meltazo.zhjjr.R;
import com.meltazo.zhjjr.bean.BaseResultBean;
import com.meltazo.zhjjr.bean.User;
import com.meltazo.zhjjr.bean.request.buildingGather.GpBuilding;
import com.meltazo.zhjjr.bean.request.buildingGather.GpBuildingRequest;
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

/**
 * 采集楼栋信息编辑页面
 */
public class GatherBuildingInfoEditActivity extends BaseActivity {

    /**
     * Root layout passed to every AsyncTaskService that shows progress over the form; it is cast
     * to RelativeLayout where it is looked up.
     */
    private View gather_building_info_edit;

    /**
     * Private preferences file "gxd", whose "login" entry holds the signed-in User as JSON.
     */
    private SharedPreferences sp;

    private ImageView return_btn, update_image;

    /**
     * Parsed once in onCreate; its id is sent with both the load request and the saved record.
     */
    private User mLogin;

    private Gson gson = new Gson();

    /**
     * Holds the picture across the whole photo flow. It is the camera output, then both the crop
     * source and target, then the file that is uploaded. It is restored in onCreate from the saved
     * state.
     */
    private File tempFile;

    private TextView jzlx_bt;//建筑类型

    private TextView title;

    /**
     * Request code for the building-type picker. The reply is accepted only when the result code
     * equals this same number.
     */
    private static final int BUILDING_TYPE = 20170729;
    /**
     * Request codes for the editor screens, all sent to TextViewEditActivity; a reply is applied
     * only when its result code is 999.
     */
    private static final int BUILDING_NAME = 100;
    private static final int  STREET_NAME = 101;
    private static final int  STREET_NUM = 102;
    private static final int  UNIT_NUM = 103;
    private static final int  REMARK = 104;
    private static final int  UNDERGROUND_NUM = 108;
    private static final int  GROUND_FLOOR_NUM = 109;
    private static final int  HOUSE_NUM_PER_FLOOR = 110;
    private static final int  UNDERGROUND_UTILITY = 111;

    private RelativeLayout view_pager_layout, jzlx_layout, ldmc_layout, jd_layout, mph_layout, dysl_layout, bz_layout, dscs_layout, dxcs_layout, dxyt_layout;
    private TextView ldmc_edit, jd_edit, mph_edit, dysl_edit, bz_edit, dscs_edit, dxcs_edit, dxyt_edit;
    private Button save;
    /**
     * Record being edited. It stays null while an existing building is still loading;
     * onActivityResult, the save task and the upload callback each create it if it is still null.
     */
    private GpBuilding gpBuilding;
    /**
     * Null means a new building. It is then never set on the record, and the id the server returns
     * becomes the result's "buildingId".
     */
    private String buildingId;

    private int imgType = 0;

    private String communityId;
    /**
     * Built from the optional "shapeJson" extra; its x and y become the record's lng and lat on
     * save.
     */
    private GpLocation gpLocation;

    /**
     * Bundle nested in the intent extras under "params"; onCreate assumes it is present.
     */
    private Bundle params;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores tempFile before any crop or camera result can arrive, because the activity may
        // be recreated while another app is in front.
        if(savedInstanceState!=null&&savedInstanceState.getString("tempFile")!=null){
            tempFile = new File(savedInstanceState.getString("tempFile"));
        }
        setContentView(R.layout.gather_building_info_edit);
        sp = getSharedPreferences("gxd", MODE_PRIVATE);
        mLogin = gson.fromJson(sp.getString("login", ""), User.class);
        // Requires extras with a "params" bundle; communityId and buildingId are read from it and
        // may be null.
        params = getIntent().getExtras().getBundle("params");
        communityId = (String) params.get("communityId");
        buildingId = (String) params.get("buildingId");
        Object shapeJson = getIntent().getExtras().get("shapeJson");
        // Only a String extra is parsed; any other type leaves gpLocation null, and then save
        // sends no coordinates.
        if (shapeJson != null && shapeJson instanceof String) {
            gpLocation = gson.fromJson(shapeJson.toString(),GpLocation.class);
        }

        view_pager_layout = (RelativeLayout) findViewById(R.id.view_pager_layout);

        DisplayMetrics dm = getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        int heightPixels = dm.heightPixels;
        LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) view_pager_layout.getLayoutParams();
        // Keeps the picture area at a fixed aspect ratio. For example, 1080 px wide gives 1080 /
        // 1.575 = 685.7, truncated to 685 px tall.
        param.height = (int) (width / 1.575);
        view_pager_layout.setLayoutParams(param);
        gather_building_info_edit = (RelativeLayout) findViewById(R.id.gather_building_info_edit);
        return_btn = (ImageView) findViewById(R.id.return_btn);
        return_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        update_image = (ImageView) findViewById(R.id.update_image);
        title = (TextView) findViewById(R.id.title);
        // Must run before initData, because initDataView writes into the rows that declareView
        // looks up.
        declareView();
        // An existing building is fetched asynchronously; a new one gets an empty record at once,
        // so the photo and picker handlers have something to write into.
        if (buildingId != null) {
            initData();
        } else {
            gpBuilding = new GpBuilding();
            title.setText("添加建筑");
        }
    }

    /**
     * 初始化view
     */
    private void declareView() {
        // Gives each row a click handler that opens an editor, carrying the row's current text and
        // the matching request code. Handlers read their row views only when clicked, so looking a
        // view up after its listener is set is fine.
        update_image = (ImageView) findViewById(R.id.update_image);
        update_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowPickDialog();
            }
        });
        jzlx_layout = (RelativeLayout) findViewById(R.id.jzlx_layout);
        jzlx_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GatherBuildingInfoEditActivity.this, SelectListActivty.class);
                // The picker is told type 24 and its reply is matched on BUILDING_TYPE.
                intent.putExtra("type", 24);
                startActivityForResult(intent, BUILDING_TYPE);
            }
        });
        ldmc_layout = (RelativeLayout) findViewById(R.id.ldmc_layout);
        ldmc_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GatherBuildingInfoEditActivity.this, TextViewEditActivity.class);
                intent.putExtra("title", "楼栋名称设置");
                ldmc_edit.getText().toString();
                intent.putExtra("string", ldmc_edit.getText().toString());
                // Text rows pass their value under "string" with type "1". Count rows pass it
                // under "int" with type "2" and a length of 2, and the reply returns under the
                // same key.
                intent.putExtra("type", "1");
                startActivityForResult(intent, BUILDING_NAME);
            }
        });
        ldmc_edit = (TextView) findViewById(R.id.ldmc_edit);
        jd_layout = (RelativeLayout) findViewById(R.id.jd_layout);
        jd_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GatherBuildingInfoEditActivity.this, TextViewEditActivity.class);
                intent.putExtra("title", "街道设置");
                jd_edit.getText().toString();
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
                Intent intent = new Intent(GatherBuildingInfoEditActivity.this, TextViewEditActivity.class);
                intent.putExtra("title", "门牌号设置");
                intent.putExtra("string", mph_edit.getText().toString());
                intent.putExtra("type", "1");
                startActivityForResult(intent, STREET_NUM);
            }
        });
        mph_edit = (TextView) findViewById(R.id.mph_edit);
        dysl_layout = (RelativeLayout) findViewById(R.id.dysl_layout);
        dysl_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GatherBuildingInfoEditActivity.this, TextViewEditActivity.class);
                intent.putExtra("title", "单元数量设置");
                // Like the other count rows, the unit count goes out and comes back under the
                // "int" key.
                intent.putExtra("int", dysl_edit.getText().toString());

                intent.putExtra("type", "2");
                intent.putExtra("length", 2);
                startActivityForResult(intent, UNIT_NUM);
            }
        });
        dysl_edit = (TextView) findViewById(R.id.dysl_edit);
        jzlx_bt = (TextView) findViewById(R.id.jzlx_bt);
        bz_layout = (RelativeLayout) findViewById(R.id.bz_layout);
        bz_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GatherBuildingInfoEditActivity.this, TextViewEditActivity.class);
                intent.putExtra("title", "备注设置");
                intent.putExtra("string", bz_edit.getText().toString());
                intent.putExtra("type", "1");
                // Only the remark editor is also given a "line" value of 5.
                intent.putExtra("line", 5);
                startActivityForResult(intent, REMARK);
            }
        });
        bz_edit = (TextView) findViewById(R.id.bz_edit);
        dscs_layout = (RelativeLayout) findViewById(R.id.dscs_layout);
        dscs_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GatherBuildingInfoEditActivity.this, TextViewEditActivity.class);
                intent.putExtra("title", "地上层数");
                intent.putExtra("int", dscs_edit.getText().toString());
                intent.putExtra("type", "2");
                intent.putExtra("length", 2);
                startActivityForResult(intent, GROUND_FLOOR_NUM);
            }
        });
        dscs_edit = (TextView) findViewById(R.id.dscs_edit);
        dxcs_layout = (RelativeLayout) findViewById(R.id.dxcs_layout);
        dxcs_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GatherBuildingInfoEditActivity.this, TextViewEditActivity.class);
                intent.putExtra("title", "地下层数");
                intent.putExtra("int", dxcs_edit.getText().toString());
                intent.putExtra("type", "2");
                intent.putExtra("length", 2);
                startActivityForResult(intent, UNDERGROUND_NUM);
            }
        });
        dxcs_edit = (TextView) findViewById(R.id.dxcs_edit);
        dxyt_layout = (RelativeLayout) findViewById(R.id.dxyt_layout);
        dxyt_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GatherBuildingInfoEditActivity.this, TextViewEditActivity.class);
                intent.putExtra("title", "地下用途设置");
                intent.putExtra("string", dxyt_edit.getText().toString());
                intent.putExtra("type", "1");
                startActivityForResult(intent, UNDERGROUND_UTILITY);
            }
        });
        dxyt_edit = (TextView) findViewById(R.id.dxyt_edit);
        save = (Button) findViewById(R.id.save);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs the save off the UI thread, with progress shown over the root layout.
                // doInBack builds the record and onPost handles the reply.
                new AsyncTaskService(GatherBuildingInfoEditActivity.this, (ViewGroup) gather_building_info_edit){
                    @Override
                    public BaseResultBean doInBack() {
                        // The record may still be null if save is pressed before the load has
                        // returned and before any editor result.
                        if (gpBuilding == null)
                            gpBuilding = new GpBuilding();
                        // Text fields are copied from the rows, not from earlier results. The
                        // building type and picPath1 are never read from views, so they reach the
                        // server only because onActivityResult and the upload callback already
                        // stored them on the record.
                        gpBuilding.setBuildingName("" + ldmc_edit.getText());
                        gpBuilding.setStreetName("" + jd_edit.getText());
                        gpBuilding.setStreetNum("" + mph_edit.getText());
                        gpBuilding.setUnitCount("" + dysl_edit.getText());
                        gpBuilding.setRemark("" + bz_edit.getText().toString());
                        // Coordinates are converted through StringUtil.toBigDecimal with a zero
                        // BigDecimal as the second argument.
                        if (gpLocation != null) {
                            gpBuilding.setLng(StringUtil.toBigDecimal(gpLocation.getX(),new BigDecimal(0.0)));
                            gpBuilding.setLat(StringUtil.toBigDecimal(gpLocation.getY(),new BigDecimal(0.0)));
                        }
                        // communityId and buildingId only overwrite the record when present, so
                        // loaded values survive when the intent lacks them.
                        if (communityId != null)
                            gpBuilding.setCommunityId(communityId);
                        if (buildingId != null) {
                            gpBuilding.setBuildingId(buildingId);
                        }
                        gpBuilding.setGroundFloor("" + dscs_edit.getText());
                        gpBuilding.setUnderFloor("" + dxcs_edit.getText());
                        gpBuilding.setUndergroundUtility("" + dxyt_edit.getText());
                        gpBuilding.setUserId(mLogin.getId()+"");
                        // One merge call serves both insert and update; an update is told apart
                        // only by the building id set above.
                        return GatherService.getMergeIntoBuilding(GatherBuildingInfoEditActivity.this,gpBuilding);
                    }

                    @Override
                    public void onPost(BaseResultBean brb) {
                        // Only a result of 1 closes the screen; any other result leaves the form
                        // open and unchanged.
                        if (brb.getResult() == 1) {
                            Intent data = new Intent();
                            data.putExtra("communityId",gpBuilding.getCommunityId());
                            data.putExtra("buildingId",(String)brb.getData());
                            data.putExtra("buildingName",gpBuilding.getBuildingName());
                            data.putExtra("lng",gpBuilding.getLng());
                            data.putExtra("lat",gpBuilding.getLat());
                            // Returns result code 2 with the community, the new or existing
                            // building id, the name and the coordinates, so the caller can place
                            // the building.
                            setResult(2, data);
                            finish();
                        }
                    }
                }.start();
            }
        });

    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Fetches the building by communityId, user id and buildingId. onPost expects a List of
        // GpBuilding and uses only its first element.
        new AsyncTaskService(GatherBuildingInfoEditActivity.this, (ViewGroup) gather_building_info_edit){
            @Override
            public void onPost(BaseResultBean brb) {
                List<GpBuilding> tempList = (List<GpBuilding>) brb.getData();
                // A null or empty list leaves gpBuilding null and the rows blank; a later save
                // then creates a new record.
                if (tempList != null && tempList.size() > 0 ) {
                    gpBuilding = tempList.get(0);
                    if (gpBuilding != null) {
                        initDataView();
                        if (gpBuilding.getPicPath1() != null) {
                            // The stored picture path is appended to StringUtil.POST_URL_IMAGE,
                            // and ic_empty is passed as the image resource.
                            ImageUtil.loadImage(GatherBuildingInfoEditActivity.this, update_image, StringUtil.POST_URL_IMAGE + gpBuilding.getPicPath1(), R.drawable.ic_empty);
                        }
                    }
                }
            }

            @Override
            public BaseResultBean doInBack() {
                GpBuildingRequest gpBuildingRequest = new GpBuildingRequest();
                gpBuildingRequest.setCommunityId(communityId);
                gpBuildingRequest.setUser_id(mLogin.getId());
                if (buildingId != null) {
                    gpBuildingRequest.setBuildingId(buildingId);
                }
                return GatherService.getGpBuilding(GatherBuildingInfoEditActivity.this,gpBuildingRequest);
            }
        }.start();
    }

    /**
     * Copies the loaded record into the title and the rows. The title falls back to a fixed text
     * when the name is null or empty.
     */
    private void initDataView() {
        if (gpBuilding.getBuildingName() != null && !gpBuilding.getBuildingName().equals("")) {
            title.setText(gpBuilding.getBuildingName());
        } else {
            title.setText("编辑楼栋信息");
        }
        ldmc_edit.setText(gpBuilding.getBuildingName());
        jd_edit.setText(gpBuilding.getStreetName());
        mph_edit.setText(gpBuilding.getStreetNum());
        // Count and utility fields are shown only when not null, empty or "0". For example, an
        // underFloor of "0" leaves the row blank, so an unedited save then sends "" instead of
        // "0".
        if (gpBuilding.getUnitCount() != null && !gpBuilding.getUnitCount().equals("") && !gpBuilding.getUnitCount().equals("0")) {
            dysl_edit.setText(gpBuilding.getUnitCount() + "" );
        }
        if (gpBuilding.getGroundFloor() != null && !gpBuilding.getGroundFloor().equals("") && !gpBuilding.getGroundFloor().equals("0")) {
            dscs_edit.setText(gpBuilding.getGroundFloor());
        }
        if (gpBuilding.getUnderFloor() != null && !gpBuilding.getUnderFloor().equals("") && !gpBuilding.getUnderFloor().equals("0")) {
            dxcs_edit.setText(gpBuilding.getUnderFloor());
        }
        if (gpBuilding.getUndergroundUtility() != null && !gpBuilding.getUndergroundUtility().equals("") && !gpBuilding.getUndergroundUtility().equals("0")) {
            dxyt_edit.setText(gpBuilding.getUndergroundUtility());
        }
        bz_edit.setText(gpBuilding.getRemark());
    }

    /**
     * Photo request codes 1 to 3 stay clear of the editor codes 100 to 111 and of BUILDING_TYPE,
     * so one switch can route every reply.
     */
    private static final int PHOTO_REQUEST_GALLERY = 2;

    private static final int PHOTO_REQUEST_CUT = 3;
    /**
     * Folder and file name of the newest tempFile; the name is a millisecond timestamp plus
     * ".jpg".
     */
    private String imagePath;
    private String imageName;
    private static final int PHOTO_REQUEST_CAMERA = 1;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Photo flow: the gallery or camera sets tempFile as the crop output, crop() is fed a
        // file Uri of the source picture, and the crop result uploads that same tempFile.
        // tempFile must be assigned before each step starts.
        if (gpBuilding == null) {
            // Created here because a reply can come back while the load is still pending; without
            // it the setters below would hit null.
            gpBuilding = new GpBuilding();
        }
        switch (requestCode) {
            case PHOTO_REQUEST_CUT:
                // Any result other than cancel uploads tempFile, which the crop was told to write
                // to.
                if (resultCode != RESULT_CANCELED) {
                    upLoadPhoto(tempFile);
                }
                break;
            case PHOTO_REQUEST_CAMERA:
                if (resultCode != RESULT_CANCELED) {
                    // 从相机返回的数据
                    crop(Uri.fromFile(tempFile));
                    break;
                }
                // A cancelled camera or gallery pick returns here without calling super; every
                // other path falls through to the super call at the end.
                return;
            case PHOTO_REQUEST_GALLERY:
                if (resultCode != RESULT_CANCELED) {
                    Uri originalUri = data.getData();
                    // The content Uri is turned into a file path so the crop can read the file. A
                    // fresh tempFile is then made to receive the crop.
                    String path = ImageUtil.getPathByUri4kitkat(originalUri,this);
                    imagePath = Environment.getExternalStorageDirectory().getPath() + "/gxd/image";
                    imageName = System.currentTimeMillis() + ".jpg";
                    // Ensures the external /gxd/image folder exists before the cropper is asked to
                    // write into it.
                    ImageUtil.checkAndCreateDirs(imagePath);
                    tempFile = new File(imagePath, imageName);
                    // 打开相册返回的数据
                    crop(Uri.fromFile(new File(path)));
                    break;
                }
                return;
            case BUILDING_TYPE:
                // The type picker answers with the same number as the request code. The value is
                // stored on the record and the label goes to jzlx_bt.
                if (resultCode == 20170729) {
                    gpBuilding.setBuildingType(data.getStringExtra("buildingTypeValue"));
                    jzlx_bt.setText(data.getStringExtra("buildingType"));
                }
                break;
            case BUILDING_NAME:
                if (resultCode == 999) {
                    // Name, street, door number, unit count and remark replies update both the
                    // record and the row; save later overwrites the record from the rows anyway.
                    gpBuilding.setBuildingName( data.getStringExtra("string"));
                    ldmc_edit.setText(data.getStringExtra("string"));
                }
                break;
            case STREET_NAME:
                if (resultCode == 999) {
                    gpBuilding.setStreetName(data.getStringExtra("string"));
                    jd_edit.setText(data.getStringExtra("string"));
                }
                break;
            case STREET_NUM:
                if (resultCode == 999) {
                    gpBuilding.setStreetNum( data.getStringExtra("string"));
                    mph_edit.setText(data.getStringExtra("string"));
                }
                break;
            case UNIT_NUM:
                if (resultCode == 999) {
                    gpBuilding.setUnitCount(data.getStringExtra("int"));
                    dysl_edit.setText(data.getStringExtra("int"));
                }
                break;
            case REMARK:
                if (resultCode == 999) {
                    gpBuilding.setRemark(data.getStringExtra("string"));
                    bz_edit.setText(data.getStringExtra("string"));
                }
                break;
            case GROUND_FLOOR_NUM:
                if (resultCode == 999) {
                    // Floor counts and underground use replies update only the row, which is
                    // enough because save reads these from the views.
                    dscs_edit.setText(data.getStringExtra("int"));
                }
                break;
            case UNDERGROUND_NUM:
                if (resultCode == 999) {
                    dxcs_edit.setText(data.getStringExtra("int"));
                }
                break;
            case UNDERGROUND_UTILITY:
                if (resultCode == 999) {
                    dxyt_edit.setText(data.getStringExtra("string"));
                }
                break;
        }
        // Called for handled codes too, after the switch has already acted.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the path is kept; onCreate rebuilds the File from the "tempFile" key.
        if(tempFile!=null){
            outState.putString("tempFile", tempFile.getPath());
        }
    }

    /**
     * 裁剪图片
     */
    private void crop(Uri uri) {
        // Requests a 472 by 300 crop, a ratio of about 1.573, close to the 1.575 used for the
        // picture area. The output goes to tempFile, which the caller must set first.
        CropImageIntentBuilder cropImage = new CropImageIntentBuilder(472, 300, Uri.fromFile(tempFile));
        // An int of -1 is 0xFFFFFFFF, opaque white, in Android color ints.
        cropImage.setOutlineColor(-1);
        cropImage.setSourceImage(uri);
        // Its reply is handled in onActivityResult under PHOTO_REQUEST_CUT, which uploads
        // tempFile.
        startActivityForResult(cropImage.getIntent(GatherBuildingInfoEditActivity.this), PHOTO_REQUEST_CUT);
    }

    private void ShowPickDialog() {
        new AlertDialog.Builder(this, 5)
                .setItems(new String[]{"从手机相册选择", "拍照"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        // Item index 0 is the gallery entry and index 1 is the camera entry, in
                        // the order of the array above.
                        switch (arg1) {
                            case 0:
                                // For the gallery, tempFile is created only when the pick returns,
                                // since the crop needs a new target file.
                                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                                intent.addCategory(Intent.CATEGORY_OPENABLE);
                                intent.setType("image/jpeg");
                                startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
                                break;
                            case 1:
                                intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                imagePath = Environment.getExternalStorageDirectory().getPath() + "/gxd/image";
                                imageName = System.currentTimeMillis() + ".jpg";
                                ImageUtil.checkAndCreateDirs(imagePath);
                                // For the camera, tempFile is created before launch and passed as
                                // EXTRA_OUTPUT, so the photo lands where the crop step expects it.
                                tempFile = new File(imagePath, imageName);
                                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
                                startActivityForResult(intent, PHOTO_REQUEST_CAMERA);
                                break;
                        }
                    }
                }).show();
    }

    private void upLoadPhoto(final File file) {
        // Runs without the root layout argument that the load and save tasks pass. doInBack
        // returns the raw upload response wrapped in a BaseResultBean.
        new AsyncTaskService(GatherBuildingInfoEditActivity.this) {
            @Override
            public BaseResultBean doInBack() {
                List<File> files = new ArrayList<File>();
                files.add(file);
                BaseResultBean baseResultBean = new BaseResultBean();
                // The single file is sent through PostManager.formUpload, and the response text
                // becomes the bean's data.
                baseResultBean.setData(PostManager.formUpload(null, files, ""));
                return baseResultBean;
            }

            @Override
            public void onPost(BaseResultBean brb) {
                String json = (String) brb.getData();
                try {
                    // Takes "pathList" as text and strips brackets, backslashes and quotes. For
                    // example, ["p1.jpg"] becomes p1.jpg, and ["a.jpg","b.jpg"] becomes the single
                    // string a.jpg,b.jpg.
                    json = new JSONObject(json).getString("pathList")
                            .replace("[", "")
                            .replace("\\", "")
                            .replace("\"", "")
                            .replace("]","");
                    // The record may still be null if the upload finishes before the load does.
                    if (gpBuilding == null){
                        gpBuilding = new GpBuilding();
                    }

                    // The path is held only in memory; it reaches the server only when save sends
                    // the record.
                    gpBuilding.setPicPath1(json);
                    ImageUtil.loadImage(GatherBuildingInfoEditActivity.this, update_image, StringUtil.POST_URL_IMAGE + gpBuilding.getPicPath1(), R.drawable.empty_head);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(GatherBuildingInfoEditActivity.this, "图片上传失败", Toast.LENGTH_SHORT).show();
                }
            }
        }.start();
    }
}
