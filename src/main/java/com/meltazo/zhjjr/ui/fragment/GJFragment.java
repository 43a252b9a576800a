/*
 * Lists the logged-in user's assessment results for the current city in a pull-to-refresh list,
 * with buttons to pick a city, start a new assessment and delete a result. onCreateView reads the
 * login from the "gxd" preferences, builds the views and wires the listeners. onResume syncs the
 * city and calls initData, which loads the first page through AsyncTaskService and PostManager.
 * The assessResults list is shared with AssessResultAdapter, and the isRefresh flag tells initData
 * whether to fetch again or only redraw what it holds. A city change, a pull, result code 3008 and
 * a successful delete each set that flag.
 */
package com.meltazo.zhjjr.ui.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.meltazo.zhjjr.R;
import com.meltazo.zhjjr.bean.AssessResult;
import com.meltazo.zhjjr.bean.BaseResultBean;
import com.meltazo.zhjjr.bean.User;
import com.meltazo.zhjjr.bean.request.postmanager.AssessResultListRequest;
import com.meltazo.zhjjr.bean.request.postmanager.DelAssessResRequest;
import com.meltazo.zhjjr.service.AsyncTaskService;
import com.meltazo.zhjjr.service.PostManager;
import com.meltazo.zhjjr.ui.activity.assess.AssessActivty;
import com.meltazo.zhjjr.ui.activity.assess.AssessResultActivity;
import com.meltazo.zhjjr.ui.activity.common.CityPickerActivity;
import com.meltazo.zhjjr.ui.adapter.AssessResultAdapter;
import com.meltazo.zhjjr.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class GJFragment extends Fragment {

	private SharedPreferences sp;
	private Gson gson = new Gson();
	private View view;
	private User mLogin;
	private TextView city_btn;
	private PullToRefreshListView mPullRefreshListView;
	private ListView sub_listview;
	private List<AssessResult> assessResults = new ArrayList<AssessResult>();
	private AssessResultAdapter mAssessResultAdapter;
	/**
	 * Only ever set to 1, and each request asks for page 1.
	 */
	private int currentPage = 1;
	private boolean isRefresh = false;
	private TextView add;
	/**
	 * Name of the city the list was last loaded for. Because it starts empty, the first onResume
	 * treats the current city as a change and loads it.
	 */
	private String cityString="";
	private RelativeLayout nodata;

	/**
	 * Result code 3008 only flags a reload and empties the list. The fetch itself happens in
	 * initData from onResume, which Android runs after delivering the result.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (resultCode) {
		case 3008:
			isRefresh = true;
			assessResults.clear();
			break;
		}
	};

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	public void onResume() {
		super.onResume();
		city_btn.setText(StringUtil.getCurrentCity(getActivity()).getCITY_NAME());
		// A city picked in CityPickerActivity is read back here on return. A different name drops
		// the old city's results so they are not shown under the new one.
		if(!cityString.equals(StringUtil.getCurrentCity(getActivity()).getCITY_NAME())){
			cityString=StringUtil.getCurrentCity(getActivity()).getCITY_NAME();
			city_btn.setText(cityString);
			isRefresh = true;
			assessResults.clear();
		}
		// Tells the adapter about any clear above before initData decides whether to fetch.
		mAssessResultAdapter.notifyDataSetChanged();
		initData();
	}

	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		sp = getActivity().getSharedPreferences("gxd", Context.MODE_PRIVATE);
		mLogin = gson.fromJson(sp.getString("login", ""), User.class);

		view = LayoutInflater.from(getActivity()).inflate(R.layout.gj_fragment,
				null);
		city_btn = (TextView) view.findViewById(R.id.city_btn);
		// Opened without asking for a result; the choice is picked up by the city check in
		// onResume.
		city_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(GJFragment.this.getActivity(),
						CityPickerActivity.class);
				startActivity(intent);
			}
		});
		mLogin = gson.fromJson(sp.getString("login", ""), User.class);

		mPullRefreshListView = (PullToRefreshListView) view
				.findViewById(R.id.sub_listview);
		mPullRefreshListView.getLoadingLayoutProxy().setLoadingDrawable(
				getResources().getDrawable(R.drawable.pull_wait));
		mPullRefreshListView.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}
		});
		mPullRefreshListView
				.setOnRefreshListener(new OnRefreshListener<ListView>() {
					public void onRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Forces a fetch even when rows are already loaded, since initData
						// otherwise reuses a non-empty list.
						isRefresh = true;
						initData();
					}
				});
		sub_listview = mPullRefreshListView.getRefreshableView();
		sub_listview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id) {
				// the pull-to-refresh header occupies position 0
				Intent intent = new Intent(GJFragment.this.getActivity(),
						AssessResultActivity.class);
				intent.putExtra("assessId", assessResults.get(pos - 1)
						.getAssessId());
				startActivity(intent);
			}
		});
		mAssessResultAdapter = new AssessResultAdapter(assessResults,
				getActivity());
		mAssessResultAdapter
				.setmDelListener(new AssessResultAdapter.DelListener() {
					@Override
					public void onDel(final int pos) {
						// pos comes from the adapter's own delete callback and indexes
						// assessResults directly.
						final AssessResult delItem = assessResults.get(pos);
						AlertDialog.Builder builder = new AlertDialog.Builder(
								GJFragment.this.getActivity(),
								AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
						builder.setMessage("确定要删除"
								+ assessResults.get(pos).getCommunityName()
								+ "吗？");
						builder.setPositiveButton("确认",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(
											DialogInterface dialog, int which) {
										new AsyncTaskService(
												GJFragment.this.getActivity(),
												(ViewGroup) view) {
											@Override
											public void onPost(
													BaseResultBean obj) {
												// Only a result of 1 triggers a reload; any other
												// result leaves the list as it was.
												if (obj.getResult() == 1) {
													isRefresh = true;
													initData();
												}
											}

											@Override
											public BaseResultBean doInBack() {
												DelAssessResRequest delAssessResRequest = new DelAssessResRequest();
												// The entry was taken when the delete was requested,
												// so later list changes do not affect it.
												delAssessResRequest
														.setAssessId(delItem
																.getAssessId());
												delAssessResRequest
														.setUser_id(mLogin
																.getId());
												return PostManager
														.delAssessRes(
																GJFragment.this.getActivity(),
																delAssessResRequest);
											}
										}.start();
									}
								});
						builder.setNegativeButton("取消", null);
						builder.show();
					}
				});
		sub_listview.setAdapter(mAssessResultAdapter);
		add = (TextView) view.findViewById(R.id.add);
		add.getPaint().setFakeBoldText(true);
		add.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(GJFragment.this.getActivity(),
						AssessActivty.class);
				// Uses 3008, the same number onActivityResult checks as a result code.
				startActivityForResult(intent, 3008);
			}
		});
		nodata = (RelativeLayout) view.findViewById(R.id.nodata);
		return view;
	}

	private void initData() {
		currentPage = 1;
		// Fetches only when flagged or when the list is empty; otherwise it just ends any pull
		// animation and redraws the cached rows. The flag is cleared before the request starts, so
		// later calls reuse the loaded rows until something sets it again.
		if (isRefresh || assessResults.size() <= 0) {
			isRefresh = false;
			new AsyncTaskService(getActivity(), (ViewGroup) view) {
				@Override
				public BaseResultBean doInBack() {
					AssessResultListRequest assessResultListRequest = new AssessResultListRequest();
					assessResultListRequest.setUserId(mLogin.getId());
					// Each load asks for page 1 with a page size of 10, filtered by the user and
					// the current city's id.
					assessResultListRequest.setP(1);
					assessResultListRequest.setPsize(10);
					assessResultListRequest.setCityId(StringUtil
							.getCurrentCity(GJFragment.this.getActivity())
							.getCITY_ID());
					return PostManager.getAssessResultList(GJFragment.this.getActivity(),
							assessResultListRequest);
				}

				@SuppressWarnings("unchecked")
				@Override
				public void onPost(BaseResultBean brb) {
					List<AssessResult> tempList = (List<AssessResult>) brb
							.getData();
					// Old rows are dropped before the new ones are added, so a reload replaces the
					// list rather than appending to it. onRefreshComplete runs in both branches to
					// end the pull-to-refresh header.
					assessResults.clear();
					if (tempList != null && tempList.size() > 0) {
						mPullRefreshListView.onRefreshComplete();
						mPullRefreshListView.setVisibility(View.VISIBLE);
						sub_listview.setVisibility(View.VISIBLE);
						assessResults.addAll(tempList);
						mAssessResultAdapter.notifyDataSetChanged();
						nodata.setVisibility(View.GONE);
					}else{
						mPullRefreshListView.onRefreshComplete();
						nodata.setVisibility(View.VISIBLE);
						sub_listview.setVisibility(View.GONE);
					}
				}
			}.start();

		} else {
			mPullRefreshListView.onRefreshComplete();
			mPullRefreshListView.setVisibility(View.VISIBLE);
			sub_listview.setVisibility(View.VISIBLE);
			mAssessResultAdapter.notifyDataSetChanged();
			nodata.setVisibility(View.GONE);
		}
	}
}
