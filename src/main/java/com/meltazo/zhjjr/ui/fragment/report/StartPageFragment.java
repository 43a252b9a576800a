/*
 * Builds the cover page of a report. onCreateView restores the logged-in User from the "gxd"
 * preferences, binds the startpage_fragment views and calls lazyLoad, which runs initData only
 * when the views are ready and the inherited isVisible flag is set. initData fills the contact
 * fields and the image, then picks the title text and header drawable by checking the type of the
 * host activity.
 */
package com.meltazo.zhjjr.ui.fragment.report;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.meltazo.zhjjr.R;
import com.meltazo.zhjjr.bean.AssessResult;
import com.meltazo.zhjjr.bean.User;
import com.meltazo.zhjjr.ui.activity.report.AssessReportActivity;
import com.meltazo.zhjjr.ui.activity.report.CityReportActivity;
import com.meltazo.zhjjr.ui.activity.report.CommunityReportActivity;
import com.meltazo.zhjjr.ui.activity.report.DistrictReportActivity;
import com.meltazo.zhjjr.ui.fragment.LazyFragment;
import com.meltazo.zhjjr.util.ImageUtil;
import com.meltazo.zhjjr.util.StringUtil;

/**
 * 封面报告
 */
public class StartPageFragment extends LazyFragment{
	/**
	 * Shared Gson instance that turns the stored "login" JSON string into a User.
	 */
	private Gson gson = new Gson();
	private SharedPreferences sp;
	private User mLogin;
	private TextView title,name,phone,company,addr;
	private ImageView weixin_img,head;
	/**
	 * Set only after every view is bound, so lazyLoad never reaches initData while the view fields
	 * are still null.
	 */
	private boolean isPrepared;
	
	// 用于startActivityForResult 方法，返回数据。
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		sp = getActivity().getSharedPreferences("gxd", Context.MODE_PRIVATE);
		// The user is read again on each view creation, so initData shows whatever login JSON is
		// stored at that moment.
		mLogin = gson.fromJson(sp.getString("login", ""), User.class);
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.startpage_fragment, null);
		weixin_img = (ImageView) view.findViewById(R.id.weixin_img);
		head = (ImageView) view.findViewById(R.id.head);
		title = (TextView) view.findViewById(R.id.title);
		name = (TextView) view.findViewById(R.id.name);
		phone = (TextView) view.findViewById(R.id.phone);
		company = (TextView) view.findViewById(R.id.company);
		addr = (TextView) view.findViewById(R.id.addr);
		isPrepared=true;
		lazyLoad();
		return view;
	}
	
	private void initData(){
		// The image address is the POST_URL_IMAGE prefix followed by the user's weixin2code value,
		// with ic_empty_s passed as the drawable argument.
		ImageUtil.loadImage(getActivity(), weixin_img, StringUtil.POST_URL_IMAGE+ mLogin.getWeixin2code(), R.drawable.ic_empty_s);
		name.setText(mLogin.getRealname());
		company.setText(mLogin.getCompanyName());
		addr.setText(mLogin.getStoreAddress());
		phone.setText(mLogin.getMobile());
		// The host types are tried in this order. A host that matches none leaves the title and
		// header as the layout defines them. For example, cityName "A" and time "T" give "AT房产报告".
		if(getActivity() instanceof CityReportActivity){
			title.setText(((CityReportActivity)getActivity()).cityName+((CityReportActivity)getActivity()).time+"房产报告");
			head.setImageResource(R.drawable.city_bg);
		}else if(getActivity() instanceof DistrictReportActivity){
			title.setText(((DistrictReportActivity)getActivity()).districtName+((DistrictReportActivity)getActivity()).time+"房产报告");
			head.setImageResource(R.drawable.dis_bg);
		}else if(getActivity() instanceof CommunityReportActivity){
			title.setText(((CommunityReportActivity)getActivity()).communityName+((CommunityReportActivity)getActivity()).time+"房产报告");
			head.setImageResource(R.drawable.community_bg);
		}else if(getActivity() instanceof AssessReportActivity){
			AssessResult mAssessResult = ((AssessReportActivity)getActivity()).mAssessResult;
			// Joins the parts with fixed unit words: community "C", building 3, floor 5, unit 2,
			// house 501 yields "C3栋5层2单元501号估价报告".
			title.setText(mAssessResult.getCommunityName()+mAssessResult.getBuilding()+"栋"+mAssessResult.getFloor()+"层"+mAssessResult.getUnit()+"单元"+mAssessResult.getHouse()+"号"+"估价报告");
			head.setImageResource(R.drawable.assess_bg);
		}
	}
	
	@Override
	protected void lazyLoad() {
		// Both conditions must hold. onCreateView calls this right after setting isPrepared, so a
		// fragment that is already visible fills immediately.
		if(!isPrepared||!isVisible){
			return;
		}else{
			initData();
		}
	}
}
