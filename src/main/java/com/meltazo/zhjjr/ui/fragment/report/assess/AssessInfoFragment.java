/*
 * Shows an assessed property's attributes, its assessed unit and total price, and where that total
 * sits between a low and a high total built from the minimum and maximum sale unit prices. It also
 * shows two community images that open full-screen on tap. onCreateView takes the assessment and
 * the community id from the hosting AssessReportActivity, binds the views, marks the fragment
 * prepared and calls lazyLoad. lazyLoad runs initData only when the fragment is both prepared and
 * visible. initData fills the price panel at once; the community pictures come from a
 * CommunityInfo already held or, when none is held yet, from a LocationService fetch whose result
 * is kept for later calls.
 */
package com.meltazo.zhjjr.ui.fragment.report.assess;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.meltazo.zhjjr.R;
import com.meltazo.zhjjr.bean.AssessResult;
import com.meltazo.zhjjr.bean.BaseResultBean;
import com.meltazo.zhjjr.bean.CommunityInfo;
import com.meltazo.zhjjr.bean.User;
import com.meltazo.zhjjr.service.AsyncTaskService;
import com.meltazo.zhjjr.service.LocationService;
import com.meltazo.zhjjr.ui.activity.housesource.ImageWatchActivty;
import com.meltazo.zhjjr.ui.activity.report.AssessReportActivity;
import com.meltazo.zhjjr.ui.fragment.LazyFragment;
import com.meltazo.zhjjr.util.ImageUtil;
import com.meltazo.zhjjr.util.StringUtil;

import java.text.NumberFormat;

public class AssessInfoFragment extends LazyFragment {
	private User mLogin;
	private SharedPreferences sp;
	private View view;
	/**
	 * Set only after every view is bound in onCreateView; lazyLoad checks it so initData never
	 * reaches unbound views.
	 */
	private boolean isPrepared;
	private Gson gson = new Gson();
	private ImageView comm_img, comm_img2;
	/**
	 * bottom and top are the range labels; initData shadows them with local doubles and reaches
	 * these fields through this.
	 */
	private TextView yt, cx, nd, mj, lc, zx, jg_txt, dj_txt , left_price,
			bottom, top, midd_price, right_price;
	private AssessResult mAssessResult;
	private LinearLayout left_price_layout, midd_price_layout,
	right_price_layout;
	private String communityId;
	/**
	 * Starts null; the fetch in initData fills it, and later initData calls reuse it.
	 */
	private CommunityInfo mCommunityInfo;

	@Override
	protected void lazyLoad() {
		if (!isPrepared || !isVisible) {
			return;
		} else {

			initData();
		}

	}

