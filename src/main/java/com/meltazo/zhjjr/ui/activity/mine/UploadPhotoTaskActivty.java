/*
 * Shows one photo task (community name, address, score), lists the images already attached to it,
 * and lets the user add more from the gallery or the camera. A tap on the add area opens a picker
 * dialog. The chosen or captured file returns in onActivityResult and goes to uploadPhoto.
 * uploadPhoto compresses the file and posts it in one background task, then in a second task
 * parses the returned paths and records them as a task log for the logged-in user. New paths join
 * the shown list only after that log call reports result 1. tempFile links the camera launch to
 * its result and survives recreation through the saved state.
 */
package com.meltazo.zhjjr.ui.activity.mine;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meltazo.zhjjr.R;
import com.meltazo.zhjjr.bean.BaseResultBean;
import com.meltazo.zhjjr.bean.Task;
import com.meltazo.zhjjr.bean.User;
import com.meltazo.zhjjr.bean.request.user.AddUserTaskLogRequest;
import com.meltazo.zhjjr.service.AsyncTaskService;
import com.meltazo.zhjjr.service.PostManager;
import com.meltazo.zhjjr.service.UserService;
import com.meltazo.zhjjr.ui.activity.common.BaseActivity;
import com.meltazo.zhjjr.ui.adapter.ImgListAdapter;
import com.meltazo.zhjjr.util.ImageUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadPhotoTaskActivty extends BaseActivity{
    /**
     * 使用照相机拍照获取图片
     */
    private static final int PHOTO_REQUEST_CAMERA = 1;
    /**
     * 使用相册中的图片
     */
    private static final int PHOTO_REQUEST_GALLERY = 2;
    /**
     * Shared parser, used both to read the stored login and to turn the server's pathList into a
     * list of strings.
     */
    private Gson gson=new Gson();
    /**
     * Preferences file "gxd", which holds the logged-in user as JSON under the key "login".
     */
    private SharedPreferences sp;
    private ImgListAdapter imgListAdapter;
    private User mLogin;
    /**
     * Backing list handed to ImgListAdapter. It starts with the task's existing urls and grows
     * only after a successful log call, and the adapter must be notified after each change.
     */
    private List<String> imgList=null;
    private TextView name,addr;
    /**
     * Read from the launching intent under "mPhotoTask"; its task id and city id go into every log
     * request.
     */
    private Task mPhotoTask;
    private TextView title;
    private ImageView return_btn;
    private Button minus;
    /**
     * 点击选择上传图片（相册或拍照）
     */
    private RelativeLayout add;
    private ListView sub_listview;

    private ScrollView mScrollView;

    /**
     * Set only when the camera is chosen: a directory under external storage plus a name of the
     * current milliseconds and ".jpg", for example 1234567890123.jpg.
     */
    private String imagePath;
    private String imageName;
    //图片文件
    private File tempFile;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The camera's file comes back after the screen is recreated while the camera app is in
        // front.
        if(savedInstanceState!=null&&savedInstanceState.getString("tempFile")!=null){
            tempFile = new File(savedInstanceState.getString("tempFile"));
        }
        setContentView(R.layout.upload_photo_task);
        sp=getSharedPreferences("gxd", MODE_PRIVATE);
        // Parsed from the stored JSON; its id is sent as the user id of each task log.
        mLogin=gson.fromJson(sp.getString("login", ""), User.class);
        //伴随着滚动条
        mScrollView = (ScrollView) findViewById(R.id.myscrollview);
        return_btn= (ImageView) findViewById(R.id.return_btn);
        return_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The task must be in the intent, since the header, the initial image list and every log
        // request read from it.
        mPhotoTask= (Task) getIntent().getSerializableExtra("mPhotoTask");
        imgList=new ArrayList<String>();
        if (mPhotoTask.getUrl()!=null&&!mPhotoTask.getUrl().equals("")) {
            // The url holds image paths joined by "|". The pipe is escaped because split takes a
            // regex, so "a.jpg|b.jpg" yields two entries.
            String [] temp=mPhotoTask.getUrl().split("\\|");
            for (String string : temp) {
                imgList.add(string);
            }
        }
        addr= (TextView) findViewById(R.id.addr);
        title= (TextView) findViewById(R.id.title);
        name= (TextView) findViewById(R.id.name);
        name.setText(mPhotoTask.getCommunityName());
        addr.setText(mPhotoTask.getAddress());
        // Produces a title such as "Name(+5分)" from the community name and the task score.
        title.setText(mPhotoTask.getCommunityName()+"(+"+mPhotoTask.getScore()+"分)");
        add= (RelativeLayout) findViewById(R.id.add);
        add.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //弹出框，选择拍照或者照片
                showPickDialog();
            }
        });

        sub_listview= (ListView) findViewById(R.id.sub_listview);
        imgListAdapter=new ImgListAdapter(imgList, this);
        sub_listview.setAdapter(imgListAdapter);
        //解决ScrollView自动滑到底部问题
        mScrollView.smoothScrollTo(0, 0);
    }
    /**
     * 显示选择对话框
     */
    private void showPickDialog() {
        // The item order fixes the switch cases: index 0 is the gallery and index 1 is the camera.
        new AlertDialog.Builder(this,
                AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
                .setItems(new String[] { "从手机相册选择", "拍照" },
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {
                                switch (arg1) {
                                    case 0:
                                        // Asks for openable JPEG content; the result arrives under
                                        // PHOTO_REQUEST_GALLERY.
                                        Intent intent = new Intent(
                                                Intent.ACTION_GET_CONTENT);
                                        intent.addCategory(Intent.CATEGORY_OPENABLE);
                                                /* 开启Pictures画面Type设定为image */
                                        intent.setType("image/jpeg");
                                                /* 使用Intent.ACTION_GET_CONTENT这个Action */
                                        startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
                                        break;
                                    case 1:
                                        intent = new Intent(
                                                MediaStore.ACTION_IMAGE_CAPTURE);
                                        imagePath = Environment
                                                .getExternalStorageDirectory()
                                                .getPath() + "/gxd/image";
                                        imageName  = System.currentTimeMillis() + ".jpg";
                                        // The directory is created before the camera is asked to
                                        // write a file into it.
                                        ImageUtil.checkAndCreateDirs(imagePath);
                                        tempFile = new File(imagePath,
                                                imageName);
                                        // With EXTRA_OUTPUT the camera writes the full image to
                                        // tempFile, so the camera result is read from tempFile and
                                        // not from the returned intent.
                                        intent.putExtra(MediaStore.EXTRA_OUTPUT,
                                                Uri.fromFile(tempFile));
                                        startActivityForResult(intent, PHOTO_REQUEST_CAMERA);
                                        break;
                                }

                            }
                        }).show();
    }
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the path is saved; onCreate rebuilds the File from it.
        if(tempFile!=null){
            outState.putString("tempFile", tempFile.getPath());
        }
    }
    //上传图片
    private  void uploadPhoto(final File file){
        try {
            // Compression runs on the calling thread before any background work. An exception
            // here, or while starting the task, lands in the catch below and shows a toast.
            final File file2=ImageUtil.compressImageToFile(file);
            final ArrayList<File> files=new ArrayList<File>();
            files.add(file2);
            new AsyncTaskService(UploadPhotoTaskActivty.this){

                @Override
                public BaseResultBean doInBack() {
                    BaseResultBean baseResultBean=new BaseResultBean();
                    // The raw response of formUpload becomes the data; onPost casts it to a String
                    // and parses it as JSON.
                    baseResultBean.setData(PostManager.formUpload(null, files, ""));
                    return baseResultBean;
                }

                @Override
                public void onPost(BaseResultBean brb) {
                    final String str= (String) brb.getData();
                    // The second task is started from onPost, so the log is written only after the
                    // upload has returned.
                    new AsyncTaskService(UploadPhotoTaskActivty.this){
                        private List<String> templist;

                        @Override
                        public BaseResultBean doInBack() {
                            try {
                                JSONObject jsonObject=new  JSONObject(str);
                                // "pathList" holds a JSON array of the stored image paths. They
                                // are added to the shown list once the log is saved.
                                templist=gson.fromJson(jsonObject.getString("pathList").toString(), new TypeToken<List<String>>(){}.getType());
                                // Joins the paths with "|", the same format onCreate splits. One
                                // path gets no separator; with several, each path gets a trailing
                                // "|", so a and b give "a|b|".
                                StringBuffer sb=new StringBuffer();
                                for (String string : templist) {
                                    if (templist.size()==1) {
                                        sb.append(string);
                                    }else {
                                        sb.append(string+"|");
                                    }

                                }
                                AddUserTaskLogRequest addUserTaskLogRequest=new AddUserTaskLogRequest();
                                addUserTaskLogRequest.setUserId(mLogin.getId());
                                addUserTaskLogRequest.setUrl(sb.toString());
                                addUserTaskLogRequest.setTaskId(mPhotoTask.getTaskId());
                                addUserTaskLogRequest.setCityId(mPhotoTask.getCityId());
                                // Only the user, url, task and city are filled in; the community
                                // detail fields are all sent as empty strings.
                                addUserTaskLogRequest.setCommunityType("");
                                addUserTaskLogRequest.setBuildyear("");
                                addUserTaskLogRequest.setTopFloorplanType("");
                                addUserTaskLogRequest.setBuildingCount("");
                                addUserTaskLogRequest.setHouseCount("");
                                addUserTaskLogRequest.setVolumeRatio("");
                                addUserTaskLogRequest.setGreeningRate("");
                                addUserTaskLogRequest.setAreaCovered("");
                                addUserTaskLogRequest.setAreaBuild("");
                               return UserService.addUserTaskLog(UploadPhotoTaskActivty.this, addUserTaskLogRequest);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // Reached only when the upload response is not parsable JSON or lacks
                            // pathList.
                            return null;
                        }

                        @Override
                        public void onPost(BaseResultBean brb) {
                            // Result 1 means success and the parsed paths are shown. Otherwise the
                            // server message is toasted and the list stays unchanged.
                            if (brb.getResult()==1) {
                                imgList.addAll(templist);
                                imgListAdapter.notifyDataSetChanged();
                            }else {
                                Toast.makeText(UploadPhotoTaskActivty.this, brb.getMsg()+"", Toast.LENGTH_SHORT).show();
                            }

                        }
                    }.start();
                }
            }.start();

        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this,"上传图片异常",Toast.LENGTH_SHORT).show();
        }

    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case PHOTO_REQUEST_CAMERA:// 当选择拍照时调用
                // Uploads only on RESULT_OK, using the file chosen earlier in showPickDialog.
                if (resultCode == RESULT_OK) {
                    uploadPhoto(tempFile);
                }
                break;
            case PHOTO_REQUEST_GALLERY:// 当选择从本地获取图片时
                try {
                    // Resolves the content Uri to a file path through ImageUtil, then uploads it.
                    // Any exception, including one from a missing result intent, shows a toast.
                    Uri originalUri = data.getData();
                    String path=ImageUtil.getPathByUri4kitkat(originalUri, this);
                    tempFile =  new File(path);
                    uploadPhoto(tempFile);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(this,"读取图片异常",Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
        // The base class is still called after this screen's own handling, for every request code.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
