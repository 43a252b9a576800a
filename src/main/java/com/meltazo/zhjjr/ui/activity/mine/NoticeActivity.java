/*
 * Shows a paged list of notices for the current city, five per page, and opens NoticeWebActivity
 * with an item's H5 url when it is tapped. initData, called from onStart and on pull-up, cancels
 * any request still held and loads page 1 to replace the list. Pull-down loads the page after
 * currentPage and appends it. These paths share currentPage and reloading: reloading blocks paging
 * while page 1 is in flight, and a currentPage of -1 stops paging until the next initData.
 */
package com.meltazo.zhjjr.ui.activity.mine;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.meltazo.zhjjr.R;
import com.meltazo.zhjjr.bean.BaseResultBean;
import com.meltazo.zhjjr.bean.NoticeInfo;
import com.meltazo.zhjjr.bean.User;
import com.meltazo.zhjjr.service.AsyncTaskService;
import com.meltazo.zhjjr.service.UserService;
import com.meltazo.zhjjr.ui.activity.common.BaseActivity;
import com.meltazo.zhjjr.ui.adapter.NoticeListAdapter;
import com.meltazo.zhjjr.util.StringUtil;

import java.util.ArrayList;

public class NoticeActivity extends BaseActivity implements View.OnClickListener{
	
	//返回按钮
	private ImageView back_btn;
	private AsyncTaskService getNoticeListAsyncTask;
	private ArrayList<NoticeInfo> info = new ArrayList<NoticeInfo>();
	private NoticeListAdapter adapter;
	private View father;
	/**
	 * 获得Listview对象
	 */
	private PullToRefreshListView mPullRefreshListView;
	private ListView sub_listview;
	/**
	 * True from the start of a page-1 load until its onPost; pull-down reads it to avoid paging
	 * during that load.
	 */
	private boolean reloading = false;
	/**
	 * Last page loaded: 1 after initData, raised by one for each appended page, and -1 after an
	 * empty page.
	 */
	private int currentPage = 1;//累加用的唯一标示
	/**
	 * Set only around the initData call in pull-up, so that load runs without the father view
	 * being passed to AsyncTaskService.
	 */
	private boolean isPullrefresh = false;
	private SharedPreferences sp;
	private User mLogin;
	private Gson gson = new Gson();
	
