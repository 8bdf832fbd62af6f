/*
 * Adds a presenter, loading toggles, toasts and a login check to BaseFragment. The presenter is
 * created in onCreate, before the view exists, and released in onDestroy together with EventBus
 * unregistration and disposal of the single stored Disposable. The dataLoaded flag is only stored
 * and read here; subclasses decide when to set it.
 */
package com.talratra.print.label.base.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.MainThread;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ToastUtils;
import com.talratra.print.label.activity.LoginActivity;
import com.talratra.print.label.utils.SpHelper;

import io.reactivex.disposables.Disposable;

import com.talratra.print.label.base.mvp.BasePresenter;

import mvp.MvpView;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseMvpFragment<P extends BasePresenter> extends BaseFragment implements MvpView {
	protected P presenter;
	protected Disposable disposable;
	private boolean dataLoaded = false;

	@MainThread
	@Override
	public void showLoading() {
		// loadingView is null until createContentView has run, so calls before that do nothing.
		if (loadingView != null && loadingView.getVisibility() == View.GONE) {
			loadingView.setVisibility(View.VISIBLE);
		}
	}

	@MainThread
	@Override
	public void hideLoading() {
		if (loadingView != null && loadingView.getVisibility() == View.VISIBLE) {
			loadingView.setVisibility(View.GONE);
		}
	}

	@Override
	public void showToast(String msg) {
		if (!TextUtils.isEmpty(msg)) {
			// Uses the same rule as the activity: more than 10 characters gets a long toast.
			if (msg.length() > 10) {
				ToastUtils.showLong(msg);
			} else {
				ToastUtils.showShort(msg);
			}
		}
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		presenter = createPresenter();
	}

	protected abstract P createPresenter();

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		if (presenter != null) {
			presenter.detachView();
			presenter = null;
		}
		// Only the Disposable currently in the field is disposed.
		if (disposable != null) {
			disposable.dispose();
		}
	}
	protected boolean checkLogin() {
		if (SpHelper.getInstance().getLoginUserEntity()==null){
			// The fragment's startActivityForResult is used, so request code 333 comes back to
			// this fragment's onActivityResult.
			startActivityForResult(new Intent(getActivity(),LoginActivity.class),333);
			return false;
		}
		return true;
	}
	public boolean getDataLoaded() {
		return dataLoaded;
	}

	public void setDataLoaded(boolean dataLoaded) {
		this.dataLoaded = dataLoaded;
	}
}
