/*
 * Shows a task list whose data source and title depend on the int extra "taskType", which defaults
 * to 1. Type 3 fetches the user's points details through getUserTaskList. Any other type fetches
 * tasks of type "2" through getTaskList. The title is set only for types 2 and 3, and only type 2
 * rows open InfoTaskActivty when tapped. onCreate reads the saved User, builds the adapter over
 * mTasks and calls initData once; onPost then appends the background result to mTasks.
 */
package com.meltazo.zhjjr.ui.activity.mine;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.meltazo.zhjjr.R;
import com.meltazo.zhjjr.bean.BaseResultBean;
import com.meltazo.zhjjr.bean.Task;
import com.meltazo.zhjjr.bean.User;
import com.meltazo.zhjjr.bean.request.user.GetUserTaskListRequest;
import com.meltazo.zhjjr.bean.request.user.TaskListRequest;
import com.meltazo.zhjjr.service.AsyncTaskService;
import com.meltazo.zhjjr.service.UserService;
import com.meltazo.zhjjr.ui.activity.common.BaseActivity;
import com.meltazo.zhjjr.ui.adapter.TaskAdapter;
import com.meltazo.zhjjr.util.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TaskActivty extends BaseActivity{
	private ImageView return_btn ;
	private ListView sub_listview;
	private TextView name;
	private Gson gson = new Gson();
	private List<Task> mTasks = new ArrayList<Task>();
	private TaskAdapter mTaskAdapter;
	
	private User mLogin;
	private int currentPage = 1;
	private SharedPreferences sp;
	private int taskType = 1;
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.select_list_activity);
		sp = getSharedPreferences("gxd", MODE_PRIVATE);
		mLogin = gson.fromJson(sp.getString("login", ""), User.class);
		// A missing extra gives 1, which sets no title, ignores taps and loads the type "2" task
		// list.
		taskType = getIntent().getIntExtra("taskType", 1);
		
		return_btn = (ImageView) findViewById(R.id.return_btn);
		return_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		sub_listview = (ListView) findViewById(R.id.sub_listview);
		sub_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int pos,
					long arg3) {
				if(taskType == 2){
					Intent intent = new Intent(TaskActivty.this, InfoTaskActivty.class);
					intent.putExtra("mInfoTask", (Serializable) mTasks.get(pos));
					// num is the 1-based row number: tapping the first row (pos 0) sends 1.
					intent.putExtra("num", pos+1);
					startActivity(intent);
				}
			}
		});

		name = (TextView) findViewById(R.id.name);
		if(taskType == 2){
			name.setText("补充小区信息");
		}else if(taskType == 3){
			name.setText("积分历史");
		}
		
		// The same taskType is handed to the adapter, together with mTasks, the list that onPost
		// fills later.
		mTaskAdapter = new TaskAdapter(mTasks, this, taskType);
		sub_listview.setAdapter(mTaskAdapter);
		
		// The list is loaded only once, here in onCreate, unlike PhotoTaskActivty, which reloads
		// in onResume. Returning from InfoTaskActivty therefore shows the list as it was.
		initData();
	}

	private void initData() {
		currentPage = 1;
		mTasks.clear();
		new AsyncTaskService(this) {
			@Override
			public BaseResultBean doInBack() {
				// Type 3 uses a different request class and service method. Both branches ask for
				// page 1 with a page size of 20 and empty district and community ids.
				if(taskType == 3){
					//调用接口，获得用户积分详情
					GetUserTaskListRequest getUserTaskListRequest = new GetUserTaskListRequest();
					getUserTaskListRequest.setUserId(mLogin.getId());
					getUserTaskListRequest.setCityId(StringUtil.getCurrentCity(TaskActivty.this).getCITY_ID());
					getUserTaskListRequest.setDistrictId("");
					getUserTaskListRequest.setCommunityId("");
					getUserTaskListRequest.setP(1);
					getUserTaskListRequest.setPsize(20);
					return UserService.getUserTaskList(TaskActivty.this,getUserTaskListRequest);
				}else{
					TaskListRequest taskListRequest = new TaskListRequest();
					taskListRequest.setUserId(mLogin.getId());
					taskListRequest.setTaskType("2");
					taskListRequest.setCityId(StringUtil.getCurrentCity(TaskActivty.this).getCITY_ID());
					taskListRequest.setDistrictId("");
					taskListRequest.setCommunityId("");
					taskListRequest.setP(1);
					taskListRequest.setPsize(20);
					return UserService.getTaskList(TaskActivty.this,taskListRequest);
				}
			}

			@Override
			public void onPost(BaseResultBean brb) {
				List<Task> tempList = (List<Task>) brb.getData();
				// A null or empty list leaves mTasks as cleared. Rows are added and the view
				// refreshed only when data arrives.
				if (tempList != null && tempList.size() > 0) {
					mTasks.addAll(tempList);
					mTaskAdapter.notifyDataSetChanged();
				}
			}
			
		}.start();
	}
}
