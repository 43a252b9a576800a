/*
 * Picks the residential communities a newly logged-in user will follow, then saves them as the
 * user's community filter and opens the main screen. It first asks for up to 5 communities where
 * the stored user's mobile number has published listings in the current city. If none come back,
 * it asks for up to 5 communities near the application's current location. Tapping a row toggles
 * it in a separate selection list that the adapter shares with the display list. Communities
 * picked on the search screen are appended to both lists, so they show as selected. The next
 * button joins the selected ids with "|" and sends them for the user id read from the stored
 * login.
 */
package com.meltazo.zhjjr.ui.activity.reglogin;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.meltazo.zhjjr.R;
import com.meltazo.zhjjr.bean.BaseResultBean;
import com.meltazo.zhjjr.bean.CommunityInfo;
import com.meltazo.zhjjr.bean.SearchSeq;
import com.meltazo.zhjjr.bean.User;
import com.meltazo.zhjjr.bean.request.location.GetCommunityRequest;
import com.meltazo.zhjjr.bean.request.postmanager.InsertCommunityFilterRequest;
import com.meltazo.zhjjr.service.AsyncTaskService;
import com.meltazo.zhjjr.service.LocationService;
import com.meltazo.zhjjr.service.PostManager;
import com.meltazo.zhjjr.ui.activity.MainActivity;
import com.meltazo.zhjjr.ui.activity.common.BaseActivity;
import com.meltazo.zhjjr.ui.activity.common.SearchActivity;
import com.meltazo.zhjjr.ui.adapter.CommunityListAdapter;
import com.meltazo.zhjjr.util.MyApplication;
import com.meltazo.zhjjr.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐小区
 */

public class RecommendCommunityActivity extends BaseActivity {

    private ImageView return_btn;//返回按钮

    private TextView describe;//推薦提示

    private LinearLayout describe_layout, add_community_layout;

    private ListView sub_listview;
    private CommunityListAdapter searchAdapter;
    /**
     * Holds the chosen communities. It is filled only by row taps and search results, so rows
     * loaded from the server start unselected.
     */
    private List<CommunityInfo> mSelectList = new ArrayList<CommunityInfo>();//选择
    /**
     * The rows shown in the list. Each load clears it before refilling, and search results are
     * appended to it.
     */
    private List<CommunityInfo> mSearchList = new ArrayList<CommunityInfo>();//列表数据
    private RelativeLayout nodata;
    private ImageView nodata_str;
    private TextView add_community;

    private TextView add_community2;

    private Button next;//完成按钮

    private User mLogin;
    private SharedPreferences sp;

    private View recommend_community;

    private Gson gson = new Gson();

