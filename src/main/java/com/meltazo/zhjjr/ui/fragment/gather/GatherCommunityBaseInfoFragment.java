/*
 * Shows and edits the gathered base record of one residential community. On creation it sizes the
 * header, wires the form and two photo grids, then loads the saved record from GatherService and
 * fills the views from the first entry. Pickers launched through SelectListActivty and the photo
 * flow both report back through onActivityResult, which writes each choice into the shared
 * mGrCommunity record and the matching label. Photos go from the gallery or camera through a crop
 * step into a temporary file, are uploaded by PostManager, and the returned URL is appended to
 * picList or housePicList. Saving copies the form fields and both lists into mGrCommunity, posts
 * it through getMergeIntoCommunity, and closes the host activity on success.
 */
package com.meltazo.zhjjr.ui.fragment.gather;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.camera.CropImageIntentBuilder;
import com.google.gson.Gson;
import com.meltazo.zhjjr.R;
import com.meltazo.zhjjr.bean.BaseResultBean;
import com.meltazo.zhjjr.bean.CommunityInfo;
import com.meltazo.zhjjr.bean.User;
import com.meltazo.zhjjr.bean.request.buildingGather.GrCommunity;
import com.meltazo.zhjjr.bean.request.buildingGather.GrCommunityRequest;
import com.meltazo.zhjjr.service.AsyncTaskService;
import com.meltazo.zhjjr.service.GatherService;
import com.meltazo.zhjjr.service.LocationService;
import com.meltazo.zhjjr.service.PostManager;
import com.meltazo.zhjjr.ui.activity.common.SelectListActivty;
import com.meltazo.zhjjr.ui.activity.gather.GatherCommunityActivity;
import com.meltazo.zhjjr.ui.activity.housesource.ImageWatchActivty;
import com.meltazo.zhjjr.ui.adapter.GatherRecyclerView4PicAdapter;
import com.meltazo.zhjjr.ui.view.MyGridLayoutManager;
import com.meltazo.zhjjr.util.ImageUtil;
import com.meltazo.zhjjr.util.StringUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Must be hosted by GatherCommunityActivity, because onCreateView casts getActivity() to read
 * communityId and communityName. Each server call is an anonymous AsyncTaskService with a doInBack
 * that builds the request and an onPost that applies the BaseResultBean it gets.
 */
public class GatherCommunityBaseInfoFragment extends Fragment implements ViewPager.OnPageChangeListener {

    /**
     * Root view inflated in onCreateView. Every findViewById in this fragment searches it, so the
     * setup methods must run only after it is assigned.
     */
    private View view;
    private ViewPager vp;

    private LinearLayout data_layout;
    /**
     * Header image. Tapping it opens the same pick dialog as adding a community photo, type 1, so
     * its upload lands in picList.
     */
    private ImageView update_image;
    // 本地相册
    private static final int PHOTO_REQUEST_GALLERY = 2;
    // 拍照
    private static final int PHOTO_REQUEST_CAMERA = 1;
    // 裁剪
    private static final int PHOTO_REQUEST_CUT = 3;

    /**
     * Each *_layout row opens SelectListActivty, and its *_text label shows the chosen name that
     * onActivityResult writes back.
     */
    private RelativeLayout ssxzq_layout;
    private TextView ssxzq_text;
    private RelativeLayout szsq_layout;
    private TextView szsq_text;
    private RelativeLayout jzlb_layout;
    private TextView jzlb_text;
    private RelativeLayout wydj_layout;
    private TextView wydj_text;


    private TextView modify;
    private LinearLayout save_line;
    private Button save;
    private View gather_base_info_fragments;
    /**
     * Camera output and crop destination for community photos. The PHOTO_REQUEST_CUT result
     * uploads whatever this points to at that moment, so reassigning it before the crop returns
     * would upload a different file.
     */
    private File tempFile;
    private RelativeLayout view_pager_layout;

    private RecyclerView photoRecyclerView;
    private GatherRecyclerView4PicAdapter gatherRecyclerView4PicAdapter;
    /**
     * Uploaded community photo URLs shown by photoRecyclerView. The same list object is handed to
     * the adapter and the layout manager, so it is changed in place and followed by
     * notifyDataSetChanged rather than replaced.
     */
    private List<String> picList = new ArrayList<String>();

    /**
     * Floor-plan image URLs, handled like picList but saved into RoomTypePic instead of PicPath1.
     */
    private List<String> housePicList = new ArrayList<String>();
    private RecyclerView housePhotoRecyclerView;
    private GatherRecyclerView4PicAdapter houseGatherRecyclerView4PicAdapter;

    /**
     * Directory and millisecond-timestamp file name of the latest temp image. The camera branch
     * and both gallery branches rebuild them before creating a new temp file.
     */
    private String imagePath;
    private String imageName;

