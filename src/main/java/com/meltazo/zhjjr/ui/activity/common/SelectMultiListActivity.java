/*
 * Lets the user pick several entries from one list and keeps the choices on a User object read
 * from shared preferences under "login". The int "type" extra picks the mode. Mode 2 loads data
 * sources in the background and joins the chosen ones with "|" into the user's data source. Modes
 * 3 and 4 show fixed labels whose selection maps to push flags on the user. Item clicks toggle an
 * entry in selectedStringList, update the user to match and refresh the adapter. The commit button
 * sends the user to UserService.modify and, on result 1, writes it back to preferences and closes.
 */
package com.meltazo.zhjjr.ui.activity.common;

import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.meltazo.zhjjr.R;
import com.meltazo.zhjjr.bean.BaseResultBean;
import com.meltazo.zhjjr.bean.DataSource;
import com.meltazo.zhjjr.bean.User;
import com.meltazo.zhjjr.service.AsyncTaskService;
import com.meltazo.zhjjr.service.LocationService;
import com.meltazo.zhjjr.service.UserService;
import com.meltazo.zhjjr.ui.adapter.DataResourceListAdapter;
import com.meltazo.zhjjr.ui.adapter.SelectListAdapter;
import com.meltazo.zhjjr.ui.adapter.SelectStringListAdapter;
import com.meltazo.zhjjr.util.StringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SelectMultiListActivity extends BaseActivity {

	private ListView sub_listview;
	private DataResourceListAdapter dataResourceListAdapter;
	private TextView name;
	private CheckBox check_all;
	private Gson gson = new Gson();
	private User mLogin;
	private ImageView return_btn;
	private SharedPreferences sp;
	private Button commit_jpush_setting;
	/**
	 * Holds the currently chosen entries and is passed to the active adapter's constructor, so
	 * edits here show after notifyDataSetChanged.
	 */
	private List<String> selectedStringList = new ArrayList<String>();
	private SelectStringListAdapter selectStringListAdapter;
	private SelectListAdapter mSelectListAdapter;
	/**
	 * Fixed labels for modes 3 and 4; the adapter is built with this list before the labels are
	 * added near the end of onCreate.
	 */
	private List<String> selectStringList = new ArrayList<String>();
	/**
	 * Data sources for mode 2, empty until the background result of getDataSource is appended.
	 */
	private List<DataSource> mDataSources = new ArrayList<DataSource>();
	/**
	 * Defaults to 1 when no "type" extra is given; mode 1 builds no adapter and ignores clicks.
	 */
	private int taskType = 1;
	private View select_multi_list_activity;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		taskType = getIntent().getIntExtra("type", 1);
		setContentView(R.layout.select_multi_list_activity);
		select_multi_list_activity = (RelativeLayout) findViewById(R.id.select_multi_list_activity);
		name = (TextView)findViewById(R.id.name);
		check_all = (CheckBox)findViewById(R.id.check_all);
		check_all.setOnClickListener(new View.OnClickListener() {/*全选按钮：选中时将所有数据源加入已选择列表，并用“|”拼接后保存为用户的数据源*/
			
			@Override
			public void onClick(View v) {
				// Select-all only does anything in mode 2.
				if(taskType==2){
					if(check_all.isChecked()){
						if(selectedStringList!=null){
							selectedStringList.clear();
						}
						// Rebuilds the list from every loaded source, so checking the box before
						// any source has loaded leaves the list and the data source empty.
						for(DataSource ds:mDataSources){
							
							selectedStringList.add(ds.getDATA_SOURCE().toString());
						}
						
						StringBuffer sb = new StringBuffer();
						if(selectedStringList.size()>0){
							for(int i=0;i<selectedStringList.size();i++){
								if(!selectedStringList.get(i).equals("")){
									sb.append(selectedStringList.get(i)+"|");
								}
								
							}
							
						}
				
					
						if(sb.toString().length()>0){
							// Drops the trailing separator: entries A and B build "A|B|" and store
							// "A|B".
							mLogin.setDataSource(sb.toString().substring(0, sb.toString().length()-1));
						}else{
							mLogin.setDataSource("");
						}
					
					}else{
						/*取消全选时清空已选择列表和用户的数据源*/
						if(selectedStringList!=null){
							selectedStringList.clear();
						}
						mLogin.setDataSource("");
					}
					dataResourceListAdapter.notifyDataSetChanged();
				}
			}
		});
		Drawable image=getResources().getDrawable(R.drawable.selected);
		image.setBounds(0,0,image.getMinimumWidth(),image.getMinimumHeight());//设置边界
		sub_listview = (ListView)findViewById(R.id.sub_listview);

		sp = getSharedPreferences("gxd", MODE_PRIVATE); 
		// Every mode below reads mLogin, so a saved login must exist before this screen opens.
		mLogin = gson.fromJson(sp.getString("login", ""), User.class);
		if(taskType==2){
			/*将用户数据源使用“|”进行拆分，拆分后的数据源加入已选择列表*/
			check_all.setVisibility(View.VISIBLE);
			// Splitting an empty data source yields one empty string rather than an empty array,
			// so empty entries are removed here and every join below also skips them.
			selectedStringList.addAll(Arrays.asList(mLogin.getDataSource().split("\\|")));
			selectedStringList.removeAll(Arrays.asList(""));
			dataResourceListAdapter = new DataResourceListAdapter(mDataSources,selectedStringList,this);
			sub_listview.setAdapter(dataResourceListAdapter);
		}else if(taskType==3){
			/*根据用户的推送设置初始化已选择列表，同时隐藏全选按钮*/
			check_all.setVisibility(View.GONE);
			selectedStringList.clear();
			// Each flag set to 1 preselects the label with the same text in selectStringList.
			if(mLogin.getIsPushSale()==1){
				selectedStringList.add("个人出售");
			}
			if(mLogin.getIsPushRent()==1){
				selectedStringList.add("个人出租");
			}
			selectStringListAdapter = new SelectStringListAdapter(selectStringList,selectedStringList,this);
			sub_listview.setAdapter(selectStringListAdapter);
		}else if(taskType==4){
			check_all.setVisibility(View.GONE);
			selectedStringList.clear();
			if(mLogin.getIsPushDistrict()==1){
				selectedStringList.add("按行政区推送");
			}
			if(mLogin.getIsPushComm()==1){
				selectedStringList.add("按责任盘推送");
			}
			if(mLogin.getIsPushPrecinct()==1){
				selectedStringList.add("按商圈推送");
			}
			selectStringListAdapter = new SelectStringListAdapter(selectStringList,selectedStringList,this);
			sub_listview.setAdapter(selectStringListAdapter);
		}
		sub_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				if(taskType==2){
					// Removing inside the for-each is followed at once by return, so the loop
					// never advances over a changed list.
					for(String temp:selectedStringList){
						if(temp.equals(mDataSources.get(position).getDATA_SOURCE() )){
							selectedStringList.remove(temp);
							//如果用户点击的项已在已选择列表中则移除该项
							StringBuffer sb = new StringBuffer();
							if(selectedStringList.size()>0){
								for(int i=0;i<selectedStringList.size();i++){
									if(!selectedStringList.get(i).equals("")){
										sb.append(selectedStringList.get(i)+"|");
									}
									
								}
								
							}
					
						
							if(sb.toString().length()>0){
								mLogin.setDataSource(sb.toString().substring(0, sb.toString().length()-1));
							}else{
								
								mLogin.setDataSource("");
							}/*同时修改用户对应的数据源 */
							
							// Keeps the select-all box in step with the list: fewer chosen than
							// loaded unchecks it, e.g. 2 of 3 chosen clears it.
							if(selectedStringList.size()<mDataSources.size()){
								check_all.setChecked(false);
							}else{
								check_all.setChecked(true);
							}
							dataResourceListAdapter.notifyDataSetChanged();
							return;
						}
					}
					/*如果已选择的数据源列表中不包含点击的项则将此项加入已选择的数据源列表*/
					selectedStringList.add(mDataSources.get(position).getDATA_SOURCE().toString());
					StringBuffer sb = new StringBuffer();
			
					for(int i=0;i<selectedStringList.size();i++){
						if(!selectedStringList.get(i).equals("")){
							sb.append(selectedStringList.get(i)+"|");
						}
						
					}/*将用“|”分隔的数据源赋值给用户，作为提交的参数  */
					// The list has just gained an entry, so a non-empty value leaves at least "X|"
					// to trim.
					mLogin.setDataSource(sb.toString().substring(0, sb.toString().length()-1));
					
					if(selectedStringList.size()<mDataSources.size()){
						check_all.setChecked(false);
					}else{
						check_all.setChecked(true);
					}/*如果已选择的数据源数量小于数据源列表大小则全选按钮为未选中状态*/
					dataResourceListAdapter.notifyDataSetChanged();
					
				}else if(taskType==3){
				
					for(String temp:selectedStringList){
						if(temp.equals(selectStringList.get(position) )){
							selectedStringList.remove(temp);
							
							
							// Matching is by label text but the flag is chosen by position, so the
							// label order set near the end of onCreate must stay in step with
							// these indexes.
							if(position==0){/*0代表出租*/
								mLogin.setIsPushRent(0) ;
							}
							if(position==1){/*1代表出售*/
								mLogin.setIsPushSale(0);
							}
							
							selectStringListAdapter.notifyDataSetChanged();
							return;
						}
					}/*如果用户点击的项已在已选择列表中则移除该项，否则加入*/
					// The clicked label was not selected: set the flag for this position to 1 and
					// add the label.
					if(position==0){
						mLogin.setIsPushRent(1);
					}
					if(position ==1 ){
						mLogin.setIsPushSale(1);
					}
					selectedStringList.add(selectStringList.get(position));
					selectStringListAdapter.notifyDataSetChanged();
				
				}else if(taskType==4){
					
					for(String temp:selectedStringList){
						if(temp.equals(selectStringList.get(position) )){
							selectedStringList.remove(temp);
							
							// Mode 4 positions follow its label order: 0 clears the comm flag, 1
							// the district flag, 2 the precinct flag.
							if(position==0){
								mLogin.setIsPushComm(0);
							}
							if(position ==1 ){
								mLogin.setIsPushDistrict(0);
							}
							if(position ==2 ){
								mLogin.setIsPushPrecinct(0);
							}
							
							
							selectStringListAdapter.notifyDataSetChanged();
							return;
						}
					}/*如果用户点击的项已在已选择列表中则移除该项，否则加入*/
					if(position==0){
						mLogin.setIsPushComm(1);
					}
					if(position ==1 ){
						mLogin.setIsPushDistrict(1);
					}
					if(position ==2 ){
						mLogin.setIsPushPrecinct(1);
					}
					selectedStringList.add(selectStringList.get(position));
					selectStringListAdapter.notifyDataSetChanged();
				}
				
			}
		});
		commit_jpush_setting = (Button)findViewById(R.id.commit_jpush_setting);
		commit_jpush_setting.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				commitJPushSetting();
			}
		});
		if(taskType==2){
			getDataSource();
		}else if(taskType==3){
			commit_jpush_setting.setVisibility(View.VISIBLE);
			name.setText("推送内容设置");
			// Added after the adapter was built with this list, so the rows show when onResume
			// calls notifyDataSetChanged.
			selectStringList.add("个人出租");
			selectStringList.add("个人出售");
		}else if(taskType==4){
			commit_jpush_setting.setVisibility(View.VISIBLE);
			name.setText("推送区域设置");
			selectStringList.add("按责任盘推送");
			selectStringList.add("按行政区推送");
			selectStringList.add("按商圈推送");
		}
		return_btn = (ImageView)findViewById(R.id.return_btn);
		return_btn.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
	}
	@Override
	protected void onResume()
	{
		super.onResume();
		
		// Rereads the stored user on resume only when none is held, so in-memory push or data
		// source changes made before this point are kept.
		if(mLogin==null){
			mLogin = gson.fromJson(sp.getString("login", ""), User.class);
		}
		// Refreshes whichever adapter the mode built; mode 1 has none and is skipped.
		if(taskType==2){

			dataResourceListAdapter.notifyDataSetChanged();
		}else if(taskType==3){
			selectStringListAdapter.notifyDataSetChanged();
		}else if(taskType==4){
			selectStringListAdapter.notifyDataSetChanged();
		}
	}
	private void getDataSource() {
		new AsyncTaskService(this,(ViewGroup) select_multi_list_activity) {

			@Override
			public BaseResultBean doInBack() {
				// Runs off the UI thread and asks for data sources of the current city's id.
				return LocationService.getdatasource(SelectMultiListActivity.this,StringUtil.getCurrentCity(SelectMultiListActivity.this).getCITY_ID(),1,20);
			}

			@Override
			public void onPost(BaseResultBean brb) {
				// A null or empty list leaves the rows and the select-all state unchanged.
				List<DataSource>tempList=(List<DataSource>) brb.getData();
				if(tempList!=null&&tempList.size()>0){
					mDataSources.addAll(tempList);
					// Compares counts, not names: 3 saved entries and 3 loaded sources check the
					// box.
					if(selectedStringList.size()<mDataSources.size()){
						check_all.setChecked(false);
					}else{
						check_all.setChecked(true);
					}
					dataResourceListAdapter.notifyDataSetChanged();
					
					
				}
				
			}
		}.start();
	}
	/**
	 * Sends the whole in-memory user, with any data source or push flag changes, to
	 * UserService.modify.
	 */
	private void commitJPushSetting(){
		new AsyncTaskService(this,(ViewGroup) select_multi_list_activity) {


			@Override
			public void onPost(final BaseResultBean brb) {
				// Only a result of 1 counts as success; the changed user then replaces the stored
				// "login" JSON, so later reads of that key, including this screen's onCreate, see
				// the new settings, and the activity closes.
				if(brb!=null&&brb.getResult()==1){
					SharedPreferences.Editor editor = sp.edit();
					editor.putString("login", gson.toJson(mLogin));
					editor.commit();
					
					Toast.makeText(SelectMultiListActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
					 SelectMultiListActivity.this.finish();
					
				}else{
				
					
					// On failure the server message is shown and the screen stays open, keeping
					// the unsaved changes in memory for another try.
					Toast.makeText(SelectMultiListActivity.this, brb.getMsg()+"", Toast.LENGTH_SHORT).show();
					
				}
			}
			@Override
			public BaseResultBean doInBack() {
				return UserService.modify(SelectMultiListActivity.this,mLogin);
			}
		}.start();
	}
}