	protected void onStart() {
		super.onStart();
		// The login is reread and page 1 is reloaded each time the screen starts, including on
		// return from a notice.
		sp = getSharedPreferences("gxd", MODE_PRIVATE);
		mLogin = gson.fromJson(sp.getString("login", ""), User.class);
		initData();
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notice_activity);
		initView();
	}

	private void initView() {
		father = findViewById(R.id.father);
		back_btn = (ImageView) findViewById(R.id.return_btn);
		back_btn.setOnClickListener(this);
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.listview);
		mPullRefreshListView.getLoadingLayoutProxy().setLoadingDrawable(getResources().getDrawable(R.drawable.pull_wait));
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// currentPage is -1 once a page came back empty, and page 1 may still be loading;
				// either way pulling down only ends the spinner.
				if (currentPage != -1 && !reloading) {
					initRefreshAsyncTask();
					getNoticeListAsyncTask.start();
				} else {
					mPullRefreshListView.onRefreshComplete();
				}

			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {

				// initData reads the flag synchronously when it builds the task, so clearing it
				// right afterwards is enough.
				isPullrefresh = true;
				initData();
				isPullrefresh = false;
			}
		});
		sub_listview = mPullRefreshListView.getRefreshableView();
		adapter = new NoticeListAdapter(this);
		sub_listview.setAdapter(adapter);
		sub_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> paramAdapterView,
					View paramView, int paramInt, long paramLong) {
				Intent intent = new Intent(NoticeActivity.this,
						NoticeWebActivity.class);
				// The code maps list position p to info entry p-1; for example, position 1 opens
				// info[0].
				intent.putExtra("url", info.get(paramInt - 1)
						.getH5url());
				startActivity(intent);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.return_btn:
			this.finish();
			break;

		default:
			break;
		}
	}

	private void initData() {
		currentPage=1;
		// An earlier request still held in the field is cancelled before the field is replaced.
		if (getNoticeListAsyncTask != null) {
			getNoticeListAsyncTask.cancel();
		}
		getNoticeListAsyncTask = new AsyncTaskService(this,
				isPullrefresh ? null : (ViewGroup) father) {

			@Override
			public BaseResultBean doInBack() {
				return UserService
						.getNoticeInfo(NoticeActivity.this, 
								StringUtil.getCurrentCity(NoticeActivity.this).getCITY_ID(), 
								"2", currentPage+"", "5");
			}

			@Override
			public void onPost(BaseResultBean brb) {
				reloading = false;
				// Old rows are dropped. A non-empty reply replaces info and an empty list leaves
				// it empty, while a null reply or null data shows one placeholder notice with id
				// "-1".
				if (!info.isEmpty()) {
					info.clear();
				}
				if(brb != null && brb.getData() != null){
					ArrayList<NoticeInfo> tempList = (ArrayList<NoticeInfo>) brb.getData();
					if(tempList != null && tempList.isEmpty() == false && tempList.size() > 0){
						info = (ArrayList<NoticeInfo>) brb.getData();
					}
				}else{
					info = new ArrayList<NoticeInfo>();
					NoticeInfo temp = new NoticeInfo();
					temp.setNoticeId("-1");
					temp.setTitle("智慧经纪人 用数据武装经纪人");
					info.add(temp);
				}
				adapter.setData(info);
				mPullRefreshListView.onRefreshComplete();
				scrollMyListViewToBottom();
			}
		};
		// reloading is true only when start returns non-null; onPost clears it.
		reloading = getNoticeListAsyncTask.start() != null;
	}

	/**
	 * 定位listview 到底部 调用的方法
	 */

	private void scrollMyListViewToBottom() {

		// Posted so the selection is applied after the list has taken the new data.
		mPullRefreshListView.post(new Runnable() {

			@Override
			public void run() {
				// Puts the selection just past page 1's rows when more pages are loaded. For
				// example, with 15 rows and currentPage 3 it is 15 - 2*5 = 5; after a page-1 load
				// it equals the row count.
				sub_listview.setSelection(adapter.getCount() - (currentPage - 1)
						* 5);
			}
		});
	}

	private void initRefreshAsyncTask() {
		// The next page is read here on the UI thread. currentPage moves to it only when it
		// arrives, so a failed page is asked for again on the next pull.
		final int page = currentPage + 1;
		// Built without a view argument, unlike initData's task, and started by the pull-down
		// handler.
		getNoticeListAsyncTask = new AsyncTaskService(this) {
			@Override
			public BaseResultBean doInBack() {
				return UserService
						.getNoticeInfo(NoticeActivity.this, StringUtil.getCurrentCity(NoticeActivity.this).getCITY_ID(), "2", page+"", "5");
			}

			@Override
			public void onPost(BaseResultBean brb) {
				// A null reply or null data only stops the spinner and leaves currentPage
				// unchanged.
				if (brb == null || brb.getData() == null) {
					mPullRefreshListView.onRefreshComplete();
					return;
				}
				ArrayList<NoticeInfo> tempList = (ArrayList<NoticeInfo>) brb
						.getData();
				// An empty page marks the end of the data until initData resets it to 1.
				if (tempList.size() == 0) {
					currentPage = -1;
					Toast.makeText(NoticeActivity.this, "没有更多数据了", Toast.LENGTH_SHORT).show();
					mPullRefreshListView.onRefreshComplete();
				} else {
					// currentPage is advanced before the scroll below, so the selection uses the
					// new page count.
					currentPage = page;
					adapter.AddData(tempList);
					mPullRefreshListView.onRefreshComplete();
					scrollMyListViewToBottom();
				}
			}
		};
	}
}
