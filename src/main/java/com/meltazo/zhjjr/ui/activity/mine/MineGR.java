/*
 * Shows the logged-in user's name, company and avatar from the "login" JSON in shared preferences,
 * fetches the image list returned by UserService.getQr, and pages those images in a square
 * ViewPager whose counter tracks the selected page. Each fetched image is also saved to a local
 * file, and the last saved path feeds the WeChat share, which a dialog offers to a chat or to the
 * timeline. onCreate must build the views, adapter and dialog before initView starts the fetch,
 * because the fetch result fills views and notifies the adapter. WeChat responses go through
 * onResp, which toasts the outcome and logs a successful share.
 */
package com.meltazo.zhjjr.ui.activity.mine;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.meltazo.zhjjr.R;
import com.meltazo.zhjjr.bean.BaseResultBean;
import com.meltazo.zhjjr.bean.User;
import com.meltazo.zhjjr.service.AsyncTaskService;
import com.meltazo.zhjjr.service.UserService;
import com.meltazo.zhjjr.ui.activity.common.BaseActivity;
import com.meltazo.zhjjr.ui.activity.housesource.ImageWatchActivty;
import com.meltazo.zhjjr.ui.adapter.PhotoViewPagerAdapter;
import com.meltazo.zhjjr.util.DialogUtil;
import com.meltazo.zhjjr.util.ImageUtil;
import com.meltazo.zhjjr.util.StringUtil;
import com.meltazo.zhjjr.wxapi.Util;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MineGR extends BaseActivity implements ViewPager.OnPageChangeListener,
		IWXAPIEventHandler {
	private User mLogin;
	private IWXAPI api;
    /**
     * Edge length in pixels of the square thumbnail attached to a share; sendToWeChat scales the
     * image to 150×150.
     */
    private static final int THUMB_SIZE = 150;//缩略图大小 
    /**
     * Scene read by sendToWeChat when it builds the request. Both share icons set it just before
     * calling sendToWeChat, so this starting value is overwritten before every use.
     */
    private int mTargetScene = SendMessageToWX.Req.WXSceneSession;
	private SharedPreferences sp;
	private ImageView return_btn;
	private ImageView img;
	private TextView name;
	private TextView company;
	/**
	 * ViewPager图片显示
	 */
	private TextView page;
	private RelativeLayout view_pager_layout;
	private ViewPager vp;
	/**
	 * Pages shown by the ViewPager. This list is handed to the adapter, and initPicture refills it
	 * in place and then notifies the adapter.
	 */
	private List<View> views = new ArrayList<View>();
	private PhotoViewPagerAdapter mPhotoViewPagerAdapter;
	private Gson gson = new Gson();
	private String pictureUrl;
	private Button share_app;
	private Dialog dialog;
	private LinearLayout share_wechat_layout;// 分享对话窗口内容
	private Button share_image;
	private Button share_text;
	private ImageView share_wechat_friend; //分享到微信朋友
	private ImageView share_wechat_friend_circle; //分享到微信朋友圈
	/**
	 * Local path of the saved image to share. It stays empty until initPicture saves one, and
	 * sendToWeChat refuses to share while it is empty.
	 */
	private String grFilePath="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_gr);
		// The API object is registered before handleIntent, so a WeChat callback carried in the
		// launching intent can be dispatched to onReq or onResp.
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
		api.registerApp("YOUR_WECHAT_APP_ID");
		api.handleIntent(getIntent(), this);
		sp = getSharedPreferences("gxd", MODE_PRIVATE);

		// Login JSON stored under the key "login". mLogin is dereferenced below and in initView,
		// so this screen expects a logged-in user.
		mLogin = gson.fromJson(sp.getString("login", ""), User.class);
		img = (ImageView) findViewById(R.id.img);
		name = (TextView) findViewById(R.id.name);
		company = (TextView) findViewById(R.id.company);
		
		// The dialog body is inflated with a null parent so it can be handed to the dialog built
		// below; its two icons pick the share scene.
		share_wechat_layout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.dialog_content_share_app, null);
		share_wechat_friend = (ImageView) share_wechat_layout.findViewById(R.id.share_wechat_friend);
		share_wechat_friend.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				mTargetScene=SendMessageToWX.Req.WXSceneSession;
				sendToWeChat();
				if(dialog != null){
					dialog.dismiss();
				}
			}
		});
		share_wechat_friend_circle = (ImageView) share_wechat_layout.findViewById(R.id.share_wechat_friend_circle);
		share_wechat_friend_circle.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				mTargetScene=SendMessageToWX.Req.WXSceneTimeline;
				sendToWeChat();
				if(dialog != null){
					dialog.dismiss();
				}
			}
		});
		// Built once and kept. The share button only shows it, while both share icons and the
		// cancel button dismiss it.
		dialog = new DialogUtil().showTipsDialog(this, "智慧经纪人APP分享", share_wechat_layout, "取消",
				new DialogUtil.DialogSingleButtonListener() {
					@Override
					public void onSingleClick(Context context, View v, int viewId) {
						if(dialog != null){
							dialog.dismiss();
						}
					}
				}, true);
		
		share_app = (Button) findViewById(R.id.share_app);
		share_app.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				dialog.show();
			}
		});
		
		name.setText(mLogin.getRealname());
		ImageUtil.loadImage(this, img, StringUtil.POST_URL_IMAGE
				+ mLogin.getHeadUrl(), R.drawable.empty_head);
		company.setText(mLogin.getCompanyName());

		view_pager_layout = (RelativeLayout) findViewById(R.id.view_pager_layout);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		int width = dm.widthPixels;// 获取屏幕分辨率宽度
		int heightPixels = dm.heightPixels;// 获取屏幕分辨率高度
		// The cast assumes the pager container sits in a LinearLayout. Setting its height to the
		// screen width makes the pager area square, so a screen 1080 px wide gives a 1080 px high
		// area.
		LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) view_pager_layout
				.getLayoutParams();
		param.height = width / 1;
		view_pager_layout.setLayoutParams(param);

		// 标题的返回
		return_btn = (ImageView) findViewById(R.id.return_btn);
		return_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The adapter, pager and counter are wired before initView, because its result callback
		// fills views and writes to page.
		mPhotoViewPagerAdapter = new PhotoViewPagerAdapter(views, this);
		vp = (ViewPager) findViewById(R.id.viewpager);
		vp.setAdapter(mPhotoViewPagerAdapter);
		vp.setOnPageChangeListener(this);
		page = (TextView) findViewById(R.id.page);
		initView();
	}
	private String buildTransaction(final String type) {
		// Makes a request id from the type plus the current millisecond count. For example, "img"
		// and 1234 give "img1234", and a null type yields just the number.
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}

	private void initView() {
		// doInBack performs the request and onPost consumes its result. Only result 1 is treated
		// as success, and the toString of its data is taken as the '|'-separated list of image
		// paths.
		new AsyncTaskService(this, null) {
			@Override
			public void onPost(BaseResultBean brb) {
				if (brb.getResult() == 1) {
					pictureUrl = brb.getData().toString();
					initPicture();
				}
			}

			@Override
			public BaseResultBean doInBack() {
				return UserService.getQr(MineGR.this, mLogin.getId());
			}
		}.start();
	}

	private void initPicture() {
		// Cleared first so that a repeated call replaces the pages instead of appending to them.
		views.clear();
		if (pictureUrl != null) {
			// The pipe is escaped because split takes a regex. For example, "a.jpg|b.jpg" yields
			// two pages and the counter "1/2".
			final String mImageUrls[] = pictureUrl.split("\\|");
			if (mImageUrls.length > 0) {
				for(int i=0;i<mImageUrls.length;i++){
					// view初始化
					final ImageView im = new ImageView(this);// 实例化
					im.setScaleType(ImageView.ScaleType.FIT_XY);// 进行缩放
					ImageUtil.loadImage(this, im, StringUtil.POST_URL_IMAGE
							+ mImageUrls[i], R.drawable.ic_empty);
					// Every image is saved under the same name "gr.jpg", so with several paths
					// grFilePath ends up as the path returned for the last one. If saving throws,
					// grFilePath keeps its previous value.
					try {
						grFilePath = ImageUtil.saveFile(StringUtil.POST_URL_IMAGE
								+ mImageUrls[i], "gr.jpg");
					} catch (IOException e) {
						e.printStackTrace();
					}
					views.add(im);
					// The tag carries the full URL so the click handler can open the viewer with
					// it.
					im.setTag(StringUtil.POST_URL_IMAGE + mImageUrls[i]);
					im.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(MineGR.this,
									ImageWatchActivty.class);
							intent.putExtra("url", im.getTag().toString());
							startActivity(intent);
						}
					});
					
				}
				page.setBackgroundColor(Color.GRAY);
				// 页面显示 翻页显示
				page.setText("1" + "/" + views.size());
			}else{
				// When split returns no elements, a single placeholder page keeps the pager from
				// being empty.
				ImageView im = new ImageView(this);
				im.setImageResource(R.drawable.ic_empty);
				views.add(im);
			}
		} else {
			// If no URL came back, one placeholder page is shown and the counter text is left
			// unset.
			ImageView im = new ImageView(this);
			im.setImageResource(R.drawable.ic_empty);
			views.add(im);
		}
		mPhotoViewPagerAdapter.notifyDataSetChanged();
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// position is zero-based, so the second of three pages shows "2/3".
		page.setText((position + 1) + "/" + views.size());
	}

	@Override
	public void onReq(BaseReq req) {
		
	}

	@Override
	public void onResp(BaseResp resp) {
		String result = null;
        Toast.makeText(this, "baseresp.getType = " + resp.getType(), Toast.LENGTH_SHORT).show();
		// Maps the SDK error code to a message; unknown codes fall to the default message. Only
		// ERR_OK also records the share through addShareLog.
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			result = getResources().getString(R.string.errcode_success);
			addShareLog();
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			result = getResources().getString(R.string.errcode_cancel);
			break;
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			result = getResources().getString(R.string.errcode_deny);
			break;
		case BaseResp.ErrCode.ERR_UNSUPPORT:
			result = getResources().getString(R.string.errcode_unsupported);
			break;
		default:
			result = getResources().getString(R.string.errcode_unknown);
			break;
		}
        Toast.makeText(this, result, Toast.LENGTH_LONG).show();
	}
	private void addShareLog(){
		// Posts a share record with the argument "5"; the reply is ignored.
		new AsyncTaskService(this, null) {
			@Override
			public BaseResultBean doInBack() {
				return UserService.sendShareLog(MineGR.this,"5");
			}
			@Override
			public void onPost(BaseResultBean brb) {
					
			}
		}.start();
		
	}
	private void sendToWeChat(){


		// Blocks sharing until initPicture has saved an image. A non-empty path whose file no
		// longer exists is skipped without a message by the exists check below.
		if(grFilePath==null||grFilePath.equals("")){
			Toast.makeText(this, "主人。。二位码加载失败。。无法分享", Toast.LENGTH_SHORT).show();
			return;
		}
		String path =grFilePath;
        File file = new File(path);
        if (file.exists()) {
            WXImageObject imgObj = new WXImageObject();
            imgObj.setImagePath(path);

            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = imgObj;

            // The full image goes to WeChat by path, and only a 150×150 copy is embedded as bytes.
            // The copy is taken from the saved file, or from the launcher icon if the file cannot
            // be decoded.
            Bitmap bmp = BitmapFactory.decodeFile(path);
            if (bmp == null) {
                bmp = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
            }
            Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true);
            // The full-size bitmap is no longer needed once the scaled copy exists.
            bmp.recycle();
            msg.thumbData = Util.bmpToByteArray(thumbBmp, true);

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = buildTransaction("img");
            req.message = msg;
            // The scene was set by the tapped dialog icon just before this call.
            req.scene = mTargetScene;
            api.sendReq(req);
            // The screen closes right after the request is handed to WeChat.
            finish();
        }
	}
}
