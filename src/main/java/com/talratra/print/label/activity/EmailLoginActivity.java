/*
 * Signs a user in with an emailed code. getCode asks the presenter to send a code to the typed
 * address, and the onLogout callback confirms the send with a toast and starts a countdown on the
 * button. toMain logs in with the address and code only when the agreement box is checked. When a
 * user comes back, showUserInfo opens the main screen or refreshes it by event, then closes the
 * login screens. The countdown's Disposable is the only state shared between these methods; it is
 * disposed on restart and in onDestroy.
 */
package com.talratra.print.label.activity;

import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.talratra.print.label.base.BaseMvpActivity;
import com.talratra.print.label.entity.UserEntity;
import com.talratra.print.label.entity.event.HomePageRefreshEvent;
import com.talratra.print.label.lemin.R;

import io.reactivex.Observable;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.functions.Consumer;

import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

import label.contract.UserInfoView;

import app.presenter.LoginPresenter;

public class EmailLoginActivity extends BaseMvpActivity<LoginPresenter> implements UserInfoView {

    @BindView(R.id.edEmail)
    EditText edEmail;
    @BindView(R.id.edCode)
    EditText edCode;
    @BindView(R.id.btGetCode)
    TextView btGetCode;
    @BindView(R.id.checkbox)
    CheckBox checkbox;

    /**
     * The current countdown timer; null until the first code has been sent.
     */
    protected Disposable disposable;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_email_login;
    }

    @Override
    protected void initViews(Bundle bundle) {

        setTitleWithBack(getString(R.string.email), true);
    }

    @Override
    protected LoginPresenter createPresenter() {
        return new LoginPresenter(this);
    }

    /**
     * The address is sent exactly as typed, empty included; nothing is checked here.
     */
    @OnClick(R.id.btGetCode)
    public void getCode() {
        presenter.sendCode(edEmail.getText().toString());
    }

    // Counts down 60 seconds on the button before a new code can be requested
    private void startCountdown() {
        // Disabling the button blocks getCode for the whole countdown. Disposing any earlier timer
        // keeps two timers from writing the label at once.
        btGetCode.setEnabled(false);
        if (disposable != null) {
            disposable.dispose();
        }
        // interval emits 0 at once and then one value each second, and observeOn delivers each
        // tick on the main thread so the button can be changed. Ticks 0 to 58 show 60 down to 2,
        // and tick 59 gives 1, which ends the timer and restores the button about 59 seconds after
        // the request. Subscription and ticks both pass through the main thread, so disposable is
        // assigned before accept first runs.
        disposable = Observable.interval(0L, 1L, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) {
                        Long value = 60L - aLong;
                        if (value <= 1L) {
                            disposable.dispose();
                            btGetCode.setEnabled(true);
                            btGetCode.setText(R.string.get_phone_code);

                        } else {
                            btGetCode.setText(String.format("%s%s", value, getString(R.string.second_can_get)));

                        }
                    }
                });
    }

    @Override
    public void showUserInfo(UserEntity userEntity) {
        // A new Main1Activity is started only when none is already in the stack; otherwise the
        // existing one is told to reload through a HomePageRefreshEvent. LoginActivity and this
        // screen are closed in both cases.
        if (!ActivityUtils.isActivityExistsInStack(Main1Activity.class)) {
            ActivityUtils.startActivity(Main1Activity.class);
        } else {
            EventBus.getDefault().post(new HomePageRefreshEvent());
        }
        ActivityUtils.finishActivity(LoginActivity.class);
        finish();
    }

    @Override
    public void onLogout() {
        ToastUtils.showShort(R.string.get_phone_message_success);
        startCountdown();
    }

    /**
     * Both links open UserConcantActivity with a title string and a mode number: 1 here and 0 in
     * toAllowUrl.
     */
    @OnClick(R.id.tvAllowUserPrivacy)
    public void tvAllowUserPrivacy() {
        ActivityUtils.startActivity(UserConcantActivity.newIntent(this, getString(R.string.clear_cace), 1));
    }

    @OnClick(R.id.tvAllowUrl)
    public void toAllowUrl() {
        ActivityUtils.startActivity(UserConcantActivity.newIntent(this, getString(R.string.user_allow_url), 0));
    }

    @OnClick(R.id.btLogin)
    public void toMain() {
        // Logging in needs the agreement checkbox; without it only a toast appears. Prefixing ""
        // turns each Editable into a String.
        if (checkbox.isChecked()) {
            presenter.login("" + edEmail.getText(), "" + edCode.getText());
        } else {
            ToastUtils.showShort(R.string.please_agree);
        }
    }

    @Override
    protected void onDestroy() {
        // Stops a running countdown so its ticks no longer touch the button after the activity is
        // destroyed.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        super.onDestroy();
    }
}
