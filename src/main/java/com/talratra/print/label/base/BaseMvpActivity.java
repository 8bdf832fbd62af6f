/*
 * Adds a presenter and the BluetoothView callbacks to BaseActivity. onCreate first runs the base
 * setup of layout, overlay and binding, then creates the presenter, then calls initViews, so
 * initViews can use both the bound views and the presenter. The Bluetooth callbacks are empty, so
 * subclasses override only the ones they need. onDestroy unregisters from EventBus and detaches
 * the presenter.
 */
package com.talratra.print.label.base;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.MainThread;

import com.blankj.utilcode.util.ToastUtils;
import com.talratra.print.label.activity.LoginActivity;
import com.talratra.print.label.entity.BluetoothData;
import com.talratra.print.label.entity.CheckUpdateData;
import com.talratra.print.label.utils.SpHelper;

import java.util.List;

import com.talratra.print.label.base.mvp.BasePresenter;

import org.greenrobot.eventbus.EventBus;

import label.contract.BluetoothView;

public abstract class BaseMvpActivity<P extends BasePresenter> extends BaseActivity implements BluetoothView {


    protected P presenter;

    @MainThread
    @Override
    public void showLoading() {
        // Ignores calls that arrive after the activity is destroyed, such as a late presenter
        // callback.
        if (this.isDestroyed()) {
            return;
        }
        // loadingView is null when isLoadingViewEnabled returned false; the call then does
        // nothing.
        if (loadingView != null && loadingView.getVisibility() == View.GONE) {
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * With no stored login user, opens LoginActivity for result with request code 333 and returns
     * false so the caller can stop; the result arrives in onActivityResult.
     */
    protected boolean checkLogin() {
        if (SpHelper.getInstance().getLoginUserEntity()==null){
            startActivityForResult(new Intent(this,LoginActivity.class),333);
            return false;
        }
        return true;
    }
    @MainThread
    @Override
    public void hideLoading() {
        if (this.isDestroyed()) {
            return;
        }
        if (loadingView != null && loadingView.getVisibility() == View.VISIBLE) {
            loadingView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showToast(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            // Null or empty messages are dropped. A message of 11 or more characters gets the long
            // duration; one of exactly 10 gets the short one.
            if (msg.length() > 10) {
                ToastUtils.showLong(msg);
            } else {
                ToastUtils.showShort(msg);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = createPresenter();
        initViews(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is detached and the field cleared, so code that runs after destruction
        // finds presenter null.
        EventBus.getDefault().unregister(this);
        if (presenter != null) {
            presenter.detachView();
            presenter = null;
        }
    }
    @Override
    public void onScanStart() {

    }

    @Override
    public void showDevices(List<BluetoothData> mDatas, String filterName, String filterMacAddress) {

    }

    @Override
    public void onScanEnd() {

    }

    @Override
    public void showMessage(String sn) {

    }

    @Override
    public void showPairedDevices(List<BluetoothData> mDatas) {

    }

    @Override
    public void showUpdateInfo(CheckUpdateData data) {

    }

    @Override
    public void showPrintResult(List<BluetoothData> bluetoothData, String labelUrl, int quantity) {

    }

    @Override
    public void onDeviceConnected(BluetoothData item) {

    }

    @Override
    public void onDisconnected() {

    }

    @Override
    public void onDeviceDisconnected(String device) {

    }

    protected abstract P createPresenter();

    protected abstract void initViews(Bundle savedInstanceState);
}
