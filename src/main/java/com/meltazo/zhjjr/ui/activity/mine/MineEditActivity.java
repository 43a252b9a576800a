/*
 * Lets the logged-in user edit their profile. On every resume the user is read from the "login"
 * JSON in the "gxd" preferences and shown; text fields are edited on other screens, and the
 * district is picked through SelectListActivty. The three images share one flow: a click sets
 * imgType, a dialog offers gallery or camera, the picture is cropped into tempFile, uploaded with
 * PostManager.formUpload, its returned path stored on the matching User field and sent with
 * UserService.modify, and on result 1 saved back to preferences and redisplayed. imgType and
 * tempFile are kept across recreation.
 */
package com.meltazo.zhjjr.ui.activity.mine;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.camera.CropImageIntentBuilder;
import com.google.gson.Gson;
import com.meltazo.zhjjr.R;
import com.meltazo.zhjjr.bean.BaseResultBean;
import com.meltazo.zhjjr.bean.District;
import com.meltazo.zhjjr.bean.User;
import com.meltazo.zhjjr.service.AsyncTaskService;
import com.meltazo.zhjjr.service.PostManager;
import com.meltazo.zhjjr.service.UserService;
import com.meltazo.zhjjr.ui.activity.common.BaseActivity;
import com.meltazo.zhjjr.ui.activity.common.SelectListActivty;
import com.meltazo.zhjjr.util.ImageUtil;
import com.meltazo.zhjjr.util.StringUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MineEditActivity extends BaseActivity {
	private Gson gson = new Gson();

	private TextView name, nickname, company, ownshop, shop_addr, phonenumber,
			distric, attention_business_area;
	private SharedPreferences sp;
	private User mLogin;
	private ImageView return_btn, head, weixin_img, card_img;
	private RelativeLayout nicknamelayout, companylayout, ownshoplayout,
			shop_addrlayout, distric_layout, attention_business_area_layout;
	/**
	 * Holds the camera output and then the crop output; upLoadPhoto sends whatever file this
	 * points at when the crop returns.
	 */
	private File tempFile;
	/**
	 * Directory on external storage and a file name made of the current time in milliseconds plus
	 * ".jpg", so each capture or crop gets a new file.
	 */
	private String imagePath, imageName;
	/**
	 * Set by the three image click handlers before the dialog opens, and read again after upload
	 * to choose both the User field and the ImageView to refresh.
	 */
	private int imgType = 0;// 0=头像,1=微信二维码，2=名片

	/**
	 * Request codes that chain the steps in onActivityResult: camera leads to a crop in place,
	 * gallery leads to a crop into a new file, and the crop leads to the upload.
	 */
	private static final int PHOTO_REQUEST_CAMERA = 1;// 相机
	private static final int PHOTO_REQUEST_GALLERY = 2;// 相冊
	private static final int PHOTO_REQUEST_CUT = 3;// 結果

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The picked image type and the camera/crop file come back after the screen is recreated
		// while the camera or crop app is in front.
		if (savedInstanceState != null) {
			imgType = savedInstanceState.getInt("imgType");
			if (savedInstanceState.getString("tempFile") != null) {
				tempFile = new File(savedInstanceState.getString("tempFile"));
			}
		}
		setContentView(R.layout.mine_edit);
		initView();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reading on every resume, not only in onCreate, shows whatever is stored under "login"
		// when the user comes back from the edit screens opened below.
		sp = this.getSharedPreferences("gxd", Context.MODE_PRIVATE);
		mLogin = gson.fromJson(sp.getString("login", ""), User.class);
		// Gson returns null for the empty default string, so with nothing stored the views keep
		// their layout defaults.
		if (mLogin!=null) {
			// Each image URL is POST_URL_IMAGE joined with the relative path stored on the user.
			ImageUtil.loadImage(MineEditActivity.this, head,
					StringUtil.POST_URL_IMAGE + mLogin.getHeadUrl(),
					R.drawable.empty_head);
			ImageUtil.loadImage(MineEditActivity.this, weixin_img,
					StringUtil.POST_URL_IMAGE + mLogin.getWeixin2code(),
					R.drawable.ic_empty_s);
			ImageUtil.loadImage(MineEditActivity.this, card_img,
					StringUtil.POST_URL_IMAGE + mLogin.getBusinessCard(),
					R.drawable.ic_empty_s);
			nickname.setText(mLogin.getRealname());
			company.setText(mLogin.getCompanyName());
			ownshop.setText(mLogin.getStoreName());
			shop_addr.setText(mLogin.getStoreAddress());
			phonenumber.setText(mLogin.getMobile());
			distric.setText(StringUtil.isNotNull(mLogin.getDistrictName()));
		}
	}

	private void initView() {
		return_btn = (ImageView) findViewById(R.id.return_btn);
		return_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				MineEditActivity.this.finish();

			}
		});
		distric = (TextView) findViewById(R.id.district);
		// 取头像,微信二维码，添加头像
		head = (ImageView) findViewById(R.id.head);
		head.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				imgType = 0;
				ShowPickDialog();
			}
		});
		nickname = (TextView) findViewById(R.id.nickname);
		company = (TextView) findViewById(R.id.company);
		ownshop = (TextView) findViewById(R.id.ownshop);
		shop_addr = (TextView) findViewById(R.id.shop_addr);
		phonenumber = (TextView) findViewById(R.id.phonenumber);
		attention_business_area = (TextView) findViewById(R.id.attention_business_area);
		nicknamelayout = (RelativeLayout) findViewById(R.id.nicknamelayout);
		companylayout = (RelativeLayout) findViewById(R.id.companylayout);
		ownshoplayout = (RelativeLayout) findViewById(R.id.ownshoplayout);
		shop_addrlayout = (RelativeLayout) findViewById(R.id.shop_addrlayout);
		distric_layout = (RelativeLayout) findViewById(R.id.districlayout);
		attention_business_area_layout = (RelativeLayout) findViewById(R.id.attention_business_area_layout);
		distric_layout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 跳转到选择服务用户商圈列表
				Intent i = new Intent(MineEditActivity.this,
						SelectListActivty.class);
				i.putExtra("type", 14);
				// The picked district comes back through onActivityResult, which matches on result
				// code 199014 rather than on this request code.
				startActivityForResult(i, 19900209);
			}
		});
		nicknamelayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MineEditActivity.this,
						EditTextActivity.class);
				// The type extra tells EditTextActivity which field to edit: 0 for the nickname
				// row, 1 company, 2 shop, 3 shop address; no result is awaited, so changes appear
				// through the onResume re-read.
				intent.putExtra("type", 0);
				startActivity(intent);
			}
		});
		companylayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MineEditActivity.this,
						EditTextActivity.class);
				intent.putExtra("type", 1);
				startActivity(intent);
			}
		});
		ownshoplayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MineEditActivity.this,
						EditTextActivity.class);
				intent.putExtra("type", 2);
				startActivity(intent);
			}
		});
		shop_addrlayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MineEditActivity.this,
						EditTextActivity.class);
				intent.putExtra("type", 3);
				startActivity(intent);
			}
		});
		attention_business_area_layout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MineEditActivity.this,
						MyAttentionBusinessArea.class);
				intent.putExtra("type",5);
				startActivity(intent);
			}
		});

		// 微信二维码
		weixin_img = (ImageView) findViewById(R.id.weixin_img);
		weixin_img.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				imgType = 1;
				ShowPickDialog();
			}
		});
		// 名片
		card_img = (ImageView) findViewById(R.id.card_img);
		card_img.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				imgType = 2;
				ShowPickDialog();

			}
		});
	}

	/*
	 * 选择提示对话框
	 */
	private void ShowPickDialog() {
		new AlertDialog.Builder(MineEditActivity.this,5)
				.setItems(
						new String[] { "从手机相册选择", "拍照" },
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface arg0, int arg1) {
								// arg1 is the index of the tapped item: 0 opens a picker for any
								// image type, 1 opens the camera.
								switch (arg1) {
								case 0:
									Intent intent1 = new Intent(
											Intent.ACTION_GET_CONTENT);
									intent1.addCategory(Intent.CATEGORY_OPENABLE);
									intent1.setType("image/*");
									startActivityForResult(intent1,
											PHOTO_REQUEST_GALLERY);
									break;
								case 1:
									Intent intent = new Intent(
											MediaStore.ACTION_IMAGE_CAPTURE);
									// The camera writes the full picture straight into tempFile
									// through EXTRA_OUTPUT, so the camera result reads the file
									// rather than the returned intent; the directory is created
									// first so the file can be written.
									imagePath = Environment
											.getExternalStorageDirectory()
											.getPath() + "/gxd/image"; // 保存的路径
									imageName = System.currentTimeMillis()
											+ ".jpg";
									ImageUtil.checkAndCreateDirs(imagePath);
									tempFile = new File(imagePath, imageName);
									intent.putExtra(MediaStore.EXTRA_OUTPUT,
											Uri.fromFile(tempFile));
									startActivityForResult(intent,
											PHOTO_REQUEST_CAMERA);
									break;
								default:
									break;
								}
							}
						}).show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case PHOTO_REQUEST_CAMERA:
			if (resultCode != RESULT_CANCELED) {
				// The crop reads the camera file and writes its result back over it, so tempFile
				// is still the file to upload.
				Uri uri = Uri.fromFile(tempFile);
				crop(uri);
			} else {
				// Returning here on cancel also skips super.onActivityResult and the result-code
				// switch below.
				return;
			}
			break;
		case PHOTO_REQUEST_GALLERY:
			if (resultCode != RESULT_CANCELED) {
				Uri originalUri = data.getData(); // 获得图片的uri
				// The picked content uri is turned into a file path so the crop source can be
				// given as a file uri.
				String path = ImageUtil.getPathByUri4kitkat(originalUri, this);
				// tempFile now points at a new file under gxd/image that receives the crop. After
				// the crop, tempFile is the file that gets uploaded.
				imagePath = Environment.getExternalStorageDirectory().getPath()
						+ "/gxd/image";
				imageName = System.currentTimeMillis() + ".jpg";
				ImageUtil.checkAndCreateDirs(imagePath);
				tempFile = new File(imagePath, imageName);
				Uri uri = Uri.fromFile(new File(path));
				crop(uri, Uri.fromFile(tempFile));
			} else {
				return;
			}
			break;
		case PHOTO_REQUEST_CUT:
			if (resultCode != RESULT_CANCELED) {
				// Both the camera and gallery paths leave tempFile pointing at the crop output, so
				// this uploads the cropped picture.
				upLoadPhoto(tempFile);
			}
			break;

		}
		super.onActivityResult(requestCode, resultCode, data);
		// This second switch goes by result code, not request code: any result of 199014 carries
		// the chosen District in the "data" extra.
		switch (resultCode) {
		case 199014:
			// 处理选择服务用户商圈	
			District dis =  (District) data.getSerializableExtra("data");
			distric.setText(dis.getDISTRICT_NAME());
			break;

		default:
			break;
		}

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// imgType is always saved and tempFile only once set; onCreate reads both back by the same
		// keys.
		outState.putInt("imgType", imgType);
		if (tempFile != null) {
			outState.putString("tempFile", tempFile.getPath());
		}
	}

	/**
	 * 裁剪图片方法
	 * 
	 * @param uri
	 */
	private void crop(Uri uri) {
		// The same uri is both the source and the output.
		crop(uri, uri);
	}

	/** Output is 200 by 200 with a white outline. */
	private void crop(Uri source, Uri output) {
		// The crop output is 200 by 200 and is written to the output uri.
		CropImageIntentBuilder cropImage = new CropImageIntentBuilder(200, 200,
				output);
		// ARGB value: fully opaque white.
		cropImage.setOutlineColor(0xFFFFFFFF);
		cropImage.setSourceImage(source);
		startActivityForResult(cropImage.getIntent(MineEditActivity.this),
				PHOTO_REQUEST_CUT);
	}

	/**
	 * 上传图片
	 * 
	 **/

	private void upLoadPhoto(final File file) {
		new AsyncTaskService(MineEditActivity.this) {

			@Override
			public BaseResultBean doInBack() {

				List<File> files = new ArrayList<File>();
				files.add(file);
				BaseResultBean baseResultBean = new BaseResultBean();
				// The raw upload response string is kept as the bean's data so onPost can pass it
				// to the second task.
				baseResultBean.setData(PostManager.formUpload(null, files,
						""));
				return baseResultBean;
			}

			@Override
			public void onPost(BaseResultBean brb) {
				final String str = (String) brb.getData();
				new AsyncTaskService(MineEditActivity.this) {

					@Override
					public BaseResultBean doInBack() {
						try {
							// getString on a JSON array gives its JSON text, and stripping
							// brackets, backslashes and quotes leaves a bare path, e.g.
							// ["\/upload\/a.jpg"] becomes /upload/a.jpg; several entries would
							// stay joined by commas.
							String selebank = new JSONObject(str)
									.getString("pathList").replace("[", "")
									.replace("\\", "").replace("\"", "")
									.replace("]", "");
							// An imgType other than 0, 1 or 2 sets no field, but modify is still
							// called with the user unchanged.
							switch (imgType) {
							case 0:
								mLogin.setHeadUrl(selebank);
								break;
							case 1:
								mLogin.setWeixin2code(selebank);
								break;
							case 2:
								mLogin.setBusinessCard(selebank);
								break;
							}
							return UserService.modify(MineEditActivity.this,
									mLogin);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// null marks a parse failure. onPost then shows a failure message.
						return null;
					}

					@Override
					public void onPost(BaseResultBean brb) {
						// Only result 1 writes the updated user back under "login"; commit writes
						// synchronously before the image is reloaded, so the next onResume reads
						// the new path.
						if (brb != null && brb.getResult() == 1) {
							SharedPreferences.Editor editor = sp.edit();
							editor.putString("login", gson.toJson(mLogin));
							editor.commit();
							String path = "";
							// Only the image that was changed is reloaded, chosen by the same
							// imgType used to set the field.
							switch (imgType) {
							case 0:
								path = StringUtil.POST_URL_IMAGE
										+ mLogin.getHeadUrl();
								ImageUtil.loadImage(MineEditActivity.this,
										head, path, R.drawable.empty_head);
								break;
							case 1:
								path = StringUtil.POST_URL_IMAGE
										+ mLogin.getWeixin2code();
								ImageUtil.loadImage(MineEditActivity.this,
										weixin_img, path,
										R.drawable.ic_empty_s);
								break;
							case 2:
								path = StringUtil.POST_URL_IMAGE
										+ mLogin.getBusinessCard();
								ImageUtil.loadImage(MineEditActivity.this,
										card_img, path, R.drawable.ic_empty_s);
								break;
							}
						} else {
							// A null bean means the response could not be parsed, so a fixed
							// message is shown; otherwise the server's message is shown.
							Toast.makeText(MineEditActivity.this,
									brb != null ? brb.getMsg() + "" : "上传失败",
									Toast.LENGTH_SHORT).show();
						}
					}
				}.start();

			}
		}.start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
