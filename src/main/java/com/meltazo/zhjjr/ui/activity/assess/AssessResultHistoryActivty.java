/*
 * Shows the logged-in user's past valuation results in a list. onCreate reads the user from
 * preferences, binds the adapter to the assessResults list and starts one fetch. The fetch asks
 * the server for the first page of up to 20 results for the current city and copies them into that
 * same list.
 */
package com.meltazo.zhjjr.ui.activity.assess;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.meltazo.zhjjr.R;
import com.meltazo.zhjjr.bean.AssessResult;
import com.meltazo.zhjjr.bean.BaseResultBean;
import com.meltazo.zhjjr.bean.User;
import com.meltazo.zhjjr.bean.request.postmanager.AssessResultListRequest;
import com.meltazo.zhjjr.service.AsyncTaskService;
import com.meltazo.zhjjr.service.PostManager;
import com.meltazo.zhjjr.ui.activity.common.BaseActivity;
import com.meltazo.zhjjr.ui.adapter.AssessResultAdapter;
import com.meltazo.zhjjr.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class AssessResultHistoryActivty extends BaseActivity{
	private ImageView return_btn;
	private ListView sub_listview;
	private Gson gson = new Gson();
	private View assess_history;
	private SharedPreferences sp;
	private User mLogin;
	/**
	 * The adapter holds this same list instance, so results are applied by clearing and refilling
	 * it in place, then calling notifyDataSetChanged; assigning a new list would leave the adapter
	 * showing the old one.
	 */
	private List<AssessResult> assessResults = new ArrayList<AssessResult>();
	private AssessResultAdapter mAssessResultAdapter;
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.assess_history);
		assess_history = (RelativeLayout)findViewById(R.id.assess_history);
		sp = getSharedPreferences("gxd", MODE_PRIVATE);
		mLogin = gson.fromJson(sp.getString("login", ""), User.class);
		return_btn = (ImageView)findViewById(R.id.return_btn);
		return_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		sub_listview = (ListView)findViewById(R.id.sub_listview);
		// Tapping an item currently has no effect.
		sub_listview.setOnItemClickListener(new ListView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			}
		});
		mAssessResultAdapter = new AssessResultAdapter(assessResults, this);
		sub_listview.setAdapter(mAssessResultAdapter);
		initData();
	}
	private void initData(){
		new AsyncTaskService(this,(ViewGroup)assess_history){

			@Override
			public BaseResultBean doInBack() {
				AssessResultListRequest assessResultListRequest = new AssessResultListRequest();
				assessResultListRequest.setUserId(mLogin.getId());
				// Only page 1 with 20 entries is requested; nothing loads further pages.
				assessResultListRequest.setP(1);
				assessResultListRequest.setPsize(20);
				assessResultListRequest.setCityId(StringUtil.getCurrentCity(AssessResultHistoryActivty.this).getCITY_ID());
				return PostManager.getAssessResultList(AssessResultHistoryActivty.this, assessResultListRequest);
			}

			@Override
			public void onPost(BaseResultBean brb) {
				List<AssessResult> tempList = (List<AssessResult>)brb.getData();
				// A null or empty reply leaves whatever the list already shows unchanged.
				if(tempList!=null&&tempList.size()>0){
					assessResults.clear();
					assessResults.addAll(tempList);
					mAssessResultAdapter.notifyDataSetChanged();
				}
			}
			
		}.start();
	}
}
