/*
 * Registration-details screen: each resume reads the logged-in user as JSON from the "gxd"
 * preferences and fills the text fields and the three images from it. "Next" checks the required
 * text fields before opening RecommendCommunityActivity. Each text row opens EditTextActivity with
 * a type code, and the district row opens SelectListActivty; new values appear here only through
 * the stored user on the next resume. Setting an image goes from gallery or camera, to crop, to
 * upload, then UserService.modify. imgType records which of the three images is being set, and
 * tempFile names the crop output that gets uploaded.
 */
package com.meltazo.zhjjr.ui.activity.reglogin;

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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.camera.CropImageIntentBuilder;
import com.google.gson.Gson;
import com.meltazo.zhjjr.R;
import com.meltazo.zhjjr.bean.BaseResultBean;
import com.meltazo.zhjjr.bean.User;
import com.meltazo.zhjjr.service.AsyncTaskService;
import com.meltazo.zhjjr.service.PostManager;
import com.meltazo.zhjjr.service.UserService;
import com.meltazo.zhjjr.ui.activity.common.BaseActivity;
import com.meltazo.zhjjr.ui.activity.common.SelectListActivty;
import com.meltazo.zhjjr.ui.activity.mine.EditTextActivity;
import com.meltazo.zhjjr.util.ImageUtil;
import com.meltazo.zhjjr.util.StringUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RegestInfoActivity extends BaseActivity {
	/**
	 * Request codes that onActivityResult switches on to tell the camera, gallery and crop results
	 * apart.
	 */
	private static final int PHOTO_REQUEST_CAMERA = 1;	
	private static final int PHOTO_REQUEST_GALLERY = 2;
	private static final int PHOTO_REQUEST_CUT = 3;	
	private final static String TAG = "RegestInfoActivity";
	private SharedPreferences sp;
	private Gson gson = new Gson();
	private TextView district, phonenumber, nickname, company, ownshop,
			shop_addr;
	private ImageView return_btn, head, weixin_img, card_img;
	private Button next;
	private User mLogin;
	/**
	 * Destination of the crop and the file that is uploaded; it is saved in onSaveInstanceState
	 * along with imgType.
	 */
	private File tempFile; 
	/**
	 * Set only when a camera capture starts or a gallery image is picked, to build tempFile under
	 * external storage gxd/image.
	 */
	private String imagePath, imageName;
	private int imgType = 0; // 0为头像；1为微信；2为名片。
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The picked image type and the crop's file come back after the screen is recreated while
		// the camera or crop app is in front.
		if (savedInstanceState != null) {
			imgType = savedInstanceState.getInt("imgType");
			if (savedInstanceState.getString("tempFile") != null) {
				tempFile = new File(savedInstanceState.getString("tempFile"));
			}
		}
		setContentView(R.layout.regest_info);
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		sp = getSharedPreferences("gxd", MODE_PRIVATE);
		// A missing "login" entry gives "", which Gson parses to null, so the views keep their
		// layout defaults.
		mLogin = gson.fromJson(sp.getString("login", ""), User.class);
		if (mLogin != null) {
			ImageUtil.loadImage(this, head, StringUtil.POST_URL_IMAGE + mLogin.getHeadUrl(), R.drawable.empty_head);
			ImageUtil.loadImage(this, weixin_img, StringUtil.POST_URL_IMAGE + mLogin.getWeixin2code(), R.drawable.ic_empty_s);
			ImageUtil.loadImage(this, card_img, StringUtil.POST_URL_IMAGE + mLogin.getBusinessCard(), R.drawable.ic_empty_s);
			phonenumber.setText(mLogin.getMobile());
			nickname.setText(mLogin.getRealname());
			company.setText(mLogin.getCompanyName());
			ownshop.setText(mLogin.getStoreName());
			shop_addr.setText(mLogin.getStoreAddress());
			district.setText(mLogin.getDistrictName());
		}
	}

	/**
	 * Binds every view and listener, so it must run after setContentView; onResume then fills the
	 * bound views.
	 */
	private void initView() {
		return_btn = (ImageView) findViewById(R.id.return_btn);
		return_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		next = (Button) findViewById(R.id.next);
		next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Fields are checked in a fixed order (name, company, store, district, address),
				// and only the first empty one is reported.
				if (mLogin.getRealname() == null
						|| mLogin.getRealname().equals("")) {
					Toast.makeText(RegestInfoActivity.this, "请填写真实姓名", Toast.LENGTH_SHORT)
							.show();
				} else if (mLogin.getCompanyName() == null
						|| mLogin.getCompanyName().equals("")) {
					Toast.makeText(RegestInfoActivity.this, "请填写经纪公司名称", Toast.LENGTH_SHORT)
							.show();
				} else if (mLogin.getStoreName() == null
						|| mLogin.getStoreName().equals("")) {
					Toast.makeText(RegestInfoActivity.this, "请填写门店名称", Toast.LENGTH_SHORT).show();
				} else if (mLogin.getDistrictName() == null
						|| mLogin.getDistrictName().equals("")) {
					Toast.makeText(RegestInfoActivity.this, "请填写行政区", Toast.LENGTH_SHORT).show();
				} else if (mLogin.getStoreAddress() == null
						|| mLogin.getStoreAddress().equals("")) {
					Toast.makeText(RegestInfoActivity.this, "请填写门店地址", Toast.LENGTH_SHORT).show();
				} else {
					// The city id is set on the in-memory user only; nothing in this handler
					// writes it back to preferences.
					mLogin.setCityId(StringUtil.getCurrentCity(
							RegestInfoActivity.this).getCITY_ID());
					Intent intent = new Intent(RegestInfoActivity.this,
							RecommendCommunityActivity.class);
					startActivity(intent);
				}
			}
		});

		head = (ImageView) findViewById(R.id.head);
		head.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Set before the dialog so that the upload, which runs several results later,
				// knows which user field and view to update.
				imgType = 0;
				ShowPickDialog();
			}
		});

		nickname = (TextView) findViewById(R.id.nickname);
		company = (TextView) findViewById(R.id.company);
		ownshop = (TextView) findViewById(R.id.ownshop);
		shop_addr = (TextView) findViewById(R.id.shop_addr);
		phonenumber = (TextView) findViewById(R.id.phonenumber);
		district = (TextView) findViewById(R.id.district);
		RelativeLayout nicknamelayout = (RelativeLayout) findViewById(R.id.nicknamelayout);
		RelativeLayout companylayout = (RelativeLayout) findViewById(R.id.companylayout);
		RelativeLayout ownshoplayout = (RelativeLayout) findViewById(R.id.ownshoplayout);
		RelativeLayout shop_addrlayout = (RelativeLayout) findViewById(R.id.shop_addrlayout);
		RelativeLayout districtlayout = (RelativeLayout) findViewById(R.id.districtlayout);
		districtlayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(RegestInfoActivity.this,
						SelectListActivty.class);
				// No case in onActivityResult matches this request code, so its result reaches
				// only the superclass; the district text is refreshed from the stored user in
				// onResume.
				intent.putExtra("type", 14);
				startActivityForResult(intent,
						19900209);
			}
		});

		weixin_img = (ImageView) findViewById(R.id.weixin_img);
		weixin_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				imgType = 1;
				ShowPickDialog();
			}
		});

		card_img = (ImageView) findViewById(R.id.card_img);
		card_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				imgType = 2;
				ShowPickDialog();
			}
		});

		nicknamelayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(RegestInfoActivity.this,
						EditTextActivity.class);
				// Type codes 0 to 3 go with the name, company, store and address rows.
				intent.putExtra("type", 0);
				startActivity(intent);
			}
		});
		companylayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(RegestInfoActivity.this,
						EditTextActivity.class);
				intent.putExtra("type", 1);
				startActivity(intent);
			}
		});

		ownshoplayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(RegestInfoActivity.this,
						EditTextActivity.class);
				intent.putExtra("type", 2);
				startActivity(intent);
			}
		});

		shop_addrlayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(RegestInfoActivity.this,
						EditTextActivity.class);
				intent.putExtra("type", 3);
				startActivity(intent);
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Kept so the camera and crop results can still find the image type and output file if
		// this screen is recreated meanwhile.
		outState.putInt("imgType", imgType);
		if (tempFile != null) {
			outState.putString("tempFile", tempFile.getPath());
		}
	}

	private void ShowPickDialog() {
		new AlertDialog.Builder(RegestInfoActivity.this, 5)
				.setItems(new String[] { "从手机相册选择", "拍照" },
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								switch (which) {
								case 0:
									Intent intent = new Intent(
											Intent.ACTION_GET_CONTENT);
									intent.addCategory(Intent.CATEGORY_OPENABLE);
									intent.setType("image/*");
									startActivityForResult(intent,
											PHOTO_REQUEST_GALLERY);
									break;
								case 1:
									Intent intentFromCapture = new Intent(
											MediaStore.ACTION_IMAGE_CAPTURE);
									// The photo goes to gxd/image under external storage, named
									// with the current time in milliseconds plus ".jpg".
									imagePath = Environment
											.getExternalStorageDirectory()
											.getPath() + "/gxd/image";
									imageName = System.currentTimeMillis()
											+ ".jpg";
									ImageUtil.checkAndCreateDirs(imagePath);
									tempFile = new File(imagePath, imageName);

									SharedPreferences.Editor mEditor = sp
											.edit();
									// The full path is also committed to preferences before the
									// camera starts, which lets the camera result rebuild tempFile
									// from "imgpath".
									mEditor.putString("imgpath", imagePath
											+ "/" + imageName);
									mEditor.commit();
									// The camera writes the full-size photo straight into
									// tempFile.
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

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case PHOTO_REQUEST_CAMERA:
			// A cancelled capture wrote no photo, so nothing is cropped.
			if (resultCode != RESULT_CANCELED) {
				// tempFile is null when this instance neither started the camera itself nor got it
				// back from its saved state. The path saved before capture is used instead.
				if (tempFile == null) {
					sp = getSharedPreferences("gxd", MODE_PRIVATE);
					tempFile = new File(sp.getString("imgpath", ""));
				}
				// For a capture, the source and the crop output are the same file, so the cropped
				// image replaces the photo.
				crop(Uri.fromFile(tempFile));
			}
			break;
		case PHOTO_REQUEST_GALLERY:
			// The result code is not checked here; a cancelled pick normally returns no data, and
			// then nothing happens.
			if (data != null) {
				try {
					Uri originalUri = data.getData();
					if (originalUri != null) {
						String path = ImageUtil.getPathByUri4kitkat(originalUri,
								RegestInfoActivity.this);
						// The picked file is only the crop source. The crop is written to a new
						// tempFile under gxd/image, which the crop result uploads.
						imagePath = Environment.getExternalStorageDirectory()
								.getPath() + "/gxd/image";
						imageName = System.currentTimeMillis() + ".jpg";
						ImageUtil.checkAndCreateDirs(imagePath);
						tempFile = new File(imagePath, imageName);
						crop(Uri.fromFile(new File(path)));
					} else {
						// Returning here leaves the method without calling the superclass handler.
						return;
					}
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(RegestInfoActivity.this, "读取图片异常", Toast.LENGTH_SHORT).show();
				}
			}
			break;
		case PHOTO_REQUEST_CUT:
			if (resultCode != RESULT_CANCELED) {
				// tempFile now holds the crop output from crop().
				upLoadPhoto(tempFile);
			}
			break;
		}
		// Called for every request code after the switch, except the early return in the gallery
		// case.
		super.onActivityResult(requestCode, resultCode, data);
	}


	private void crop(Uri uri) {
		// The crop result is 200 x 200. uri is the source, and the cropped image is written to
		// the file tempFile names, which is what the crop result uploads.
		CropImageIntentBuilder cropImage = new CropImageIntentBuilder(200, 200,
				Uri.fromFile(tempFile));

		cropImage.setOutlineColor(0xFF03A9F4);
		cropImage.setSourceImage(uri);
		startActivityForResult(cropImage.getIntent(RegestInfoActivity.this),
				PHOTO_REQUEST_CUT);
	}

	/**
	 * Two chained background tasks: the first uploads the file and hands back the raw response
	 * string, and the second parses it and saves the user on the server.
	 */
	private void upLoadPhoto(final File file) {
		new AsyncTaskService(RegestInfoActivity.this) {

			@Override
			public BaseResultBean doInBack() {
				List<File> files = new ArrayList<File>();
				files.add(file);
				BaseResultBean brb = new BaseResultBean();
				// The raw response text is carried to onPost in the bean's data field.
				brb.setData(PostManager.formUpload(null, files, ""));
				return brb;
			}

			@Override
			public void onPost(BaseResultBean brb) {
				final String str = (String) brb.getData();
				new AsyncTaskService(RegestInfoActivity.this) {
					@Override
					public BaseResultBean doInBack() {
						try {
							// pathList is read as text and stripped of brackets, backslashes and
							// quotes, e.g. ["img\/a.jpg"] becomes img/a.jpg; two entries would
							// give "x,y".
							String url =new JSONObject(str).getString("pathList").replace("[", "").replace("\\", "").replace("\"", "").replace("]", "");
							// imgType is read when this task runs, so it is the value of the
							// latest image click.
							switch (imgType) {
							case 0:
								mLogin.setHeadUrl(url);
								break;

							case 1:
								mLogin.setWeixin2code(url);
								break;

							case 2:
								mLogin.setBusinessCard(url);
								break;
							}
							
							// The modify result goes to onPost; a parse failure returns null
							// instead, and onPost then does nothing.
							return UserService.modify(RegestInfoActivity.this, mLogin);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						return null;
					}
					
					@Override
					public void onPost(BaseResultBean brb) {
							// Only result 1 counts as success; any other result shows the server's
							// message, with a null message shown as "null".
							if (brb != null && brb.getResult() == 1) {
								SharedPreferences.Editor editor = sp.edit();
								// Writing the whole updated user back means the next onResume
								// shows the new image too.
								editor.putString("login",gson.toJson(mLogin));
								editor.commit();
								// Only the image that was changed is reloaded, with the same
								// placeholders onResume uses.
								switch (imgType) {
								case 0:
									ImageUtil.loadImage(RegestInfoActivity.this, head, StringUtil.POST_URL_IMAGE + mLogin.getHeadUrl(), R.drawable.empty_head);
									break;

								case 1:
									ImageUtil.loadImage(RegestInfoActivity.this, weixin_img, StringUtil.POST_URL_IMAGE + mLogin.getWeixin2code(), R.drawable.ic_empty_s);
									break;

								case 2:
									ImageUtil.loadImage(RegestInfoActivity.this, card_img, StringUtil.POST_URL_IMAGE + mLogin.getBusinessCard(), R.drawable.ic_empty_s);
									break;
								}
							} else if (brb != null) {
								Toast.makeText(RegestInfoActivity.this,brb.getMsg() + "", Toast.LENGTH_SHORT).show();
							}
					}
				}.start();
			}
		}.start();
	}

}
