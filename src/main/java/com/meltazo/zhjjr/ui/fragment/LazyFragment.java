/*
 * Tells subclasses each time their ViewPager page becomes visible, through setUserVisibleHint, and
 * keeps isVisible in step.
 */
package com.meltazo.zhjjr.ui.fragment;

import android.support.v4.app.Fragment;

/**
 * 懒加载Fragment：页面可见时才调用lazyLoad()，由ViewPager的setUserVisibleHint驱动。
 */
public abstract class LazyFragment extends Fragment {
	/** 当前是否可见 */
	protected boolean isVisible;

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Read after super so that it sees the new hint; lazyLoad runs on every switch to visible,
		// not only the first.
		if (getUserVisibleHint()) {
			isVisible = true;
			lazyLoad();
		} else {
			isVisible = false;
		}
	}

	/** 可见且视图已准备好时加载数据 */
	protected abstract void lazyLoad();
}
