/*
 * Shows the signed-in user's name, company, avatar and point balance, a swipeable set of QR images
 * fetched from the server, and a dialog that shares a promotion link to WeChat. onCreate reads the
 * user from JSON stored in SharedPreferences, builds the share dialog once and wires up every
 * button, then calls initView. initView runs two chained background requests: first the QR image
 * addresses, then the point balance. initPicture refills the views list that the pager adapter
 * also holds and then notifies the adapter. Each share button sets mTargetScene before calling
 * sendToWeChat, which sends a web-page message carrying the user id and then closes the activity.
 */
package com.meltazo.zhjjr.ui.activity.common;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.meltazo.zhjjr.R;
import com.meltazo.zhjjr.bean.BaseResultBean;
import com.meltazo.zhjjr.bean.User;
import com.meltazo.zhjjr.service.AsyncTaskService;
import com.meltazo.zhjjr.service.UserService;
import com.meltazo.zhjjr.ui.activity.housesource.ImageWatchActivty;
import com.meltazo.zhjjr.ui.adapter.PhotoViewPagerAdapter;
import com.meltazo.zhjjr.util.DialogUtil;
import com.meltazo.zhjjr.util.ImageUtil;
import com.meltazo.zhjjr.util.StringUtil;
import com.meltazo.zhjjr.wxapi.Util;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The pager callbacks and the WeChat request and response callbacks are implemented with empty
 * bodies, so neither interface changes any state here.
 */
