/*
 * Lists comparable cases for a valuation report hosted by AssessReportActivity. onCreateView reads
 * that activity's AssessResult and wires a ListView to an AVMCaseAdapter over mAvmCaseDatas, then
 * calls lazyLoad. lazyLoad runs initData once the views exist and the fragment is visible.
 * initData reuses rows already held in the list, or requests the first page from
 * PostManager.getSameHouse and shows the nodata layout when nothing comes back.
 */
package com.meltazo.zhjjr.ui.fragment.report.assess;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.meltazo.zhjjr.R;
import com.meltazo.zhjjr.bean.AssessResult;
import com.meltazo.zhjjr.bean.AvmCaseData;
import com.meltazo.zhjjr.bean.BaseResultBean;
import com.meltazo.zhjjr.bean.User;
import com.meltazo.zhjjr.bean.request.postmanager.GetSameHouseRequest;
import com.meltazo.zhjjr.service.AsyncTaskService;
import com.meltazo.zhjjr.service.PostManager;
import com.meltazo.zhjjr.ui.activity.report.AssessReportActivity;
import com.meltazo.zhjjr.ui.adapter.AVMCaseAdapter;
import com.meltazo.zhjjr.ui.fragment.LazyFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 估价可比案例
 */
public class AssessComparableCaseFragment extends LazyFragment{
	private Gson gson = new Gson();
	private SharedPreferences sp;
	private User mLogin;
	private AVMCaseAdapter mAVMCaseAdapter;
	private ListView sub_listview;
	/**
	 * Created once in the constructor and shared with the adapter, so rows survive view recreation
	 * and are changed in place rather than replaced.
	 */
	private List<AvmCaseData> mAvmCaseDatas;
	private View view;
	private AssessResult mAssessResult;
	private RelativeLayout nodata;
	private boolean isPrepared;

	public AssessComparableCaseFragment() {
		mAvmCaseDatas = new ArrayList<AvmCaseData>();
	}
	
	@Override
	protected void lazyLoad() {
		if(!isPrepared||!isVisible){
			return;
		}else{
			initData();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		view = LayoutInflater.from(getActivity()).inflate(R.layout.report_assess_comparableaase_fragment, null);
		sp = getActivity().getSharedPreferences("gxd", Context.MODE_PRIVATE);
		mLogin = gson.fromJson(sp.getString("login", ""), User.class);
		// The cast requires the host to be AssessReportActivity; its assessId is what the request
		// later sends.
		mAssessResult = ((AssessReportActivity)getActivity()).mAssessResult;
		sub_listview = (ListView) view.findViewById(R.id.sub_listview);
		mAVMCaseAdapter = new AVMCaseAdapter(mAvmCaseDatas, getActivity());
		sub_listview.setAdapter(mAVMCaseAdapter);
		nodata=(RelativeLayout)view.findViewById(R.id.nodata);
		isPrepared=true;
		lazyLoad();
		return view;
	}
	
	private void initData(){
		// When rows are already cached, no request is made; the adapter is only refreshed and the
		// empty-state layout hidden.
		if(mAvmCaseDatas.size()>0){
			mAVMCaseAdapter.notifyDataSetChanged();
			nodata.setVisibility(View.GONE);
		}else{
			new AsyncTaskService(getActivity(), (ViewGroup)view) {

				@Override
				public BaseResultBean doInBack() {
					GetSameHouseRequest getSameHouseRequest=new GetSameHouseRequest();
					// The id is converted to a string by concatenation, and only the first ten
					// cases (page 1, size 10) are requested.
					getSameHouseRequest.setAssessId(""+mAssessResult.getAssessId());
					getSameHouseRequest.setP(1);
					getSameHouseRequest.setPsize(10);
					return PostManager.getSameHouse(getActivity(), getSameHouseRequest);
				}

				@SuppressWarnings("unchecked")
				@Override
				public void onPost(BaseResultBean brb) {
					List<AvmCaseData> tempList =  (List<AvmCaseData>)brb.getData();
					// Clearing before addAll prevents duplicate rows on a repeat load. A null or
					// empty result shows nodata and keeps any earlier rows.
					if(tempList!=null&&tempList.size()>0){
						mAvmCaseDatas.clear();
						mAvmCaseDatas.addAll(tempList);
						mAVMCaseAdapter.notifyDataSetChanged();
						nodata.setVisibility(View.GONE);
					}else {
						nodata.setVisibility(View.VISIBLE);
					}
				}
			}.start();
		}
	
	}
}
