/*
 * Pages a ViewPager through a caller-owned list of ready-made views, and each page's key object is
 * the view itself.
 */
package com.meltazo.zhjjr.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 图片ViewPager，调用方清空并重新添加views后notifyDataSetChanged
 */
public class PhotoViewPagerAdapter extends PagerAdapter {
	private List<View> views;

	public PhotoViewPagerAdapter(List<View> views, Context context) {
		this.views = views;
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view as its key, so identity is the whole test.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = views.get(position);
		// A view can have only one parent, so when a rebuild re-adds a view that is still attached
		// somewhere, it is detached first; addView would throw IllegalStateException otherwise.
		if (view.getParent() != null) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	// 列表重建后全部页面重新生成
	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}
}
