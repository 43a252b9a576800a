/*
 * Lists tasks of type "1" for the logged-in user and current city, and opens
 * UploadPhotoTaskActivty for the tapped row. onCreate reads the User from the "gxd" preferences
 * and binds mTasks to a TaskAdapter. onResume then calls initData, so the list is fetched again
 * every time the screen comes back to the foreground. The request is built and sent in
 * AsyncTaskService.doInBack, and onPost appends the result to mTasks and notifies the adapter.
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
import com.meltazo.zhjjr.bean.request.user.TaskListRequest;
import com.meltazo.zhjjr.service.AsyncTaskService;
import com.meltazo.zhjjr.service.UserService;
import com.meltazo.zhjjr.ui.activity.common.BaseActivity;
import com.meltazo.zhjjr.ui.adapter.TaskAdapter;
import com.meltazo.zhjjr.util.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PhotoTaskActivty extends BaseActivity{
	private ImageView return_btn ;
	private ListView sub_listview;
	private TextView name;
	private Gson gson = new Gson();
	private List<Task> mTasks = new ArrayList<Task>();
	private TaskAdapter mTaskAdapter;
	
	private User mLogin;
	private int currentPage = 1;
	private SharedPreferences sp;
	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.photo_task);
		sp = getSharedPreferences("gxd", MODE_PRIVATE);
		// mLogin is read once here, and each later background request in initData takes the user
		// id from it.
		mLogin = gson.fromJson(sp.getString("login", ""), User.class);
		
		return_btn = (ImageView) findViewById(R.id.return_btn);
		return_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
		sub_listview = (ListView) findViewById(R.id.sub_listview);
		sub_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
					long arg3) {
				Intent intent = new Intent(PhotoTaskActivty.this, UploadPhotoTaskActivty.class);
				// pos is used as an index into mTasks, so the list must match the rows the adapter
				// shows. The cast requires Task to implement Serializable.
				intent.putExtra("mPhotoTask", (Serializable) mTasks.get(pos));
				startActivity(intent);
			}
		});

		name = (TextView) findViewById(R.id.name);
		name.setText("补充小区照片");
		
		mTaskAdapter = new TaskAdapter(mTasks, this,1);
		sub_listview.setAdapter(mTaskAdapter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading here rather than in onCreate means the list is fetched again after returning
		// from the upload screen.
		initData();
	}
	private void initData() {
		currentPage = 1;
		// Clearing and notifying before the request removes old rows while the fetch runs. It also
		// stops repeated onResume calls from appending the same tasks twice.
		mTasks.clear();
		mTaskAdapter.notifyDataSetChanged();
		new AsyncTaskService(this) {
			@Override
			public BaseResultBean doInBack() {
				TaskListRequest taskListRequest = new TaskListRequest();
				taskListRequest.setUserId(mLogin.getId());
				taskListRequest.setTaskType("1");
				taskListRequest.setCityId(StringUtil.getCurrentCity(PhotoTaskActivty.this).getCITY_ID());
				taskListRequest.setDistrictId("");
				taskListRequest.setCommunityId("");
				// Requests page 1 with a page size of 20.
				taskListRequest.setP(1);
				taskListRequest.setPsize(20);
				return UserService.getTaskList(PhotoTaskActivty.this,taskListRequest);
			}

			@Override
			public void onPost(BaseResultBean brb) {
				List<Task> tempList = (List<Task>) brb.getData();
				// A null or empty result leaves the list empty, as cleared above, and no message
				// is shown.
				if (tempList != null && tempList.size() > 0) {
					mTasks.addAll(tempList);
					mTaskAdapter.notifyDataSetChanged();
				}
			}
			
		}.start();
	}
}
