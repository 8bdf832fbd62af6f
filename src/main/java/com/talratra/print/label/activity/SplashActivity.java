/*
 * Gates app entry on a stored agreement flag. When SPUtils holds true under agreeKey, the splash
 * moves on to Main1Activity after a short delay. Otherwise AllowUserDialogFragment asks the user.
 * Agreeing stores true and opens Main1Activity; cancelling stores false and closes the splash
 * without opening anything, so the dialog appears again on the next launch.
 */
package com.talratra.print.label.activity;

import android.os.Bundle;

import com.blankj.utilcode.util.SPUtils;
import com.talratra.print.label.base.BaseMvpActivity;
import com.talratra.print.label.dialog.AllowUserDialogFragment;
import com.talratra.print.label.lemin.R;
import com.talratra.print.label.rx.BaseSubscriber;

import io.reactivex.Observable;

import io.reactivex.android.schedulers.AndroidSchedulers;

import com.talratra.print.label.base.mvp.BasePresenter;

import java.util.concurrent.TimeUnit;

public class SplashActivity extends BaseMvpActivity {
    /**
     * Key in the default SPUtils store; a missing value reads as false, so a first launch always
     * shows the dialog.
     */
    private final String agreeKey = "IS_AGREE_KEY";
    private AllowUserDialogFragment allowUserDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    protected BasePresenter createPresenter() {
        // Returns null; no presenter call is made anywhere on this screen.
        return null;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        if (SPUtils.getInstance().getBoolean(agreeKey, false)) {
            // Already agreed: after Observable.timer with 500 ms, the splash finishes and Main1Activity
            // opens.
            Observable.timer(500L, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseSubscriber<Long>() {
                        @Override
                        protected void doSuccess(Long aLong) {
                            finish();
                            openActivity(Main1Activity.class);
                        }
                    });
        } else {

            showAllowUserDialog();
        }
    }


    private void showAllowUserDialog() {
        allowUserDialog = AllowUserDialogFragment.newInstance("");
        allowUserDialog.setListener(new AllowUserDialogFragment.OnAllowUserListener() {
            @Override
            public void onCancel() {
                SPUtils.getInstance().put(agreeKey, false);
                finish();
            }

            @Override
            public void onSure() {
                SPUtils.getInstance().put(agreeKey, true);
                finish();
                openActivity(Main1Activity.class);
            }
        });
        allowUserDialog.show(getSupportFragmentManager(), AllowUserDialogFragment.class.getSimpleName());
    }


}
