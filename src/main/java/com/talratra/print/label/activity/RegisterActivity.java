/*
 * Registration screen: the user picks a country, enters a phone number and password, asks for a
 * verification code and submits. AccountPresenter does the network work and calls back
 * onRegisterResult, showRegisterCode, showRegisterError or onCredentialsSet. mSelectCountry is set
 * first from the device locale and later by Country events, and its id and dialling value go with
 * both requests. Asking for a code or getting an error starts a countdown that keeps the code
 * button disabled.
 */
package com.talratra.print.label.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.widget.CheckBox;
import android.widget.CompoundButton;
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
import com.talratra.print.label.utils.LanguageUtils;

import io.reactivex.Observable;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.functions.Consumer;

import io.reactivex.disposables.Disposable;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import label.contract.RegisterView;

import app.presenter.AccountPresenter;

import app.print.CountryCodes;

public class RegisterActivity extends BaseMvpActivity<AccountPresenter> implements RegisterView {
    @BindView(R.id.edPhone)
    EditText edPhone;
    @BindView(R.id.edPassword)
    EditText edPassword;
    @BindView(R.id.edCode)
    EditText edCode;
    @BindView(R.id.ckShowPassWord)
    CheckBox ckShowPassWord;
    @BindView(R.id.btGetCode)
    TextView btGetCode;
    @BindView(R.id.tvPhone)
    TextView tvPhone;
    @BindView(R.id.checkBox)
    CheckBox checkBox;
   @BindView(R.id.tvContry) 
    TextView tvContry; 
    /**
     * Null until initCountry finds a match. After that, each Country event replaces it.
     */
    private ListCountryEntity.Country mSelectCountry;
    /**
     * The running countdown. It is disposed before a new countdown starts and in onDestroy, so no
     * timer writes to the button after that.
     */
    protected Disposable mDisposable;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    protected AccountPresenter createPresenter() {
        return new AccountPresenter(this);
    }

    private void initCountry() {
        String untyCode = LanguageUtils.getCountry(getApplicationContext());
        Map<String, ListCountryEntity.Country> cmap = CountryCodes.getInstance().getCountries();
        // Looks the country up by the locale's country code and falls back to the "CN" entry. If
        // neither exists, the field stays null and both labels keep their layout text.
        mSelectCountry = cmap.get(untyCode);
        if (mSelectCountry == null) {
            mSelectCountry = cmap.get("CN");
        }
        if (mSelectCountry != null) {
            tvPhone.setText("+" + mSelectCountry.getCountry());
            tvContry.setText(mSelectCountry.getCn());
        }
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setTitleWithBack(getString(R.string.register), true);
        // Registered so Country events reach onCountryChosseMessageEvent.
        EventBus.getDefault().register(this);
        initCountry();
        ckShowPassWord.setOnCheckedChangeListener((buttonView, isChecked) -> onPasswordVisibilityChanged(buttonView, isChecked));
    }

    private void onPasswordVisibilityChanged(CompoundButton buttonView, boolean isChecked) {
        // Checked shows the password as plain text, unchecked masks it. Both modes keep the text
        // class.
        edPassword.setInputType(isChecked ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD : InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        // Puts the caret back at the end of the text after the input type changes.
        edPassword.setSelection(edPassword.getText().toString().length());
    }


    @Override
    public void onRegisterStart() {
    }

    @Override
    public void showRegisterError(String msg) {
        // A non-empty message is written into the code field. The countdown starts in both cases.
        if (!TextUtils.isEmpty(msg)) {
            edCode.setText(msg);
        }
        startAlarm();

    }

    @Override
    public void showRegisterCode(CodeEntity msg) {
        ToastUtils.showShort(R.string.get_phone_message_success);
        startAlarm();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCountryChosseMessageEvent(ListCountryEntity.Country country) {
        mSelectCountry = country;
        tvPhone.setText("+" + mSelectCountry.getCountry());
        tvContry.setText(mSelectCountry.getCn());
    }


    @OnClick(R.id.btRegister)
    public void register() {
        // The country id and country value are turned into strings by concatenating with "".
        presenter.register("" + mSelectCountry.getId(), "" + mSelectCountry.getCountry(), edPhone.getText().toString(), edPassword.getText().toString(), edCode.getText().toString());
    }

    @Override
    public void onRegisterResult(RegisterEntity registerEntity) {
        ToastUtils.showShort(R.string.register_success);
        finish();
    }


    @OnClick(R.id.btGetCode)
    public void getCode() {
        presenter.sendVerifyCode("" + mSelectCountry.getId(), "" + mSelectCountry.getCountry(), edPhone.getText().toString());
    }

    @Override
    public void onCredentialsSet(String account, String password) {
        ToastUtils.showShort(password);
    }

    @Override
    protected void onDestroy() {
        if (mDisposable != null) {
            mDisposable.dispose();
        }
        super.onDestroy();
    }

    // 60-second countdown before a new code can be requested
    private void startAlarm() {
        // The button stays disabled until the countdown resets it.
        btGetCode.setEnabled(false);
        // Stops a countdown that is still running, so two timers never update the button together.
        if (mDisposable != null) {
            mDisposable.dispose();
        }
        // interval emits 0 at once and then one more number each second, and every tick is handled
        // on the main thread.
        mDisposable = Observable.interval(0, 1, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) {
                        // Tick 0 shows 60, tick 58 shows 2, and tick 59 gives 1, which stops the
                        // timer and re-enables the button. So the wait lasts 59 seconds.
                        Long num1 = 60 - aLong;
                        if (num1 <= 1) {
                            mDisposable.dispose();
                            btGetCode.setEnabled(true);
                            btGetCode.setText(R.string.get_phone_code);
                            return;
                        }
                        // Shows the remaining seconds followed by the localized suffix string.
                        btGetCode.setText(String.format("%s%s", num1, getString(R.string.second_can_get)));
                    }
                });
    }

    @OnClick(R.id.tvAllowUrl)
    public void toAllowUrl() {
        // Index 0 with the user-agreement title. tvAllowUserPrivacy opens the same screen with
        // index 1 and another title.
        ActivityUtils.startActivity(UserConcantActivity.newIntent(this, getString(R.string.user_allow_url), 0));
    }

    @OnClick(R.id.tvToCountry)
    public void toCountry() {
        startActivity(new Intent(this, ChooseCountryActivity.class));
    }

    @OnClick(R.id.tvAllowUserPrivacy)
    public void tvAllowUserPrivacy() {
        ActivityUtils.startActivity(UserConcantActivity.newIntent(this, getString(R.string.clear_cace), 1));
    }
}
