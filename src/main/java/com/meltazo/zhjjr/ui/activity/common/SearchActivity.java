/*
 * Runs a community search screen: each non-blank edit of the search box cancels the previous load
 * task and starts a background lookup by name in the current city. The results list, the history
 * grid and the empty-state panel take turns on screen. The reply is shown only if its echoed
 * keyword equals saerchString, the latest keyword. A search that returns results stores its
 * keyword in the "saerch_history" JSON list in the "gxd" preferences. Tapping a result is routed
 * by the "type" intent extra: it returns a result to the caller, opens another screen, or
 * registers the community as a filter on the server.
 */
package com.meltazo.zhjjr.ui.activity.common;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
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
import com.meltazo.zhjjr.ui.activity.analysis.CommunityAnalysisActivity;
import com.meltazo.zhjjr.ui.activity.mine.FYFilterActivty4Show;
import com.meltazo.zhjjr.ui.activity.report.CommunityReportActivity;
import com.meltazo.zhjjr.ui.adapter.CommunityListAdapter;
import com.meltazo.zhjjr.ui.adapter.SearchHistoryAdapter;
import com.meltazo.zhjjr.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

@TargetApi(19)
public class SearchActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = SearchActivity.class.getSimpleName();

    private SharedPreferences sp;

    private Gson gson = new Gson();

    private int currentPage = 1;

    private ImageView nodata_str;
    private RelativeLayout nodata;
    private TextView list_title;
    private EditText search;
    private ListView searchListView;
    private Button gone_btn;
    private ImageView return_btn;
    private ImageView search_btn;
    private CommunityListAdapter searchAdapter;

    private List<CommunityInfo> mSearchList = new ArrayList<CommunityInfo>();;

    private SearchHistoryAdapter searchHistoryAdapter;

    private List<String> mSearchHistoryList = new ArrayList<String>();

    private GridView search_grid;

    private User mLogin;

    private String type = "";

    private String saerchString = "";

    private AsyncTaskService.LoadTast loadtast = null;

    private List<CommunityInfo> mCommunityList;

    /**
     * Message 2 toasts msg.obj (a null obj prints as "null"), message 3 reports that there is no
     * saved history, and message 1 does nothing.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 2:
                Toast.makeText(SearchActivity.this, msg.obj + "", Toast.LENGTH_SHORT).show();
                break;
            case 3:
                Toast.makeText(SearchActivity.this, "没有查询历史", Toast.LENGTH_SHORT).show();
                break;
            case 1:
                break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sp = getSharedPreferences("gxd", MODE_PRIVATE);
        // The logged-in user and the saved filter community list are parsed from JSON in the same
        // preferences file; mLogin is later read by the "filter" branch to build its insert
        // request.
        mLogin = gson.fromJson(sp.getString("login", ""), User.class);
        // Selects the behaviour of a result tap: "assess", "fx", "filter", "filter2", "report", or
        // anything else, including null, which opens SearchResultActivity.
        type = getIntent().getStringExtra("type");
        mCommunityList = gson.fromJson(sp.getString("mFilterCommunityList", ""),
                new TypeToken<List<CommunityInfo>>() {
                }.getType());
        setContentView(R.layout.search);
        nodata = (RelativeLayout) findViewById(R.id.nodata);
        nodata_str = (ImageView) findViewById(R.id.nodata_str);
        list_title = (TextView) findViewById(R.id.list_title);
        search = (EditText) findViewById(R.id.search);
        searchListView = (ListView) findViewById(R.id.search_list);
        search_grid = (GridView) findViewById(R.id.search_grid);

        return_btn = (ImageView) findViewById(R.id.return_btn);
        return_btn.setOnClickListener(this);

        gone_btn = (Button) findViewById(R.id.gone_btn);
        gone_btn.setOnClickListener(this);

        search_btn = (ImageView) findViewById(R.id.search_btn);
        search_btn.setOnClickListener(this);

        searchAdapter = new CommunityListAdapter(this, mSearchList);
        searchListView.setAdapter(searchAdapter);
        searchHistoryAdapter = new SearchHistoryAdapter(this, mSearchHistoryList);
        search_grid.setAdapter(searchHistoryAdapter);

        search_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Putting the history entry into the box fires the TextWatcher below, so tapping a
                // history item immediately runs a search for it; the cursor is then moved to the
                // end of the text.
                search.setText(mSearchHistoryList.get(position));
                search.setSelection(search.length());

            }
        });

        searchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (type != null && type.equals("assess")) {
                    Intent data = new Intent();
                    data.putExtra("communityName", mSearchList.get(position).getCommunityname());
                    data.putExtra("mCommunityId", mSearchList.get(position).getCommunityId() + "");
                    // Hands the community name and its id, converted to a string, back to the
                    // caller under result code 1900 and closes this screen.
                    setResult(1900, data);
                    finish();
                } else if (type != null && type.equals("fx")) {
                    Intent intent = new Intent(SearchActivity.this, CommunityAnalysisActivity.class);
                    intent.putExtra("mCommunityId", mSearchList.get(position).getCommunityId() + "");
                    intent.putExtra("communityName", mSearchList.get(position).getCommunityname() + "");
                    startActivity(intent);
                } else if (type != null && type.equals("filter")) {
                    // Before adding, the chosen community's id is compared with each entry of
                    // mCommunityList; one match shows a toast and blocks the server call, and a
                    // null or empty list skips the check.
                    Boolean addConnumityInfo = true;
                    final CommunityInfo mCommunityInfo = mSearchList.get(position);
                    if (mCommunityList != null && mCommunityList.size() > 0) {
                        for (CommunityInfo mCommunityInfo1 : mCommunityList) {
                            if (mCommunityInfo1.getCommunityId() == mCommunityInfo.getCommunityId()) {
                                addConnumityInfo = false;
                                Toast.makeText(SearchActivity.this, "添加失败，你已添加过该责任盘", Toast.LENGTH_SHORT).show();
                                break;
                            }
                        }
                    }

                    if (addConnumityInfo) {
                        new AsyncTaskService(SearchActivity.this) {

                            @Override
                            public BaseResultBean doInBack() {
                                InsertCommunityFilterRequest insertCommunityFilterRequest = new InsertCommunityFilterRequest();
                                insertCommunityFilterRequest.setUSER_ID(mLogin.getId());
                                insertCommunityFilterRequest.setCOMMUNITY_ID(mCommunityInfo.getCommunityId() + "");
                                return PostManager.insertCommunityFilter(SearchActivity.this, insertCommunityFilterRequest);
                            }

                            @Override
                            public void onPost(BaseResultBean brb) {
                                // Result code 1990 is set regardless of the content of brb, so the
                                // caller sees the same code whether or not the insert succeeded.
                                setResult(1990);
                                // Appending "" turns a missing "show" extra into the string
                                // "null", so only an explicit "1" opens FYFilterActivty4Show; any
                                // other value just closes the screen.
                                if ((getIntent().getStringExtra("show") + "").equals("1")) {
                                    Intent intent = new Intent(SearchActivity.this, FYFilterActivty4Show.class);
                                    startActivity(intent);
                                    finish();
                                } else {
                                    finish();
                                }
                            }
                        }.start();
                    }
                } else if (type != null && type.equals("filter2")) {
                    Intent data = new Intent();
                    CommunityInfo ci = mSearchList.get(position);
                    // The whole CommunityInfo object goes back to the caller under code 1990, so
                    // it must be Serializable or Parcelable for putExtra to accept it.
                    data.putExtra("mCommunityInfo", ci);
                    setResult(1990, data);
                    finish();
                } else if (type != null && type.equals("report")) {
                    Intent intent = new Intent(SearchActivity.this, CommunityReportActivity.class);
                    intent.putExtra("communityId", mSearchList.get(position).getCommunityId() + "");
                    intent.putExtra("communityName", mSearchList.get(position).getCommunityname() + "");
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(SearchActivity.this, SearchResultActivity.class);
                    intent.putExtra("communityId", mSearchList.get(position).getCommunityId() + "");
                    intent.putExtra("community_name", mSearchList.get(position).getCommunityname());
                    startActivity(intent);
                }
            }
        });

        search.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The previous request is cancelled before a new one starts, so a run of
                // keystrokes keeps only the newest task in loadtast; the keyword check in onPost
                // also drops any reply for an older keyword.
                if (loadtast != null) {
                    loadtast.cancel();
                }
                if (s != null && !s.toString().trim().equals("")) {
                    list_title.setText("搜索结果");
                    // While the request runs, the results list and history grid are hidden and the
                    // empty-state panel is shown without its image.
                    nodata.setVisibility(View.VISIBLE);
                    search_grid.setVisibility(View.GONE);
                    searchListView.setVisibility(View.GONE);
                    nodata_str.setVisibility(View.GONE);
                    // saerchString records the keyword that a reply must echo to be displayed.
                    saerchString = s.toString();
                    loadtast = new AsyncTaskService(SearchActivity.this, (ViewGroup) findViewById(R.id.father)) {

                        @Override
                        public BaseResultBean doInBack() {
                            GetCommunityRequest getCommunityRequest = new GetCommunityRequest();
                            // Only the city and the community name narrow the query; district,
                            // coordinates and range are sent empty, and only the first page of 20
                            // is asked for.
                            getCommunityRequest.setCity_id(StringUtil.getCurrentCity(SearchActivity.this).getCITY_ID());
                            getCommunityRequest.setDistrict_id("");
                            getCommunityRequest.setCommunity_name(s.toString());
                            getCommunityRequest.setLng("");
                            getCommunityRequest.setLat("");
                            getCommunityRequest.setRange("");
                            getCommunityRequest.setP(1);
                            getCommunityRequest.setPsize(20);
                            return LocationService.getcommunity(SearchActivity.this, getCommunityRequest);
                        };

                        @Override
                        public void onPost(BaseResultBean brb) {
                            // brb.getData() is cast to SearchSeq, which carries both the matching
                            // communities and the keyword the request was made with.
                            SearchSeq mSearchSeq = (SearchSeq) brb.getData();
                            if (mSearchSeq != null) {
                                List<CommunityInfo> tempList = mSearchSeq.getResultList();
                                // ignore stale responses that don't match the current keyword
                                if (saerchString.equals("-1") || !mSearchSeq.getSeq().equals(saerchString)) {
                                    return;
                                }
                                if (tempList != null && tempList.size() > 0) {
                                    // The adapter's backing list is cleared and refilled in place,
                                    // because the adapter holds this same list object;
                                    // notifyDataSetChanged then redraws the rows.
                                    mSearchList.clear();
                                    mSearchList.addAll(tempList);
                                    if (mSearchList.size() == 0) {
                                        mHandler.sendEmptyMessage(1);
                                    } else {
                                        nodata.setVisibility(View.GONE);
                                        search_grid.setVisibility(View.GONE);
                                        searchListView.setVisibility(View.VISIBLE);
                                        searchAdapter.notifyDataSetChanged();
                                        // The stored history is reloaded before the new keyword is
                                        // appended, so the saved list, not the grid's current
                                        // copy, is the one that grows.
                                        if (!sp.getString("saerch_history", "").equals("")) {
                                            List<String> tempList1 = gson.fromJson(sp.getString("saerch_history", ""),
                                                    new TypeToken<List<String>>() {
                                                    }.getType());
                                            mSearchHistoryList.clear();
                                            mSearchHistoryList.addAll(tempList1);
                                        }
                                        if (mSearchHistoryList == null || mSearchHistoryList.contains(s.toString())) {
                                        } else {
                                            // A history of eight entries drops its oldest entry
                                            // before the new keyword is appended, so it stays at
                                            // eight; duplicates are never added. For example, with
                                            // eight stored keywords, index 0 is removed, the new
                                            // one goes at the end, and eight are written back.
                                            if (mSearchHistoryList.size() > 7) {
                                                mSearchHistoryList.remove(0);
                                            }
                                            mSearchHistoryList.add(s.toString());
                                            SharedPreferences.Editor editor = sp.edit();
                                            editor.putString("saerch_history", gson.toJson(mSearchHistoryList));
                                            // commit() writes the preferences synchronously on the
                                            // main thread before the callback returns.
                                            editor.commit();
                                        }
                                    }
                                } else {
                                    // With no matches, the panel is hidden while the list and grid
                                    // stay hidden from the start of the search, so the screen is
                                    // blank apart from the toast until the text changes again.
                                    nodata.setVisibility(View.GONE);
                                    Toast.makeText(SearchActivity.this, "没有查询到小区", Toast.LENGTH_SHORT).show();
                                }

                            }
                        }
                    }.start();
                } else {
                    // 关键字为空的情况下显示历史
                    list_title.setText("搜索历史");
                    // A blank or whitespace-only box switches back to the history grid, and the
                    // "-1" marker makes any reply still in flight be ignored.
                    initData();
                    saerchString = "-1";
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The screen opens on the saved history before anything has been typed.
        initData();
    }

    private void initData() {
        // The grid is made visible even when no history exists; in that case message 3 shows a
        // toast and the grid keeps whatever entries it already holds.
        search_grid.setVisibility(View.VISIBLE);
        searchListView.setVisibility(View.GONE);
        if (!sp.getString("saerch_history", "").equals("")) {
            List<String> tempList1 = gson.fromJson(sp.getString("saerch_history", ""), new TypeToken<List<String>>() {
            }.getType());
            mSearchHistoryList.clear();
            mSearchHistoryList.addAll(tempList1);
            searchHistoryAdapter.notifyDataSetChanged();
        } else {
            mHandler.sendEmptyMessage(3);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.return_btn:
            finish();
            break;
        case R.id.gone_btn:
            // Clearing the box fires the TextWatcher with empty text, which shows the history and
            // marks pending replies as stale.
            search.setText(null);
            break;
        }
    }
}
