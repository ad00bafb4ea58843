package org.simple.cylavex.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

/**
 * 懒加载的Fragment基类: lazyLoad() runs when the fragment is visible to the user and its view
 * exists (in a ViewPager the hint may come before onCreateView).
 */
public abstract class BaseFragment extends Fragment {

	/** 是否可见 */
	protected boolean isVisible;

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (getUserVisibleHint()) {
			isVisible = true;
			if (getView() != null) {
				lazyLoad();
			}
		} else {
			isVisible = false;
		}
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (getUserVisibleHint()) {
			isVisible = true;
			lazyLoad();
		}
	}

	/** 加载数据 */
	protected abstract void lazyLoad();
}