    private static final String TAG = "RegestActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sp = getSharedPreferences("gxd", MODE_PRIVATE);//share获取
        // The user saved as JSON under "login" by the login screen supplies the id used when
        // saving the filter and the mobile used for the first lookup.
        mLogin = gson.fromJson(sp.getString("login", ""), User.class);//获取当前用户信息
        setContentView(R.layout.recommend_community);//填充界面
        recommend_community = (RelativeLayout) findViewById(R.id.recommend_community);
        initView(); //初始化View
        initData();//初始化资源
    }

    /**
     * 初始化View控件的对象
     */
    private void initView() {
        sp = getSharedPreferences("gxd", MODE_PRIVATE);

        return_btn = (ImageView) findViewById(R.id.return_btn);//返回按钮
        return_btn.setOnClickListener(new OnClickListener() {//返回按钮点击事件
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        nodata = (RelativeLayout) findViewById(R.id.nodata);
        nodata_str = (ImageView) findViewById(R.id.nodata_str);
        describe = (TextView) findViewById(R.id.describe);//推荐提示
        describe_layout = (LinearLayout) findViewById(R.id.describe_layout);//推荐提示界面
        add_community_layout = (LinearLayout) findViewById(R.id.add_community_layout);
        sub_listview = (ListView) findViewById(R.id.sub_listview);
        // Both lists are handed to the adapter. The code below changes them in place and then
        // calls notifyDataSetChanged so the rows and their selected state are redrawn.
        searchAdapter = new CommunityListAdapter(this, mSearchList, mSelectList);
        sub_listview.setAdapter(searchAdapter);
        sub_listview.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Toggles selection: mDelnum stays -1 when no selected entry equals the tapped
                // row, and then the row is added. Otherwise the match is removed, so tapping the
                // same row twice selects and then deselects it.
                int mDelnum = -1;
                for (int i = 0; i < mSelectList.size(); i++) {
                    if (mSelectList.get(i).equals(mSearchList.get(position))) {
                        mDelnum = i;
                        break;
                    }
                }
                if (mDelnum == -1) {
                    mSelectList.add(mSearchList.get(position));
                } else {
                    mSelectList.remove(mDelnum);
                }
                searchAdapter.notifyDataSetChanged();
            }
        });
        next = (Button) findViewById(R.id.next);
        next.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                new AsyncTaskService(RecommendCommunityActivity.this,
                        (ViewGroup) recommend_community) {
                    @Override
                    public BaseResultBean doInBack() {
                        // Example: selected ids 12, 34 and 56 become "12|34|56", with no trailing
                        // separator. An empty selection sends an empty string.
                        StringBuffer ids = new StringBuffer("");
                        for (int i = 0; i < mSelectList.size(); i++) {
                            CommunityInfo ci = mSelectList.get(i);
                            if (i == mSelectList.size() - 1) {
                                ids.append(ci.getCommunityId());
                            } else {
                                ids.append(ci.getCommunityId() + "|");
                            }
                        }
                        InsertCommunityFilterRequest insertCommunityFilterRequest = new InsertCommunityFilterRequest();
                        insertCommunityFilterRequest.setUSER_ID(mLogin.getId());
                        insertCommunityFilterRequest.setCOMMUNITY_ID(ids.toString());
                        return PostManager.insertCommunityFilter(RecommendCommunityActivity.this, insertCommunityFilterRequest);
                    }

                    @Override
                    public void onPost(BaseResultBean brb) {
                        // Only a result of 1 moves on to the main screen. Any other result leaves
                        // the user on this screen with no message.
                        if (brb.getResult() == 1) {
                            Intent intent = new Intent(RecommendCommunityActivity.this,
                                    MainActivity.class);
                            startActivity(intent);
                            finish();
                            finish();
                        }
                    }
                }.start();

            }
        });
        // Both add links open the same search screen with type "filter2" and request code 1990.
        // add_community2 is the one shown when nothing could be recommended.
        add_community2 = (TextView) findViewById(R.id.add_community2);
        add_community2.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RecommendCommunityActivity.this,
                        SearchActivity.class);
                intent.putExtra("type", "filter2");
                startActivityForResult(intent, 1990);
            }
        });

        add_community = (TextView) findViewById(R.id.add_community);
        add_community.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RecommendCommunityActivity.this,
                        SearchActivity.class);
                intent.putExtra("type", "filter2");
                startActivityForResult(intent, 1990);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A pick from the search screen is recognized by the result code 1990; any other result
        // code is ignored.
        switch (resultCode) {
            case 1990:
                CommunityInfo mCommunityInfo = (CommunityInfo) data.getSerializableExtra("mCommunityInfo");
                // Communities are compared by id. If one is already listed, a toast is shown and
                // nothing is added, so neither list gains a duplicate.
                for (int i = 0; i < mSearchList.size(); i++) {
                    if (mSearchList.get(i).getCommunityId() == mCommunityInfo.getCommunityId()) {
                        Toast.makeText(this, "列表中已有该小区", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                // A new community is added to both lists, so it appears at the end of the list
                // already selected.
                mSearchList.add(mCommunityInfo);
                mSelectList.add(mCommunityInfo);
                searchAdapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * 推荐小区填充数据
     */
    private void initData() {
        // While loading, the no-data container is shown but its image is hidden. It stays that way
        // until one of the two requests returns.
        nodata.setVisibility(View.VISIBLE);
        nodata_str.setVisibility(View.GONE);
        new AsyncTaskService(RecommendCommunityActivity.this, (ViewGroup) recommend_community) {
            @Override
            public BaseResultBean doInBack() {
                // Page 1 with a page size of 5, filtered by the current city id and the stored
                // user's mobile number.
                return LocationService.getCommunityFromUserListing(RecommendCommunityActivity.this, StringUtil.getCurrentCity(RecommendCommunityActivity.this).getCITY_ID(), mLogin.getMobile(), 1, 5);
            }

            @Override
            public void onPost(BaseResultBean brb) {
                List<CommunityInfo> tempList = (List<CommunityInfo>) brb.getData();
                mSearchList.clear();
                // An empty or null result shows no rows and falls back to the location-based
                // request. The no-data container stays visible until that request finishes.
                if (tempList == null || tempList.size() == 0) {
                    searchAdapter.notifyDataSetChanged();
                    initData2();
                } else {
                    nodata.setVisibility(View.GONE);
                    mSearchList.addAll(tempList);
                    searchAdapter.notifyDataSetChanged();
                    describe.setText("手机号" + mLogin.getMobile() + "曾经发布过房源的小区");
                    add_community2.setVisibility(View.GONE);
                    // With results, the add-more row under the list is shown and the standalone
                    // add link is hidden. The empty branch of initData2 reverses this.
                    add_community_layout.setVisibility(View.VISIBLE);
                }

            }
        }.start();
    }

    private void initData2() {
        new AsyncTaskService(RecommendCommunityActivity.this, (ViewGroup) recommend_community) {
            @Override
            public BaseResultBean doInBack() {
                GetCommunityRequest getCommunityRequest = new GetCommunityRequest();
                getCommunityRequest.setCity_id(StringUtil.getCurrentCity(RecommendCommunityActivity.this).getCITY_ID());
                getCommunityRequest.setDistrict_id("");
                getCommunityRequest.setCommunity_name("");
                // The location comes from the application's latLng field. The request asks for
                // page 1, size 5, within range "1000", with an empty district and name so only
                // position and city filter the results.
                getCommunityRequest.setLng(((MyApplication) getApplication()).latLng.longitude + "");
                getCommunityRequest.setLat(((MyApplication) getApplication()).latLng.latitude + "");
                getCommunityRequest.setRange("1000");
                getCommunityRequest.setP(1);
                getCommunityRequest.setPsize(5);
                return LocationService.getcommunity(RecommendCommunityActivity.this, getCommunityRequest);
            }

            @Override
            public void onPost(BaseResultBean brb) {
                // The no-data container is hidden whatever the result, so from here on the
                // describe text and links tell the user whether anything was found.
                nodata.setVisibility(View.GONE);
                SearchSeq mSearchSeq = (SearchSeq) brb.getData();
                List<CommunityInfo> tempList = mSearchSeq.getResultList();
                mSearchList.clear();
                if (tempList == null || tempList.size() == 0) {
                    searchAdapter.notifyDataSetChanged();
                    nodata.setVisibility(View.GONE);
                    add_community_layout.setVisibility(View.GONE);
                    add_community2.setVisibility(View.VISIBLE);
                    // With no communities to show, only the add link remains, and the describe
                    // text prompts the user to add one.
                    describe.setText("没有可推荐的小区,你可以");
                } else {
                    nodata.setVisibility(View.GONE);
                    mSearchList.addAll(tempList);
                    searchAdapter.notifyDataSetChanged();
                    describe.setText("推荐当前位置附近小区");
                    add_community2.setVisibility(View.GONE);
                    add_community_layout.setVisibility(View.VISIBLE);
                }

            }
        }.start();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
