/*
 * Shows one gathered house record. On every resume it fetches the house in the background by user,
 * community, city and optional house id, fills the sale or rent detail text, builds a photo pager
 * from the pipe-separated picture field and loads a community location picture. The first house
 * picture is saved to a local file, and that path plus the fetched record feed the WeChat web-page
 * share, which is started from a dialog with chat and timeline buttons. The edit button opens the
 * edit screen with the same ids, and returning from it runs onResume and fetches again. A
 * successful share response reaching onResp is logged to the server through a background task.
 */
package com.meltazo.zhjjr.ui.activity.gather;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.meltazo.zhjjr.R;
import com.meltazo.zhjjr.bean.BaseResultBean;
import com.meltazo.zhjjr.bean.User;
import com.meltazo.zhjjr.bean.request.buildingGather.GpHouse;
import com.meltazo.zhjjr.bean.request.buildingGather.GpHouseRequest;
import com.meltazo.zhjjr.service.AsyncTaskService;
import com.meltazo.zhjjr.service.GatherService;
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
import java.util.HashMap;
import java.util.List;

/**
 * Acts as its own ViewPager page listener, which keeps the page counter current, and as the WeChat
 * event handler passed to handleIntent in onCreate.
 */
public class GatherHouseInfoActivity extends BaseActivity implements OnPageChangeListener, IWXAPIEventHandler {
    private ImageView return_btn;
    private RelativeLayout view_pager_layout;
    private ViewPager vp;
    private PhotoViewPagerAdapter mPhotoViewPagerAdapter;
    private TextView page;
    private TextView title;// 标题
    HashMap<String, Object> params = new HashMap<String, Object>();
    private RelativeLayout data_layout;
    private Gson gson = new Gson();
    /**
     * Page views shared with mPhotoViewPagerAdapter. initPicture clears and refills this same
     * list, so the adapter must keep this reference and be notified after each refill.
     */
    private List<View> views = new ArrayList<View>();
    private String mCommunityId;
    private String buildingId;
    private String houseId;
    private TextView title_down;
    //==========readonly===========
    private LinearLayout sale_layout;//二手房详情
    private LinearLayout rent_layout;//租房房源详情
    private TextView xq_text;//小区
    private TextView zx_text;//装修
    private TextView lc_text;//楼层
    private TextView cx_text;//朝向
    private TextView fb_text;//发布
    private TextView jzmj_text;//建筑面积
    private TextView hx_text;//户型
    private TextView sj_text;//售价
    private TextView zj_text;//租价
    //==========readonly===========
    private Button house_edit; // 编辑房源信息
    /**
     * Record on screen, taken from the first element of the fetch result. It stays null until a
     * fetch returns data, and sendToWeChat checks for that.
     */
    private GpHouse gpHouse;
    private ImageView community_location_picture;
    private LinearLayout community_location_layout;
    private IWXAPI api;
    private LinearLayout share_wechat_layout;//分享弹窗内容
    private ImageView share_wechat_friend;//好友
    private ImageView share_wechat_friend_circle;//朋友圈
    private Button share_app;//分享
    /**
     * Edge length in pixels of the square share thumbnail.
     */
    private static final int THUMB_SIZE = 150;
    /**
     * Share destination read by sendToWeChat. Each share button sets it before calling
     * sendToWeChat, and the default is a chat session.
     */
    private int mTargetScene = SendMessageToWX.Req.WXSceneSession;
    private Dialog dialog;
    private User mLogin;
    private SharedPreferences sp;
    /**
     * Local path of the saved first house picture. While it is empty the share thumbnail falls
     * back to the launcher icon.
     */
    private String grFilePath = "";
    private String user_id;
    /**
     * Overwritten in onCreate by the intent extra of the same name, which picks the label of the
     * date row.
     */
    private String house_state = "1";
    private TextView f_tv;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gather_house_info);
        // The logged-in user is stored as JSON under "login" in the "gxd" preferences. Its id goes
        // into both the fetch request and the share URL.
        sp = getSharedPreferences("gxd", MODE_PRIVATE);
        mLogin = gson.fromJson(sp.getString("login", ""), User.class);
        data_layout = (RelativeLayout) findViewById(R.id.gather_house_info);
        community_location_layout=(LinearLayout)findViewById(R.id.community_location_layout);
        community_location_picture=(ImageView)findViewById(R.id.community_location_picture);
        //=======分享app所用=======
        api = WXAPIFactory.createWXAPI(this, "WECHAT_APP_ID",true);
        api.registerApp("WECHAT_APP_ID");
        // Hands the launching intent to the SDK, which calls back onReq or onResp on this activity
        // when the intent carries a WeChat request or response.
        api.handleIntent(getIntent(), this);
        //=======分享app所用=======
        mCommunityId = getIntent().getStringExtra("mCommunityId");
        buildingId = getIntent().getStringExtra("buildingId");
        houseId = getIntent().getStringExtra("houseId");
        user_id = getIntent().getStringExtra("user_id");
        house_state = getIntent().getStringExtra("house_state");
        f_tv = (TextView) findViewById(R.id.f_tv);
        // States 1 and 2 label the date row as a publish date and state 4 as a deal date. Any
        // other value keeps the label from the layout.
        if (house_state.equals("1")) {
            f_tv.setText("发布:");
        } else if (house_state.equals("2")) {
            f_tv.setText("发布:");
        } else if (house_state.equals("4")) {
            f_tv.setText("成交:");
        }
        return_btn = (ImageView) findViewById(R.id.return_btn);
        return_btn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The adapter starts on the empty views list; pages appear only after a fetch returns and
        // initPicture fills the list.
        mPhotoViewPagerAdapter = new PhotoViewPagerAdapter(views, GatherHouseInfoActivity.this);
        vp = (ViewPager) findViewById(R.id.viewpager);
        vp.setAdapter(mPhotoViewPagerAdapter);
        vp.setOnPageChangeListener(this);
        page = (TextView) findViewById(R.id.page);
        title = (TextView) findViewById(R.id.title);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        view_pager_layout = (RelativeLayout) findViewById(R.id.view_pager_layout);
        LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) view_pager_layout.getLayoutParams();
        // Keeps the pager at a fixed aspect ratio derived from screen width: a 1080-pixel-wide
        // screen gives (int)(1080 / 1.575) = 685 pixels high.
        param.height = (int) (width / 1.575);
        view_pager_layout.setLayoutParams(param);


        //=======分享app========
        share_app=(Button)findViewById(R.id.share_app);
        share_app.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The dialog is built further down in onCreate, so it already exists by the time a
                // click can arrive.
                dialog.show();
            }
        });
        share_wechat_layout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.dialog_content_share_app, null);

        share_wechat_friend = (ImageView) share_wechat_layout.findViewById(R.id.share_wechat_friend);
        share_wechat_friend.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The scene must be set before sendToWeChat runs, because that method copies
                // mTargetScene into the request.
                mTargetScene = SendMessageToWX.Req.WXSceneSession;
                sendToWeChat(true);
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        share_wechat_friend_circle = (ImageView) share_wechat_layout.findViewById(R.id.share_wechat_friend_circle);
        share_wechat_friend_circle.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                mTargetScene = SendMessageToWX.Req.WXSceneTimeline;
                sendToWeChat(false);
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });

        // One dialog is reused for every share. Its content holds the two share buttons, and its
        // only button just dismisses it.
        dialog = new DialogUtil().showTipsDialog(this, "智慧经纪人APP分享",
                share_wechat_layout, "取消",
                new DialogUtil.DialogSingleButtonListener() {

                    @Override
                    public void onSingleClick(Context context, View view, int resId) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                }, true);
        // Binds the detail views and the edit button. This must finish inside onCreate because
        // onResume, which always follows, loads data into these views.
        declareView();
    }

    private void declareView() {
        title_down = (TextView) findViewById(R.id.title_down);
        sale_layout = (LinearLayout) findViewById(R.id.sale_layout);// 二手房详情
        rent_layout = (LinearLayout) findViewById(R.id.rent_layout);// 租房房源详情
        xq_text = (TextView) findViewById(R.id.xq_text);// 小区
        zx_text = (TextView) findViewById(R.id.zx_text);// 装修
        lc_text = (TextView) findViewById(R.id.lc_text);// 楼层
        cx_text = (TextView) findViewById(R.id.cx_text);// 朝向
        fb_text = (TextView) findViewById(R.id.fb_text);// 发布
        jzmj_text = (TextView) findViewById(R.id.jzmj_text);// 建筑面积
        hx_text = (TextView) findViewById(R.id.hx_text);// 户型
        sj_text = (TextView) findViewById(R.id.sj_text);// 售价
        zj_text = (TextView) findViewById(R.id.zj_text);// 租价
        zx_text = (TextView) findViewById(R.id.zx_text);
        xq_text = (TextView) findViewById(R.id.xq_text);
        house_edit = (Button) findViewById(R.id.house_edit);
        house_edit.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The three ids travel together in a HashMap passed as the single extra "params".
                HashMap<String, Object> params = new HashMap<String, Object>();
                Intent intent = new Intent(GatherHouseInfoActivity.this, GatherHouseInfoEditActivity.class);
                params.put("houseId", houseId);
                params.put("communityId", mCommunityId);
                params.put("buildingId", buildingId);
                intent.putExtra("params", params);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching here rather than in onCreate reloads the record each time the screen returns to
        // the front, for example after editing.
        initData();
    }

    private void initData() {
        new AsyncTaskService(GatherHouseInfoActivity.this, data_layout) {
            @Override
            public BaseResultBean doInBack() {
                GpHouseRequest gpHouseRequest = new GpHouseRequest();
                // 设置参数,直接提交网络服务
                gpHouseRequest.setUser_id(mLogin.getId());
                if (houseId != null && !houseId.equals("")) {
                    gpHouseRequest.setHouseId(houseId);
                }
                gpHouseRequest.setCommunityId(mCommunityId);
                gpHouseRequest.setCity_id(StringUtil.getCurrentCity(GatherHouseInfoActivity.this).getCITY_ID());
                return GatherService.getGpHouse(GatherHouseInfoActivity.this, gpHouseRequest);
            }

            @SuppressWarnings("unchecked")
            @Override
            public void onPost(BaseResultBean brb) {
                // Only the first record of the list is used. A null or empty list leaves the text
                // views and pager unchanged, while the location picture below still loads.
                List<GpHouse> tempList = (List<GpHouse>) brb.getData();
                if (tempList != null && tempList.size() > 0) {
                    gpHouse = tempList.get(0);
                    if (gpHouse != null) {
                        initDataView();
                    }
                }
                int width;
                // If reading screen metrics throws, the location picture is neither sized, shown
                // nor loaded.
                try {
                    DisplayMetrics dm = getResources().getDisplayMetrics();
                    width = dm.widthPixels;
                    int height = dm.heightPixels;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
                ViewGroup.LayoutParams param = community_location_layout.getLayoutParams();
                param.height = (int) (width / 1.575);
                // Gives the location picture the pager's width/1.575 height. It runs even when no
                // house record came back, and the picture URL is taken from the result message.
                community_location_layout.setLayoutParams(param);
                community_location_layout.setVisibility(View.VISIBLE);
                ImageUtil.loadImage(GatherHouseInfoActivity.this,community_location_picture, brb.getMsg(), R.drawable.ic_empty);
            }
        }.start();
    }

    protected void initDataView() {
        // Each field passes through StringUtil.isNotNull before display. Units are appended
        // afterwards, so floor 5 shows as "5层".
        title.setText(StringUtil.isNotNull(gpHouse.getHouseName()));//标题
        title_down.setText(StringUtil.isNotNull(gpHouse.getTitle()));//标题
        // Status 2 shows the rent block with the monthly rent. Any other status, including null,
        // shows the sale block with the total price.
        if (gpHouse.getHouseStatus() != null && gpHouse.getHouseStatus().equals("2")) {// 租房
            sale_layout.setVisibility(View.GONE);
            rent_layout.setVisibility(View.VISIBLE);
        } else {// 其他
            sale_layout.setVisibility(View.VISIBLE);
            rent_layout.setVisibility(View.GONE);
        }
        xq_text.setText(StringUtil.isNotNull(gpHouse.getCommunityName()));// 小区
        zx_text.setText(StringUtil.isNotNull(gpHouse.getDecoratelevel()));// 装修
        lc_text.setText(StringUtil.isNotNull(gpHouse.getCurrentfloor()) + "层");// 楼层
        cx_text.setText(StringUtil.isNotNull(gpHouse.getAspectName()));// 朝向
        fb_text.setText(StringUtil.isNotNull(gpHouse.getCreateTime()));// 发布
        jzmj_text.setText(StringUtil.isNotNull(gpHouse.getBuildingsquare()) + "㎡");// 建筑面积
        hx_text.setText(StringUtil.isNotNull(gpHouse.getFloorplantypeName()));// 户型
        sj_text.setText(StringUtil.isNotNull(gpHouse.getTotalprice()) + "万元");// 售价
        zj_text.setText(StringUtil.isNotNull(gpHouse.getSqmprice()) + "元/月");// 租价
        zx_text.setText(StringUtil.isNotNull(gpHouse.getDecoratelevelName()));
        initPicture();
    }

    /**
     * 数据绑定到ViewPager中
     **/
    private void initPicture() {
        // Clearing first keeps pages from piling up, since initPicture runs again on every resume
        // that gets data.
        views.clear();
        if (gpHouse.getHousepicture() != null) {
            // The picture field holds relative paths separated by '|', and each is prefixed with
            // POST_URL_IMAGE. For example, "a.jpg|b.jpg" yields two pages and the counter "1/2".
            String[] mImageUrls = gpHouse.getHousepicture().split("\\|");
            if (mImageUrls.length > 0) {
                try {
                    // Only the first picture is saved, as gr.jpg, and its path becomes the share
                    // thumbnail source. An IOException leaves the previous path in place.
                    if (mImageUrls[0] != null && !mImageUrls[0].equals("")) {
                        grFilePath = ImageUtil.saveFile(StringUtil.POST_URL_IMAGE + mImageUrls[0], "gr.jpg");
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                for (int i = 0; i < mImageUrls.length; i++) {
                    ImageView im = new ImageView(this);
                    im.setScaleType(ScaleType.FIT_XY);
                    ImageUtil.loadImage(this, im, StringUtil.POST_URL_IMAGE + mImageUrls[i], R.drawable.ic_empty);
                    views.add(im);
                    // The full URL is kept in the tag so the click handler can pass it to
                    // ImageWatchActivty under "url".
                    im.setTag(StringUtil.POST_URL_IMAGE + mImageUrls[i]);
                    im.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            Intent intent = new Intent(GatherHouseInfoActivity.this,ImageWatchActivty.class);
                            intent.putExtra("url", im.getTag().toString());
                            startActivity(intent);
                        }
                    });
                }
                page.setBackgroundColor(Color.GRAY);
                page.setText("1" + "/" + views.size());
            } else {
                // With no picture entries a single placeholder page is shown, and the counter text
                // is not updated.
                ImageView im = new ImageView(this);
                im.setImageResource(R.drawable.ic_empty);
                views.add(im);
            }
        } else {
            // A null picture field gets the same single placeholder page.
            ImageView im = new ImageView(this);
            im.setImageResource(R.drawable.ic_empty);
            views.add(im);
        }
        // The adapter learns of the refilled list only through this call.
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
        // The position is zero-based, so the second of five pages shows "2/5".
        page.setText((position + 1) + "" + "/" + views.size());
    }

    //=====分享到微信相关信息===========

    /**
     * 调用微信分享app
     *
     * @param isFriend
     */
    private void sendToWeChat(boolean isFriend) {
        // 初始化一个WXWebpageObject，填写url
        WXWebpageObject webpage = new WXWebpageObject();
        // The shared link is a server page addressed by user, house and community ids. Its title
        // and description come from the loaded record.
        String url = StringUtil.POST_URL + "baiduMap/houseInfo?user_id=" +
                mLogin.getId() + "&house_id=" + houseId + "&community_id=" + mCommunityId;
        webpage.webpageUrl = url;
        // 用WXWebpageObject对象初始化一个WXMediaMessage对象
        WXMediaMessage msg = new WXMediaMessage(webpage);
        String info = "";
        //==========价格、面积、房型、朝向、装修==========
        if (gpHouse != null && gpHouse.getHouseStatus() != null && gpHouse.getHouseStatus().equals("1")) {//售价
            info = gpHouse.getTotalprice() + "万元"
                    + "|" + gpHouse.getBuildingsquare() + "㎡" + "|"
                    + gpHouse.getFloorplantypeName() + "|"
                    + gpHouse.getAspectName() + "|"
                    + gpHouse.getDecoratelevelName();
        } else if (gpHouse != null && gpHouse.getHouseStatus() != null && gpHouse.getHouseStatus().equals("2")) {//租价
            info = gpHouse.getSqmprice() + "元/月"
                    + "|" + gpHouse.getBuildingsquare() + "㎡" + "|"
                    + gpHouse.getFloorplantypeName() + "|"
                    + gpHouse.getAspectName() + "|"
                    + gpHouse.getDecoratelevelName();
        } else if (gpHouse != null && gpHouse.getHouseStatus() != null && gpHouse.getHouseStatus().equals("4")) {//总价
            info = gpHouse.getTotalprice() + "万元"
                    + "|" + gpHouse.getBuildingsquare() + "㎡" + "|"
                    + gpHouse.getFloorplantypeName() + "|"
                    + gpHouse.getAspectName() + "|"
                    + gpHouse.getDecoratelevelName();
        }
        msg.description = info;

        // Chat shares use the house title, falling back to the description when no record is
        // loaded. Timeline shares use the description as the title.
        if (isFriend) {
            //=====分享到微信标题====
            msg.title = gpHouse != null ? gpHouse.getTitle() : info;
        } else {
            msg.title = info;
        }
        Bitmap bmp = null;
        String path = grFilePath;
        File file = new File(path);
        // The thumbnail falls back to the launcher icon when no path is stored, the file is
        // missing or decoding returns null, so createScaledBitmap always receives a bitmap.
        if (grFilePath == null || grFilePath.equals("") || !file.exists()) {
            bmp = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
        } else {
            bmp = BitmapFactory.decodeFile(path);
            if (bmp == null) {
                bmp = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
            }
        }
        // The bitmap is scaled to 150x150 whatever the source aspect ratio, then converted to the
        // byte array the message carries.
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true);
        msg.thumbData = Util.bmpToByteArray(thumbBmp, true);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        req.scene = mTargetScene;
        api.sendReq(req);
    }

    /**
     * The transaction tag is the type followed by the current time in milliseconds; a null type
     * yields the milliseconds alone.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    @Override
    public void onReq(BaseReq req) {
        // Requests arriving from WeChat are routed by command type. Get-message requests do
        // nothing, and other types are ignored.
        switch (req.getType()) {
            case ConstantsAPI.COMMAND_GETMESSAGE_FROM_WX:
                goToGetMsg();
                break;
            case ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX:
                goToShowMsg((ShowMessageFromWX.Req) req);
                break;
            default:
                break;
        }
    }

    @Override
    public void onResp(BaseResp resp) {
        int result = 0;
        Toast.makeText(this, "baseresp.getType = " + resp.getType(), Toast.LENGTH_SHORT).show();
        // Each SDK error code maps to a string resource for the closing toast. Only ERR_OK also
        // records a share log.
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                result = R.string.errcode_success;
                addShareLog();
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                result = R.string.errcode_cancel;
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                result = R.string.errcode_deny;
                break;
            case BaseResp.ErrCode.ERR_UNSUPPORT:
                result = R.string.errcode_unsupported;
                break;
            default:
                result = R.string.errcode_unknown;
                break;
        }
        Toast.makeText(this, result, Toast.LENGTH_LONG).show();
    }

    /**
     * 记录分享日志addShareLog
     */
    private void addShareLog() {
        // onPost is empty, so the result of logging is never shown to the user.
        new AsyncTaskService(GatherHouseInfoActivity.this, null) {
            @Override
            public BaseResultBean doInBack() {
                return UserService.sendShareLog(GatherHouseInfoActivity.this, "1");
            }

            @Override
            public void onPost(BaseResultBean brb) {
            }
        }.start();
    }

    private void goToGetMsg() {
    }

    private void goToShowMsg(ShowMessageFromWX.Req showReq) {
        WXMediaMessage wxMsg = showReq.message;
        // The cast assumes the message carries a WXAppExtendObject and throws ClassCastException
        // for any other media type.
        WXAppExtendObject obj = (WXAppExtendObject) wxMsg.mediaObject;

        StringBuffer msg = new StringBuffer(); // 组织一个待显示的消息内容
        msg.append("description: ");
        msg.append(wxMsg.description);
        msg.append("\n");
        msg.append("extInfo: ");
        msg.append(obj.extInfo);
        msg.append("\n");
        msg.append("filePath: ");
        msg.append(obj.filePath);

        finish();
    }

}
