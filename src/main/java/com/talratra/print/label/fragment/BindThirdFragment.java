/*
 * Binds a third-party sign-in (type 0 or 1 in the passed BindData) to a phone number. newInstance
 * stores the BindData in the arguments, and onViewCreated reads it back, registers on the EventBus
 * and shows the provider icon, nickname and avatar. A Country posted on the EventBus replaces the
 * country field, and both getCode and toMain read that field when they send requests through the
 * presenter, which answers through the IThirdBind.View callbacks below. The inherited disposable
 * holds the one resend countdown that runs at a time.
 */
package com.talratra.print.label.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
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

import com.bumptech.glide.request.target.CustomTarget;

import com.bumptech.glide.request.transition.Transition;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.talratra.print.label.activity.ChooseCountryActivity;
import com.talratra.print.label.activity.LoginActivity;
import com.talratra.print.label.activity.Main1Activity;
import com.talratra.print.label.activity.UserConcantActivity;
import com.talratra.print.label.base.fragment.BaseMvpFragment;
import com.talratra.print.label.entity.BindData;
import com.talratra.print.label.entity.CodeEntity;
import com.talratra.print.label.entity.ListCountryEntity;
import com.talratra.print.label.entity.UserEntity;
import com.talratra.print.label.entity.event.HomePageRefreshEvent;
import com.talratra.print.label.lemin.R;

import io.reactivex.Observable;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.talratra.print.label.mvp.IThirdBind;

