/*
 * Shared base for the report screens. Subclasses call initView to inflate the report layout and
 * wire the title and back button. They call showPages to put a fixed array of fragments into the
 * MyViewPager, and lastMonth to derive the report month.
 */
package com.meltazo.zhjjr.ui.activity.report;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.meltazo.zhjjr.R;
import com.meltazo.zhjjr.bean.User;
import com.meltazo.zhjjr.ui.view.MyViewPager;
import com.meltazo.zhjjr.util.StringUtil;

/**
 * 报告界面公共部分：标题栏和逐页显示报告的ViewPager（页面可见时懒加载）
 */
abstract class ReportPagerActivity extends FragmentActivity {

	protected void initView(String title) {
		setContentView(R.layout.report_activity);
		((TextView) findViewById(R.id.name)).setText(title);
		findViewById(R.id.return_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * getItem returns the instances from the varargs array, so page i is pages[i], and the count
	 * is fixed once the call is made.
	 */
	protected void showPages(final Fragment... pages) {
		MyViewPager vp = (MyViewPager) findViewById(R.id.viewpager);
		vp.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				return pages[position];
			}

			@Override
			public int getCount() {
				return pages.length;
			}
		});
	}

	// 报告月份默认为上月（yyyy-MM），以登录用户的time为准
	protected String lastMonth() {
		// Needs a saved login, which is decoded again on each call.
		User mLogin = new Gson().fromJson(getSharedPreferences("gxd", MODE_PRIVATE).getString("login", ""), User.class);
		return StringUtil.getLastMM(mLogin.getTime(), "yyyy-MM", 1);
	}
}