    //小区名称
    private TextView xqmc_text;
    //小区地址
    private EditText xqdz_text;
    //建筑年代
    private TextView jznd_text;
    //开发商
    private EditText kfs_text;
    //物业公司
    private EditText wygs_text;
    //物业费
    private EditText wyf_text;
    //停车费
    private EditText tcf_text;
    //车位数
    private EditText parking_num_text;
    //占地面积
    private EditText zdmj_text;
    //容积率
    private EditText rjl_text;
    //绿化率
    private EditText lhl_text;
    //卖价
    private EditText my_sale_price;
    //租价
    private EditText my_rent_price;


    /**
     * Used to parse the login User, which is stored as JSON text.
     */
    private Gson gson = new Gson();

    /**
     * Logged-in user read from SharedPreferences. Its id goes into both the load request and the
     * saved record.
     */
    private User mLogin;

    private static final int MODIFY_COMMUNITY_GATHER_INFO = 20170729;
    /**
     * Request codes for SelectListActivty. onActivityResult matches on them and acts only when
     * that screen returns 999.
     */
    private static final int BUSINESS = 101;
    private static final int BUILDING_TYPE = 103;
    private static final int PMLEVEL = 118;
    private static final int DISTRICT = 117;
    private static final int HEATING_TYPE = 116;

    /**
     * The single record the form edits. It starts null. onActivityResult, save and upload create
     * it on demand, and initGatherData replaces it with the first loaded entry.
     */
    private GrCommunity mGrCommunity;
    private SharedPreferences sp;

    /**
     * Copied from the host activity. It is sent with the load request and, when not null, written
     * into the saved record.
     */
    private String mCommunityId;
    /**
     * Empty until a district is picked in onActivityResult. The business-area row refuses to open
     * while it is empty, because that picker is started with this id.
     */
    private String districtId = "";

    //户型图
    private static final int HOUSE_PHOTO_REQUEST_CAMERA = 4;
    /**
     * Floor-plan counterparts of the photo request codes. crop and ShowPickDialog choose between
     * the two sets by their type argument: 1 for community photos, 2 for floor plans.
     */
    private static final int HOUSE_PHOTO_REQUEST_GALLERY = 5;
    private static final int HOUSE_PHOTO_REQUEST_CUT = 6;

    /**
     * Last loaded result list. Only its first entry is used.
     */
    private List<GrCommunity> mGrCommunityList;
    /**
     * Crop destination for floor-plan images, the counterpart of tempFile.
     */
    private File tempFile2;
    private RecyclerView.LayoutManager photoLayoutManager;
    private RecyclerView.LayoutManager housePhotoLayoutManager;
    /**
     * Set only by initData, from LocationService.
     */
    private CommunityInfo mCommunityInfo;
    /**
     * Name taken from the host activity. Save always writes it as the community name, whatever was
     * loaded.
     */
    private String mCommunityNAME;


