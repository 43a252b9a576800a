/*
 * Shows one community on a three-tab screen (a map, a base-info page and a house list) and shares
 * it to WeChat as a web page link. onCreate reads the logged-in user from SharedPreferences and
 * the community id, name and coordinates from the launching Intent. It builds the three fragments,
 * opens on the map tab and fetches the user's house count in the background, then sets up the
 * WeChat API and the share dialog through ShareAppDialog. The selected tab is kept in
 * shareContent, which picks the share method: sendToWeChat for the map tab, built from mCommunity,
 * or sendToWeChat4 for the base-info tab, built from a freshly fetched CommunityInfo. When WeChat
 * reports a successful share, onResp logs it with the shareType that the click path left behind.
 */
package com.meltazo.zhjjr.ui.activity.gather;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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
import com.meltazo.zhjjr.bean.CommunityInfo;
import com.meltazo.zhjjr.bean.PopupWindowBean;
import com.meltazo.zhjjr.bean.User;
import com.meltazo.zhjjr.bean.request.buildingGather.GrCommunity;
import com.meltazo.zhjjr.collect.bmap.MapFragment4Show;
import com.meltazo.zhjjr.service.AsyncTaskService;
import com.meltazo.zhjjr.service.GatherService;
import com.meltazo.zhjjr.service.LocationService;
import com.meltazo.zhjjr.service.UserService;
import com.meltazo.zhjjr.ui.adapter.PopupWindowListAdapter2;
import com.meltazo.zhjjr.ui.fragment.gather.GatherCommunityBaseInfoFragment4Show;
import com.meltazo.zhjjr.ui.fragment.gather.GatherMyHouseListFragment4Show;
import com.meltazo.zhjjr.util.DialogUtil;
import com.meltazo.zhjjr.util.ImageUtil;
import com.meltazo.zhjjr.util.StringUtil;
import com.meltazo.zhjjr.wxapi.Util;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 小区维护
 */
