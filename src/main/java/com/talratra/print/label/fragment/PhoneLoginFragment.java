/*
 * Drives phone-number login with a verification code. The user picks or inherits a country,
 * requests a code, enters it, ticks the terms checkbox and logs in through LoginPresenter2, whose
 * results come back through the LoginView callbacks. onViewCreated registers the fragment on the
 * default EventBus and fills in the country from the device locale, and later country changes
 * arrive through the Country subscriber. Both code callbacks start the same resend countdown,
 * which is held in the shared disposable field.
 */
package com.talratra.print.label.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.talratra.print.label.activity.ChooseCountryActivity;
import com.talratra.print.label.activity.Main1Activity;
import com.talratra.print.label.activity.UserConcantActivity;
import com.talratra.print.label.base.fragment.BaseMvpFragment;
import com.talratra.print.label.entity.CodeEntity;
import com.talratra.print.label.entity.ListCountryEntity;
import com.talratra.print.label.entity.UserEntity;
import com.talratra.print.label.entity.event.HomePageRefreshEvent;
import com.talratra.print.label.lemin.R;
import com.talratra.print.label.utils.LanguageUtils;

import io.reactivex.Observable;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.functions.Consumer;

import app.print.CountryCodes;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import label.contract.LoginView;

import app.presenter.LoginPresenter2;

public class PhoneLoginFragment extends BaseMvpFragment<LoginPresenter2> implements LoginView {
    @BindView(R.id.tvContry)
    TextView tvContry;
    @BindView(R.id.tvPhone)
    TextView tvPhone;
    @BindView(R.id.edPhone)
    EditText edPhone;
    @BindView(R.id.edCode)
    EditText edCode;
    @BindView(R.id.checkbox)
    CheckBox checkbox;
    @BindView(R.id.btGetCode)
    TextView btGetCode;
    /**
     * getCode and toMain read its id and code without a null check, so applyDefaultCountry or a
     * country event must have set it first.
     */
    private ListCountryEntity.Country country;//当前国家

    public static PhoneLoginFragment newInstance() {
        Bundle args = new Bundle();
        PhoneLoginFragment fragment = new PhoneLoginFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected LoginPresenter2 createPresenter() {
        return new LoginPresenter2(this);
    }

    @Override
    public void loadData() {

    }

    /**
     * Disables the code button and ticks once per second on the main thread. Any earlier timer is
     * disposed first, so a repeated request never leaves two timers writing to the same button.
     */
    private void startCountdown() {
        btGetCode.setEnabled(false);
        if (disposable != null) {
            disposable.dispose();
        }
        disposable = Observable.interval(0L, 1L, TimeUnit.SECONDS).subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long s) {
                // The first tick arrives at once with s = 0, so the label starts at 60. At s = 59,
                // left is 1 and the button is re-enabled, which gives about 59 seconds of lockout.
                Long left = 60L - s;
                if (left <= 1L) {
                    disposable.dispose();
                    btGetCode.setEnabled(true);
                    btGetCode.setText(R.string.get_phone_code);
                } else {
                    String text = getString(R.string.second_can_get);
                    // Shows the remaining count directly followed by the localized suffix, for
                    // example 42 then that text.
                    btGetCode.setText(String.format("%d%s", left, text));
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                throwable.printStackTrace();
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return createContentView(inflater, R.layout.fragment_phone_login);
    }

    @OnClick(R.id.btGetCode)
    public void getCode() {
        // Appending "" turns the id and dial code into strings, and the phone number is passed
        // exactly as typed.
        presenter.requestVerifyCode(country.getId() + "", country.getCountry() + "", edPhone.getText().toString());
    }

    @Override
    public void onCodeSent(String code) {
        // A non-empty code returned by the server is filled in for the user; an empty or null one
        // leaves the field unchanged.
        if (!TextUtils.isEmpty(code)) {
            edCode.setText(code);
        }
        startCountdown();
    }

    @Override
    public void showCodeResult(CodeEntity ret) {
        ToastUtils.showShort(R.string.get_phone_message_success);
        startCountdown();
    }

    @Override
    public void onLoginSuccess() {
    }

    @Override
    public void showLoginError(String msg) {
    }

    @OnClick(R.id.tvAllowUrl)
    public void toAllowUrl() {
        Activity activity = getActivity();
        String title = getString(R.string.user_allow_url);
        com.blankj.utilcode.util.ActivityUtils.startActivity(UserConcantActivity.createIntent(activity, title, 0));
    }

    @OnClick(R.id.tvAllowUserPrivacy)
    public void tvAllowUserPrivacy() {
        Activity activity = getActivity();
        String title = getString(R.string.clear_cace);
        com.blankj.utilcode.util.ActivityUtils.startActivity(UserConcantActivity.createIntent(activity, title, 1));
    }

    @OnClick(R.id.tvToCountry)
    public void toCountry() {
        // No result is read back here. The country field changes only through the EventBus
        // subscriber below or through applyDefaultCountry.
        startActivity(new Intent(getActivity(), ChooseCountryActivity.class));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCountryChosseMessageEvent(ListCountryEntity.Country country) { // 注意：参数类型即为带有post参数的类型
        this.country = country;
        tvPhone.setText("+" + this.country.getCountry());
        tvContry.setText(this.country.getCn());
    }

    @OnClick(R.id.btLogin)
    public void toMain() {
        // The terms checkbox gates login. When it is unchecked, only a toast appears and the
        // presenter is never called.
        if (checkbox.isChecked()) {
            presenter.login(country.getId() + "", country.getCountry() + "", edPhone.getText().toString(), edCode.getText().toString());
        } else {
            ToastUtils.showShort(R.string.please_agree);
        }
    }

    @Override
    public void onUserLoaded(UserEntity user) {
        // Starts the home activity if it is not in the back stack; otherwise a
        // HomePageRefreshEvent is posted instead. In both cases the hosting activity is then
        // finished.
        if (!com.blankj.utilcode.util.ActivityUtils.isActivityExistsInStack(Main1Activity.class)) {
            com.blankj.utilcode.util.ActivityUtils.startActivity(Main1Activity.class);
        } else {
            EventBus.getDefault().post(new HomePageRefreshEvent());
        }
        getActivity().finish();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EventBus.getDefault().register(this);
        applyDefaultCountry();
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    private void applyDefaultCountry() {
        // The locale's country code is uppercased to match the map keys, so "us" becomes "US". If
        // there is no entry, the "CN" entry is used. If that is missing too, country stays null
        // and the labels are left unchanged.
        String country1 = LanguageUtils.getCountry(getContext());
        Map<String, ListCountryEntity.Country> countries = CountryCodes.getInstance().getCountries();
        country = countries.get(country1.toUpperCase());
        if (country == null) {
            country = countries.get("CN");
        }
        if (country != null) {
            tvPhone.setText("+" + this.country.getCountry());
            tvContry.setText(this.country.getCn());
        }

    }
}