    /**
     * Widgets are wired before data is loaded, because the load's onPost writes into the text
     * views and notifies both grid adapters.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        view = LayoutInflater.from(getActivity()).inflate(R.layout.gather_base_info_fragment_layout, null);
        view_pager_layout = (RelativeLayout) view.findViewById(R.id.view_pager_layout);
        gather_base_info_fragments = (RelativeLayout) view.findViewById(R.id.gather_base_info_fragments1);

        // The pager area's height follows the screen width at a fixed ratio. A 1080-pixel-wide
        // screen gives 1080 / 1.575 = 685.7, cut to 685 pixels. The cast assumes view_pager_layout
        // sits inside a LinearLayout.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) view_pager_layout.getLayoutParams();  //获取当前控件的布局对象
        param.height = (int) (width / 1.575);//设置高度
        view_pager_layout.setLayoutParams(param);

        // The login record is stored as JSON under the key login in the gxd preferences.
        sp = getActivity().getSharedPreferences("gxd", Context.MODE_PRIVATE);
        mLogin = gson.fromJson(sp.getString("login", ""), User.class);

        data_layout = (LinearLayout) view.findViewById(R.id.data_layout);
        // Both casts throw ClassCastException unless the host is GatherCommunityActivity.
        mCommunityId = ((GatherCommunityActivity) getActivity()).communityId;
        mCommunityNAME = ((GatherCommunityActivity) getActivity()).communityName;
        update_image = (ImageView) view.findViewById(R.id.update_image);
        // declareData sets up the community photo grid and the form, and declareHousePicList sets
        // up the floor-plan grid. Both must finish before initGatherData, whose callback uses
        // their views and adapters.
        declareData();
        declareHousePicList();
        initGatherData();
        return view;
    }


    /**
     * Single entry point for every result this fragment asks for. A picker result updates
     * mGrCommunity and the row label. An image result moves one step along the chain: gallery or
     * camera, then crop, then upload. Result code 0 (RESULT_CANCELED) on an image step ends the
     * chain with nothing changed.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Created here so that a pick made before the load finishes, or when the server returns no
        // record, has a record to go into.
        if (mGrCommunity == null) {
            mGrCommunity = new GrCommunity();
        }
        switch (requestCode) {
            case BUSINESS:
                // For the business area only the name is stored, with no id.
                if (resultCode == 999) {
                    mGrCommunity.setDistancefromtradingname(data.getStringExtra("precinctName"));
                    szsq_text.setText(data.getStringExtra("precinctName"));
                }
                break;
            // The district id is kept both in the record and in districtId, which the
            // business-area picker needs.
            case DISTRICT:
                if (resultCode == 999) {
                    mGrCommunity.setDistrictName(data.getStringExtra("districtName"));
                    mGrCommunity.setDistId(data.getStringExtra("districtId"));
                    districtId = data.getStringExtra("districtId");
                    ssxzq_text.setText(data.getStringExtra("districtName"));
                }
                break;
            // For building type, and likewise property grade, the id goes into the record field
            // and the display name into the *Name field that initInfoView shows.
            case BUILDING_TYPE:
                if (resultCode == 999) {
                    mGrCommunity.setBuildingtype(data.getStringExtra("typeId"));
                    mGrCommunity.setBuildingtypeName(data.getStringExtra("type"));
                    jzlb_text.setText(data.getStringExtra("type"));
                }
                break;
            case PMLEVEL:
                if (resultCode == 999) {
                    mGrCommunity.setPmgrade(data.getStringExtra("typeId"));
                    mGrCommunity.setPmgradeName(data.getStringExtra("type"));
                    wydj_text.setText(data.getStringExtra("type"));
                }
                break;
            // The camera already wrote into tempFile, so the crop reads from and writes to that
            // same file.
            case PHOTO_REQUEST_CAMERA:
                if (resultCode == 0) {
                    return;
                } else {
                    crop(Uri.fromFile(tempFile), 1);
                }
                break;

            case PHOTO_REQUEST_GALLERY:// 直接从相册获取
                if (resultCode == 0) {
                    return;
                } else {
                    // The picked content Uri is resolved to a file path by ImageUtil, so that it
                    // can be handed to the crop as a file Uri.
                    Uri originalUri = data.getData();
                    String path = ImageUtil.getPathByUri4kitkat(originalUri, getActivity());
                    // The gallery pick is only the crop source. The crop is written to a new
                    // tempFile under gxd/image, which the later upload uses.
                    imagePath = Environment.getExternalStorageDirectory().getPath() + "/gxd/image";
                    imageName = System.currentTimeMillis() + ".jpg";
                    ImageUtil.checkAndCreateDirs(imagePath);
                    tempFile = new File(imagePath, imageName);
                    crop(Uri.fromFile(new File(path)), 1);
                }
                break;
            // Crop finished: the file the crop wrote is uploaded as a community photo.
            case PHOTO_REQUEST_CUT:
                if (resultCode == 0) {
                    return;
                } else {
                    upLoadPhoto(tempFile, 1);

                }
                break;

            // Same chain as the community branches above, using tempFile2 and type 2.
            case HOUSE_PHOTO_REQUEST_CAMERA:
                if (resultCode == 0) {
                    return;
                } else {
                    crop(Uri.fromFile(tempFile2), 2);
                }
                break;

            case HOUSE_PHOTO_REQUEST_GALLERY:// 直接从相册获取
                if (resultCode == 0) {
                    return;
                } else {
                    // As in the community gallery branch, the pick is only the crop source. The
                    // crop goes to a new tempFile2.
                    Uri originalUri = data.getData();
                    String path = ImageUtil.getPathByUri4kitkat(originalUri, getActivity());
                    imagePath = Environment.getExternalStorageDirectory().getPath() + "/gxd/image";
                    imageName = System.currentTimeMillis() + ".jpg";
                    ImageUtil.checkAndCreateDirs(imagePath);
                    tempFile2 = new File(imagePath, imageName);
                    crop(Uri.fromFile(new File(path)), 2);

                }
                break;
            case HOUSE_PHOTO_REQUEST_CUT:
                if (resultCode == 0) {
                    return;
                } else {
                    upLoadPhoto(tempFile2, 2);

                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 初始化小区采集数据
     */
    private void initGatherData() {
        // Loads the saved gathering record for mCommunityId and the logged-in user.
        new AsyncTaskService(getActivity(), (ViewGroup) gather_base_info_fragments) {
            @Override
            public void onPost(BaseResultBean brb) {
                // Only a result of 1 with data is used. Anything else leaves the form as inflated.
                if (brb.getResult() == 1 && brb.getData() != null) {
                    mGrCommunityList = (List<GrCommunity>) brb.getData();
                    // Only the first record is shown. An empty list leaves the form blank.
                    if (mGrCommunityList != null && !mGrCommunityList.isEmpty() && mGrCommunityList.size() > 0) {
                        mGrCommunity = mGrCommunityList.get(0);
                        initGrInfoView();
                        // Stored photo lists are URLs joined by |, so a PicPath1 of a.jpg|b.jpg
                        // becomes two grid entries. The pipe is escaped because split takes a
                        // regular expression, and a bare | would split between every character.
                        if (mGrCommunity.getPicPath1() != null && !mGrCommunity.getPicPath1().equals("")) {
                            picList.addAll(Arrays.asList((mGrCommunity.getPicPath1().split("\\|"))));
                        }
                        // Refreshed even when nothing was added, because the list object is shared
                        // with the adapter.
                        photoRecyclerView.getAdapter().notifyDataSetChanged();

                        if (mGrCommunity.getRoomTypePic() != null && !mGrCommunity.getRoomTypePic().equals("")) {
                            housePicList.addAll(Arrays.asList((mGrCommunity.getRoomTypePic().split("\\|"))));
                        }
                        housePhotoRecyclerView.getAdapter().notifyDataSetChanged();

                    }
                }
            }

            @Override
            public BaseResultBean doInBack() {
                // The request carries only the community id and the user id.
                GrCommunityRequest grCommunityRequest = new GrCommunityRequest();
                grCommunityRequest.setCommunityId(mCommunityId);
                grCommunityRequest.setUser_id(mLogin.getId());
                return GatherService.getGrCommunity(getActivity(), grCommunityRequest);
            }
        }.start();
    }

