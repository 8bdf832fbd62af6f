/*
 * Runs the phone-and-password login screen on top of LoginPresenter3, which reports back through
 * the UserDetailView callback showUserDetail. A login request is sent only when the agreement
 * checkbox is ticked; success stores the entered phone, starts or refreshes Main1Activity and
 * closes the login activity. A second checkbox switches the password field between hidden and
 * visible text, and further links open registration, password reset and two UserConcantActivity
 * pages.
 */
package com.talratra.print.label.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.talratra.print.label.activity.Main1Activity;
import com.talratra.print.label.activity.RegisterActivity;
import com.talratra.print.label.activity.ResetPasswordActivity;
import com.talratra.print.label.activity.UserConcantActivity;
import com.talratra.print.label.base.fragment.BaseMvpFragment;
import com.talratra.print.label.entity.UserEntity;
import com.talratra.print.label.entity.event.HomePageRefreshEvent;
import com.talratra.print.label.lemin.R;
import com.talratra.print.label.utils.SpHelper;

import org.greenrobot.eventbus.EventBus;

import label.contract.UserDetailView;

import app.presenter.LoginPresenter3;

public class PasswordLoginFragment extends BaseMvpFragment<LoginPresenter3> implements UserDetailView {

    @BindView(R.id.checkbox)
    CheckBox checkbox;
    @BindView(R.id.edPhone)
    EditText edPhone;
    @BindView(R.id.edPassword)
    EditText edPassword;
    @BindView(R.id.ckShowPassWord)
    CheckBox ckShowPassWord;


    private void togglePasswordVisibility(CompoundButton buttonView, boolean isChecked) {
        // Switches between the visible and hidden password variations of text input; changing the
        // input type can move the caret, so the selection is then set to the text length, e.g.
        // index 8 for an eight-character password, which leaves the caret after the last
        // character.
        if (isChecked) {
            edPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        } else {
            edPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        edPassword.setSelection(edPassword.getText().toString().length());
    }

    /**
     * 获取指定Fragment实例
     */

    public static PasswordLoginFragment newInstance() {
        // The argument Bundle is empty, so getArguments() returns a non-null Bundle for any code
        // that reads it later.
        Bundle args = new Bundle();
        PasswordLoginFragment fragment = new PasswordLoginFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @OnClick(R.id.tvRegister)
    void toRegister() {
        startActivity(new Intent(getActivity(), RegisterActivity.class));
    }

    @OnClick(R.id.tvForgetPassWord)
    void toResetPassWord() {
        startActivity(new Intent(getActivity(), ResetPasswordActivity.class));
    }


    @OnClick(R.id.btLogin)
    void toMain() {
        // Without the agreement tick no request is made and a short toast asks the user to agree;
        // with it, the phone and password go to the presenter exactly as typed, untrimmed, and the
        // result arrives in showUserDetail.
        if (checkbox.isChecked()) {
            presenter.login(edPhone.getText().toString(), edPassword.getText().toString());
        } else {
            ToastUtils.showShort(R.string.please_agree);
        }
    }


    @OnClick(R.id.tvAllowUrl)
    public void toAllowUrl() {
        // UserConcantActivity gets 0 here and 1 for the privacy link, along with a different title
        // string for each.
        ActivityUtils.startActivity(UserConcantActivity.createIntent(getActivity(), getString(R.string.user_allow_url), 0));
    }

    @OnClick(R.id.tvAllowUserPrivacy)
    public void tvAllowUserPrivacy() {
        ActivityUtils.startActivity(UserConcantActivity.createIntent(getActivity(), getString(R.string.clear_cace), 1));
    }

    @Override
    public void showUserDetail(UserEntity userEntity) {
        // The phone saved is the one typed in the field, not a value read from userEntity.
        SpHelper.getInstance().savePhone(edPhone.getText().toString());
        // If Main1Activity is not already in the stack it is started; otherwise a
        // HomePageRefreshEvent asks the existing one to reload instead of opening a second copy.
        if (!ActivityUtils.isActivityExistsInStack(Main1Activity.class)) {
            ActivityUtils.startActivity(Main1Activity.class);
        } else {
            EventBus.getDefault().post(new HomePageRefreshEvent());
        }
        // The null check covers the fragment having been detached by the time the presenter's
        // callback arrives.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public void loadData() {

    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Guards against a detached fragment or missing window before keeping the soft keyboard
        // hidden when the screen opens.
        if (getActivity() != null && getActivity().getWindow() != null) {
            getActivity().getWindow().setSoftInputMode(android.view.WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        }
        // The box is reset before the listener is attached, so this call does not run
        // togglePasswordVisibility and the field keeps the input type set by the layout.
        ckShowPassWord.setChecked(false);
        ckShowPassWord.setOnCheckedChangeListener((buttonView, isChecked) -> togglePasswordVisibility(buttonView, isChecked));
    }

    @Override
    protected LoginPresenter3 createPresenter() {
        // The presenter gets this fragment as its UserDetailView, which is how showUserDetail is
        // reached after a login.
        return new LoginPresenter3(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return createContentView(inflater, R.layout.fragment_password_login);
    }


}
