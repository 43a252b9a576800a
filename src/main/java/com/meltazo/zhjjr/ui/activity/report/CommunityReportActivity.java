/*
 * Community report screen. It takes communityId and communityName from the intent and sets time
 * through lastMonth. It then shows twelve pages in the shared pager, starting with
 * StartPageFragment.
 */
package com.meltazo.zhjjr.ui.activity.report;

import android.os.Bundle;

import com.meltazo.zhjjr.ui.fragment.report.StartPageFragment;
import com.meltazo.zhjjr.ui.fragment.report.community.CommunityInfoFragment;
import com.meltazo.zhjjr.ui.fragment.report.community.CommunityPriceFragment;
import com.meltazo.zhjjr.ui.fragment.report.community.CommunityRentPriceFragment;
import com.meltazo.zhjjr.ui.fragment.report.community.CommunityTransactionFragment;
import com.meltazo.zhjjr.ui.fragment.report.community.CommunityGrowupFragment;
import com.meltazo.zhjjr.ui.fragment.report.community.CommunityReturnFragment;
import com.meltazo.zhjjr.ui.fragment.report.community.CommunityNearFragment;
import com.meltazo.zhjjr.ui.fragment.report.community.CommunityPropertyFragment;
import com.meltazo.zhjjr.ui.fragment.report.community.CommunityAgencyFragment;
import com.meltazo.zhjjr.ui.fragment.report.community.CommunityAgentFragment;
import com.meltazo.zhjjr.ui.fragment.report.community.CommunityNetFragment;

/**
 * 小区报告
 */
public class CommunityReportActivity extends ReportPagerActivity {
	/**
	 * Public fields filled in onCreate before showPages; a missing extra leaves the id or name
	 * null.
	 */
	public String communityId;
	public String communityName;
	public String time;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		communityId = getIntent().getStringExtra("communityId");
		communityName = getIntent().getStringExtra("communityName");
		// All three fields are assigned before showPages, so every page is created after they are
		// set. initView must still come before showPages because it inflates the layout that holds
		// the pager.
		time = lastMonth();
		initView("小区报告");
		showPages(new StartPageFragment(), new CommunityInfoFragment(), new CommunityPriceFragment(),
				new CommunityRentPriceFragment(), new CommunityTransactionFragment(),
				new CommunityGrowupFragment(), new CommunityReturnFragment(), new CommunityNearFragment(),
				new CommunityPropertyFragment(), new CommunityAgencyFragment(), new CommunityAgentFragment(),
				new CommunityNetFragment());
	}
}
