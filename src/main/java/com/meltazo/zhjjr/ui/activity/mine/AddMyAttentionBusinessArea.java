/*
 * Lets the logged-in user pick which business areas of the current city, grouped by district, to
 * follow. Startup loads the districts, then the user's current choices; each district's full area
 * list is fetched only when its group is tapped while still empty. Two parallel district lists
 * back the adapter: allAttentionListFather holds every fetched area and myAttentionListFather the
 * ticked ones, at the same group positions. Saving diffs the ticks against the originally loaded
 * list, sends a delete and an insert request, and the handler closes the screen with result 100
 * once both succeed.
 */
package com.meltazo.zhjjr.ui.activity.mine;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.meltazo.zhjjr.R;
import com.meltazo.zhjjr.bean.BaseResultBean;
import com.meltazo.zhjjr.bean.DisAndBusArea;
import com.meltazo.zhjjr.bean.District;
import com.meltazo.zhjjr.bean.PrecinctInfo;
import com.meltazo.zhjjr.bean.User;
import com.meltazo.zhjjr.bean.request.location.GetDistrictRequest;
import com.meltazo.zhjjr.service.AsyncTaskService;
import com.meltazo.zhjjr.service.LocationService;
import com.meltazo.zhjjr.service.UserService;
import com.meltazo.zhjjr.ui.activity.common.BaseActivity;
import com.meltazo.zhjjr.ui.adapter.MyAttentionBusinessAreaListExpandableAdapter;
import com.meltazo.zhjjr.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class AddMyAttentionBusinessArea extends BaseActivity {

	private Gson gson = new Gson(); 
	private SharedPreferences sp;
	private User mLogin;
	
	private View add_my_attention;
	private ImageView return_btn;
	private Button save;
	
	private ExpandableListView my_attention_list_father;
	private MyAttentionBusinessAreaListExpandableAdapter myAttentionBusinessAreaListFatherAdapter; 
	
	/**
	 * The user's followed areas as loaded from the server; the baseline both save diffs compare
	 * against.
	 */
	private List<PrecinctInfo> baseAttentionList = new ArrayList<PrecinctInfo>();
	private List<PrecinctInfo> finalAttentionList = new ArrayList<PrecinctInfo>();
	
	/**
	 * Ticked areas per district; groups are created in the same order as allAttentionListFather,
	 * so a group position means the same district in both lists.
	 */
	private List<DisAndBusArea> myAttentionListFather = new ArrayList<DisAndBusArea>();
	/**
	 * Every area per district, filled on demand by the group click listener.
	 */
	private List<DisAndBusArea> allAttentionListFather = new ArrayList<DisAndBusArea>();
	
	private MyAttentionBusinessAreaListExpandableAdapter mMyAttentionBusinessAreaListFatherAdapter; 
	private List<PrecinctInfo> mMyAttentionListSon = new ArrayList<PrecinctInfo>();
	
	private DisAndBusArea disAndBusArea;
	private List<District> mDisLists = new ArrayList<District>();
	
	private List<PrecinctInfo> myAttentionListAll = new ArrayList<PrecinctInfo>();
	
	/**
	 * Set by the delete and insert callbacks; the handler finishes only when both are true.
	 */
	private boolean delOK = false;
	private boolean addOk = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.add_my_attention_business_area);
		
		// Logged-in user stored as JSON in the "gxd" preferences; its id is sent with every filter
		// request.
		sp = getSharedPreferences("gxd", MODE_PRIVATE);
		mLogin = gson.fromJson(sp.getString("login", ""),User.class);
		
		DecalreView();
		
		// Views and the adapter must exist before InitData, since its chained callback notifies
		// the adapter.
		InitData();
		
	}
	
	private void InitData(){
		
		new AsyncTaskService(AddMyAttentionBusinessArea.this, (ViewGroup)add_my_attention) {
			
			@Override
			public BaseResultBean doInBack() {
				GetDistrictRequest getDistrictRequest = new GetDistrictRequest();
				// One page of up to 100 districts for the current city.
				getDistrictRequest.setCity_id(StringUtil.getCurrentCity(AddMyAttentionBusinessArea.this).getCITY_ID());
				getDistrictRequest.setP(1);
				getDistrictRequest.setPsize(100);
				getDistrictRequest.setIs_city(0);
				return LocationService.getdistrict(AddMyAttentionBusinessArea.this,getDistrictRequest);
			}
			
			@SuppressWarnings("unchecked")
			@Override
			public void onPost(BaseResultBean brb) {
				List<District> templist = (List<District>) brb.getData();
				if(templist != null && templist.size()>0){
					
					allAttentionListFather.clear();
					
					mDisLists.clear();
					mDisLists.addAll(templist);
					
					// Each district gets two wrappers with separate child lists, one per parallel
					// list, so ticking never alters the full list.
					for(int i=0;i<mDisLists.size();i++){
						DisAndBusArea disAndBusArea = new DisAndBusArea();
						List<PrecinctInfo> myAttentionListSon = new ArrayList<PrecinctInfo>();
						disAndBusArea.setMyAttentionListSon(myAttentionListSon);
						disAndBusArea.setDistrict(mDisLists.get(i));
						allAttentionListFather.add(disAndBusArea);
						
						DisAndBusArea disAndBusArea2 = new DisAndBusArea();
						List<PrecinctInfo> myAttentionListSon2 = new ArrayList<PrecinctInfo>();
						disAndBusArea2.setMyAttentionListSon(myAttentionListSon2);
						disAndBusArea2.setDistrict(mDisLists.get(i));
						myAttentionListFather.add(disAndBusArea2);
						
					}
					// Chained here so the user's choices are placed only after the district groups
					// exist; this second callback also refreshes the adapter for both steps.
					initBaseBusinessAreaList();  
				}
				
			}
		}.start();
	}
	
	private void initBaseBusinessAreaList(){
		new AsyncTaskService(AddMyAttentionBusinessArea.this, (ViewGroup)add_my_attention) {
			
			@Override
			public BaseResultBean doInBack() {
				return UserService.getPrecinctFilterList(AddMyAttentionBusinessArea.this, StringUtil.getCurrentCity(AddMyAttentionBusinessArea.this).getCITY_ID(), mLogin.getId());
			}
			
			@SuppressWarnings("unchecked")
			@Override
			public void onPost(BaseResultBean brb) {
				List<PrecinctInfo> templist = (List<PrecinctInfo>) brb.getData();
				if(templist != null && templist.size()>0){
					baseAttentionList.addAll(templist);
					
					for(DisAndBusArea disAndBusArea : myAttentionListFather){
						for(int j=0;j<templist.size();j++){
							// District ids are Strings, so the numeric district id is turned into
							// text: DISTRICT_ID "310" matches districtId 310.
							if(disAndBusArea.getDistrict().getDISTRICT_ID().equals(templist.get(j).getDistrictId()+"")){
								disAndBusArea.getMyAttentionListSon().add(templist.get(j));
							}
						}
					}
					
				}
				
				// Runs even when the user follows nothing, so the freshly built district groups
				// still appear.
				myAttentionBusinessAreaListFatherAdapter.notifyDataSetInvalidated();
			}
		}.start();
	}
	
	private void DecalreView(){
		add_my_attention = (RelativeLayout) this.findViewById(R.id.add_my_attention);
		return_btn = (ImageView) this.findViewById(R.id.return_btn);
		return_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AddMyAttentionBusinessArea.this.finish();
				
			}
		});
		save = (Button) this.findViewById(R.id.save);
		save.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				saveBusinessAreaInfo();
			}
		});
		
		my_attention_list_father = (ExpandableListView) this.findViewById(R.id.my_attention_list_father);
		myAttentionBusinessAreaListFatherAdapter = new MyAttentionBusinessAreaListExpandableAdapter(AddMyAttentionBusinessArea.this,myAttentionListFather,allAttentionListFather);
		my_attention_list_father.setAdapter(myAttentionBusinessAreaListFatherAdapter);
		my_attention_list_father.setGroupIndicator(null);
		registerForContextMenu(my_attention_list_father);   
		
		my_attention_list_father.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					final int groupPosition, long id) {
				// load the district's business areas on first expand
				if(allAttentionListFather.get(groupPosition).getMyAttentionListSon().size()<=0){
					
					new AsyncTaskService(AddMyAttentionBusinessArea.this, (ViewGroup)add_my_attention) {
						
						@Override
						public BaseResultBean doInBack() {
							return LocationService.getPrecinctInfo(AddMyAttentionBusinessArea.this,allAttentionListFather.get(groupPosition).getDistrict().getDISTRICT_ID(), StringUtil.getCurrentCity(AddMyAttentionBusinessArea.this).getCITY_ID());
						}
						
						@SuppressWarnings("unchecked")
						@Override
						public void onPost(BaseResultBean brb) {
							List<PrecinctInfo> tempList = (List<PrecinctInfo>) brb.getData();
							allAttentionListFather.get(groupPosition).getMyAttentionListSon().clear();
							if(tempList != null && tempList.size()>0){
								allAttentionListFather.get(groupPosition).getMyAttentionListSon().addAll(tempList);
							}else{
								// A district without areas stays empty, so every later tap on it
								// fetches again and shows this message again.
								Toast.makeText(AddMyAttentionBusinessArea.this, allAttentionListFather.get(groupPosition).getDistrict().getDISTRICT_NAME()+"暂时没有商圈分组", Toast.LENGTH_SHORT).show();
							}
							
							
							myAttentionBusinessAreaListFatherAdapter.notifyDataSetChanged();
						}
					}.start();
						
					}
				// false lets the list expand or collapse the group as usual while the fetch fills
				// it in the background.
				return false;
			}
		});
		
		my_attention_list_father.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			
			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				
					// toggle: deselect if already chosen, otherwise select
					for(PrecinctInfo precinctInfo:myAttentionListFather.get(groupPosition).getMyAttentionListSon()){
						// Matched by precinct id, since ticked items from the user's loaded list
						// and the rows of the district fetch can be separate objects.
						if(precinctInfo.getPrecinctId() == allAttentionListFather.get(groupPosition).getMyAttentionListSon().get(childPosition).getPrecinctId()){
							myAttentionListFather.get(groupPosition).getMyAttentionListSon().remove(precinctInfo);
							myAttentionBusinessAreaListFatherAdapter.notifyDataSetChanged();
							// Returning right after the removal keeps the for-each loop from
							// continuing over the changed list.
							return false;
						}
					}	
					myAttentionListFather.get(groupPosition).getMyAttentionListSon().add(allAttentionListFather.get(groupPosition).getMyAttentionListSon().get(childPosition));
					myAttentionBusinessAreaListFatherAdapter.notifyDataSetChanged();
				
				return false;
			}
		});
		
	}
	
	/**
	 * Both the delete and the insert request are always sent, even with an empty id string. The
	 * screen closes only after both have succeeded; after a failure the user can save again.
	 */
	private void saveBusinessAreaInfo(){
		// A second save starts from the current ticks, not from those of the failed one.
		finalAttentionList.clear();
		// Flattens the ticks of all districts into one list for the two diffs.
		for(DisAndBusArea disAndBusArea : myAttentionListFather){
			finalAttentionList.addAll(disAndBusArea.getMyAttentionListSon());
		}
		
		// The delete request is started first, but the two run independently and may return in
		// either order; the handler waits for both.
		getDelString();
		getAddString();
	}
	
	// ids selected now but not in the original list, joined with "|"
	private void getAddString(){
		List<PrecinctInfo> addList = new ArrayList<PrecinctInfo>();
		addList.addAll(finalAttentionList);
		addList.addAll(baseAttentionList);
		// Adding base and then removing every element equal to one in base leaves final minus
		// base, matched by PrecinctInfo.equals; with base {A, B} and final {B, C}, [B, C, A, B]
		// becomes [C].
		addList.removeAll(baseAttentionList);
		
		StringBuffer sb = new StringBuffer();
		if(addList.size() >0){
			for(int i=0;i<addList.size();i++){
				// Items with id 0 are left out of the string.
				if(addList.get(i).getPrecinctId() !=0){
					sb.append(addList.get(i).getPrecinctId()+"|");
				}
			}
		}
		
		String add = "";
		if(sb.toString().length()>0){
			// Drops the trailing separator: ids 12 and 15 give "12|15|" and then "12|15"; with no
			// ids the string stays empty.
			add = sb.toString().substring(0, sb.toString().length()-1);
		}
		
		Log.e("add = ",add);
		insertPrecinctFilter(add);
	}
	
	private void insertPrecinctFilter(final String add){
		new AsyncTaskService(AddMyAttentionBusinessArea.this, (ViewGroup)add_my_attention) {
			
			@Override
			public BaseResultBean doInBack() {
				return UserService.insertPrecinctFilter(AddMyAttentionBusinessArea.this, add, mLogin.getId());
			}
			
			@Override
			public void onPost(BaseResultBean brb) {
				// Only a result of 1 counts. Otherwise the user stays on the screen with a message.
				if(brb != null && brb.getResult() == 1){
					// The flag is never reset, so on a repeated save the screen can close as soon
					// as the other request succeeds.
					addOk = true;
					mHandler.sendEmptyMessage(0);
				}else{
					Toast.makeText(AddMyAttentionBusinessArea.this, "保存失败", Toast.LENGTH_SHORT).show();
				}
			}
		}.start();
	}
	
	private void delPrecinctFilter(final String del){
		new AsyncTaskService(AddMyAttentionBusinessArea.this, (ViewGroup)add_my_attention) {
			
			@Override
			public BaseResultBean doInBack() {
				return UserService.deletePrecinctFilter(AddMyAttentionBusinessArea.this, del, mLogin.getId());
			}
			
			@Override
			public void onPost(BaseResultBean brb) {
				if(brb != null && brb.getResult() == 1){
					delOK = true;
					mHandler.sendEmptyMessage(0);
				}else{
					Toast.makeText(AddMyAttentionBusinessArea.this, "保存失败", Toast.LENGTH_SHORT).show();
				}
			}
		}.start();
	}
	
	// ids in the original list that are no longer selected, joined with "|"
	private void getDelString(){
		List<PrecinctInfo> delList = new ArrayList<PrecinctInfo>();
		delList.addAll(finalAttentionList);
		delList.addAll(baseAttentionList);
		// Removing every element equal to one in final leaves base minus final: with base {A, B}
		// and final {B, C}, [B, C, A, B] becomes [A].
		delList.removeAll(finalAttentionList);
		
		
		StringBuffer sb = new StringBuffer();
		if(delList.size() > 0){
			for(int i=0;i<delList.size();i++){
				if(delList.get(i).getPrecinctId() != 0){
					sb.append(delList.get(i).getPrecinctId()+"|");
				}
			}
		}
		String del = "";
		if(sb.toString().length()>0){
			del = sb.toString().substring(0, sb.toString().length()-1);
		}
		
		Log.e("del = ",del);
		delPrecinctFilter(del);
	}
	
	// finishes once both the delete and the insert request have returned
	Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Sent once per successful request; whichever message sees both flags true closes the
			// screen.
			case 0:
				if(delOK && addOk){
					// Result code 100 tells the starting screen that the followed areas were
					// saved.
					setResult(100);
					AddMyAttentionBusinessArea.this.finish();
				}
				break;

			default:
				break;
			}
		}
	};
	
}
