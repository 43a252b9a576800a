/*
 * Shows a read-only profile of one residential community: a photo carousel, text attributes, a
 * per-building price list, a location picture and last-period market prices. onCreateView inflates
 * the layout, sizes the carousel, reads the logged-in user from shared preferences and the
 * community id and name from the host activity, then binds every widget. Each onResume starts four
 * independent background requests through AsyncTaskService, and each request's onPost callback
 * fills its own part of the screen. The photo list picListTotal and the page list views are shared
 * between initGatherData, initPicture and the pager adapter. The page label is kept in step by
 * onPageSelected. onCreateView must have run before any callback fires, because every callback
 * writes into views bound there.
 */
package com.meltazo.zhjjr.ui.fragment.gather;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.meltazo.zhjjr.R;
import com.meltazo.zhjjr.bean.BaseResultBean;
import com.meltazo.zhjjr.bean.CommunityInfo;
import com.meltazo.zhjjr.bean.CommunityMarket;
import com.meltazo.zhjjr.bean.User;
import com.meltazo.zhjjr.bean.request.buildingGather.GpBuilding;
import com.meltazo.zhjjr.bean.request.buildingGather.GpBuildingRequest;
import com.meltazo.zhjjr.bean.request.buildingGather.GrCommunity;
import com.meltazo.zhjjr.bean.request.buildingGather.GrCommunityRequest;
import com.meltazo.zhjjr.bean.request.postmanager.CommunityMarketListRequest;
import com.meltazo.zhjjr.service.AsyncTaskService;
import com.meltazo.zhjjr.service.GatherService;
import com.meltazo.zhjjr.service.LocationService;
import com.meltazo.zhjjr.service.PostManager;
import com.meltazo.zhjjr.ui.activity.gather.GatherBuildingInfoEditTempActivity;
import com.meltazo.zhjjr.ui.activity.gather.GatherBuildingListActivity;
import com.meltazo.zhjjr.ui.activity.gather.GatherCommunityActivity4Show;
import com.meltazo.zhjjr.ui.activity.housesource.ImageWatchActivty;
import com.meltazo.zhjjr.ui.adapter.GatherBuildingPriceListAdapter;
import com.meltazo.zhjjr.ui.adapter.PhotoViewPagerAdapter;
import com.meltazo.zhjjr.util.ImageUtil;
import com.meltazo.zhjjr.util.StringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Registers itself as the carousel's page-change listener so the "current/total" label can follow
 * swipes.
 */
public class GatherCommunityBaseInfoFragment4Show extends Fragment implements ViewPager.OnPageChangeListener{
    /**
     * Root view inflated in onCreateView; declareData and the callbacks look up or write child
     * widgets from it.
     */
    private View view;

    private ViewPager vp;
    private RelativeLayout view_pager_layout; // 轮播图的布局
    private RelativeLayout xqdz_layout;
    private RelativeLayout gather_base_info_fragments; // 整体布局
    private LinearLayout data_layout;

    private TextView xq; // 小区名称
    private TextView xqdz_text; // 小区地址
    private TextView jcnf_text; // 建成年份
    private TextView kfs_text; // 开发商
    private LinearLayout community_location_layout;
    private ImageView community_location_picture;
    private TextView perSell4LastMouth; // 上月可出售均价
    private TextView perRent4LastMouth; // 上月可出租均价
    private TextView my_sale_price; // 住宅均价-出售
    private TextView my_rent_price; // 住宅均价-出租
    private TextView company; // 物业公司
    private TextView price; // 物业费
    private TextView type; // 物业类型
    private TextView level; // 物业等级
    private RecyclerView mRecyclerView;
    private RecyclerView.LayoutManager mLayoutManager;
    private TextView buildingTypeView; // 楼盘类型
    private TextView buildingFormView; // 建筑形式
    private TextView floorSpaceView; // 建筑面积
    private TextView plotRatioView; // 容积率
    private TextView greenRateView; // 绿化率
    private TextView parking_price_view; // 停车位费
    private TextView parking_num_view; // 停车位数
    private TextView building_price_more; // 更多楼栋价格
    private RelativeLayout building_list_layout;
    private Button save;
    private TextView page; // 页码
    /**
     * Built over the views list, so initPicture refills that same list and then calls
     * notifyDataSetChanged instead of creating a new adapter.
     */
    private PhotoViewPagerAdapter mPhotoViewPagerAdapter;
    private SharedPreferences sp;
    /**
     * Parsed from the "login" JSON in preferences; its id goes into the gather requests and its
     * time into the market request.
     */
    private User mLogin;
    private Gson gson = new Gson();
    /**
     * Photo paths in display order, each either an absolute http URL or a path relative to
     * StringUtil.POST_URL_IMAGE; cleared and refilled on each successful gather response.
     */
    private List<String> picListTotal = new ArrayList<String>();
    private String mCommunityId;
    private String mCommunityName;
    private GrCommunity mGrCommunity;
    private List<GrCommunity> mGrCommunityList;
    private CommunityInfo mCommunityInfo;

