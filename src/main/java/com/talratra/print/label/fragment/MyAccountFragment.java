/*
 * Builds the account page: its taps open printer connection, settings, help, feedback, sharing and
 * cloud template screens, and its labels show the stored user and the printer connection state.
 * Login state is read from SpHelper on every onResume, while connection state arrives as BlueEvent
 * posts on the default EventBus, which the fragment joins in onViewCreated. Sharing and cloud
 * templates first call checkLogin and finish the hosting activity when it returns false.
 */
package com.talratra.print.label.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.talratra.print.label.activity.FeedBackActivity;
import com.talratra.print.label.activity.LoginActivity;
import com.talratra.print.label.activity.OwnMyTemplateCloudChooseActivity;
import com.talratra.print.label.activity.PrinterConnectActivity;
import com.talratra.print.label.activity.SettingActivity;
import com.talratra.print.label.activity.ShareActivity;
import com.talratra.print.label.activity.WebViewActivity;
import com.talratra.print.label.base.fragment.BaseMvpFragment;
import com.talratra.print.label.entity.UserEntity;
import com.talratra.print.label.entity.event.BlueEvent;
import com.talratra.print.label.lemin.R;
import com.talratra.print.label.utils.SpHelper;

import com.talratra.print.label.base.mvp.BasePresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyAccountFragment extends BaseMvpFragment {

    @BindView(R.id.tvRight)
    TextView tvRight;
    @BindView(R.id.tvConnectInfo)
    TextView tvConnectInfo;
    @BindView(R.id.tvPhone)
    TextView tvPhone;
    @BindView(R.id.tvLogin)
    TextView tvLogin;
    @BindView(R.id.tvAccountManager)
    TextView tvAccountManager;

    public static MyAccountFragment newInstance() {
        Bundle args = new Bundle();
        MyAccountFragment fragment = new MyAccountFragment();
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Both the connection label and the device name lead to the same printer connection screen.
     */
    @OnClick({R.id.tvRight, R.id.tvDeviceName})
    public void toConnectDevice() {
        openActivity(PrinterConnectActivity.class);
    }

    @OnClick(R.id.tvSetting)
    public void toSetting() {
        openActivity(SettingActivity.class);
    }

    @OnClick(R.id.tvHelp)
    public void toHelp() {
        // Opens the help page in WebViewActivity with the localized help-center title and a fixed
        // address.
        startActivity(WebViewActivity.createIntent(getActivity(), getString(R.string.help_center), "http://www.printhelp.example/help.html"));
    }

    @OnClick(R.id.tvFeedback)
    public void toFeedBakc() {
        openActivity(FeedBackActivity.class);
    }

    @OnClick(R.id.tvShareCode)
    public void toShareCode() {
        // When checkLogin returns false the hosting activity is finished and the share screen is
        // never opened.
        if(!checkLogin()){
            getActivity().finish();
            return;
        }
        openActivity(ShareActivity.class);
    }

    @OnClick(R.id.tvMyTemplate)
    public void toMyCloudTemplate() {
        // Same gate as toShareCode: without a login the activity closes instead of opening the
        // cloud template chooser.
        if(!checkLogin()){
            getActivity().finish();
            return;
        }
        openActivity(OwnMyTemplateCloudChooseActivity.class);
    }

    /**
     * ThreadMode.MAIN makes EventBus deliver on the main thread, so the TextViews can be updated
     * directly even when the event is posted from another thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BlueEvent blueEvent) {
        if (blueEvent != null) {
            // Selected state and both texts follow isConnect; for example false leaves tvRight
            // unselected and shows the no-connect texts in both labels.
            tvRight.setSelected(blueEvent.isConnect());
            tvRight.setText(blueEvent.isConnect() ? getString(R.string.have_connect) : getString(R.string.no_connect_device));
            tvConnectInfo.setText(blueEvent.isConnect() ? getString(R.string.have_connect) : getString(R.string.no_connect));

        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return createContentView(inflater, R.layout.fragment_my_account);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading here means that returning from another screen, such as the login screen, shows
        // the current login state without recreating the fragment.
        refreshLoginState();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registering here, after the content view was created, means the bound TextViews exist
        // when onMessageEvent first runs.
        EventBus.getDefault().register(this);
    }

    @OnClick(R.id.tvLogin)
    public void toLogin() {
        // The current activity is finished first; finish only schedules the close, so
        // getActivity() is still usable for the Intent and the start call that follow. Request
        // code 333 identifies this call if a result is handled.
        getActivity().finish();
        Intent intent = new Intent(getActivity(), LoginActivity.class);
        startActivityForResult(intent, 333);
    }

    private void refreshLoginState() {
        final UserEntity userEntity = SpHelper.getInstance().getLoginUserEntity();
        // The phone label is set only when a stored user has a non-empty username; otherwise it
        // keeps whatever text it already had.
        if (userEntity != null&&!TextUtils.isEmpty(userEntity.getUsername())) {
            tvPhone.setText(userEntity.getUsername());
        }
        // A missing user shows the login entry and hides account management; any stored user, even
        // one with an empty username, does the reverse.
        if (userEntity == null) {
            tvLogin.setVisibility(View.VISIBLE);
            tvAccountManager.setVisibility(View.GONE);
        } else {
            tvLogin.setVisibility(View.GONE);
            tvAccountManager.setVisibility(View.VISIBLE);
        }
    }


    @Override
    protected BasePresenter createPresenter() {
        // No presenter backs this page, so all of its behaviour lives in the view code here.
        return null;
    }

    @Override
    public void loadData() {

    }
}
