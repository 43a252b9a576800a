/*
 * City report screen. It reads cityName from the intent and sets time through lastMonth from the
 * login user, then shows eleven pages in the shared pager, starting with StartPageFragment.
 */
package com.meltazo.zhjjr.ui.activity.report;

import android.os.Bundle;

import com.meltazo.zhjjr.ui.fragment.report.StartPageFragment;
import com.meltazo.zhjjr.ui.fragment.report.city.CityMarketFragment;
import com.meltazo.zhjjr.ui.fragment.report.city.CityPriceFragment;
import com.meltazo.zhjjr.ui.fragment.report.city.CityRentPriceFragment;
import com.meltazo.zhjjr.ui.fragment.report.city.CityTransactionFragment;
import com.meltazo.zhjjr.ui.fragment.report.city.CityCommunityFragment;
import com.meltazo.zhjjr.ui.fragment.report.city.CityCompeteFragment;
import com.meltazo.zhjjr.ui.fragment.report.city.CityPropertyFragment;
import com.meltazo.zhjjr.ui.fragment.report.city.CityAgencyFragment;
import com.meltazo.zhjjr.ui.fragment.report.city.CityAgentFragment;
import com.meltazo.zhjjr.ui.fragment.report.city.CityNetFragment;

/**
 * 城市报告
 */
public class CityReportActivity extends ReportPagerActivity {
	/**
	 * Public fields set in onCreate before showPages, so they already hold values when the pages
	 * are attached.
	 */
	public String cityName;
	public String time;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		cityName = getIntent().getStringExtra("cityName");
		// No server call is needed here; time is computed before initView and showPages, unlike
		// the valuation report, which waits for a reply.
		time = lastMonth();
		initView("城市报告");
		showPages(new StartPageFragment(), new CityMarketFragment(), new CityPriceFragment(),
				new CityRentPriceFragment(), new CityTransactionFragment(), new CityCommunityFragment(),
				new CityCompeteFragment(), new CityPropertyFragment(), new CityAgencyFragment(),
				new CityAgentFragment(), new CityNetFragment());
	}
}