    private String propertyType = ""; // 物业类型
    private String buildingType; // 楼盘类型
    private String buildingForm = ""; // 建筑形式
    private String buildingArea; // 建筑面积
    private String coverArea; // 占地面积
    private String plotRatio; // 容积率
    private String greenRate; // 绿化率
    private String buildingDensity;
    private String pmGrade; // 物业等级
    private String pmFee; // 物业费
    private String carParkNum = ""; // 停车位数
    private String carParkRate; // 停车位费
    private String propertyCompany; // 物业公司

    private GatherBuildingPriceListAdapter gatherBuildingPriceListAdapter;
    /**
     * Replaced wholesale by each building-list response, and the item click listener reads
     * whatever list is current at click time.
     */
    private List<GpBuilding> gpBuildingList = new ArrayList<>();

    /**
     * Backing page list for mPhotoViewPagerAdapter; its size is the denominator in the page label.
     */
    private List<View> views = new ArrayList<View>();
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The layout is inflated without a parent, so the carousel height is set in code below
        // rather than relying on the root's layout params.
        view = LayoutInflater.from(getActivity()).inflate(R.layout.gather_base_info_fragment_layout_4_show,null);
        view_pager_layout = (RelativeLayout) view.findViewById(R.id.view_pager_layout);
        gather_base_info_fragments = (RelativeLayout) view.findViewById(R.id.gather_base_info_fragments);
        DisplayMetrics dm;
        dm = getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        int heightPixels = dm.heightPixels;
        // The cast assumes the carousel layout sits directly in a LinearLayout in this layout
        // file; another parent type would throw ClassCastException.
        LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) view_pager_layout.getLayoutParams();
        // Keeps a fixed aspect ratio of 1.575 to 1, for example a 1080 px wide screen gives
        // (int)(1080 / 1.575) = 685 px of height.
        param.height = (int) (width / 1.575);
        view_pager_layout.setLayoutParams(param);

        // Private preferences file "gxd" holding the user serialized under the "login" key.
        sp = getActivity().getSharedPreferences("gxd", Context.MODE_PRIVATE);
        String login1 = sp.getString("login", "");
        mLogin = gson.fromJson(login1, User.class);

        data_layout = (LinearLayout) view.findViewById(R.id.data_layout);
        // Kept hidden until the gather request reports success, so empty placeholders are not
        // shown while loading.
        data_layout.setVisibility(View.GONE);
        // These casts require the host to be GatherCommunityActivity4Show, otherwise they throw
        // ClassCastException.
        mCommunityId = ((GatherCommunityActivity4Show)getActivity()).communityId;
        mCommunityName = ((GatherCommunityActivity4Show)getActivity()).communityName;

        xqdz_layout = (RelativeLayout) view.findViewById(R.id.xqdz_layout);

        page = (TextView) view.findViewById(R.id.page);

        mPhotoViewPagerAdapter = new PhotoViewPagerAdapter(views, getActivity());
        vp = (ViewPager) view.findViewById(R.id.viewpager);
        vp.setAdapter(mPhotoViewPagerAdapter);
        vp.setOnPageChangeListener(this);

        // Binds the remaining widgets; it must run before onResume starts requests whose callbacks
        // write into them.
        declareData();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs all requests again on each resume, so returning from the building edit or list
        // screens reloads the data. Starting order does not fix completion order, and each
        // callback touches only its own widgets.
        initGatherData();
        initBuildingList();
        initData();
    }

    private void initBuildingList() {
        new AsyncTaskService(getActivity(), gather_base_info_fragments) {
            @Override
            public void onPost(BaseResultBean brb) {
                // A result of 1 is treated as success; any other result leaves the current list
                // and adapter in place.
                if (brb.getResult() == 1) {
                    if (brb.getData() != null) {
                        gpBuildingList = (List<GpBuilding>) brb.getData();
                        // A new adapter is built for each response instead of updating the old one
                        // in place.
                        gatherBuildingPriceListAdapter = new GatherBuildingPriceListAdapter(getActivity(), gpBuildingList, "0");
                        mRecyclerView.setAdapter(gatherBuildingPriceListAdapter);
                        gatherBuildingPriceListAdapter.setOnItemClickListener(new GatherBuildingPriceListAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, int position) {
                                Intent intent = new Intent(getActivity(), GatherBuildingInfoEditTempActivity.class);
                                // Passes the tapped building's id, name and both prices to the
                                // edit screen as string extras.
                                intent.putExtra("buildingId", gpBuildingList.get(position).getBuildingId());
                                intent.putExtra("buildingName", gpBuildingList.get(position).getBuildingName());
                                intent.putExtra("rentPrice", gpBuildingList.get(position).getRentPrice());
                                intent.putExtra("salePrice", gpBuildingList.get(position).getSalePrice());
                                startActivity(intent);
                            }
                        });
                    }
                }
            }

            @Override
            public BaseResultBean doInBack() {
                GpBuildingRequest gpBuildingRequest = new GpBuildingRequest();
                gpBuildingRequest.setCommunityId(mCommunityId);
                gpBuildingRequest.setUser_id(mLogin.getId());
                // Requests with isAll set to "0", the same literal the adapter gets; the "more"
                // link opens the full building list screen separately.
                gpBuildingRequest.setIsAll("0");
                return GatherService.getGpBuilding(getActivity(), gpBuildingRequest);
            }
        }.start();
    }

    private void initGatherData() {
        new AsyncTaskService(getActivity(), gather_base_info_fragments) {
            @Override
            public void onPost(BaseResultBean brb) {
                if (brb.getResult() == 1) {
                    // Clearing before appending stops repeated resumes from duplicating photos. On
                    // a failed result this is skipped, so initPicture below rebuilds the carousel
                    // from the previous load's photos, or shows the placeholder on the first load.
                    picListTotal.clear();// 图片集合
                    if (brb.getData() != null) {
                        mGrCommunityList = (List<GrCommunity>) brb.getData();
                        if (mGrCommunityList != null && mGrCommunityList.size() > 0) {
                            // Only the first returned record is shown; further records are
                            // ignored.
                            mGrCommunity = mGrCommunityList.get(0);
                            if (mGrCommunity.getPicPath1() != null && !mGrCommunity.getPicPath1().equals("")) {
                                // picPath1 and roomTypePic are '|'-separated path lists. split
                                // takes a regex, hence the escaped pipe. "a.jpg|b.jpg" gives two
                                // entries, and an empty string adds no page. Community photos
                                // come before room-type pictures.
                                picListTotal.addAll((Arrays.asList(mGrCommunity.getPicPath1().split("\\|"))));
                            }
                            // Room-type pictures are appended after the community photos, split
                            // the same way.
                            if (mGrCommunity.getRoomTypePic() != null && !mGrCommunity.getRoomTypePic().equals("")) {
                                picListTotal.addAll((Arrays.asList(mGrCommunity.getRoomTypePic().split("\\|"))));
                            }
                            // Text fields are refreshed only when at least one record came back,
                            // so an empty list keeps whatever text was shown before.
                            initInfoView();
                        }
                    }
                    // Shown on any successful result, even when the record list is null or empty.
                    data_layout.setVisibility(View.VISIBLE);
                }
                // Runs for every response, success or not, so the carousel always ends up with at
                // least one page.
                initPicture();
            }

            @Override
            public BaseResultBean doInBack() {
                GrCommunityRequest grCommunityRequest = new GrCommunityRequest();
                grCommunityRequest.setCommunityId(mCommunityId);
                grCommunityRequest.setUser_id(mLogin.getId());
                return GatherService.getGrCommunity(getActivity(), grCommunityRequest);
            }
        }.start();
    }

    /**
     * 声明数据
     */
    private void declareData() {
        xq = (TextView) view.findViewById(R.id.xq);// 小区名称
        xqdz_text = (TextView) view.findViewById(R.id.xqdz_text);// 小区地址
        jcnf_text = (TextView) view.findViewById(R.id.jcnf_text);// 建成年份
        kfs_text = (TextView) view.findViewById(R.id.kfs_text);// 开发商
        community_location_layout = (LinearLayout) view.findViewById(R.id.community_location_layout);
        community_location_picture = (ImageView) view.findViewById(R.id.community_location_picture);

        perSell4LastMouth = (TextView) view.findViewById(R.id.syckcsjj_text);// 上月可出售均价
        perRent4LastMouth = (TextView) view.findViewById(R.id.syckccjj_text);// 上月可出租均价
        building_price_more = (TextView) view.findViewById(R.id.building_price_more);
        building_price_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), GatherBuildingListActivity.class);
                intent.putExtra("communityId", mCommunityId);
                intent.putExtra("communityName", mCommunityName);
                startActivity(intent);
            }
        });
        // 楼盘价格列表
        mRecyclerView = (RecyclerView) view.findViewById(R.id.price_4_building);
        mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setHasFixedSize(true);

        my_sale_price = (TextView) view.findViewById(R.id.my_sale_price);// 住宅均价-出售
        my_rent_price = (TextView) view.findViewById(R.id.my_rent_price);// 住宅均价-出租
        company = (TextView) view.findViewById(R.id.company);// 物业公司
        price = (TextView) view.findViewById(R.id.price);// 物业费
        type = (TextView) view.findViewById(R.id.type);// 物业类型
        level = (TextView) view.findViewById(R.id.level);// 物业等级
        buildingTypeView = (TextView) view.findViewById(R.id.building_type); // 楼盘类型
        buildingFormView = (TextView) view.findViewById(R.id.building_form); // 建筑形式
        floorSpaceView = (TextView) view.findViewById(R.id.floor_space); // 建筑面积
        plotRatioView = (TextView) view.findViewById(R.id.plot_ratio); // 容积率
        greenRateView = (TextView) view.findViewById(R.id.green_rate); // 绿化率
        parking_price_view = (TextView) view.findViewById(R.id.price_parking); // 停车位费
        parking_num_view = (TextView) view.findViewById(R.id.park_num); // 停车位数
    }

    /**
     * 初始化页面信息
     */
    private void initInfoView() {
        // Each optional value is copied into its field only when non-empty, so an empty value
        // keeps the field's earlier content (null on first load, or the previous load's value).
        // Every value is then passed through StringUtil.isNotNull before display.
        xq.setText(mGrCommunity.getCommunityName());// 小区名称
        if (mGrCommunity.getDetailaddress() != null && !mGrCommunity.getDetailaddress().equals("")) {
            xqdz_text.setText(mGrCommunity.getDetailaddress() + "");// 小区地址
        }
        if (mGrCommunity.getBuildyear() != null && !mGrCommunity.getBuildyear().equals("")) {
            jcnf_text.setText(mGrCommunity.getBuildyear() + "");// 建成年份
        }
        kfs_text.setText(mGrCommunity.getDevelopers());// 开发商
        if (mGrCommunity.getPmfee() != null && !mGrCommunity.getPmfee().equals("")) {
            pmFee = mGrCommunity.getPmfee(); // 物业费
        }
        if (mGrCommunity.getPmgradeName() != null && !mGrCommunity.getPmgradeName().equals("")) {
            pmGrade = mGrCommunity.getPmgradeName(); // 物业等级
        }
        propertyCompany = mGrCommunity.getPropertyCompany();
        if (mGrCommunity.getCarparkrate() != null && !mGrCommunity.getCarparkrate().equals("")) {
            carParkRate = mGrCommunity.getCarparkrate(); //停车位费用
        }
        if (mGrCommunity.getPicPath3() != null && !mGrCommunity.getPicPath3().equals("")) {
            // The parking count shown on screen is taken from the record's picPath3 value.
            carParkNum = mGrCommunity.getPicPath3(); // 停车位数
        }
        if (mGrCommunity.getBuildingtypeName() != null && !mGrCommunity.getBuildingtypeName().equals("")) {
            buildingType = mGrCommunity.getBuildingtypeName();
        }
        if (mGrCommunity.getCoveringarea() != null && !mGrCommunity.getCoveringarea().equals("")) {
            coverArea = mGrCommunity.getCoveringarea();
        }
        if (mGrCommunity.getBuildingarea() != null && !mGrCommunity.getBuildingarea().equals("")) {
            buildingArea = mGrCommunity.getBuildingarea();
        }
        if (mGrCommunity.getBuildingdensity() != null && !mGrCommunity.getBuildingdensity().equals("")) {
            buildingDensity = mGrCommunity.getBuildingdensity();
        }
        if (mGrCommunity.getPlotratio() != null && !mGrCommunity.getPlotratio().equals("")) {
            plotRatio = mGrCommunity.getPlotratio();
        }
        if (mGrCommunity.getGreeningrate() != null && !mGrCommunity.getGreeningrate().equals("")) {
            greenRate = mGrCommunity.getGreeningrate();
        }

        // Prices are read straight from the record rather than through the cached fields above.
        my_rent_price.setText(StringUtil.isNotNull(mGrCommunity.getRentPrice())); // 住宅均价-出租
        my_sale_price.setText(StringUtil.isNotNull(mGrCommunity.getSalePrice())); // 住宅均价-出售

        company.setText(StringUtil.isNotNull(propertyCompany)); // 物业公司
        price.setText(StringUtil.isNotNull(pmFee)); // 物业费
        type.setText(StringUtil.isNotNull(propertyType)); // 物业类型
        level.setText(StringUtil.isNotNull(pmGrade)); // 物业等级
        buildingTypeView.setText(StringUtil.isNotNull(buildingType)); // 楼盘类型
        buildingFormView.setText(StringUtil.isNotNull(buildingForm)); // 建筑形式
        floorSpaceView.setText(StringUtil.isNotNull(buildingArea)); // 建筑面积
        plotRatioView.setText(StringUtil.isNotNull(plotRatio)); // 容积率
        greenRateView.setText(StringUtil.isNotNull(greenRate)); // 绿化率
        parking_price_view.setText(StringUtil.isNotNull(carParkRate)); // 停车位费
        parking_num_view.setText(StringUtil.isNotNull(carParkNum)); // 停车位数
    }

    /**
     * 初始化图片数据
     */
    private void initPicture() {
        // Rebuilt from scratch on each call, so pages from an earlier load never linger.
        views.clear();// 清空轮播图片视图

        if (picListTotal != null && picListTotal.size() > 0) {
            // Copies the paths into an array; element i of the array becomes page i of the
            // carousel.
            String[] mImageUrls = new String[picListTotal.size()];
            for (int i = 0; i < picListTotal.size(); i++) {
                mImageUrls[i] = picListTotal.get(i).toString();
            }
            if (mImageUrls != null && mImageUrls.length > 0) {
                for (int i = 0; i < mImageUrls.length; i++) {
                    // The fragment may have been detached while the request ran; without an
                    // activity no ImageView can be created, so the rebuild stops here.
                    if (getActivity() == null) {
                        return;
                    }
                    final ImageView im = new ImageView(getActivity());
                    im.setScaleType(ImageView.ScaleType.FIT_XY);

                    // A path containing "http" is loaded as is; anything else is prefixed, so
                    // "a.jpg" is loaded from StringUtil.POST_URL_IMAGE + "a.jpg".
                    if (mImageUrls[i].contains("http")) {
                        ImageUtil.loadImage(getActivity(), im, mImageUrls[i], R.drawable.ic_empty);
                    } else {
                        ImageUtil.loadImage(getActivity(), im, StringUtil.POST_URL_IMAGE + mImageUrls[i],
                                R.drawable.ic_empty);
                    }
                    views.add(im);
                    // The tag keeps the path exactly as listed, unprefixed for relative paths, and
                    // that value is what the viewer activity receives as "url".
                    im.setTag(mImageUrls[i]);
                    im.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getActivity(), ImageWatchActivty.class);
                            intent.putExtra("url", im.getTag().toString());
                            startActivity(intent);
                        }
                    });
                }
                // With three photos the label starts as "1/3", matching the first page after the
                // adapter is reset below.
                page.setBackgroundColor(Color.GRAY);
                page.setText("1/" + views.size());
                page.setVisibility(View.VISIBLE);
            } else {
                ImageView im = new ImageView(getActivity());
                im.setImageResource(R.drawable.ic_empty);
                views.add(im);
                page.setVisibility(View.GONE);
            }
        } else {
            // No photos: a single placeholder page is shown and the page label is hidden, since a
            // count would mean nothing.
            if (getActivity() == null) {
                return;
            }
            ImageView im = new ImageView(getActivity());
            im.setImageResource(R.drawable.ic_empty);
            views.add(im);
            page.setVisibility(View.GONE);
        }
        // Setting the adapter again makes the pager rebuild its pages from the refilled list and
        // return to the first page.
        vp.setAdapter(mPhotoViewPagerAdapter);
        mPhotoViewPagerAdapter.notifyDataSetChanged();
    }

    /**
     * 初始化小区信息
     */
    private void initData() {
        // 小区信息
        new AsyncTaskService(getActivity(), gather_base_info_fragments) {
            @Override
            public BaseResultBean doInBack() {
                // Fetches the community record that carries the location map picture URL.
                return LocationService.getCommunityInfo(getActivity(), mCommunityId);
            }

            @Override
            public void onPost(BaseResultBean brb) {
                mCommunityInfo = (CommunityInfo) brb.getData();
                if (mCommunityInfo != null) {
                    // An empty or missing map URL hides the whole location block; a null response
                    // data leaves it as it was.
                    if (mCommunityInfo == null || mCommunityInfo.getBaiduMapUrl() == null
                            || mCommunityInfo.getBaiduMapUrl().equals("")) {
                        community_location_layout.setVisibility(View.GONE);
                    }else {
                        DisplayMetrics dm;
                        int width;
                        // getResources throws when the fragment is no longer attached; the
                        // callback then gives up and leaves the location block untouched.
                        try {
                            dm = getResources().getDisplayMetrics();
                            width = dm.widthPixels;
                            int heightPixels = dm.heightPixels;
                        } catch (Exception e1) {
                            e1.printStackTrace();
                            return;
                        }
                        ViewGroup.LayoutParams param = community_location_layout
                                .getLayoutParams();
                        // Uses the same 1.575 to 1 ratio as the carousel, so both pictures share
                        // one height for a given screen width.
                        param.height = (int) (width / 1.575);
                        community_location_layout.setLayoutParams(param);
                        community_location_layout.setVisibility(View.VISIBLE);
                        ImageUtil.loadImage(getActivity(), community_location_picture, mCommunityInfo.getBaiduMapUrl(), R.drawable.ic_empty);
                    }
                }
            }
        }.start();
        // 市场信息
        new AsyncTaskService(getActivity(), gather_base_info_fragments) {
            @Override
            public BaseResultBean doInBack() {
                CommunityMarketListRequest communityMarketListRequest = new CommunityMarketListRequest();
                // The city comes from the user's current city setting, while district, name,
                // purpose and coordinates stay empty.
                communityMarketListRequest.setCity_id(StringUtil.getCurrentCity(getActivity()).getCITY_ID());
                communityMarketListRequest.setDistrict_id("");
                communityMarketListRequest.setCommunity_id(mCommunityId);
                communityMarketListRequest.setCommunity_name("");
                communityMarketListRequest.setPurpose("");
                communityMarketListRequest.setAreaOrderBy("");
                // Page 1 with a page size of 1 asks for at most one market record, the one for
                // this community id.
                communityMarketListRequest.setP(1);
                communityMarketListRequest.setPsize(1);
                communityMarketListRequest.setLat("");
                communityMarketListRequest.setLng("");
                communityMarketListRequest.setOrderByType(2);
                // The month filter is a "yyyy-MM" string that StringUtil.getLastMM derives from
                // the login time with an offset of 1.
                communityMarketListRequest.setMm(StringUtil.getLastMM(mLogin.getTime(), "yyyy-MM", 1));
                return PostManager.getCommunityMarketList(getActivity(), communityMarketListRequest);
            }

            @Override
            public void onPost(BaseResultBean brb) {
                // Only the first record is used; an empty or null list leaves both price labels
                // unchanged.
                List<CommunityMarket> tempList = (List<CommunityMarket>) brb.getData();
                if (tempList != null && tempList.size() > 0) {
                    CommunityMarket mCommunityMarket = tempList.get(0);
                    perSell4LastMouth.setText(StringUtil.isNotNull(mCommunityMarket.getSALESQMPRICE())); // 上月可出售均价
                    // The rent label is filled from the record's RENTTOTALPRICE value.
                    perRent4LastMouth.setText(StringUtil.isNotNull(mCommunityMarket.getRENTTOTALPRICE())); // 上月出租均价
                }
            }
        }.start();
    }

    /**
     * Required by ViewPager.OnPageChangeListener; scroll state is not used.
     */
    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Required by the interface; intermediate scroll offsets are not used.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Positions are zero-based, so selecting position 2 of 5 pages shows "3/5".
        page.setText((position + 1) + "/" + views.size());
    }
}
