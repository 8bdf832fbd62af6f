/*
 * Lets a user reset a password by phone, using the chosen country, a verification code and a new
 * password. Requests go through AccountPresenter, and results come back through the RegisterView
 * callbacks. A ListCountryEntity.Country posted on the EventBus replaces the country field and
 * refreshes tvPhone and tvContry. A code request that is answered by showRegisterCode or
 * showRegisterError starts a countdown that disables btGetCode. That countdown's Disposable is
 * shared by startCountDown and onDestroy.
 */
package com.talratra.print.label.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.talratra.print.label.base.BaseMvpActivity;
import com.talratra.print.label.entity.CodeEntity;
import com.talratra.print.label.entity.ListCountryEntity;
import com.talratra.print.label.entity.RegisterEntity;
import com.talratra.print.label.lemin.R;

import app.presenter.AccountPresenter;

import io.reactivex.Observable;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

import label.contract.RegisterView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 忘记密码
 */
public class ResetPasswordActivity extends BaseMvpActivity<AccountPresenter> implements RegisterView {

    @BindView(R.id.tvContry)
    TextView tvContry;
    @BindView(R.id.tvPhone)
    TextView tvPhone;

    @BindView(R.id.edPhone)
    EditText edPhone;

    @BindView(R.id.edCode)
    EditText edCode;

    @BindView(R.id.btGetCode)
    TextView btGetCode;
    @BindView(R.id.checkBox)
    CheckBox checkBox;
    @BindView(R.id.ckShowPassWord)
    CheckBox ckShowPassWord;
    @BindView(R.id.edPassword)
    EditText edPassword;
    /**
     * Starting country until an EventBus event replaces it; its id and country values go, as
     * strings, into every code and reset request.
     */
    private ListCountryEntity.Country country = new ListCountryEntity.Country(1, 86, "中国大陆", "China");

    // 倒计时定时器
    protected Disposable countDownDisposable;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_reset_password;
    }

    @Override
    protected AccountPresenter createPresenter() {
        return new AccountPresenter(this);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setTitleWithBack(getString(R.string.reset_passoword),true);
        // Registering here lets onCountryChosseMessageEvent receive Country events on the main
        // thread.
        EventBus.getDefault().register(this);
        tvPhone.setText("+" + country.getCountry());
        tvContry.setText(country.getCn());
        // Switches the input type between visible and hidden password text, then moves the
        // selection to the end so the cursor stays after the typed characters.
        ckShowPassWord.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // 设置键盘输入类型
            edPassword.setInputType(isChecked ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD :
                    InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            // 定位光标到最后
            Editable editable = edPassword.getText();
            edPassword.setSelection(editable.toString().length());
        });
    }

    @OnClick(R.id.btGetCode)
    public void getCode() {
        // Id and country become strings by concatenation with ""; the phone text is sent as typed,
        // with no check here.
        presenter.sendVerifyCode(country.getId() + "", country.getCountry() + "", edPhone.getText().toString());
    }

    @OnClick(R.id.tvToCountry)
    public void toCountry() {
        startActivity(new Intent(ResetPasswordActivity.this, ChooseCountryActivity.class));
    }

    @OnClick(R.id.tvAllowUrl)
    public void toAllowUrl() {
        ActivityUtils.startActivity(UserConcantActivity.createIntent(ResetPasswordActivity.this, getString(R.string.user_allow_url), 0));
    }

    @OnClick(R.id.tvAllowUserPrivacy)
    public void tvAllowUserPrivacy() {
        ActivityUtils.startActivity(UserConcantActivity.createIntent(ResetPasswordActivity.this, getString(R.string.clear_cace), 1));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCountryChosseMessageEvent(ListCountryEntity.Country country) {
        this.country = country;
        tvPhone.setText("+" + this.country.getCountry());
        tvContry.setText(this.country.getCn());
    }


    @OnClick(R.id.btResret)
    public void resetPassWord() {
        // Country, phone, code and new password are sent exactly as entered; no field is checked
        // for emptiness here.
        presenter.resetPassword(country.getId() + "", country.getCountry() + "", edPhone.getText().toString(), edCode.getText().toString(), edPassword.getText().toString());
    }

    @Override
    public void onRegisterStart() {
        ToastUtils.showShort(R.string.reset_password_success);
        finish();
    }

    @Override
    public void onRegisterResult(RegisterEntity registerEntity) {

    }

    @Override
    public void showRegisterCode(CodeEntity codeEntity) {
        ToastUtils.showShort(R.string.get_phone_message_success);
        startCountDown();
    }

    @Override
    public void showRegisterError(String error) {
        if (!TextUtils.isEmpty(error)) {
            edCode.setText(error);
        }
        startCountDown();
    }

    @Override
    public void onCredentialsSet(String error, String domain) {
        ToastUtils.showShort(domain);
    }

    @Override
    protected void onDestroy() {
        // Stops a running countdown so it no longer updates btGetCode once the activity is
        // destroyed; null means no countdown was ever started.
        if (countDownDisposable != null) {
            countDownDisposable.dispose();
        }
        super.onDestroy();
    }

    private void startCountDown() {
        // A previous countdown is disposed first, so two intervals never write to the same button.
        btGetCode.setEnabled(false);
        if (countDownDisposable != null) {
            countDownDisposable.dispose();
        }
        countDownDisposable = Observable.interval(0L, 1L, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    // interval emits 0, 1, 2 … once a second, starting immediately. Ticks 0 to 58
                    // show 60 down to 2 followed by the second_can_get text. Tick 59 gives 1,
                    // which disposes the interval and restores the button, about 59 seconds after
                    // the start.
                    Long code = 60L - aLong;
                    if (code <= 1L) {
                        countDownDisposable.dispose();
                        btGetCode.setEnabled(true);
                        btGetCode.setText(R.string.get_phone_code);
                    } else {
                        btGetCode.setText(String.format("%s%s", code, getString(R.string.second_can_get)));
                    }

                });

    }
}