public class ShareMovieTicketActivity extends BaseActivity implements ViewPager.OnPageChangeListener,IWXAPIEventHandler{
	private ImageView img;//头像
	private TextView name;//姓名
	private TextView company;//公司
	private TextView integralText;//获取积分
	private User mLogin;//获取登录的用户信息
	private SharedPreferences sp;//获取登录信息的sp
	private Gson gson = new Gson();//gson包获取json数据
	private String pictureUrl;//获取图片的地址
	private ViewPager vp;//左右滑动的包（装图片的）
	private ImageView return_btn;//获取返回箭头
	private RelativeLayout view_pager_layout;//滑动图片的大布局
	private TextView title;//显示标题
	private  PhotoViewPagerAdapter mPhotoViewPagerAdapter;
	/**
	 * The same list object is handed to mPhotoViewPagerAdapter, so initPicture edits it in place
	 * and must notify the adapter after each change.
	 */
	private List<View> views = new ArrayList<View>();//放对象
	private Button share_app;//打开分享弹窗
	private View data_layout;//父项
	private LinearLayout share_wechat_layout;//分享界面
	private ImageView share_wechat_friend;	//分享到微信好友
	private ImageView share_wechat_friend_circle;//分享到朋友圈
	private IWXAPI api;
	/**
	 * Defaults to 0 until a share button overwrites it; sendToWeChat copies it into req.scene, so
	 * it must be set before that call.
	 */
	private int mTargetScene = 0;
	/**
	 * Side length in pixels of the square share thumbnail.
	 */
	private static final int THUMB_SIZE = 150; 
	private Button share_text;//分享客户
	private Button share_image;//分享楼盘
	private Dialog dialog;//分享弹窗
	private TextView detail_url;//活动详情链接
	/**
	 * Each image is saved under the same name "gr.jpg", so with several images only the last
	 * saveFile result remains here.
	 */
	private String grFilePath="";//二维码图片保存路径
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share_movie_ticket_activity);
		data_layout = findViewById(R.id.data_layout);
		// handleIntent passes the launching intent to the API so this activity's onReq/onResp can
		// receive it.
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
		api.registerApp("YOUR_WECHAT_APP_ID");
		api.handleIntent(getIntent(), this);
		sp = getSharedPreferences("gxd", MODE_PRIVATE);
		// An empty default makes Gson return null, and mLogin is used below without a null check,
		// so a stored "login" entry is a precondition.
		mLogin = gson.fromJson(sp.getString("login", ""), User.class);
		img = (ImageView) findViewById(R.id.img);//获取头像img
		name = (TextView) findViewById(R.id.name);//获取姓名
		company = (TextView) findViewById(R.id.company);
		integralText = (TextView) findViewById(R.id.integral);
		// Inflated with no parent because it becomes the content of the dialog built below, after
		// its two icons get listeners.
		share_wechat_layout = (LinearLayout) LayoutInflater.from(this).
				inflate(R.layout.dialog_content_share_app, null);
		share_wechat_friend = (ImageView) share_wechat_layout
				.findViewById(R.id.share_wechat_friend);
		share_wechat_friend.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Chat scene with false, which selects the shorter message title.
				mTargetScene = SendMessageToWX.Req.WXSceneSession;
				sendToWeChat(false);
				if (dialog != null) {
					dialog.dismiss();
				}
			}
		});
		share_wechat_friend_circle = (ImageView) share_wechat_layout
				.findViewById(R.id.share_wechat_friend_circle);
		share_wechat_friend_circle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Timeline scene with true, which selects the longer title starting with 分享到朋友圈.
				mTargetScene = SendMessageToWX.Req.WXSceneTimeline;
				sendToWeChat(true);
				if (dialog != null) {
					dialog.dismiss();
				}
			}
		});
		// The dialog is built once and reused by share_app; the listeners above read the field, so
		// they see this instance after assignment.
		dialog = new DialogUtil().showTipsDialog(this, 
				"智慧经纪人APP分享", share_wechat_layout, 
				"取消", new DialogUtil.DialogSingleButtonListener() {
					@Override
					public void onSingleClick(Context ctx, View view,
							int which) {
						if (dialog != null) {
							dialog.dismiss();
						}
					}
				}, true);
		share_app = (Button) findViewById(R.id.share_app);
		share_app.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.show();
			}
		});
		name.setText(mLogin.getRealname());//获取名字的内容
		// The avatar URL is the POST_URL_IMAGE prefix plus the user's stored head path, with
		// empty_head as the placeholder.
		ImageUtil.loadImage(ShareMovieTicketActivity.this, img, StringUtil.POST_URL_IMAGE+mLogin.getHeadUrl(), R.drawable.empty_head);
		company.setText("公司:"+mLogin.getCompanyName());//获取公司信息
		view_pager_layout = (RelativeLayout) findViewById(R.id.view_pager_layout);
		TextView share_detail = (TextView) findViewById(R.id.share_detail);
		TextView share_detail2 = (TextView) findViewById(R.id.share_detail2);
		TextView share_detail3 = (TextView) findViewById(R.id.share_detail3);
		// Html.fromHtml turns the font colour and small tags into styled text, giving grey and red
		// runs within one TextView.
		String shareHtml = "<font color='#999999'><small>点击页面右上角分享“我的专属二维码”，" +
				"邀请经纪人好友注册并使用智慧经纪人，</small></font>"+
						"<font color='#FF0000'><small>成功邀请一位新用户即可获得2积分，积分可兑换为现金（1积分=1元钱）</small></font>"+
						"<font color='#999999'><small>，多邀请多领取，金额无上限，" +
						"让积分当钱花！</small></font>";
		String shareHtml2 = "<font color='#999999'><small>新用户30秒即可完成注册下载，完善信息后，经客服审核为有效用户，" +
				"推广人即可获得现金！</small></font>";
		String shareHtml3 = "<font color='#999999'><small>注：积分大于10分即可提取现金，请耐心等待客服人员与您取得联系</small></font>";
		share_detail.setText(Html.fromHtml(shareHtml));
		share_detail2.setText(Html.fromHtml(shareHtml2));
		share_detail3.setText(Html.fromHtml(shareHtml3));
		return_btn = (ImageView) findViewById(R.id.return_btn);//获取返回箭头
		return_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The adapter starts with an empty list; pages appear only after the QR request succeeds
		// and initPicture runs.
		mPhotoViewPagerAdapter = new PhotoViewPagerAdapter(views,this);
		vp = (ViewPager) findViewById(R.id.viewpager);
		vp.setAdapter(mPhotoViewPagerAdapter);
		vp.setOnPageChangeListener(this);
		detail_url = (TextView) findViewById(R.id.detail_url);
		detail_url.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Uri uri = Uri.parse("http://promo.example/dp/ad/activity_one.html");    
		        Intent it  = new   Intent(Intent.ACTION_VIEW,uri);    
		        startActivity(it);  
			}
		});
		initView();
	}
	/**
	 * Builds a request id such as "webpage" followed by the current millisecond count; a null type
	 * gives the count alone.
	 */
	private String buildTransaction(final String type) { 
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis(); 
	}
	/**
	 * The points request is started inside the first task's onPost, so it runs only after the QR
	 * request finishes, whatever that request returned.
	 */
	private void initView() {
		new AsyncTaskService(ShareMovieTicketActivity.this,(ViewGroup)data_layout){

			@Override
			public BaseResultBean doInBack() {
				return UserService.getQr(ShareMovieTicketActivity.this,mLogin.getId());
			}

			@Override
			public void onPost(BaseResultBean brb) {
				// A result of 1 marks success; data is expected to be a string of image paths
				// separated by "|".
				if(brb.getResult()==1){
					pictureUrl = brb.getData().toString();
					initPicture();
				}
				new AsyncTaskService(ShareMovieTicketActivity.this,(ViewGroup)data_layout){

					@Override
					public BaseResultBean doInBack() {
						return UserService.getIntegralByUserid(ShareMovieTicketActivity.this, mLogin.getId());
					}

					@Override
					public void onPost(BaseResultBean brb) {
						if(brb.getResult()==1){
							String integral = brb.getData().toString();
							// Shows the balance with the unit 分 appended, for example "12" becomes
							// "12分".
							integralText.setText(integral+"分");
						}
					}}.start();
			}}.start();

	}
	private void initPicture(){

		views.clear();
		//判断pictureUrl是否为空，如果不为空将图片地址显示在图片墙里
		if(pictureUrl!=null){
			// The bar is escaped because split takes a regex; "a.jpg|b.jpg" yields two pages,
			// while "|" yields zero entries and falls through to the placeholder branch.
			String[] mImageUrls = pictureUrl.split("\\|");
			if (mImageUrls.length>0) {
				for (int i = 0; i < mImageUrls.length; i++) {
					final ImageView im = new ImageView(this);
					im.setScaleType(ImageView.ScaleType.FIT_XY);
					ImageUtil.loadImage(ShareMovieTicketActivity.this, im, StringUtil.POST_URL_IMAGE+mImageUrls[i], R.drawable.ic_empty);
					try {
						// Saving is attempted per image; an IOException is only printed, and the
						// image view is still added.
						grFilePath =ImageUtil.saveFile(StringUtil.POST_URL_IMAGE+mImageUrls[i],"gr.jpg");
					} catch (IOException e) {
						e.printStackTrace();
					}
					//向集合里添加图片
					views.add(im);
					 // The full URL is kept as the tag so the click handler can pass it as the
					 // "url" extra to ImageWatchActivty.
					 im.setTag(	StringUtil.POST_URL_IMAGE+mImageUrls[i]);
					 //调用监听事件
					im.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
					Intent intent = new Intent(ShareMovieTicketActivity.this,
							ImageWatchActivty.class);
					intent.putExtra("url", im.getTag().toString());
					startActivity(intent);
				}

				});
				}
				
				}else{
					//加载默认图片（空的）
					final ImageView im = new ImageView(this);
					// One placeholder page is shown when the split gave no paths, so the pager is
					// never empty.
					im.setImageResource(R.drawable.ic_empty);
					views.add(im);
				}
		}else{
			//加载默认图片
			final ImageView im = new ImageView(this);
			im.setImageResource(R.drawable.ic_empty);
			views.add(im);
		}
			//通知有改变
				mPhotoViewPagerAdapter.notifyDataSetChanged();

				
	}
	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}
	@Override
	public void onPageSelected(int position) {
		
	}
	
	@Override
	public void onReq(BaseReq arg0) {
		// 微信发给本应用的请求，不做处理
	}
	@Override
	public void onResp(BaseResp resp) {	
		// 微信对本应用请求的响应，不做处理
	}

