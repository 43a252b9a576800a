/*
 * The home screen of the app. onCreateView inflates the layout, wires click targets, shows the
 * first-run guide and starts the banner: a background thread posts rotation ticks, and an async
 * notice request posts one message per banner to mHandler, which adds pages on the main thread.
 * Every onResume calls initData, which reloads the chart WebView and starts async requests for the
 * listing count, the saved community list and the city market summary. The market summary is drawn
 * by initTopData into one of two top panels, chosen by city id. onCreateView must run before
 * onResume, because the view fields it looks up are used by initData and initTopData.
 */
package com.meltazo.zhjjr.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.meltazo.zhjjr.R;
import com.meltazo.zhjjr.bean.BaseResultBean;
import com.meltazo.zhjjr.bean.CityMarket;
import com.meltazo.zhjjr.bean.CommunityInfo;
import com.meltazo.zhjjr.bean.NoticeInfo;
import com.meltazo.zhjjr.bean.User;
import com.meltazo.zhjjr.bean.request.postmanager.CityMarketListRequest;
import com.meltazo.zhjjr.bean.request.postmanager.CommunityFilterRequest;
import com.meltazo.zhjjr.service.AsyncTaskService;
import com.meltazo.zhjjr.service.GatherService;
import com.meltazo.zhjjr.service.PostManager;
import com.meltazo.zhjjr.service.UserService;
import com.meltazo.zhjjr.ui.activity.common.CityPickerActivity;
import com.meltazo.zhjjr.ui.activity.common.GRFYActivty;
import com.meltazo.zhjjr.ui.activity.common.KeyWordSearchResultActivity;
import com.meltazo.zhjjr.ui.activity.common.MapActivity;
import com.meltazo.zhjjr.ui.activity.common.SearchActivity;
import com.meltazo.zhjjr.ui.activity.common.ShareMovieTicketActivity;
import com.meltazo.zhjjr.ui.activity.common.VoiceActivity;
import com.meltazo.zhjjr.ui.activity.mine.FYFilterActivty4Show;
import com.meltazo.zhjjr.ui.activity.mine.NoticeWebActivity;
import com.meltazo.zhjjr.ui.adapter.GuideViewPagerAdapter;
import com.meltazo.zhjjr.util.ImageUtil;
import com.meltazo.zhjjr.util.MyWebViewClient;
import com.meltazo.zhjjr.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class MainFragment extends Fragment implements OnClickListener {

    /**
     * Set when the city changes or when the search screen returns result code 1990. It makes
     * initData fetch the market again instead of using mCityMarket, and it is cleared as soon as
     * that fetch starts.
     */
    private boolean isRefresh = false;
    private Gson gson = new Gson();
    private SharedPreferences sp;
    private User mLogin;
    /**
     * The user's saved communities from the latest non-empty filter response. onResume clears it
     * when the city changes, and its size is shown as the attention count.
     */
    private List<CommunityInfo> mCommunityList = new ArrayList<>();
    /**
     * The last city name seen by onResume, used to detect a city change. A first resume whose
     * current city name equals this initial value takes no reset branch.
     */
    private String cityString = "哈尔滨市";
    private String isAutoMake = "";
    /**
     * Shown in gp_totalView by initData as a placeholder until the listing count arrives.
     */
    private int gp_total = 0;
    private int my_attention_num = 0;
    /**
     * The sum of supplynumsale over mCommunityList. It is recomputed in the community filter
     * callback and shown again by initTopData.
     */
    private int last_mouth_total_num = 0;
    private TextView gp_totalView;
    private TextView my_attention_numView;
    private WebView zt;
    private TextView city_btn;

    private LinearLayout top_bottom;
    private LinearLayout top_bottom2;
    private RelativeLayout zt_layout;
    private LinearLayout gp_layout2;
    private LinearLayout gp_layout;
    private LinearLayout cj_layout;
    private LinearLayout search;
    private RelativeLayout search1;
    private RelativeLayout share_movie_ticket;
    private LinearLayout add_community;
    private LinearLayout my_attention_community_layout;
    private LinearLayout no_cjdata;
    private TextView gp_title;
    private TextView gp_title2;
    private TextView gp_fj;
    private TextView gp_fj2;
    private TextView gp;
    private TextView gp2;
    private TextView hb;
    private TextView hb2;
    private TextView hb_title2;
    private TextView last_mouth_total;
    private TextView cj_title;
    private TextView cj_fj;
    private TextView cj;
    private TextView cj_hb;
    private ImageView load1;

    /**
     * The first row of the city market list. It is null until that list arrives and again after a
     * city change. initTopData reads it without a null check, so both of its callers only run it
     * once this is set.
     */
    public CityMarket mCityMarket;

    private LinearLayout my_house;
    private LinearLayout voice_btn;
    private LinearLayout location_btn;
    private TextView sj_num;
    /**
     * The listing count response data as text. initTopData writes it to gp_totalView again.
     */
    private String houseCnt;

    private View view;
    private ViewPager vp;
    private GuideViewPagerAdapter vpAdapter;
    /**
     * The banner pages backing vpAdapter. Each 999 message adds one page, and each 998 tick reads
     * its size to wrap the index.
     */
    private List<View> views;


    //图片轮播
    private boolean isrun;
    /**
     * Each loop checks that it is still the thread stored here, so starting a newer banner thread
     * ends the older ones.
     */
    private volatile Thread bannerThread;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        sp = getActivity().getSharedPreferences("gxd", getActivity().MODE_PRIVATE);
        mLogin = gson.fromJson(sp.getString("login", ""), User.class);
        // view must be set before initLayoutHigh, initBanner and declareIconView, which all look
        // up children inside it.
        view = LayoutInflater.from(getActivity()).inflate(R.layout.main_fragment, null);

        initLayoutHigh();
        initBanner();
        declareIconView();

        gp_totalView = ((TextView) view.findViewById(R.id.gp_total));
        last_mouth_total = ((TextView) view.findViewById(R.id.last_mouth_total));
        my_attention_numView = ((TextView) view.findViewById(R.id.my_attention_num));
        top_bottom2 = ((LinearLayout) view.findViewById(R.id.top_bottom2));
        gp_layout2 = (LinearLayout) view.findViewById(R.id.gp_layout2);
        top_bottom = ((LinearLayout) view.findViewById(R.id.top_bottom));
        cj_layout = (LinearLayout) view.findViewById(R.id.cj_layout);
        no_cjdata = (LinearLayout) view.findViewById(R.id.no_cjdata);
        gp_layout = (LinearLayout) view.findViewById(R.id.gp_layout);
        city_btn = (TextView) view.findViewById(R.id.city_btn);
        city_btn.setOnClickListener(this);

        add_community = (LinearLayout) view.findViewById(R.id.add_community);
        add_community.setOnClickListener(this);
        // The flag defaults to true, so the guide shows only on the first run. The flag is stored
        // as false with commit before step 1 opens.
        if (sp.getBoolean("GuideFirstIn", true)) {
            sp.edit().putBoolean("GuideFirstIn", false).commit();
            addGuideView(1);
        }
        gp_title = (TextView) view.findViewById(R.id.gp_title);
        gp_fj = (TextView) view.findViewById(R.id.gp_fj);
        gp = (TextView) view.findViewById(R.id.gp);
        hb = (TextView) view.findViewById(R.id.hb);

        cj_title = (TextView) view.findViewById(R.id.cj_title);
        cj_fj = (TextView) view.findViewById(R.id.cj_fj);
        cj = (TextView) view.findViewById(R.id.cj);
        cj_hb = (TextView) view.findViewById(R.id.cj_hb);
        sj_num = (TextView) view.findViewById(R.id.sj_num);

        gp_title2 = (TextView) view.findViewById(R.id.gp_title2);
        gp_fj2 = (TextView) view.findViewById(R.id.gp_fj2);
        gp2 = (TextView) view.findViewById(R.id.gp2);
        hb_title2 = (TextView) view.findViewById(R.id.hb_title2);
        hb2 = (TextView) view.findViewById(R.id.hb2);
        load1 = (ImageView) view.findViewById(R.id.load1);

        zt = (WebView) view.findViewById(R.id.zt);
        // JavaScript is enabled for the chart page that initData loads. MyWebViewClient is given
        // the load1 image view.
        zt.getSettings().setJavaScriptEnabled(true);
        zt.setVerticalScrollBarEnabled(false);
        zt.setHorizontalScrollBarEnabled(false);
        zt.requestFocus();
        zt.setWebViewClient(new MyWebViewClient(getActivity(), load1));


        return view;
    }

    private void initBanner() {
        views = new ArrayList<>();
        // The adapter wraps the views list itself, so adding to that list and calling
        // notifyDataSetChanged shows a new page.
        vpAdapter = new GuideViewPagerAdapter(views, getActivity());
        vp = (ViewPager) view.findViewById(R.id.viewpager);
        vp.setAdapter(vpAdapter);
        // This thread sends a 998 tick before each 3000 ms sleep, so the first tick arrives at
        // once. It loops until onDestroyView clears isrun or a newer banner thread replaces it.
        // Each onCreateView starts another such thread.
        bannerThread = new Thread(new Runnable() {
            @Override
            public void run() {
                isrun = true;
                while (isrun && Thread.currentThread() == bannerThread) {
                    Message msg = new Message();
                    msg.what = 998;
                    mHandler.sendMessage(msg);
                    try {
                        Thread.sleep(3000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                }

            }
        });
        bannerThread.start();
        //初始化banner数据
        new AsyncTaskService(getActivity(), (ViewGroup) view) {
            @Override
            public BaseResultBean doInBack() {
                return UserService.getNoticeInfo(getActivity(), StringUtil.getCurrentCity(getActivity()).getCITY_ID(), "1", "1", "10");
            }

            @Override
            public void onPost(BaseResultBean brb) {
                // A null result or null data adds no banners. The rotation thread keeps ticking
                // over an empty pager.
                if (brb == null || brb.getData() == null) {
                    return;
                }
                ArrayList<NoticeInfo> tempList = (ArrayList<NoticeInfo>) brb.getData();
                if (tempList == null || tempList.isEmpty() || tempList.size() <= 0) {
                    return;
                }
                for (int i = 0; i < tempList.size(); i++) {
                    Message msg = new Message();
                    msg.what = 999;
                    // The message carries a pair of image path and target. The target is "native"
                    // when h5url is null or empty, and otherwise it is the h5url itself.
                    if (tempList.get(i).getH5url() == null || tempList.get(i).getH5url().equals("")) {
                        msg.obj = new String[]{tempList.get(i).getBannerImgUrl(),"native"};
                    }else{
                        msg.obj = new String[]{tempList.get(i).getBannerImgUrl(),tempList.get(i).getH5url()};
                    }
                    mHandler.sendMessage(msg);
                }
            }
        }.start();
    }

    /**
     * Built during field initialization, so it is bound to the looper of the thread that
     * constructs the fragment. Both the banner thread and the notice callback post to it, so the
     * views and selectPos are only touched here.
     */
    public Handler mHandler = new Handler() {
        @SuppressLint("NewApi")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Rotation runs backwards and wraps from 0 to the last page index. With 3 banners
                // selectPos goes 0, 2, 1, 0.
                case 998:
                    // With no pages yet, selectPos becomes -1 and stays there. The first tick
                    // after pages arrive resets it to the last index.
                    if (selectPos > 0) {
                        selectPos--;
                    } else {
                        selectPos = views.size() - 1;
                    }
                    vp.setCurrentItem(selectPos);
                    break;
                case 999:
                    // Once the fragment is detached, getActivity returns null and the banner
                    // message is dropped.
                    if(getActivity() == null){
                        return ;
                    }
                    LayoutInflater inflater = getActivity().getLayoutInflater();
                    View view = inflater.inflate(R.layout.viewflipper_ad, null);
                    views.add(view);
                    vpAdapter.notifyDataSetChanged();
                    ImageView adView = (ImageView) view.findViewById(R.id.ad_pic);
                    // Declared final so the click listeners below can capture the target.
                    final String[] tempArray = (String[]) msg.obj;
                    ImageUtil.loadImage(getActivity(),adView, StringUtil.POST_URL_IMAGE + tempArray[0]
                            ,android.R.color.transparent);
                    // A "native" target opens ShareMovieTicketActivity. Any other non-empty target
                    // opens NoticeWebActivity with the target as the "url" extra.
                    if(tempArray[1].equals("native")){
                        adView.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(getActivity(),ShareMovieTicketActivity.class);
                                startActivity(intent);
                            }
                        });
                    }else{
                        if(tempArray[1] != null && !tempArray[1].equals("")){
                            adView.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(getActivity(),NoticeWebActivity.class);
                                    intent.putExtra("url", tempArray[1]);
                                    startActivity(intent);
                                }
                            });
                        }
                    }

                    break;
            }
            super.handleMessage(msg);
        }
    };
    /**
     * The banner index changed by each 998 tick. Starting at 0 makes the first tick with pages
     * land on the last page.
     */
    private int selectPos = 0;

    @Override
    public void onDestroyView() {
        // The loop ends after its current sleep, up to 3000 ms later. A thread started by a later
        // onCreateView sets isrun back to true.
        isrun = false;
        super.onDestroyView();
    }


    /**
     * 首页icon布局初始化
     */
    private void declareIconView() {
        // The five icons share this fragment's onClick, which dispatches on the view id.
        my_house = (LinearLayout) view.findViewById(R.id.my_house);
        my_house.setOnClickListener(this);
        voice_btn = (LinearLayout) view.findViewById(R.id.voice_btn);
        voice_btn.setOnClickListener(this);
        location_btn = (LinearLayout) view.findViewById(R.id.location_btn);
        location_btn.setOnClickListener(this);
        search = (LinearLayout) view.findViewById(R.id.search);
        search.setOnClickListener(this);
        search1 = (RelativeLayout) view.findViewById(R.id.search1);
        search1.setOnClickListener(this);
    }

    /**
     *  初始化最上层布局
     */
    private void initLayoutHigh(){
        my_attention_community_layout = (LinearLayout) view.findViewById(R.id.my_attention_community_layout);
        // This layout gets its own listener and opens FYFilterActivty4Show directly, outside
        // onClick.
        my_attention_community_layout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), FYFilterActivty4Show.class);
                startActivity(intent);
            }
        });
    }

    /**
     * 首次进入时的引导页面
     *
     * @param i
     */
    private void addGuideView(int i) {
        // The guide has two steps. Step 1 shows the voice hint with a next button, and step 2
        // shows the location hint with a close button. Any other value of i leaves every part as
        // inflated.
        final RelativeLayout guide_info_up = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(
                R.layout.guide_info_up, null);
        final LinearLayout voice_layout = (LinearLayout) guide_info_up
                .findViewById(R.id.voice_layout);

        final LinearLayout location_layout = (LinearLayout) guide_info_up
                .findViewById(R.id.location_layout);

        final LinearLayout next_text_layout = (LinearLayout) guide_info_up
                .findViewById(R.id.next_text_layout);

        final LinearLayout close_text_layout = (LinearLayout) guide_info_up
                .findViewById(R.id.close_text_layout);

        final Dialog dialog = new Dialog(getActivity(), R.style.Dialog_Fullscreen);
        final ImageView close_button = (ImageView) guide_info_up.findViewById(R.id.close_button);
        final ImageView next_button = (ImageView) guide_info_up.findViewById(R.id.next_button);
        if (i == 1) {
            voice_layout.setVisibility(View.VISIBLE);
            next_text_layout.setVisibility(View.VISIBLE);
            next_button.setVisibility(View.VISIBLE);
            location_layout.setVisibility(View.INVISIBLE);
            close_text_layout.setVisibility(View.INVISIBLE);
            close_button.setVisibility(View.INVISIBLE);
        } else if (i == 2) {
            voice_layout.setVisibility(View.INVISIBLE);
            next_text_layout.setVisibility(View.INVISIBLE);
            next_button.setVisibility(View.INVISIBLE);
            location_layout.setVisibility(View.VISIBLE);
            close_text_layout.setVisibility(View.VISIBLE);
            close_button.setVisibility(View.VISIBLE);
        }
        // Next dismisses this dialog and builds a new one for step 2. Close only dismisses.
        next_button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                addGuideView(2);
            }
        });
        close_button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });

        dialog.setContentView(guide_info_up);
        dialog.show();
    }

    /**
     * 页面点击跳转
     * @param v
     */
    @Override
    public void onClick(View v) {
        Intent intent = null;
        // An id with no case here does nothing.
        switch (v.getId()) {
            case R.id.city_btn:
                intent = new Intent(getActivity(), CityPickerActivity.class);
                // The picker is started through the activity, so its result goes to the host
                // activity and not to this fragment's onActivityResult. The new city is picked up
                // later by onResume, which compares city names.
                getActivity().startActivityForResult(intent, 2000);
                break;
            case R.id.location_btn:
                intent = new Intent(getActivity(), MapActivity.class);
                intent.putExtra("isAnalysis", true);
                startActivity(intent);
                break;
            case R.id.search:
                intent = new Intent(getActivity(), SearchActivity.class);
                intent.putExtra("type", "fy");
                startActivity(intent);
                break;
            case R.id.add_community:
                intent = new Intent(getActivity(), SearchActivity.class);
                intent.putExtra("type", "filter");
                intent.putExtra("show", "1");
                // Started from the fragment, so the result comes back to onActivityResult. That
                // method checks the result code, so it refreshes when the search screen returns
                // result code 1990, whatever the request code.
                startActivityForResult(intent, 1990);
                break;

            case R.id.search1:
                intent = new Intent(getActivity(), KeyWordSearchResultActivity.class);
                startActivity(intent);
                break;
            case R.id.my_house:
                intent = new Intent(getActivity(), GRFYActivty.class);
                startActivity(intent);
                break;
            case R.id.voice_btn:
                intent = new Intent(getActivity(), VoiceActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * 城市变化时清空缓存数据并刷新
     */
    @Override
    public void onResume() {
        super.onResume();
        city_btn.setText(StringUtil.getCurrentCity(getActivity()).getCITY_NAME());
        // On a city change the cached state is reset: mCityMarket becomes null, the list is
        // cleared and isRefresh is set. This forces initData down its fetch branch. initData runs
        // on every resume either way.
        if (!cityString.equals(StringUtil.getCurrentCity(getActivity()).getCITY_NAME())) {
            this.cityString = StringUtil.getCurrentCity(getActivity()).getCITY_NAME();
            this.isRefresh = true;
            mCityMarket = null;
            this.mCommunityList.clear();

        }
        initData();

    }

    /**
     * 根据resultCode的不同，获取不同的数据为判断提供依据
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The switch is on resultCode, not requestCode.
        switch (resultCode) {
            case 1990:
                isRefresh = true;
                initData();
                break;
        }

    }

    /**
     *  页面数据的初始化方法
     */
    private void initData() {

        // Shows the stored counters at once, before the async results replace them.
        gp_totalView.setText(gp_total + "");
        my_attention_numView.setText(my_attention_num + "");
        zt.loadUrl(StringUtil.POST_URL + "hcharts/listingCountByTimeLine?city_id=" + StringUtil.getCurrentCity(getActivity()).getCITY_ID());
        // Reads the login again so the requests below use the user id that is stored now.
        mLogin = gson.fromJson(sp.getString("login", ""), User.class);

        // 获取挂盘总数量
        new AsyncTaskService(getActivity(), (ViewGroup) view) {

            @Override
            public BaseResultBean doInBack() {
                return GatherService.getMyData(getActivity(), mLogin.getId(), "");
            }

            @Override
            public void onPost(BaseResultBean brb) {
                if (brb.getResult() == 1) {
                    houseCnt = ((Object) brb.getData()).toString();

                    if (houseCnt != null && !houseCnt.equals("")) {
                        gp_totalView.setText(houseCnt);
                    }
                }
            }
        }.start();

        // 查询保存的小区数据
        new AsyncTaskService(getActivity(), (ViewGroup) view) {

            @Override
            public BaseResultBean doInBack() {
                CommunityFilterRequest communityFilterRequest = new CommunityFilterRequest();
                communityFilterRequest.setUSER_ID(mLogin.getId());
                communityFilterRequest.setP(1);
                communityFilterRequest.setPsize(50);
                communityFilterRequest.setCity_id(StringUtil.getCurrentCity(getActivity()).getCITY_ID());
                communityFilterRequest.setIsAutoMake("1");
                return PostManager.getCommunityFilter(getActivity(),
                        communityFilterRequest);
            }

            @Override
            public void onPost(BaseResultBean baseReturn) {
                List<CommunityInfo> tempList = (List<CommunityInfo>) baseReturn.getData();
                // Only a non-empty response replaces mCommunityList. An empty or null one keeps
                // the previous list and counts.
                if(tempList!=null&&tempList.size()>0){
                    mCommunityList.clear();
                        mCommunityList.addAll(tempList);
                        // Saves the list as JSON under "mFilterCommunityList", stores null under
                        // "new_list_sell" and 0 under "new_id_sell", and commits.
                        Editor mEditor = sp.edit();
                        mEditor.putString("mFilterCommunityList", gson.toJson(mCommunityList));
                        mEditor.putString("new_list_sell", null);
                        mEditor.putLong("new_id_sell", 0);
                        mEditor.commit();
                    last_mouth_total_num=0;
                        // Null supply counts add 0. For example, supplynumsale values of "12",
                        // null and "5" give 17. A value that is not numeric makes Integer.valueOf
                        // throw.
                        for (CommunityInfo communityInfo : mCommunityList) {
                            last_mouth_total_num += Integer.valueOf(
                                    (communityInfo.getSupplynumsale() != null ? communityInfo.getSupplynumsale() : "0"));
                        }
                        last_mouth_total.setText(last_mouth_total_num + "");
                        my_attention_num = mCommunityList.size();
                        my_attention_numView.setText(my_attention_num + "");
                }
                // Uses the same panel choice as initTopData: top_bottom for city id "2301" and
                // top_bottom2 for every other city.
                if (StringUtil.getCurrentCity(getActivity()).getCITY_ID().equals("2301")) {
                    top_bottom2.setVisibility(View.GONE);
                    top_bottom.setVisibility(View.VISIBLE);

                } else {
                    top_bottom.setVisibility(View.GONE);
                    top_bottom2.setVisibility(View.VISIBLE);
                }
            }
        }.start();

        // This check runs before this call's requests return, so it sees the list and market from
        // earlier results. The cached market is shown only when not refreshing, the market is set
        // and the list is non-empty. Otherwise both panels are hidden and the market is fetched
        // again.
        if (!isRefresh && mCityMarket != null && mCommunityList.size() > 0) {

            initTopData();

            if (StringUtil.getCurrentCity(getActivity()).getCITY_ID().equals("2301")) {
                top_bottom2.setVisibility(View.GONE);
                top_bottom.setVisibility(View.VISIBLE);
            } else {
                top_bottom.setVisibility(View.GONE);
                top_bottom2.setVisibility(View.VISIBLE);
            }
        } else {
            top_bottom.setVisibility(View.GONE);
            top_bottom2.setVisibility(View.GONE);
            // Cleared when the fetch starts, not when it completes, so a failed fetch does not
            // keep forcing refreshes.
            isRefresh = false;

            new AsyncTaskService(getActivity(), (ViewGroup) view) {

                @Override
                public BaseResultBean doInBack() {
                    // Asks for page 1 of 2 market rows with purpose "住宅", orderByType 2 and an
                    // empty mm. Only the first row is used.
                    CityMarketListRequest cityMarketListRequest = new CityMarketListRequest();
                    cityMarketListRequest.setCity_id(StringUtil.getCurrentCity(getActivity()).getCITY_ID() + "");

                    cityMarketListRequest.setPurpose("住宅");

                    cityMarketListRequest.setP(1);
                    cityMarketListRequest.setPsize(2);
                    cityMarketListRequest.setOrderByType(2);
                    cityMarketListRequest.setMm("");
                    return PostManager.getCityMarketList(getActivity(), cityMarketListRequest);
                }

                @Override
                public void onPost(BaseResultBean baseReturn) {
                    List<CityMarket> tempList = (List<CityMarket>) baseReturn.getData();
                    if (tempList != null && tempList.size() > 0) {
                        mCityMarket = tempList.get(0);

                        initTopData();

                    } else {
                        // With no market rows, the second panel gets its titles and "--" counts,
                        // its rate is cleared and the hb2 background is set to "#ffffff".
                        // mCityMarket keeps its value.
                        gp_title2.setText("平均房价");
                        gp_fj2.setText("");
                        gp2.setText("挂牌:" + "--" + "套");
                        hb_title2.setText("环比上月");
                        hb2.setText("");
                        hb2.setBackgroundColor(Color.parseColor("#ffffff"));
                    }
                }
            }.start();
        }

    }

    /**
     * Requires mCityMarket to be non-null. For city id "2301" it fills the listing and deal blocks
     * of top_bottom. For any other city it fills the single block of top_bottom2. Both paths then
     * show the totals again.
     */
    private void initTopData() {
        if (StringUtil.getCurrentCity(getActivity()).getCITY_ID().equals("2301")) {
            top_bottom.setVisibility(View.VISIBLE);
            top_bottom2.setVisibility(View.GONE);
            // A listing count of 0 hides the listing block. Its text keeps whatever was set
            // before.
            if (mCityMarket.getSIMILAR_HOUSES_COUNT() == 0) {
                gp_layout.setVisibility(View.GONE);
            } else {
                gp_title.setText("挂牌均价");

                gp_fj.setText(StringUtil.isNotNull(mCityMarket.getSALESQMPRICE()));
                gp.setText("挂牌:" + StringUtil.isNotNull(mCityMarket.getSIMILAR_HOUSES_COUNT()) + "套");
                hb.setText(StringUtil.formatUpDownString(mCityMarket.getLINKRATE()));
                gp_layout.setVisibility(View.VISIBLE);
                // Negative rates take "#7fd63f", and zero or positive rates take "#e22018". For
                // example, a LINKRATE of -0.5 takes the first colour and 0 takes the second.
                if (mCityMarket.getLINKRATE() < 0) {
                    hb.setTextColor(Color.parseColor("#7fd63f"));
                } else {
                    hb.setTextColor(Color.parseColor("#e22018"));
                }

            }
            // With no deals, the no-data layout shows the value that StringUtil.getLastDayforSeven
            // returns for the stored login time.
            if (mCityMarket.getSALE_DEAL_COUNT() == 0) {
                mLogin = gson.fromJson(sp.getString("login", ""), User.class);
                sj_num.setText(StringUtil.getLastDayforSeven(mLogin.getTime()));
                no_cjdata.setVisibility(View.VISIBLE);
                cj_layout.setVisibility(View.GONE);
            } else {
                no_cjdata.setVisibility(View.GONE);
                cj_layout.setVisibility(View.VISIBLE);

                cj_title.setText("成交均价");
                cj_fj.setText(StringUtil.isNotNull(mCityMarket.getDEAL_SALE_SQM_PRICE()));
                cj.setText("成交:" + StringUtil.isNotNull(mCityMarket.getSALE_DEAL_COUNT()) + "套");
                cj_hb.setText(StringUtil.formatUpDownString(mCityMarket.getLr_deal_sale_sqm_price()));
                // Uses the same colour rule as the listing rate, applied to the deal price rate.
                if (mCityMarket.getLr_deal_sale_sqm_price() < 0) {
                    cj_hb.setTextColor(Color.parseColor("#7fd63f"));
                } else {
                    cj_hb.setTextColor(Color.parseColor("#e22018"));
                }
            }

        } else {
            top_bottom.setVisibility(View.GONE);
            top_bottom2.setVisibility(View.VISIBLE);

            gp_title2.setText("平均房价");
            gp_fj2.setText(StringUtil.isNotNull(mCityMarket.getSALESQMPRICE()));
            gp2.setText("挂牌:" + StringUtil.isNotNull(mCityMarket.getSIMILAR_HOUSES_COUNT()) + "套");
            hb_title2.setText("环比上月");
            // Uses the same colour rule: negative takes "#7fd63f", otherwise "#e22018".
            double i = mCityMarket.getLINKRATE();
            if (i < 0) {
                hb2.setText(StringUtil.formatUpDownString(mCityMarket.getLINKRATE()));
                hb2.setTextColor(Color.parseColor("#7fd63f"));
            } else {
                hb2.setText(StringUtil.formatUpDownString(mCityMarket.getLINKRATE()));
                hb2.setTextColor(Color.parseColor("#e22018"));
            }
            gp_layout2.setVisibility(View.VISIBLE);


        }
        // Shows the totals set by the latest community and count callbacks, which may arrive
        // before or after the market row.
        last_mouth_total.setText(last_mouth_total_num + "");
        my_attention_num = mCommunityList.size();
        my_attention_numView.setText(my_attention_num + "");

        gp_totalView.setText(houseCnt);
    }


}
