/*
 * Shows the login layout as an MVP fragment whose LoginPresenter2 calls back into it through the
 * LoginView methods. When the presenter delivers a loaded user, the fragment stores it through
 * SpHelper and announces the login on the default EventBus; the other callbacks do nothing here. A
 * register button opens RegisterActivity, and the soft keyboard is kept hidden when the view
 * appears.
 */
package com.talratra.print.label.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.talratra.print.label.activity.RegisterActivity;
import com.talratra.print.label.base.fragment.BaseMvpFragment;
import com.talratra.print.label.entity.CodeEntity;
import com.talratra.print.label.entity.UserEntity;
import com.talratra.print.label.entity.event.LoginEvent;
import com.talratra.print.label.lemin.R;
import com.talratra.print.label.utils.SpHelper;

import org.greenrobot.eventbus.EventBus;

import label.contract.LoginView;

import app.presenter.LoginPresenter2;

public class LoginFragment extends BaseMvpFragment<LoginPresenter2> implements LoginView {

    @BindView(R.id.etLoginName)
    EditText etLoginName;
    @BindView(R.id.etPassword)
    EditText etPassword;

    public static LoginFragment newInstance() {
        // The argument Bundle is empty, so getArguments() returns a non-null Bundle for any code
        // that reads it later.
        Bundle args = new Bundle();
        LoginFragment fragment = new LoginFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @OnClick(R.id.btRegister)
    public void click(View view) {
        // Only the register button is bound to this handler, so the switch has a single case and
        // any other id has no effect.
        switch (view.getId()) {
            case R.id.btRegister:
                openActivity(RegisterActivity.class);
                break;
        }
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return createContentView(inflater, R.layout.fragment_login);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Asks the window to keep the soft keyboard hidden when the login screen appears instead
        // of opening it for the first text field; getActivity() is not checked here, so the
        // fragment must be attached when this runs.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    @Override
    public void showLoginError(String msg) {

    }

    @Override
    protected LoginPresenter2 createPresenter() {
        // The presenter is given this fragment as its LoginView, which is how results such as
        // onUserLoaded come back here.
        return new LoginPresenter2(this);
    }

    @Override
    public void onLoginSuccess() {

    }

    @Override
    public void onUserLoaded(UserEntity userEntity) {
        // The user is saved before the event is posted, so a LoginEvent subscriber that reads
        // SpHelper already finds the logged-in user.
        SpHelper.getInstance().saveLoginUserEntity(userEntity);
        EventBus.getDefault().post(new LoginEvent(true));
    }

    @Override
    public void onCodeSent(String msg) {

    }

    @Override
    public void showCodeResult(CodeEntity codeEntity) {

    }

    @Override
    public void loadData() {

    }
}
