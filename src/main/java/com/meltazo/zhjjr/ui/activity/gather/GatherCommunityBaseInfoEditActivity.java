/*
 * Edits one community's base record. It loads the record by communityId and the stored login's
 * user id, then fills the name, street, number and remark fields. Save builds a GrCommunity from
 * those fields plus the current city, the points passed in and the user id, and submits it with
 * GatherService.getMergeIntoCommunity. On result 1 it returns the id and name with result code
 * 30081. For the photo, a dialog picks gallery or camera, crop writes a 472x300 image into
 * tempFile, and upLoadPhoto stores the returned path in picPath1 so the next save sends it.
 * tempFile is kept across recreation through the saved instance state.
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
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.camera.CropImageIntentBuilder;
import com.google.gson.Gson;
import com.meltazo.zhjjr.R;
import com.meltazo.zhjjr.bean.BaseResultBean;
import com.meltazo.zhjjr.bean.User;
import com.meltazo.zhjjr.bean.request.buildingGather.GrCommunity;
import com.meltazo.zhjjr.bean.request.buildingGather.GrCommunityRequest;
import com.meltazo.zhjjr.service.AsyncTaskService;
import com.meltazo.zhjjr.service.GatherService;
import com.meltazo.zhjjr.service.PostManager;
import com.meltazo.zhjjr.ui.activity.common.BaseActivity;
import com.meltazo.zhjjr.util.ImageUtil;
import com.meltazo.zhjjr.util.StringUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 地块信息采集
 */
public class GatherCommunityBaseInfoEditActivity extends BaseActivity {

    private SharedPreferences sp;
    private Gson gson = new Gson();
    private User mLogin;
    private TextView title;// 标题
    private ImageView return_btn, update_image;
    private List<GrCommunity> mGrCommunityList;
    /**
     * This is the shared record. It is set by the load, created lazily by save or upload, and
     * carries picPath1 from an upload into the next save.
     */
    private GrCommunity grCommunity;

    private View gather_community_base_info_edit;
    private Button save;
    private EditText xqmc_edit, jdmc_edit, mphm_edit, bz_edit;
    /**
     * Read from the "params" bundle in the extras. When it is null, save leaves whatever id
     * grCommunity already has.
     */
    private String communityId;// 地块Id
    /**
     * Set only when the "shapeJson" extra is a String, otherwise null. It is sent unchanged as the
     * record's points.
     */
    private String points;// -->points 地理位置传递字段

    /* 请求识别码 */
    private static final int PHOTO_REQUEST_CAMERA = 1;// 拍照
    private static final int PHOTO_REQUEST_GALLERY = 2;// 从相册中选择
    private static final int PHOTO_REQUEST_CUT = 3;// 结果
    /**
     * Target directory and timestamp file name, shared by the camera and gallery branches to build
     * tempFile.
     */
    private String imagePath, imageName;
    private int imgType = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // tempFile is restored first so that a crop or camera result arriving after recreation
        // still finds its file. It pairs with onSaveInstanceState.
        if(savedInstanceState!=null&&savedInstanceState.getString("tempFile")!=null){
            tempFile = new File(savedInstanceState.getString("tempFile"));
        }
        setContentView(R.layout.gather_community_edit_activity);
        sp = getSharedPreferences("gxd", MODE_PRIVATE);
        // Both requests call mLogin.getId(), so a stored "login" JSON is required.
        mLogin = gson.fromJson(sp.getString("login", ""), User.class);
        // The intent must carry extras with a "params" bundle, because both lookups here have no
        // null check.
        communityId = (String) getIntent().getExtras().getBundle("params").get("communityId");
        Object object = getIntent().getExtras().get("shapeJson");
        if (object != null) {
            if (object instanceof String) {
                points = object.toString();
            }
        }


        gather_community_base_info_edit = (RelativeLayout) findViewById(R.id.gather_community_base_info_edit);

        return_btn = (ImageView) findViewById(R.id.return_btn);
        return_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        update_image = (ImageView) findViewById(R.id.update_image);
        title = (TextView) findViewById(R.id.title);