    /**
     * Called after a successful load. It only delegates to initInfoView.
     */
    private void initGrInfoView() {
        initInfoView();
    }

    /**
     * Wires the community photo grid, the header image, the four picker rows, the text fields and
     * the save button. The field lookups here must come before any initInfoView call, which writes
     * into them.
     */
    @SuppressLint("NewApi")
    private void declareData() {
        declarePicList();
        update_image = (ImageView) view.findViewById(R.id.update_image);
        update_image.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ShowPickDialog(1);
            }
        });


        //所属行政区
        ssxzq_layout = (RelativeLayout) view.findViewById(R.id.ssxzq_layout);
        // The type extra is read by SelectListActivty. The reply is matched on DISTRICT in
        // onActivityResult.
        ssxzq_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SelectListActivty.class);
                intent.putExtra("type", 34);
                startActivityForResult(intent, DISTRICT);
            }
        });
        //所属商圈
        szsq_layout = (RelativeLayout) view.findViewById(R.id.szsq_layout);
        szsq_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blocked until a district is chosen. Otherwise a toast asks the user to pick the
                // district first.
                if (districtId != null && !districtId.equals("")) {
                    Intent intent = new Intent(getActivity(), SelectListActivty.class);
                    intent.putExtra("type", 35);
                    intent.putExtra("districtId", districtId);
                    startActivityForResult(intent, BUSINESS);
                } else {
                    Toast.makeText(getActivity(), "请先选择行政区",Toast.LENGTH_SHORT).show();
                }
            }
        });
        //建筑类别
        jzlb_layout = (RelativeLayout) view.findViewById(R.id.jzlb_layout);
        // The building-type and property-grade rows use the same type extra and differ only in
        // dict_key, title and request code.
        jzlb_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SelectListActivty.class);
                intent.putExtra("type", 36);
                intent.putExtra("dict_key", "BUILDINGTYPE");
                intent.putExtra("title", "建筑类别");
                startActivityForResult(intent, BUILDING_TYPE);
            }
        });
        //物业等级
        wydj_layout = (RelativeLayout) view.findViewById(R.id.wydj_layout);
        wydj_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SelectListActivty.class);
                intent.putExtra("type", 36);
                intent.putExtra("dict_key", "PMLEVEL");
                intent.putExtra("title", "物业等级");
                startActivityForResult(intent, PMLEVEL);
            }
        });


        xqmc_text = (TextView) view.findViewById(R.id.xqmc_text);
        xqdz_text = (EditText) view.findViewById(R.id.xqdz_text);
        ssxzq_text = (TextView) view.findViewById(R.id.ssxzq_text);
        szsq_text = (TextView) view.findViewById(R.id.szsq_text);
        jznd_text = (TextView) view.findViewById(R.id.jznd_text);

        my_sale_price = (EditText) view.findViewById(R.id.my_sale_price);
        my_rent_price = (EditText) view.findViewById(R.id.my_rent_price);

        jzlb_text = (TextView) view.findViewById(R.id.jzlb_text);
        wyf_text = (EditText) view.findViewById(R.id.wyf_text);
        wydj_text = (TextView) view.findViewById(R.id.wydj_text);
        wygs_text = (EditText) view.findViewById(R.id.wygs_text);
        parking_num_text = (EditText) view.findViewById(R.id.parking_num_text);
        tcf_text = (EditText) view.findViewById(R.id.tcf_text);
        kfs_text = (EditText) view.findViewById(R.id.kfs_text);
        zdmj_text = (EditText) view.findViewById(R.id.zdmj_text);
        rjl_text = (EditText) view.findViewById(R.id.rjl_text);
        lhl_text = (EditText) view.findViewById(R.id.lhl_text);
        save_line = (LinearLayout) view.findViewById(R.id.save_line);
        save = (Button) view.findViewById(R.id.save);

        // On click, builds the record from the form and posts it in the background.
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AsyncTaskService(getActivity(), (ViewGroup) gather_base_info_fragments) {
                    @Override
                    public BaseResultBean doInBack() {
                        // Created when no record was loaded, so a community without saved data can
                        // still be saved.
                        if (mGrCommunity == null) {
                            mGrCommunity = new GrCommunity();
                        }
                        // Both photo lists are joined with | by picList4String, the inverse of the
                        // split in initGatherData.
                        mGrCommunity.setPicPath1(picList4String(picList));
                        mGrCommunity.setRoomTypePic(picList4String(housePicList));
                        mGrCommunity.setDetailaddress("" + xqdz_text.getText());
                        // District and business area are taken from the visible labels rather than
                        // from the stored picker results.
                        mGrCommunity.setDistrictName("" + ssxzq_text.getText());
                        mGrCommunity.setDistancefromtradingname("" + szsq_text.getText());
                        mGrCommunity.setDevelopers("" + kfs_text.getText());
                        mGrCommunity.setBuildyear("" + jznd_text.getText());
                        // A blank price field is sent as 0. Otherwise the text is parsed as a
                        // whole number, so 3500 is saved as 3500.
                        mGrCommunity.setRentPrice(Integer.valueOf(my_rent_price.getText().toString().equals("") ? "0" : my_rent_price.getText().toString()));
                        mGrCommunity.setSalePrice(Integer.valueOf(my_sale_price.getText().toString().equals("") ? "0" : my_sale_price.getText().toString()));
                        mGrCommunity.setPropertyCompany("" + wygs_text.getText());
                        mGrCommunity.setPmfee("" + wyf_text.getText());
                        // The parking-space count is kept in the PicPath3 field, and initInfoView
                        // reads it back from there.
                        mGrCommunity.setPicPath3("" + parking_num_text.getText());
                        mGrCommunity.setCarparkrate("" + tcf_text.getText());

                        if (zdmj_text.getText() != null && !zdmj_text.getText().equals("")) {
                            mGrCommunity.setCoveringarea(zdmj_text.getText().toString());
                        }
                        if (rjl_text.getText() != null && !rjl_text.getText().equals("")) {
                            mGrCommunity.setPlotratio(rjl_text.getText().toString());
                        }
                        if (lhl_text.getText() != null && !lhl_text.getText().equals("")) {
                            mGrCommunity.setGreeningrate(lhl_text.getText().toString());
                        }

                        // The name always comes from the host activity, not from the name label.
                        mGrCommunity.setCommunityName(mCommunityNAME);

                        // The city id comes from the current city that StringUtil returns for this
                        // activity.
                        mGrCommunity.setCityId(StringUtil.getCurrentCity(getActivity()).getCITY_ID());

                        if (mCommunityId != null) {
                            mGrCommunity.setCommunityId(mCommunityId);
                        }
                        // The user id is sent as text by appending it to an empty string.
                        mGrCommunity.setUserId(mLogin.getId()+"");

                        return GatherService.getMergeIntoCommunity(getActivity(), mGrCommunity);
                    }

                    @Override
                    public void onPost(BaseResultBean brb) {
                        // On result 1 a toast confirms the save and the host activity closes.
                        // Other results give no feedback here.
                        if (brb.getResult() == 1) {
                            Toast.makeText(getActivity(), "小区信息保存成功。。。", Toast.LENGTH_SHORT).show();
                            getActivity().finish();
                        }
                    }
                }.start();

            }
        });
    }

    /**
     * Sets up the community photo grid over picList, with delete, add and view callbacks.
     */
    @SuppressLint("NewApi")
    private void declarePicList() {
        photoRecyclerView = (RecyclerView) view.findViewById(R.id.pic_recyclerview);
        // The layout manager and the adapter receive the same picList instance, which is why later
        // code edits the list in place.
        photoLayoutManager = new MyGridLayoutManager(getActivity(), 4, picList);
        photoRecyclerView.setLayoutManager(photoLayoutManager);
        photoRecyclerView.setHasFixedSize(true);
        gatherRecyclerView4PicAdapter = new GatherRecyclerView4PicAdapter(getActivity(), picList);
        photoRecyclerView.setAdapter(gatherRecyclerView4PicAdapter);
        photoRecyclerView.setNestedScrollingEnabled(false);
        gatherRecyclerView4PicAdapter.setOnDelClickListener(new GatherRecyclerView4PicAdapter.OnDelClickListener() {
            @Override
            public void onItemDelClick(View view, final int position) {
                // Deletion asks for confirmation first. The position is captured when the delete
                // icon is tapped and is removed only when the user confirms.
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
                builder.setMessage("确定要删除当前图片吗？");
                builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        picList.remove(position);
                        photoRecyclerView.getAdapter().notifyDataSetChanged();
                    }
                });
                builder.setNegativeButton("取消", null);
                builder.show();
            }
        });

        // The add cell opens the gallery-or-camera dialog for community photos.
        gatherRecyclerView4PicAdapter.setOnAddClickListener(new GatherRecyclerView4PicAdapter.OnAddClickListener() {
            @Override
            public void onItemAddClick(View view, int position) {
                ShowPickDialog(1);
            }
        });

        gatherRecyclerView4PicAdapter.setOnItemClickListener(new GatherRecyclerView4PicAdapter.OnItemClickListener1() {
            @Override
            public void onItemClick(View view, int position) {
                // Tapping a photo passes its URL under the url extra to ImageWatchActivty.
                Intent intent = new Intent(getActivity(), ImageWatchActivty.class);
                intent.putExtra("url", picList.get(position));
                startActivity(intent);
            }
        });
    }

    @SuppressLint("NewApi")
    private void declareHousePicList() {
        housePhotoRecyclerView = (RecyclerView) view.findViewById(R.id.house_pic_recyclerview);
        housePhotoLayoutManager = new MyGridLayoutManager(getActivity(), 4, housePicList);
        housePhotoRecyclerView.setLayoutManager(housePhotoLayoutManager);
        housePhotoRecyclerView.setHasFixedSize(true);
        houseGatherRecyclerView4PicAdapter = new GatherRecyclerView4PicAdapter(getActivity(), housePicList);
        housePhotoRecyclerView.setAdapter(houseGatherRecyclerView4PicAdapter);
        housePhotoRecyclerView.setNestedScrollingEnabled(false);
        houseGatherRecyclerView4PicAdapter.setOnDelClickListener(new GatherRecyclerView4PicAdapter.OnDelClickListener() {
            @Override
            public void onItemDelClick(View view, final int position) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
                builder.setMessage("确定要删除当前图片吗？");
                builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Removes the entry from the floor-plan list only. picList is untouched.
                        housePicList.remove(position);
                        housePhotoRecyclerView.getAdapter().notifyDataSetChanged();
                    }
                });
                builder.setNegativeButton("取消", null);
                builder.show();
            }
        });

        houseGatherRecyclerView4PicAdapter.setOnAddClickListener(new GatherRecyclerView4PicAdapter.OnAddClickListener() {
            @Override
            public void onItemAddClick(View view, int position) {
                ShowPickDialog(2);
            }
        });

        houseGatherRecyclerView4PicAdapter.setOnItemClickListener(new GatherRecyclerView4PicAdapter.OnItemClickListener1() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(getActivity(), ImageWatchActivty.class);
                intent.putExtra("url", housePicList.get(position));
                startActivity(intent);
            }
        });
    }


    /**
     * Fetches community info from LocationService and copies it into mGrCommunity. It then shows
     * data_layout when info came back and hides it otherwise. mGrCommunity must be non-null by the
     * time onPost runs, since onPost writes into it directly.
     */
    private void initData() {
        new AsyncTaskService(getActivity(), (ViewGroup) gather_base_info_fragments) {
            @Override
            public BaseResultBean doInBack() {
                return LocationService.getCommunityInfo(getActivity(), mCommunityId);
            }

            @Override
            public void onPost(BaseResultBean brb) {
                mCommunityInfo = (CommunityInfo) brb.getData();
                if (mCommunityInfo != null) {
                    mGrCommunity.setCommunityName(mCommunityInfo.getCommunityname());
                    // Only a positive id replaces the record's community id.
                    if (mCommunityInfo.getCommunityId() > 0) {
                        mGrCommunity.setCommunityId(mCommunityInfo.getCommunityId() + "");
                    }
                    mGrCommunity.setDetailaddress(mCommunityInfo.getDetailaddress());
                    mGrCommunity.setDistancefromtradingname(mCommunityInfo.getDistancefromtradingname());
                    mGrCommunity.setBuildyear(mCommunityInfo.getBuildyear());
                    mGrCommunity.setBuildingtype(mCommunityInfo.getBuildingtype());
                    // Numeric info fields are stored as text by concatenation, so a count of 12
                    // becomes "12".
                    mGrCommunity.setTotalbuildingcount("" + mCommunityInfo.getTotalbuildingcount());
                    mGrCommunity.setTotalhouseholdcount(mCommunityInfo.getTotalhouseholdcount() + "");
                    mGrCommunity.setPmfee(mCommunityInfo.getPmfee());
                    mGrCommunity.setCarparkrate(mCommunityInfo.getCarparkrate());
                    // The developer field is cleared rather than copied.
                    mGrCommunity.setDevelopers("");
                    mGrCommunity.setPropertyCompany(mCommunityInfo.getPropertymanagementcompany());
                    mGrCommunity.setCoveringarea(mCommunityInfo.getCoveringarea() + "");
                    mGrCommunity.setBuildingarea(mCommunityInfo.getBuildingarea() + "");
                    mGrCommunity.setBuildingdensity(mCommunityInfo.getBuildingdensity() + "");
                    mGrCommunity.setPlotratio(mCommunityInfo.getPlotratio() + "");
                    mGrCommunity.setGreeningrate(mCommunityInfo.getGreeningrate() + "");
                    if (mGrCommunity.getPicPath1() != null) {
                        ImageUtil.loadImage(getActivity(), update_image, mGrCommunity.getPicPath1(), R.drawable.ic_empty);
                    }
                    data_layout.setVisibility(View.VISIBLE);
                } else {
                    data_layout.setVisibility(View.GONE);
                }
            }
        }.start();
    }

    /**
     * Copies the record into the form. Most fields are written only when non-null and non-empty,
     * so a blank value keeps whatever the view already shows. Developer and property company go
     * through StringUtil.isNotNull instead.
     */
    private void initInfoView() {
        xqmc_text.setText(mGrCommunity.getCommunityName());
        if (mGrCommunity.getDetailaddress() != null && !mGrCommunity.getDetailaddress().equals("")) {
            xqdz_text.setText(mGrCommunity.getDetailaddress() + "");
        }
        if (mGrCommunity.getDistrictName() != null && !mGrCommunity.getDistrictName().equals("")) {
            ssxzq_text.setText(mGrCommunity.getDistrictName() + "");
        }

        if (mGrCommunity.getDistancefromtradingname() != null && !mGrCommunity.getDistancefromtradingname().equals("")) {
            szsq_text.setText(mGrCommunity.getDistancefromtradingname() + "");
        }
        kfs_text.setText(StringUtil.isNotNull(mGrCommunity.getDevelopers()));
        if (mGrCommunity.getBuildyear() != null && !mGrCommunity.getBuildyear().equals("")) {
            jznd_text.setText(mGrCommunity.getBuildyear() + "");
        }
        wygs_text.setText(StringUtil.isNotNull(mGrCommunity.getPropertyCompany()));
        if (mGrCommunity.getPmfee() != null && !mGrCommunity.getPmfee().equals("")) {
            wyf_text.setText(mGrCommunity.getPmfee() + "");
        }
        if (mGrCommunity.getPmgradeName() != null && !mGrCommunity.getPmgradeName().equals("")) {
            wydj_text.setText(mGrCommunity.getPmgradeName() + "");
        }

        if (mGrCommunity.getCarparkrate() != null && !mGrCommunity.getCarparkrate().equals("")) {
            tcf_text.setText(mGrCommunity.getCarparkrate() + "");
        }

        // The parking count is read back from PicPath3, and null is shown as empty text.
        parking_num_text.setText((mGrCommunity.getPicPath3() != null ? mGrCommunity.getPicPath3() : "") + "");


        // The building-type and property-grade labels show the stored names, not the ids.
        if (mGrCommunity.getBuildingtypeName() != null && !mGrCommunity.getBuildingtypeName().equals("")) {
            jzlb_text.setText(mGrCommunity.getBuildingtypeName() + "");
        }
        if (mGrCommunity.getCoveringarea() != null && !mGrCommunity.getCoveringarea().equals("")) {
            zdmj_text.setText(mGrCommunity.getCoveringarea() + "");
        }
        if (mGrCommunity.getPlotratio() != null && !mGrCommunity.getPlotratio().equals("")) {
            rjl_text.setText(mGrCommunity.getPlotratio() + "");
        }
        if (mGrCommunity.getGreeningrate() != null && !mGrCommunity.getGreeningrate().equals("")) {
            lhl_text.setText(mGrCommunity.getGreeningrate() + "");
        }

    }

    /**
     * ViewPager page callbacks required by the interface. All three are empty.
     */
    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int arg0) {

    }

    /**
     * Uploads one file with PostManager.formUpload and appends the returned URL to the list chosen
     * by type: 1 for picList, 2 for housePicList. Any other type uploads the file but adds
     * nothing.
     */
    private void upLoadPhoto(final File file, final int type) {
        new AsyncTaskService(getActivity()) {
            @Override
            public BaseResultBean doInBack() {
                List<File> files = new ArrayList<File>();
                files.add(file);
                // The raw response text is wrapped in a BaseResultBean so that onPost can read it
                // back from getData.
                BaseResultBean baseResultBean = new BaseResultBean();
                baseResultBean.setData(PostManager.formUpload(null, files, ""));
                return baseResultBean;
            }

            @Override
            public void onPost(BaseResultBean brb) {
                String str = (String) brb.getData();
                try {
                    // pathList is read as text, and its JSON array punctuation is stripped, so
                    // ["img\/a.jpg"] becomes img/a.jpg. A response that is not JSON, or that lacks
                    // pathList, raises JSONException and shows an upload-failed toast.
                    JSONObject json = new JSONObject(str);
                    String url = json.getString("pathList").replace("[", "").replace("\\", "").replace("\"", "").replace("]", "");
                    if (mGrCommunity == null) {
                        mGrCommunity = new GrCommunity();
                    }
                    if (type == 1) {
                        picList.add(url);
                        photoRecyclerView.getAdapter().notifyDataSetChanged();
                    } else if (type == 2) {
                        housePicList.add(url);
                        housePhotoRecyclerView.getAdapter().notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getActivity(), "图片上传失败", Toast.LENGTH_SHORT).show();
                }

            }
        }.start();
    }

    private void crop(Uri uri, int type) {
        // uri is the image to crop. The cropped picture is saved to the file held in tempFile
        // (type 1) or tempFile2 (type 2), which is what the CUT results upload. Output is 472 by
        // 300 pixels.
        CropImageIntentBuilder cropImage = new CropImageIntentBuilder(472,
                300, Uri.fromFile(type == 1 ? tempFile : tempFile2));
        cropImage.setOutlineColor(0xFFFFFFFF);
        cropImage.setSourceImage(uri);
        // type picks the CUT request code, so onActivityResult knows which file to upload and
        // which list to add to.
        if (type == 1) {
            startActivityForResult(cropImage.getIntent(getActivity()), PHOTO_REQUEST_CUT);
        } else if (type == 2) {
            startActivityForResult(cropImage.getIntent(getActivity()), HOUSE_PHOTO_REQUEST_CUT);
        }
    }

    /**
     * Offers the gallery as item 0 or the camera as item 1. Type 1 routes the results to the
     * community photo codes, and type 2 to the floor-plan codes.
     */
    private void ShowPickDialog(final int type) {
        new AlertDialog.Builder(getActivity(), AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
                .setItems(new String[]{"从手机相册选择", "拍照"},
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which) {
                                    case 0:
                                        /***
                                         * 从本地相册获取
                                         */
                                        Intent intentFromGallery = new Intent(
                                                Intent.ACTION_GET_CONTENT);
                                        // Only JPEG images are requested from the openable content
                                        // picker.
                                        intentFromGallery.addCategory(Intent.CATEGORY_OPENABLE);
                                        intentFromGallery.setType("image/jpeg");
                                        if (type == 1) {
                                            startActivityForResult(intentFromGallery, PHOTO_REQUEST_GALLERY);
                                        } else if (type == 2) {
                                            startActivityForResult(intentFromGallery, HOUSE_PHOTO_REQUEST_GALLERY);
                                        }
                                        break;
                                    case 1:
                                        /**
                                         * 拍照
                                         */
                                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                        // Camera output goes to a new timestamped file under
                                        // gxd/image on external storage. The directory is created
                                        // first so the camera has somewhere to write. The file is
                                        // always assigned to tempFile, whatever the type.
                                        imagePath = Environment.getExternalStorageDirectory().getPath() + "/gxd/image";
                                        imageName = System.currentTimeMillis() + ".jpg";
                                        ImageUtil.checkAndCreateDirs(imagePath);
                                        tempFile = new File(imagePath, imageName);
                                        intent.putExtra(MediaStore.EXTRA_OUTPUT,
                                                Uri.fromFile(tempFile));
                                        if (type == 1) {
                                            startActivityForResult(intent, PHOTO_REQUEST_CAMERA);
                                        } else if (type == 2) {
                                            // 户型图拍照结果从 tempFile2 读取
                                            tempFile2 = tempFile;
                                            startActivityForResult(intent, HOUSE_PHOTO_REQUEST_CAMERA);
                                        }
                                        break;
                                }
                            }
                        }
                ).show();
    }


    /**
     * Joins the entries with | and drops the trailing pipe. [a.jpg, b.jpg] builds a.jpg|b.jpg|,
     * which is trimmed to a.jpg|b.jpg. An empty list gives an empty string.
     */
    private String picList4String(List<String> list) {
        StringBuffer sb = new StringBuffer();
        for (String pic : list) {
            sb.append(pic + "|");
        }
        return sb == null || sb.length() == 0 ? "" : sb.toString().substring(0, sb.toString().length() - 1);
    }

}