//	分享到微信（好友或朋友圈）
	private void sendToWeChat(boolean isWXSceneSession) {
		WXWebpageObject webpage = new WXWebpageObject();
		// The shared link carries the user id as the user_id query value, for example user_id=42.
		webpage.webpageUrl = "http://promo.example/dp/ubs/qr_tuiguang.html?user_id="+mLogin.getId();
		WXMediaMessage msg = new WXMediaMessage(webpage);
		if(isWXSceneSession){
			msg.title = "分享到朋友圈：登录智慧经纪人，查看活动详情！邀请经纪人注册，即有现金红包领取！";
		}else{
			msg.title = "邀请新用户，领取现金红包！";
		}
		msg.description = "登录智慧经纪人，查看活动详情！邀请经纪人注册，即有现金红包领取！";
		// The drawable is decoded, scaled to 150x150, and the full-size bitmap is recycled right
		// after scaling because only the copy is used.
		Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.xjhb);
		Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true);
		 bmp.recycle(); 
		 // bmpToByteArray is called with true on the scaled bitmap, and its bytes become the
		 // message thumbnail.
		 msg.thumbData = Util.bmpToByteArray(thumbBmp, true);
		 
		SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        // The scene comes from the field set by the tapped button, not from the boolean parameter.
        req.scene =mTargetScene;
        api.sendReq(req);
        
        // The activity closes right after sendReq, without waiting for any response.
        this.finish();
	}
}
