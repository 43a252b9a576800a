/*
 * Lists the user's followed precincts for the current city, lets each one be deleted after a
 * confirm dialog, and opens AddMyAttentionBusinessArea to add more. The list loaded by InitData is
 * shared with the adapter and refilled in place. A successful delete, or a return with result code
 * 100, reloads it through InitData. DecalreView must run before InitData, because the result
 * callback notifies the adapter that DecalreView creates.
 */
package com.meltazo.zhjjr.ui.activity.mine;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.meltazo.zhjjr.R;
import com.meltazo.zhjjr.bean.BaseResultBean;
import com.meltazo.zhjjr.bean.PrecinctInfo;
import com.meltazo.zhjjr.bean.User;
import com.meltazo.zhjjr.service.AsyncTaskService;
import com.meltazo.zhjjr.service.UserService;
import com.meltazo.zhjjr.ui.activity.common.BaseActivity;
import com.meltazo.zhjjr.ui.adapter.MyAttentionBussinessAreaListAdapter;
import com.meltazo.zhjjr.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class MyAttentionBusinessArea extends BaseActivity {
	private User mLogin;
	private Gson gson = new Gson();
	private SharedPreferences sp;
	/**
	 * Handed to the adapter in DecalreView. InitData clears and refills this same object rather
	 * than reassigning it.
	 */
	private List<PrecinctInfo> myAttentionList = new ArrayList<PrecinctInfo>();
	private MyAttentionBussinessAreaListAdapter mMyAttentionBussinessAreaListAdapter;
	private ImageView return_btn;//返回按钮
	private Button add;//添加区域
	private ListView myAttentionListView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_attention_business_area);
		// Found before InitData runs, because each request passes it, cast to ViewGroup, to
		// AsyncTaskService.
		my_attention = (RelativeLayout) findViewById(R.id.my_attention);
		sp = getSharedPreferences("gxd", MODE_PRIVATE);
		mLogin = gson.fromJson(sp.getString("login", ""), User.class);
		DecalreView();
		InitData();
	}
	private View my_attention;
	private void InitData() {
		new AsyncTaskService(MyAttentionBusinessArea.this, (ViewGroup) my_attention) {
			@Override
			public BaseResultBean doInBack() {
				// The query uses the current city's id and the login id, so mLogin must already be
				// read.
				return UserService.getPrecinctFilterList(MyAttentionBusinessArea.this, StringUtil.getCurrentCity(MyAttentionBusinessArea.this).getCITY_ID(), mLogin.getId());
			}
			@Override
			public void onPost(BaseResultBean brb) {
				@SuppressWarnings("unchecked")
				List<PrecinctInfo> templist = (List<PrecinctInfo>) brb.getData();
				// Cleared even when the reply is empty, so an empty result shows an empty list
				// rather than the old rows.
				myAttentionList.clear();
				if(templist != null && templist.size() > 0){
					myAttentionList.addAll(templist);
				}
				mMyAttentionBussinessAreaListAdapter.notifyDataSetChanged();
			}
		}.start();
	}
	
	/**
	 * 声明控件
	 */
	private void DecalreView() {
		//标题的返回
		return_btn = (ImageView) findViewById(R.id.return_btn);
		return_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v){
				finish();
			}
		});
		//标题的添加
		add = (Button) findViewById(R.id.add);
		add.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v){
				Intent intent = new Intent(MyAttentionBusinessArea.this,AddMyAttentionBusinessArea.class);
				// The request code is not checked on return; onActivityResult reacts to the result
				// code alone.
				startActivityForResult(intent, 19900209);
			}
		});
		myAttentionListView = (ListView) findViewById(R.id.myAttentionListView);
		mMyAttentionBussinessAreaListAdapter = new MyAttentionBussinessAreaListAdapter(this, myAttentionList);
		myAttentionListView.setAdapter(mMyAttentionBussinessAreaListAdapter);
		mMyAttentionBussinessAreaListAdapter.setmDelListener(new MyAttentionBussinessAreaListAdapter.DelListener() {
			@Override
			public void onDel(final int pos) {
				AlertDialog.Builder builder = new AlertDialog.Builder(MyAttentionBusinessArea.this,AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
				// pos indexes myAttentionList, so both the dialog text and the delete request read
				// the row at that position.
				builder.setMessage("确定要删除" + myAttentionList.get(pos).getName() + "吗？");
		    	builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
		    		public void onClick(DialogInterface dialog, int which) {
		    			new AsyncTaskService(MyAttentionBusinessArea.this, (ViewGroup) my_attention) {
			    			@Override
			    			public BaseResultBean doInBack() {
			    				// The precinct id is sent as a string. On result 1 the whole list
			    				// is fetched again instead of the row being removed locally.
			    				return UserService.deletePrecinctFilter(MyAttentionBusinessArea.this, myAttentionList.get(pos).getPrecinctId() + "", mLogin.getId());
			    			}
			    			@Override
			    			public void onPost(BaseResultBean brb) {
			    				if(brb != null){
			    					if(brb.getResult() == 1){
			    						InitData();
			    					}
			    				}
			    			}
			    		}.start();
		            }
		        });
		    	// A null listener means cancel only closes the dialog.
		    	builder.setNegativeButton("取消", null);
		    	builder.show();
			}
		});
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any activity returning result code 100 triggers a reload.
		if(resultCode == 100){
			InitData();
		}
	}
}
