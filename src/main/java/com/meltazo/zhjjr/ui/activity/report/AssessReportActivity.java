/*
 * Builds the valuation report. It reads the login User from preferences and the assessId extra,
 * then fetches the assessment result on a background task. Only when the result returns does it
 * create the ten report pages, so mAssessResult and communityId are already set before any page
 * exists.
 */
package com.meltazo.zhjjr.ui.activity.report;

import android.os.Bundle;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.meltazo.zhjjr.R;
import com.meltazo.zhjjr.bean.AssessResult;
import com.meltazo.zhjjr.bean.BaseResultBean;
import com.meltazo.zhjjr.bean.User;
import com.meltazo.zhjjr.bean.request.postmanager.GetAssessResultByIdRequest;
import com.meltazo.zhjjr.service.AsyncTaskService;
import com.meltazo.zhjjr.service.PostManager;
import com.meltazo.zhjjr.ui.fragment.report.StartPageFragment;
import com.meltazo.zhjjr.ui.fragment.report.assess.AssessInfoFragment;
import com.meltazo.zhjjr.ui.fragment.report.assess.AssessPriceFragment;
import com.meltazo.zhjjr.ui.fragment.report.assess.AssessTransactionFragment;
import com.meltazo.zhjjr.ui.fragment.report.assess.AssessComparableCaseFragment;
import com.meltazo.zhjjr.ui.fragment.report.assess.AssessNearFragment;
import com.meltazo.zhjjr.ui.fragment.report.assess.AssessGrowupFragment;
import com.meltazo.zhjjr.ui.fragment.report.assess.AssessReturnFragment;
import com.meltazo.zhjjr.ui.fragment.report.assess.AssessLoanFragment;
import com.meltazo.zhjjr.ui.fragment.report.assess.AssessTaxFragment;

/**
 * 估价报告：先取评估结果，再显示各页
 */
public class AssessReportActivity extends ReportPagerActivity {
	/**
	 * Set in onPost from the server reply; null until then.
	 */
	public AssessResult mAssessResult;
	public String communityId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView("估价报告");
		final User mLogin = new Gson().fromJson(getSharedPreferences("gxd", MODE_PRIVATE).getString("login", ""), User.class);
		// A missing extra falls back to 0 and is sent as "0"; the long is turned into text for the
		// request's id.
		final String assessId = getIntent().getLongExtra("assessId", 0) + "";
		// The second argument passes the layout root R.id.father to AsyncTaskService, so initView
		// must already have inflated it.
		new AsyncTaskService(this, (ViewGroup) findViewById(R.id.father)) {

			@Override
			public BaseResultBean doInBack() {
				GetAssessResultByIdRequest gfr = new GetAssessResultByIdRequest();
				gfr.setUserId(mLogin.getId());
				gfr.setAssessId(assessId);
				return PostManager.getAssessResultById(AssessReportActivity.this, gfr);
			}

			@Override
			public void onPost(BaseResultBean brb) {
				mAssessResult = (AssessResult) brb.getData();
				communityId = mAssessResult.getCommunityId();
				// Pages appear in the order listed, starting with StartPageFragment.
				showPages(new StartPageFragment(), new AssessInfoFragment(), new AssessPriceFragment(),
						new AssessTransactionFragment(), new AssessComparableCaseFragment(), new AssessNearFragment(),
						new AssessGrowupFragment(), new AssessReturnFragment(), new AssessLoanFragment(), new AssessTaxFragment());
			}
		}.start();
	}
}