public class GatherCommunityActivity4Show extends FragmentActivity implements
        ViewPager.OnPageChangeListener , IWXAPIEventHandler {


    // IWXAPI 是第三方app和微信通信的openapi接口
    private IWXAPI api;
    /**
     * Created at the end of ShareAppDialog and shown by the share button or the popup's second
     * item, so ShareAppDialog must have run before either can be tapped.
     */
    private Dialog dialog;
    private LinearLayout share_wechat_layout;
    private ImageView share_wechat_friend;
    private ImageView share_wechat_friend_circle;
    /**
     * Every share thumbnail is scaled to 150 by 150 pixels, whatever the source picture's aspect
     * ratio.
     */
    private static final int THUMB_SIZE = 150;

    private Intent mIntent;
    private SharedPreferences sp;
    private User mLogin;
    private Gson gson = new Gson();
    private ImageView return_btn;
    private TextView title;
    private TextView city_btn;
    private Button share_app;
    private Button empty;

    private RadioButton base_info;
    private RadioButton building_info;
    private RadioButton my_house;
    private RadioGroup radioGroup;

    private android.support.v4.app.FragmentManager fragmentManager;
    private FragmentTransaction transaction;

    private GatherCommunityBaseInfoFragment4Show mGatherCommunityBaseInfoFragment4Show;
    private GatherMyHouseListFragment4Show mGatherMyHouseListFragment4Show;
    private MapFragment4Show mMapFragment4Show;



    private Button more;
    private PopupWindow popupWindow;
    private View popupView;
    private ListView popupListView;
    private PopupWindowListAdapter2 mPopupWindowListAdapter;
    /**
     * Cleared and refilled with the same two items each time showpop runs, so it never grows
     * beyond two entries.
     */
    private List<PopupWindowBean> mPopupWindowBeanList = new ArrayList<PopupWindowBean>();
    
    /**
     * Set by the share icon that was tapped, either the chat session or the timeline, and read
     * only when the request is finally built. For sendToWeChat4 that happens after a network round
     * trip.
     */
    private int mTargetScene = SendMessageToWX.Req.WXSceneSession;
    /**
     * Null until setmCommunity is called from outside. While it is null, sendToWeChat falls back
     * to the communityName extra and leaves the statistics text empty.
     */
    private GrCommunity mCommunity;
    
	public GrCommunity getmCommunity() {
		return mCommunity;
	}
	/**
	 * Null is ignored and keeps the previous community. Otherwise it stores the community and
	 * saves only the first picture URL of picPath1 under the name "gr1.jpg". For example,
	 * "a.jpg|b.jpg" saves just a.jpg. If saving throws an IOException, grFilePath keeps its old
	 * value.
	 */
	public void setmCommunity(GrCommunity mCommunity) {
		if (mCommunity != null) {
			this.mCommunity = mCommunity;

			if (mCommunity.getPicPath1() != null
					&& !mCommunity.getPicPath1().equals("")) {
				// String.split takes a regular expression, so the pipe is escaped to split on a
				// literal "|" rather than on every position.
				String mImageUrls[] = mCommunity.getPicPath1()
						.split("\\|");
				try {
					if (mImageUrls[0] != null && !mImageUrls[0].equals("")) {
						grFilePath = ImageUtil.saveFile(
								mImageUrls[0], "gr1.jpg");
					}

				} catch (IOException e) {

					e.printStackTrace();
				}

			}
		}
	}

    /**
     * Empty until setmCommunity saves a picture. sendToWeChat treats empty, or a path whose file
     * is gone, as "use the launcher icon".
     */
    private String grFilePath = "";
    public String communityId = "";
    public String communityName = "";
    public Double lat;
    public Double lng;
    /**
     * Stays "0" until the background house-count request in onCreate succeeds with a non-empty
     * value.
     */
    public String houseNum = "0";
    private android.widget.RelativeLayout father;

	private CommunityInfo mCommunityInfo;
	/**
	 * Tab code: 0 for the map (the initial tab), 1 for base info and 2 for the house list. The
	 * share icon handlers act only on 0 and 1, so with 2 they just close the dialog.
	 */
	private int shareContent = 0;
	/**
	 * Value sent to the share log after a successful share. The friend icon sets 2 from the map
	 * tab and 3 from the base-info tab. The timeline icon sets nothing, so it logs whatever value
	 * is current. The cancel button and the popup's dismiss listener reset it to 0.
	 */
	private int shareType = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.maintenance_community_activity_4_show);
        father= (android.widget.RelativeLayout) findViewById(R.id.father);
        more= (android.widget.Button) findViewById(R.id.more);

        mIntent = getIntent();

        // The "login" entry holds the user as JSON. mLogin supplies the user id for the
        // house-count request and the share URLs.
        sp = getSharedPreferences("gxd", MODE_PRIVATE);
        mLogin = gson.fromJson(sp.getString("login", ""), User.class);
        // The extras read below must be present: lat and lng are parsed with Double.valueOf, which
        // throws on a missing or non-numeric string.
        communityId = getIntent().getStringExtra("communityId");
        communityName = getIntent().getStringExtra("communityName");
        lat = Double.valueOf(getIntent().getStringExtra("lat"));
        lng = Double.valueOf(getIntent().getStringExtra("lng"));

        title = (TextView) findViewById(R.id.title);
        title.setText(communityName);



        return_btn = (ImageView) findViewById(R.id.return_btn);
        return_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        more.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showpop();
            }
        });

        // The fragments are created once and reused by every tab switch, so each tab keeps a
        // single instance for the life of the activity.
        mGatherCommunityBaseInfoFragment4Show = new GatherCommunityBaseInfoFragment4Show();
        
        mGatherMyHouseListFragment4Show = new GatherMyHouseListFragment4Show();
        mMapFragment4Show = (MapFragment4Show) MapFragment4Show
                .newInstance(communityId, communityName, lat, lng);
        share_app = (Button) findViewById(R.id.share_app);
        empty = (Button) findViewById(R.id.empty);


        // These visibilities match the map tab, which is the one checked initially.
        more.setVisibility(View.GONE);
        share_app.setVisibility(View.VISIBLE);

        base_info = (RadioButton) findViewById(R.id.base_info);
        building_info = (RadioButton) findViewById(R.id.building_info);
        my_house = (RadioButton) findViewById(R.id.my_house);
        // Checked before the listener at the next step is attached, so no change callback fires.
        // The initial map fragment is committed separately below.
        building_info.setChecked(true);

        fragmentManager = getSupportFragmentManager();

        radioGroup = (RadioGroup) findViewById(R.id.rg_tab);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each case records the tab in shareContent, shows only that tab's toolbar button
                // (more for base info, share for the map, empty for the house list) and replaces
                // the content area with the tab's fragment.
                switch (checkedId) {
                    case R.id.base_info:
                    	shareContent = 1;

                        more.setVisibility(View.VISIBLE);
                        share_app.setVisibility(View.GONE);
                        empty.setVisibility(View.GONE);
                        transaction = fragmentManager.beginTransaction();
                        transaction.replace(R.id.content, mGatherCommunityBaseInfoFragment4Show);
                        transaction.commit();
                        break;
                    case R.id.building_info:
                    	shareContent = 0;
                        more.setVisibility(View.GONE);
                        share_app.setVisibility(View.VISIBLE);
                        empty.setVisibility(View.GONE);
                        transaction = fragmentManager.beginTransaction();
                  
                        transaction.replace(R.id.content, mMapFragment4Show);
                        transaction.commit();
                        break;
                    case R.id.my_house:
                    	shareContent = 2;
                        more.setVisibility(View.GONE);
                        share_app.setVisibility(View.GONE);
                        empty.setVisibility(View.VISIBLE);
                        transaction = fragmentManager.beginTransaction();
                        transaction.replace(R.id.content, mGatherMyHouseListFragment4Show);
                        transaction.commit();
                        break;
                }
            }
        });

        // The initial fragment has to be committed here because the setChecked call above ran
        // before any listener existed.
        transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.content, mMapFragment4Show);
        transaction.commit();

        
        // Fetches the user's house count for this community off the main thread. A result of 1 is
        // treated as success, and the data's text form becomes houseNum.
        new AsyncTaskService(GatherCommunityActivity4Show.this) {

            @Override
            public BaseResultBean doInBack() {
                return GatherService.getMyData(GatherCommunityActivity4Show.this, mLogin.getId(), communityId);
            }

            @Override
            public void onPost(BaseResultBean brb) {
                if (brb.getResult() == 1) {
                    Object data = brb.getData();
                    String houseCnt = data.toString();
                    if (houseCnt != null && !houseCnt.equals("")) {
                        houseNum = houseCnt;
                    }

                }
            }
        }.start();
        // Runs last because it binds a listener to share_app, which must already have been looked
        // up.
        ShareAppDialog();
    }

    /**
     * 用于分享APP内容
     */
    private void ShareAppDialog(){
    	// Creates and registers the WeChat API, then passes the launching intent to handleIntent.
    	// If WeChat started this activity, that can call onReq or onResp right away.
    	api = WXAPIFactory.createWXAPI(GatherCommunityActivity4Show.this,
                "YOUR_WECHAT_APP_ID", true);
        api.registerApp("YOUR_WECHAT_APP_ID");
        api.handleIntent(getIntent(), this);
        share_app.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.show();
            }
        });
        // The inflated layout holds both share icons and becomes the body of the tips dialog built
        // below.
        share_wechat_layout =
                (LinearLayout) LayoutInflater.from(GatherCommunityActivity4Show.this).inflate(R.layout.dialog_content_share_app, null);
        share_wechat_friend = (ImageView) share_wechat_layout.findViewById(R.id.share_wechat_friend);
        share_wechat_friend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            	// Chat-session share: 2 is logged for the map-tab link and 3 for the report link.
            	mTargetScene = SendMessageToWX.Req.WXSceneSession;
            	if (shareContent == 0) {
            		shareType = 2;
            		sendToWeChat(true);
				} else if (shareContent == 1) {
					shareType = 3;
					sendToWeChat4(true);
				}
            	if (dialog != null) {
                	dialog.dismiss();
				}
            }
        });
        share_wechat_friend_circle = (ImageView) share_wechat_layout.findViewById(R.id.share_wechat_friend_circle);
        share_wechat_friend_circle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            	// Timeline share: the scene changes but shareType is left untouched.
            	mTargetScene = SendMessageToWX.Req.WXSceneTimeline;
            	if (shareContent == 0) {
            		sendToWeChat(false);
				} else if (shareContent == 1) {
					sendToWeChat4(false);
				}
            	if (dialog != null) {
                	dialog.dismiss();
				}
            }
        });
        // Built after both icon listeners; those listeners and this cancel callback all read the
        // dialog field at click time, so they act on whichever dialog is current.
        dialog =  new DialogUtil().showTipsDialog(GatherCommunityActivity4Show.this,
                "智慧经纪人APP分享", share_wechat_layout, "取消", new DialogUtil.DialogSingleButtonListener() {
                    @Override
                    public void onSingleClick(Context context, View view, int position) {
                        shareType = 0;
                    	if (dialog != null) {
                        	dialog.dismiss();
						}
                        
                    }
                }, true);
    }

    /**
     * Not an override. For the base_info view id it calls the base-info fragment's onResume again,
     * but only while that fragment is visible.
     */
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.base_info:
                if (mGatherCommunityBaseInfoFragment4Show != null) {
                    if (mGatherCommunityBaseInfoFragment4Show.isVisible()) { // 判断Fragment是否被显示
                        mGatherCommunityBaseInfoFragment4Show.onResume();
                    }
                }
                break;
            default:
                break;
        }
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

    /**
     * The activity receives results first, so they are forwarded to the map fragment; the other
     * two fragments never see them.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mMapFragment4Show != null) {
            mMapFragment4Show.onActivityResult(requestCode, resultCode, data);
        }
    }
   
    
    /**
     * Builds a link to the map page with the user and community ids and sends it to the scene in
     * mTargetScene. A chat share uses the community name as the title; a timeline share uses the
     * statistics text as both title and description.
     */
    private void sendToWeChat(boolean isfriend) {
        WXWebpageObject webpage = new WXWebpageObject();
          webpage.webpageUrl = StringUtil.POST_URL + "baiduMap/louMap" + "?" + "user_id="
                  + mLogin.getId() + "&" + "community_id=" + communityId;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        String sqlesQmprice = "";
        String Supplynumsale = "";
        String Mainhousetype = "";
        String Ranking = "";
        // The server value can be null, "" or the literal text "null", and all three are skipped.
        // Each part but the ranking ends in "|", e.g. "挂牌均价:12000元/㎡|挂牌量:35套|". If the ranking is
        // missing, the text ends with a "|". Before mCommunity is set, every part stays empty.
        if (mCommunity != null && mCommunity.getSalesqmprice() != null && !mCommunity.getSalesqmprice().equals("") && !mCommunity.getSalesqmprice().equals("null")) {
        	 sqlesQmprice = "挂牌均价:" + mCommunity.getSalesqmprice() + "元/㎡|";
		}
        if (mCommunity != null && mCommunity.getSupplynumsale() != null && !mCommunity.getSupplynumsale().equals("") && !mCommunity.getSupplynumsale().equals("null")) {
			Supplynumsale = "挂牌量:" + mCommunity.getSupplynumsale() + "套|";
		}
        if (mCommunity != null && mCommunity.getMainhousetype() != null && !mCommunity.getMainhousetype().equals("") && !mCommunity.getMainhousetype().equals("null")) {
			Mainhousetype = "主力户型:" + mCommunity.getMainhousetype() + "|";
		}
        if (mCommunity != null && mCommunity.getRanking() != null && !mCommunity.getRanking().equals("") && !mCommunity.getRanking().equals("null")) {
			Ranking = "全市排名:" + mCommunity.getRanking();
		}
        if (isfriend) {
            msg.title = mCommunity != null ? mCommunity.getCommunityName() : communityName;
        } else {
            msg.title =
                    sqlesQmprice + Supplynumsale + Mainhousetype + Ranking;
        }
        
        msg.description = sqlesQmprice + Supplynumsale + Mainhousetype + Ranking;
		String path = grFilePath;
        // When grFilePath is empty, this File points to an empty path that does not exist, so the
        // check below chooses the launcher icon.
        File file = new File(path);
		// 图片不在了 或者 没有图片
		Bitmap bmp;
		// Falls back to the launcher icon when no picture was saved, the file has since been
		// removed or it cannot be decoded.
		if (grFilePath == null || grFilePath.equals("")
				|| !(file.exists())) {
			bmp = BitmapFactory.decodeResource(getResources(),
					R.drawable.ic_launcher);
		} else {
			bmp = BitmapFactory.decodeFile(path);
			if (bmp == null) {
				bmp = BitmapFactory.decodeResource(getResources(),
						R.drawable.ic_launcher);
			}
		}
        // The chosen bitmap is stretched to a 150 by 150 square and converted to bytes for the
        // message thumbnail.
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true);
        msg.thumbData = Util.bmpToByteArray(thumbBmp, true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Gives each request an id of the form "webpage" followed by the millisecond clock, so two
        // taps in different milliseconds get different ids.
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        req.scene = mTargetScene;
        api.sendReq(req);
    }
    
   

    private String buildTransaction(final String type) {
        // A null type yields only the millisecond count; any other type is used as a prefix.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * Called through handleIntent when WeChat sends a request to this activity. Only the
     * get-message and show-message commands are handled.
     */
    @Override
    public void onReq(BaseReq req) {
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

    /**
     * Maps the WeChat error code to a string resource for the final toast. Only ERR_OK records a
     * share log, and the first toast shows the raw response type.
     */
    @Override
    public void onResp(BaseResp baseresp) {
        int result = 0;

        Toast.makeText(this, "baseresp.getType = " + baseresp.getType(), Toast.LENGTH_SHORT).show();
        switch (baseresp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
            	addShareLog();
                result = R.string.errcode_success;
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

	private void goToGetMsg() {
    }

    /**
     * Sends shareType as text, for example "2" after a chat share of the map link. The result is
     * ignored, and this call passes null as the second constructor argument where sendToWeChat4
     * passes the root layout.
     */
    private void addShareLog() {
        new AsyncTaskService(GatherCommunityActivity4Show.this, null) {

            @Override
            public BaseResultBean doInBack() {
                return UserService.sendShareLog(GatherCommunityActivity4Show.this, shareType + "");
            }

            @Override
            public void onPost(BaseResultBean brb) {
            }
        }.start();
    }
    
    /**
     * The message's media object is cast to WXAppExtendObject, so any other media type throws a
     * ClassCastException here. The activity is closed afterwards.
     */
    private void goToShowMsg(ShowMessageFromWX.Req showReq) {
        WXMediaMessage wxMsg = showReq.message;
        WXAppExtendObject obj = (WXAppExtendObject) wxMsg.mediaObject;

        StringBuffer msg = new StringBuffer(); // 组织消息内容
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
    
    
    /**
     * Each call inflates a new popup and adapter anchored under the more button. Position 0 opens
     * the edit screen, and position 1 rebuilds and shows the share dialog.
     */
    private void showpop() {
        if (!mPopupWindowBeanList.isEmpty()) {
            mPopupWindowBeanList.clear();
        }
        PopupWindowBean mPopupWindowBean1 = new PopupWindowBean();
        mPopupWindowBean1.setTitle("编辑信息");
        PopupWindowBean mPopupWindowBean2 = new PopupWindowBean();
        mPopupWindowBean2.setTitle("报告分享");
        mPopupWindowBeanList.add(mPopupWindowBean1);
        mPopupWindowBeanList.add(mPopupWindowBean2);
        popupView = LayoutInflater.from(GatherCommunityActivity4Show.this).inflate(R.layout.popupwindow_download, null);
        popupWindow = new PopupWindow(popupView,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupListView = (ListView) popupView.findViewById(R.id.popup_listView);
        mPopupWindowListAdapter = new PopupWindowListAdapter2(mPopupWindowBeanList,
                GatherCommunityActivity4Show.this);
        popupListView.setAdapter(mPopupWindowListAdapter);
        // 点击listview中item的处理
        popupListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Dismissing first also runs the dismiss listener, so shareType is reset to 0
                // before either action.
                popupWindow.dismiss();
                switch (position) {
                    case 0:
                    	Intent intent = new Intent(GatherCommunityActivity4Show.this,
                                GatherCommunityActivity.class);
                                // The edit screen receives the same id and name extras, plus type
                                // "edit".
                                intent.putExtra("type", "edit");
                                intent.putExtra("communityId", communityId);
                                intent.putExtra("communityName", communityName);
                                startActivity(intent);
                        break;
                        
                    case 1:
                    	 // Rebuilding creates and registers the API again and replaces the dialog
                    	 // field with a new dialog whose listeners are bound afresh, before it is
                    	 // shown.
                    	 ShareAppDialog();
                    	 dialog.show();
                        break;
                        
                        
                }
            }
        });
        popupWindow.setTouchable(true);
        popupWindow.setBackgroundDrawable(getResources().getDrawable(
                android.R.color.transparent));
        // Shown before its dismiss listener is set; the listener still applies to any later
        // dismissal, whether by an item tap or a touch outside.
        popupWindow.showAsDropDown(more, 0, 0);
        
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			
			@Override
			public void onDismiss() {
				shareType = 0;
			}
		});
        mPopupWindowListAdapter.notifyDataSetChanged();
    }
    
    
    /*
     * 发送微解析app信息
     */
    private void sendToWeChat4(final boolean isfriend) {
    	 // Fetches the community's report data in the background and builds and sends the message
    	 // only in onPost. If the data is null, nothing is sent and no toast is shown.
    	 new AsyncTaskService(GatherCommunityActivity4Show.this, father) {

 			@Override
 			public BaseResultBean doInBack() {
 				return LocationService.getCommunityInfo(GatherCommunityActivity4Show.this,
 						communityId);
 			}

 			@Override
 			public void onPost(BaseResultBean brb) {
 				mCommunityInfo = (CommunityInfo) brb.getData();
 				if (mCommunityInfo != null) {
 					 WXWebpageObject webpage = new WXWebpageObject();
 			    
 					 // Unlike sendToWeChat, this link points to the report page on a fixed host
 					 // rather than to StringUtil.POST_URL.
 					 webpage.webpageUrl = "http://report.example/dp/rest/pdfCommunityPage/webpdf" + "?" + "user_id="
 			                + mLogin.getId() + "&" + "community_id=" + communityId;
 			        WXMediaMessage msg = new WXMediaMessage(webpage);
 			        if (isfriend) {
 			            msg.title = mCommunityInfo.getCommunityname();
 			        } else {
 			            // The timeline title joins the name, the city ranking and the latest
 			            // second-hand price, in that order, separated by "|" and followed by the
 			            // growth-analysis phrase.
 			            msg.title = mCommunityInfo.getCommunityname() + "|全市排名:"
 			            		+ StringUtil.isNotNull(mCommunityInfo.getRanking()) +  "|最新二手房价:"+ StringUtil.isNotNull(mCommunityInfo.getSalesqmprice()) +"元/㎡"
 			            		+ "成长升值潜力分析";
 			        }
 			        
 			        msg.description = "全市排名:"+ StringUtil.isNotNull(mCommunityInfo.getRanking()) + "|报盘率:"+ StringUtil.formatUpDownString(mCommunityInfo.getSupplyThanAll()) +"|最新二手房价:"+ StringUtil.isNotNull(mCommunityInfo.getSalesqmprice()) +"元/㎡,"
 			        		+ "小区周边房价对比、成长潜力分析";
 			       String path = null;
 					// Only the first building picture URL is saved, and under the same name
 					// "gr1.jpg" that setmCommunity uses. A failed save leaves path empty, which
 					// leads to the launcher icon.
 					String mImageUrls[] = mCommunityInfo.getBuidingPic().split("\\|");

 					try {
 						if (mImageUrls[0] != null && !mImageUrls[0].equals("")) {
 							path = ImageUtil.saveFile(mImageUrls[0],
 									"gr1.jpg");
 						} else {
 							path = "";
 						}
 					} catch (IOException e) {

 						e.printStackTrace();
 						path = "";
 					}
 					File file = new File(path);
 					// 图片不在了 或者 没有图片
 					Bitmap bmp;
 					// Same fallback rule as sendToWeChat: an empty path, a missing file or an
 					// undecodable file all give the launcher icon.
 					if (path == null || path.equals("") || !(file.exists())) {
 						bmp = BitmapFactory.decodeResource(getResources(),
 								R.drawable.ic_launcher);
 					} else {
 						bmp = BitmapFactory.decodeFile(path);
 						if (bmp == null) {
 							bmp = BitmapFactory.decodeResource(getResources(),
 									R.drawable.ic_launcher);
 						}
 					}
 			        Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true);
 			        msg.thumbData = Util.bmpToByteArray(thumbBmp, true);

 			        SendMessageToWX.Req req = new SendMessageToWX.Req();
 			        req.transaction = buildTransaction("webpage");
 			        req.message = msg;
 			        // mTargetScene is read only now, after the fetch, so it holds whatever scene
 			        // was last chosen by then.
 			        req.scene = mTargetScene;
 			        api.sendReq(req);
 				}
 			}
 		}.start();
       
    }
   
}