import com.talratra.print.label.mvp.presenter.ThirdBindPresenter;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link BindThirdFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class BindThirdFragment extends BaseMvpFragment<ThirdBindPresenter> implements IThirdBind.View {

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
    @BindView(R.id.tvThird)
    TextView tvThird;
    @BindView(R.id.tvThirdName)
    TextView tvThirdName;
    private BindData bindData;
    /**
     * Default country until a Country event arrives; getCountry() is what tvPhone shows after a
     * plus sign, and both presenter requests receive it as a string together with getId().
     */
    private ListCountryEntity.Country country = new ListCountryEntity.Country(1, 86, "中国大陆", "China");

    public BindThirdFragment() {
    }

    /**
     * The BindData is stored under Extra_Name, which onViewCreated reads back with the same key,
     * so the two keys must match and BindData must be Serializable.
     */
    public static BindThirdFragment newInstance(BindData bindData) {
        Bundle args = new Bundle();
        args.putSerializable("Extra_Name", bindData);
        BindThirdFragment fragment = new BindThirdFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected ThirdBindPresenter createPresenter() {
        return new ThirdBindPresenter(this);
    }

    /**
     * Chooses the icon and user info by type: 0 reads the WeiXin data and 1 reads the QQ data. Any
     * other type leaves tvThird without an icon and the name and avatar URL as empty strings, and
     * missing nested data also leaves them empty.
     */
    private void showThirdPartyInfo() {
        String nickname = "";
        String imgUrl = "";
        switch (bindData.getType()) {
            case 0:
                // setCompoundDrawables draws only a drawable that has bounds, so the bounds are
                // set to the drawable's own minimum size first.
                Drawable drawable = getResources().getDrawable(R.mipmap.weixin, null);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tvThird.setCompoundDrawables(drawable, null, null, null);
                if (bindData.getWeiXinData() != null && bindData.getWeiXinData().getUserInfo() != null) {
                    nickname = bindData.getWeiXinData().getUserInfo().getNickname();
                    imgUrl = bindData.getWeiXinData().getUserInfo().getHeadimgurl();
                }
                break;
            case 1:
                Drawable qqDrawable = getResources().getDrawable(R.mipmap.qq, null);
                qqDrawable.setBounds(0, 0, qqDrawable.getMinimumWidth(), qqDrawable.getMinimumHeight());
                tvThird.setCompoundDrawables(qqDrawable, null, null, null);
                if (bindData.getQqData() != null && bindData.getQqData().getUserInfo() != null) {
                    nickname = bindData.getQqData().getUserInfo().getNickname();
                    imgUrl = bindData.getQqData().getUserInfo().getFigureurl();
                }
                break;
        }
        tvThirdName.setText(nickname);

        // Loads the avatar asynchronously into a custom target instead of an ImageView, so it can
        // become the left compound drawable of the nickname.
        Glide.with(this).load(imgUrl)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .dontAnimate()
                .into(new CustomTarget<Drawable>() {
                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                    }

                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        // Scales the avatar to a fixed 24dp square, converted to pixels, whatever
                        // its source size. Only a successful load reaches this point, so after a
                        // failed load the name shows without an image.
                        int px = ConvertUtils.dp2px(24.0F);
                        resource.setBounds(0, 0, px, px);
                        tvThirdName.setCompoundDrawables(resource, null, null, null);
                    }
                });
    }

    @Override
    public void loadData() {

    }

    @OnClick(R.id.btGetCode)
    public void getCode() {
        // Sends the current country's id and getCountry() value as strings, plus the typed phone;
        // the presenter reports back through the callbacks below.
        presenter.getCode(country.getId() + "", country.getCountry() + "", edPhone.getText().toString());
    }

    @Override
    public void onGetCodeReturn(String message) {
        // A non-empty message is put straight into the code field; in either case the resend
        // countdown starts, as in onGetCodeSuccess.
        if (!TextUtils.isEmpty(message)) {
            edCode.setText(message);
        }
        startCountdown();
    }

    @Override
    public void onGetCodeSuccess(CodeEntity info) {
        ToastUtils.showShort(R.string.get_phone_message_success);
        startCountdown();
    }

    private void startCountdown() {
        // The button stays disabled while the countdown runs, and any earlier timer is disposed
        // first so that two timers never write the button text.
        btGetCode.setEnabled(false);
        if (disposable != null) {
            disposable.dispose();
        }
        // interval emits 0 at once and then one value per second, so the text reads 60 down to 2.
        // At tick 59 the value is 1, so the timer is disposed and the button is re-enabled about
        // 59 seconds after the start.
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
                            btGetCode.setText(getString(R.string.get_phone_code));
                        } else {
                            btGetCode.setText(String.format("%s%s", value, getString(R.string.second_can_get)));
                        }
                    }
                });
    }

    @Override
    public void onBindSuccess(UserEntity info) {
        // Opens the main screen if it is not in the stack, or else asks the existing one to
        // refresh with a HomePageRefreshEvent. It then closes any login screen and the host
        // activity.
        ToastUtils.showLong(R.string.bind_success_start_login);
        //插入主界面
        if (!ActivityUtils.isActivityExistsInStack(Main1Activity.class)) {
            ActivityUtils.startActivity(Main1Activity.class);
        } else {
            EventBus.getDefault().post(new HomePageRefreshEvent());
        }
        //关闭登录界面
        if (ActivityUtils.isActivityExistsInStack(LoginActivity.class)) {
            ActivityUtils.finishActivity(LoginActivity.class);
        }
        getActivity().finish();
    }


    @OnClick(R.id.btBind)
    public void toMain() {
        // Binding needs the agreement checkbox ticked. With a null bindData, or a type other than
        // 0 or 1, nothing is sent. Otherwise the provider's whole data object goes to the
        // presenter with the country, phone and code.
        if (checkbox.isChecked()) {
            if (bindData != null) {
                switch (bindData.getType()) {
                    case 0:
                        String openId = "";
                        if (bindData.getWeiXinData() != null && bindData.getWeiXinData().getUserInfo() != null) {
                            openId = bindData.getWeiXinData().getUserInfo().getOpenid();
                        }
                        presenter.bindWeiXin(country.getId()+"", country.getCountry()+"", edPhone.getText().toString(), edCode.getText().toString(), bindData.getWeiXinData());
                        break;
                    case 1:
                        String qqOpen_id = "";
                        if (bindData.getQqData() != null && bindData.getQqData().getToken() != null) {
                            qqOpen_id = bindData.getQqData().getToken().getOpenid();
                        }
                        presenter.bindQQ(country.getId()+"", country.getCountry()+"", edPhone.getText().toString(), edCode.getText().toString(), bindData.getQqData());
                        break;
                }

            }
        } else {
            ToastUtils.showShort(R.string.please_agree);
        }
    }

    @OnClick(R.id.tvAllowUrl)
    public void toAllowUrl() {
        ActivityUtils.startActivity(UserConcantActivity.createIntent(getActivity(), getString(R.string.clear_cace), 1));
    }

    @OnClick(R.id.tvToCountry)
    public void toCountry() {
        startActivity(new Intent(getActivity(), ChooseCountryActivity.class));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCountryChosseMessageEvent(ListCountryEntity.Country obj) {
        // Runs on the main thread because it writes views; the new country is used by the next
        // getCode or bind request.
        country = obj;
        tvPhone.setText("+" + country.getCountry());
        tvContry.setText(country.getCn());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // bindData must be read before showThirdPartyInfo, which switches on its type and would
        // fail on null.
        bindData = (BindData) getArguments().getSerializable("Extra_Name");
        EventBus.getDefault().register(this);
        showThirdPartyInfo();
        tvPhone.setText("+" + country.getCountry());
        tvContry.setText(country.getCn());
        // Keeps the soft keyboard from opening by itself when the screen appears.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return createContentView(inflater, R.layout.fragment_bind_third);
    }
}
