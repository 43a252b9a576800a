/*
 * District report screen. It takes districtId and districtName from the intent and sets time
 * through lastMonth, then shows ten pages in the shared pager, beginning with StartPageFragment.
 */
package com.meltazo.zhjjr.ui.activity.report;

import android.os.Bundle;

import com.meltazo.zhjjr.ui.fragment.report.StartPageFragment;
import com.meltazo.zhjjr.ui.fragment.report.district.DistrictMarketFragment;
import com.meltazo.zhjjr.ui.fragment.report.district.DistrictPriceFragment;
import com.meltazo.zhjjr.ui.fragment.report.district.DistrictRentPriceFragment;
import com.meltazo.zhjjr.ui.fragment.report.district.DistrictTransactionFragment;
import com.meltazo.zhjjr.ui.fragment.report.district.DistrictCompeteFragment;
import com.meltazo.zhjjr.ui.fragment.report.district.DistrictPropertyFragment;
import com.meltazo.zhjjr.ui.fragment.report.district.DistrictAgencyFragment;
import com.meltazo.zhjjr.ui.fragment.report.district.DistrictAgentFragment;
import com.meltazo.zhjjr.ui.fragment.report.district.DistrictNetFragment;

/**
 * 区域报告
 */
public class DistrictReportActivity extends ReportPagerActivity {
	/**
	 * Public and filled in onCreate before the pages exist; a missing extra leaves the value null.
	 */
	public String districtId;
	public String districtName;
	public String time;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		districtId = getIntent().getStringExtra("districtId");
		districtName = getIntent().getStringExtra("districtName");
		time = lastMonth();
		// initView inflates the report layout that contains the pager, so it has to run before
		// showPages looks the pager up.
		initView("区域报告");
		showPages(new StartPageFragment(), new DistrictMarketFragment(), new DistrictPriceFragment(),
				new DistrictRentPriceFragment(), new DistrictTransactionFragment(),
				new DistrictCompeteFragment(), new DistrictPropertyFragment(), new DistrictAgencyFragment(),
				new DistrictAgentFragment(), new DistrictNetFragment());
	}
}
