/*
 * Builds one centred TextView per PAGES entry and advances the pager every 2 seconds. The sequence
 * ends through the start button's click handler, which records isFirstIn as false in preferences
 * "gxd" and opens AdvertActivity.
 */
package com.meltazo.zhjjr.ui.activity.reglogin;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.meltazo.zhjjr.R;
import com.meltazo.zhjjr.ui.activity.AdvertActivity;
import com.meltazo.zhjjr.ui.activity.common.BaseActivity;
import com.meltazo.zhjjr.ui.adapter.GuideViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 首次运行的引导页：三页依次自动翻过（或点“立即体验”），记下isFirstIn=false，再到广告页
 */
public class GuideActivity extends BaseActivity {
	/**
	 * Each string becomes one page; both the page count and the auto-advance limit follow this
	 * array's length.
	 */
	private static final String[] PAGES = {"房源推送\n个人房源实时推送到手机", "估价与报告\n一键估价，生成城市、区域、小区报告", "小区维护\n采集楼栋、单元、户信息"};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guide);
		List<View> views = new ArrayList<View>();
		for (String text : PAGES) {
			TextView tv = new TextView(this);
			tv.setGravity(Gravity.CENTER);
			tv.setTextSize(20);
			tv.setText(text);
			views.add(tv);
		}
		final ViewPager vp = (ViewPager) findViewById(R.id.viewpager);
		vp.setAdapter(new GuideViewPagerAdapter(views, this));
		final View start = findViewById(R.id.start_btn);
		// 每页停留2秒，最后一页后自动进入（与广告页一样不需要点击）
		vp.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Ends the chain once the activity is finishing, so a user who already tapped
				// start does not trigger a second launch.
				if (isFinishing()) {
					return;
				}
				// With three pages the pager moves 0→1 at 2 s and 1→2 at 4 s, then clicks start at
				// 6 s. The click listener is set below, before the first run fires.
				if (vp.getCurrentItem() < PAGES.length - 1) {
					vp.setCurrentItem(vp.getCurrentItem() + 1);
					vp.postDelayed(this, 2000);
				} else {
					start.performClick();
				}
			}
		}, 2000);
		start.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getSharedPreferences("gxd", MODE_PRIVATE).edit().putBoolean("isFirstIn", false).commit();
				startActivity(new Intent(GuideActivity.this, AdvertActivity.class));
				finish();
			}
		});
	}
}
