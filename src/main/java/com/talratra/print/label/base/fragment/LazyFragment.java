/*
 * Delays loadData until the fragment has a created view and is visible, whether visibility comes
 * from a ViewPager through setUserVisibleHint or from show/hide through onHiddenChanged. lazyLoad
 * is called on both paths and needs all three flags. By default data loads once; when isReloadable
 * returns true it loads again each time the fragment becomes visible.
 */
package com.talratra.print.label.base.fragment;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.trello.rxlifecycle3.components.support.RxFragment;

public abstract class LazyFragment extends RxFragment {
	private boolean userVisible = false;
	private boolean viewCreated = false;
	private boolean needsLoad = true;

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		viewCreated = true;
		// If the visible hint arrived earlier, for example setUserVisibleHint(true) before the
		// view existed, this is the call that finally loads.
		lazyLoad();
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reset on each creation, so a recreated fragment loads again.
		needsLoad = true;
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			userVisible = true;
			onVisible();
		} else {
			userVisible = false;
			onInvisible();
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (getUserVisibleHint()) {
			userVisible = true;
			onVisible();
		} else {
			userVisible = false;
			onInvisible();
		}
	}

	protected void lazyLoad() {
		// Example: with needsLoad true and isReloadable false, the first visible call loads and
		// clears needsLoad, so later calls do nothing.
		if (viewCreated && userVisible && needsLoad) {
			if (!isReloadable()) {
				needsLoad = false;
			}
			loadData();
		}
	}

	/**
	 * Empty hook that subclasses override to react to being hidden.
	 */
	protected void onInvisible() {
	}

	protected void onVisible() {
		lazyLoad();
	}

	protected boolean isReloadable() {
		return false;
	}

	@Override
	public void onSaveInstanceState(Bundle bundle) {
		// Only the hidden state is written under this key; nothing in this class reads it back.
		bundle.putBoolean("STATE_SAVE_IS_HIDDEN", isHidden());
	}

	public abstract void loadData();
}