	/**
	 * The host must be an AssessReportActivity, because the cast reads both the assessment and the
	 * community id from its fields.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = LayoutInflater.from(getActivity()).inflate(
				R.layout.assessinfo_fragment, null);
		sp = this.getActivity().getSharedPreferences("gxd",
				Context.MODE_PRIVATE);
		// Parses the login JSON stored under "login" in the "gxd" preferences.
		mLogin = gson.fromJson(sp.getString("login", ""), User.class);
		mAssessResult = ((AssessReportActivity) getActivity()).mAssessResult;
		communityId = ((AssessReportActivity) getActivity()).communityId;
		
		comm_img = (ImageView) view.findViewById(R.id.comm_img);
		comm_img2 = (ImageView) view.findViewById(R.id.comm_img2);
		cx = (TextView) view.findViewById(R.id.cx);
		lc = (TextView) view.findViewById(R.id.lc);
		zx = (TextView) view.findViewById(R.id.zx);
		nd = (TextView) view.findViewById(R.id.nd);
		mj = (TextView) view.findViewById(R.id.mj);
		yt = (TextView) view.findViewById(R.id.yt);
		jg_txt = (TextView) view.findViewById(R.id.jg_txt);
		dj_txt = (TextView) view.findViewById(R.id.dj_txt);
		left_price = (TextView) view.findViewById(R.id.left_price);
		midd_price = (TextView) view.findViewById(R.id.midd_price);
		right_price = (TextView) view.findViewById(R.id.right_price);
		left_price_layout = (LinearLayout) view
				.findViewById(R.id.left_price_layout);
		midd_price_layout = (LinearLayout) view
				.findViewById(R.id.midd_price_layout);
		right_price_layout = (LinearLayout) view
				.findViewById(R.id.right_price_layout);
		bottom = (TextView) view.findViewById(R.id.bottom);
		top = (TextView) view.findViewById(R.id.top);

		// The flag and the call come last so lazyLoad sees every view bound; if the fragment is
		// not yet visible, nothing loads here.
		isPrepared = true;
		lazyLoad();

		return view;
	}

	private void initData() {

		if (mAssessResult != null) {
			yt.setText(StringUtil.isNotNull(mAssessResult.getPurpose()));
			cx.setText(StringUtil.isNotNull(mAssessResult.getAspect()));
			lc.setText(StringUtil.isNotNull(mAssessResult.getFloor()) + "层");
			zx.setText(StringUtil.isNotNull(mAssessResult.getFloorplantype()));
			nd.setText(StringUtil.isNotNull(mAssessResult.getBuildyear()));
			mj.setText(StringUtil.isNotNull(mAssessResult.getSquare()) + "㎡");
			
			// dj is the assessed unit price in yuan per ㎡; jg is the total in yuan, which stays 0
			// when either the price or the area is 0.
			double dj = 0.00;
			if(mAssessResult.getSaleAssessPrice() != 0.00){
				dj = mAssessResult.getSaleAssessPrice();
			}
			double jg = 0.00;
			if(mAssessResult.getSaleAssessPrice() != 0.00 && mAssessResult.getSquare() != 0.00){
				jg = mAssessResult.getSaleAssessPrice() * mAssessResult.getSquare();
			}
			double topUnitPrice = 0.00;
			// The min and max sale prices are boxed numbers cut to whole units by intValue; a zero
			// bound stays 0.
			if(mAssessResult.getMaxSalePrice().intValue() != 0){
				topUnitPrice = mAssessResult.getMaxSalePrice().intValue();
			}
			double bottomUnitPrice = 0.00;
			if(mAssessResult.getMinSalePrice().intValue() != 0){
				bottomUnitPrice = mAssessResult.getMinSalePrice().intValue();
			}
			// The range ends and jg are divided by 10000 to show 万. Example: 90 ㎡ with bounds of
			// 30000 and 40000 yuan/㎡ and an assessed 36000 gives bottom 270, top 360, middle 315
			// and jg 324.
			double top = topUnitPrice * mAssessResult.getSquare() / 10000;
			double bottom = bottomUnitPrice * mAssessResult.getSquare() / 10000;
			jg = jg / 10000;
			double middle = bottom + (top - bottom) / 2;
			// Default-locale formatter with at most two decimals, reused for every price label
			// below.
			NumberFormat formatter = NumberFormat.getInstance();
			formatter.setMaximumFractionDigits(2);
			// A zero assessed price shows dashes for both figures, while jg stays 0 for the marker
			// choice below.
			if(mAssessResult.getSaleAssessPrice() != 0.00){
				jg_txt.setText("￥" + formatter.format(jg) + "万");
				dj_txt.setText("￥" + formatter.format(dj) + "元/㎡");
			}else{
				jg_txt.setText("--");
				dj_txt.setText("--");
			}
			
		
			this.bottom.setText("￥" + formatter.format(bottom) + "万");
			this.top.setText("￥" + formatter.format(top) + "万");
			// Exactly one of the three markers is shown: in the example jg 324 is above the
			// midpoint 315, so the right marker is shown, and only equality shows the middle one.
			if (jg > middle) {
				left_price_layout.setVisibility(View.GONE);
				midd_price_layout.setVisibility(View.GONE);
				right_price_layout.setVisibility(View.VISIBLE);
				right_price.setText("￥" + formatter.format(jg) + "万");
			} else if (jg < middle) {
				left_price_layout.setVisibility(View.VISIBLE);

				left_price.setText("￥" + formatter.format(jg) + "万");
				midd_price_layout.setVisibility(View.GONE);
				right_price_layout.setVisibility(View.GONE);
			} else {
				left_price_layout.setVisibility(View.GONE);
				midd_price_layout.setVisibility(View.VISIBLE);
				midd_price.setText("￥" + formatter.format(jg) + "万");
				right_price_layout.setVisibility(View.GONE);
			}
			
		}

		// comm_img uses the picture URL as given, while comm_img2 prefixes the building picture
		// with POST_URL_IMAGE; each tap passes that same URL to ImageWatchActivty under "url".
		if (mCommunityInfo != null) {
			ImageUtil.loadImage(getActivity(), comm_img,
					mCommunityInfo.getPictureurl(), R.drawable.ic_empty);
			ImageUtil.loadImage(getActivity(), comm_img2,
					StringUtil.POST_URL_IMAGE
							+ mCommunityInfo.getBuidingPic(),
					R.drawable.ic_empty);
			comm_img.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity() , ImageWatchActivty.class);
					intent.putExtra("url", mCommunityInfo.getPictureurl());
					startActivity(intent);
				}
			});
			comm_img2.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity() , ImageWatchActivty.class);
					intent.putExtra("url", StringUtil.POST_URL_IMAGE
							+ mCommunityInfo.getBuidingPic());
					startActivity(intent);
				}
			});
		} else {
			// With no community info held yet, doInBack fetches it by the activity's communityId.
			// onPost stores the result so later initData calls skip the fetch, then binds the
			// images and taps as above when data came back.
			new AsyncTaskService(getActivity(), (ViewGroup) view) {

				@Override
				public BaseResultBean doInBack() {
					return LocationService.getCommunityInfo(getActivity(),
							communityId);
				}

				@Override
				public void onPost(BaseResultBean brb) {
					mCommunityInfo = (CommunityInfo) brb.getData();
					if (mCommunityInfo != null) {
						ImageUtil.loadImage(getActivity(), comm_img,
								mCommunityInfo.getPictureurl(), R.drawable.ic_empty);
						ImageUtil.loadImage(getActivity(), comm_img2,
								StringUtil.POST_URL_IMAGE
								+ mCommunityInfo.getBuidingPic(),
								R.drawable.ic_empty);
						comm_img.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(getActivity() , ImageWatchActivty.class);
								intent.putExtra("url", mCommunityInfo.getPictureurl());
								startActivity(intent);
							}
						});
						comm_img2.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(getActivity() , ImageWatchActivty.class);
								intent.putExtra("url", StringUtil.POST_URL_IMAGE
										+ mCommunityInfo.getBuidingPic());
								startActivity(intent);
							}
						});
					}
				}
			}.start();
		}
	}
}