        // declareView must run before initData, since initData's result fills the edit fields that
        // declareView looks up.
        declareView();
        initData();

    }

    private void declareView() {
        update_image = (ImageView) findViewById(R.id.update_image);
        update_image.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ShowPickDialog();
            }
        });
        xqmc_edit = (EditText) findViewById(R.id.xqmc_edit);
        jdmc_edit = (EditText) findViewById(R.id.jdmc_edit);
        mphm_edit = (EditText) findViewById(R.id.mphm_edit);
        bz_edit = (EditText) findViewById(R.id.bz_edit);

        save = (Button) findViewById(R.id.save);
        save.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                new AsyncTaskService(GatherCommunityBaseInfoEditActivity.this, (ViewGroup) gather_community_base_info_edit) {

                    @Override
                    public BaseResultBean doInBack() {
                        // grCommunity is still null when the load found nothing and no photo was
                        // uploaded. Reusing a loaded record keeps fields the form does not show,
                        // such as picPath1.
                        if (grCommunity == null) {
                            grCommunity = new GrCommunity();
                        }
                        grCommunity.setCommunityName(xqmc_edit.getText().toString());
                        grCommunity.setCityId(StringUtil.getCurrentCity(GatherCommunityBaseInfoEditActivity.this).getCITY_ID());
                        // Concatenating with "" turns the Editable into a String, the same as
                        // toString().
                        grCommunity.setStreetName(jdmc_edit.getText() + "");
                        grCommunity.setStreetNum(mphm_edit.getText() + "");
                        grCommunity.setRemark(bz_edit.getText().toString() + "");
                        grCommunity.setPoints(points);// 坐标
                        // The id is set only when one was passed in; otherwise the record keeps
                        // any id it already has.
                        if (communityId != null) {
                            grCommunity.setCommunityId(communityId + "");
                        }
                        grCommunity.setUserId(mLogin.getId() + "");
                        return GatherService.getMergeIntoCommunity(GatherCommunityBaseInfoEditActivity.this, grCommunity);
                    }


                    @Override
                    public void onPost(BaseResultBean brb) {
                        // Only result 1 returns data and closes the screen. Any other result
                        // leaves the activity open and shows nothing here.
                        if (brb.getResult() == 1) {
                            Intent data = new Intent();
                            data.putExtra("communityId", grCommunity.getCommunityId());
                            data.putExtra("communityName", grCommunity.getCommunityName());
                            // The caller receives code 30081 with the saved id and name.
                            setResult(30081, data);
                            finish();
                        }

                    }
                }.start();
            }
        });
    }

    private void initData() {
        // This fetches the record by communityId and user id. Only the first element of the
        // returned list is used, and a null or empty list leaves the form blank and grCommunity
        // unchanged.
        new AsyncTaskService(GatherCommunityBaseInfoEditActivity.this, (ViewGroup) gather_community_base_info_edit) {

            @Override
            public void onPost(BaseResultBean brb) {
                List<GrCommunity> tempList = (List<GrCommunity>) brb.getData();
                if (tempList != null && tempList.size() > 0) {
                    grCommunity = tempList.get(0);
                    if (grCommunity != null) {
                        initDataView();

                        // The stored value is a server-relative path, so it is joined to
                        // StringUtil.POST_URL_IMAGE. ic_empty is the placeholder.
                        if (grCommunity.getPicPath1() != null) {
                            ImageUtil.loadImage(GatherCommunityBaseInfoEditActivity.this, update_image, StringUtil.POST_URL_IMAGE + grCommunity.getPicPath1(), R.drawable.ic_empty);
                        }
                    }
                }
            }

            @Override
            public BaseResultBean doInBack() {
                GrCommunityRequest grCommunityRequest = new GrCommunityRequest();
                grCommunityRequest.setCommunityId(communityId);
                grCommunityRequest.setUser_id(mLogin.getId());
                return GatherService.getGrCommunity(GatherCommunityBaseInfoEditActivity.this, grCommunityRequest);
            }
        }.start();
    }

    private void initDataView() {
        // The title falls back to the fixed text when the name is null or empty. The name field
        // itself is set either way.
        if (grCommunity.getCommunityName() != null && !grCommunity.getCommunityName().equals("")) {
            title.setText(grCommunity.getCommunityName());
        } else {
            title.setText("编辑小区信息");
        }
        xqmc_edit.setText(grCommunity.getCommunityName());
        jdmc_edit.setText(grCommunity.getStreetName());
        mphm_edit.setText(grCommunity.getStreetNum());
        bz_edit.setText(grCommunity.getRemark());
    }


    /* 输出时的文件 */
    private File tempFile;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A resultCode of 0 is a cancel. In the camera and gallery branches a cancel returns
        // early, which also skips super.onActivityResult.
        switch (requestCode) {
            case PHOTO_REQUEST_CAMERA:// 当选择拍照时调用
                if (resultCode != 0) {
                    // The photo is cropped in place: the camera has already written to tempFile
                    // through EXTRA_OUTPUT, and the same file is used as the crop output.
                    crop(Uri.fromFile(tempFile));
                    break;
                }
                // 取消时直接返回
                return;

            case PHOTO_REQUEST_GALLERY:// 当选择从本地获取图片时
                if (resultCode != 0) {
                    Uri originalUri = data.getData();
                    // The content Uri from the picker is turned into a file path so it can be used
                    // as a file Uri for the crop source.
                    String path = ImageUtil.getPathByUri4kitkat(originalUri, GatherCommunityBaseInfoEditActivity.this);

                    // For a gallery pick, the chosen file is only the crop source; the crop is
                    // written to a new tempFile, which the later upload uses.
                    imagePath = Environment.getExternalStorageDirectory().getPath()
                            + "/gxd/image";
                    imageName = System.currentTimeMillis() + ".jpg";
                    ImageUtil.checkAndCreateDirs(imagePath);
                    tempFile = new File(imagePath, imageName);
                    crop(Uri.fromFile(new File(path)), Uri.fromFile(tempFile));
                    break;
                }
                return;
            case PHOTO_REQUEST_CUT:// 返回的结果
                // tempFile holds either the camera file or the new gallery crop file, depending on
                // which branch started the crop.
                if (resultCode != 0) {
                    // 上传裁剪后的图片并显示
                    upLoadPhoto(tempFile);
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
        // Saved only when a file exists, matching the null check on restore in onCreate.
        if(tempFile!=null){
            outState.putString("tempFile", tempFile.getPath());
        }
    }

    /**
     * The single-Uri form overwrites the source with the crop.
     */
    private void crop(Uri uri) {
        crop(uri, uri);
    }

    private void crop(Uri source, Uri output) {
        // 裁剪图片 调用图片剪辑程序
        CropImageIntentBuilder cropImage = new CropImageIntentBuilder(472, 300, output);
        cropImage.setOutlineColor(0xFFFFFFFF);
        // The output Uri is given to the constructor, and the crop result handler uploads
        // tempFile. The cropped image is therefore expected in the file behind the output Uri.
        cropImage.setSourceImage(source);

        // The result returns to onActivityResult as PHOTO_REQUEST_CUT, which triggers the upload.
        startActivityForResult(cropImage.getIntent(this), PHOTO_REQUEST_CUT);
    }

    private void ShowPickDialog() {
        new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
                .setItems(new String[]{"从手机相册选择", "拍照"}, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        // The indexes follow the item array: 0 is the gallery, 1 is the camera.
                        switch (which) {
                            case 0:
                                Intent getImageByalbum = new Intent(Intent.ACTION_GET_CONTENT);
                                getImageByalbum.addCategory(Intent.CATEGORY_OPENABLE);
                                // Only JPEG files are offered by the picker.
                                getImageByalbum.setType("image/jpeg");
                                startActivityForResult(getImageByalbum, PHOTO_REQUEST_GALLERY);
                                break;
                            case 1:
                                // 调用系统的拍照功能
                                Intent imageCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                imagePath = Environment.getExternalStorageDirectory().getPath()
                                        + "/gxd/image";
                                // A millisecond timestamp name gives each new shot its own file.
                                imageName = System.currentTimeMillis() + ".jpg";

                                ImageUtil.checkAndCreateDirs(imagePath);
                                // tempFile is set before the camera starts, so the result handler
                                // and the saved state both refer to this file.
                                tempFile = new File(imagePath, imageName);
                                // 指定调用相机拍照后照片的储存路径
                                imageCapture.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
                                startActivityForResult(imageCapture, PHOTO_REQUEST_CAMERA);
                                break;
                            default:
                                break;
                        }

                    }
                })
                .show();
    }


    // 上传图片
    private void upLoadPhoto(final File file) {
        // doInBack puts the raw formUpload response into the bean's data field for onPost to
        // parse.
        new AsyncTaskService(this) {

            @Override
            public BaseResultBean doInBack() {
                List<File> files = new ArrayList<File>();
                files.add(file);
                BaseResultBean brb = new BaseResultBean();
                brb.setData(PostManager.formUpload(null, files, ""));
                return brb;
            }

            @Override
            public void onPost(BaseResultBean brb) {
                String data = (String) brb.getData();
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(data);
                    // pathList is an array, which getString returns as JSON text. For example
                    // ["upload\/a.jpg"] loses its brackets, backslashes and quotes and becomes
                    // upload/a.jpg. With several entries they would stay joined by commas.
                    String path = jsonObject.getString("pathList");
                    path = path.replace("[", "");
                    path = path.replace("\\", "");
                    path = path.replace("\"", "");
                    path = path.replace("]", "");

                    // grCommunity may still be null if the load found nothing. The path is then
                    // kept on a new record until save sends it.
                    if (grCommunity == null) {
                        grCommunity = new GrCommunity();
                    }
                    grCommunity.setPicPath1(path);

                    ImageUtil.loadImage(GatherCommunityBaseInfoEditActivity.this, update_image, StringUtil.POST_URL_IMAGE + grCommunity.getPicPath1(), R.drawable.empty_head);

                } catch (JSONException e) {
                    // Response text that is not JSON, or that has no pathList, shows the failure
                    // toast and leaves picPath1 unchanged.
                    e.printStackTrace();
                    Toast.makeText(GatherCommunityBaseInfoEditActivity.this, "图片上传失败", Toast.LENGTH_SHORT).show();
                }


            }
        }.start();
    }

}
