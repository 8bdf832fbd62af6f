/*
 * Collects feedback text and an email address, checks the email and passes both to
 * RegisterPresenter.submit; onRefresh then shows a success toast and closes the screen.
 */
package com.talratra.print.label.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.RegexUtils;
import com.talratra.print.label.base.BaseMvpActivity;
import com.talratra.print.label.lemin.R;

import label.contract.RefreshView;

import app.presenter.RegisterPresenter;

public class FeedBackActivity extends BaseMvpActivity<RegisterPresenter> implements RefreshView  {

    @BindView(R.id.etContent)
    EditText etContent;

    @BindView(R.id.etEMail)
    EditText etEMail;


    @OnClick(R.id.btSumbit)
    public void doSumbit(){
        if(TextUtils.isEmpty(etEMail.getText().toString())){
            //邮箱为空
            ToastUtils.showShort(R.string.email_and_code_not_empty);
            return;
        }
        if(!RegexUtils.isEmail(etEMail.getText().toString())){
            //邮箱格式错误
            ToastUtils.showShort(R.string.please_enter_email);
            return;
        }
        presenter.submit(etContent.getText().toString(),etEMail.getText().toString());
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_feed_back;
    }

    @Override
    protected void initViews(Bundle bundle) {
        setTitleWithBack(getString(R.string.feed_back), true);
    }

    @Override
    protected RegisterPresenter createPresenter() {
        return new RegisterPresenter(this);
    }

    @Override
    public void onRefresh(){
        ToastUtils.showShort(R.string.commit_feed_back_success);
        finish();
    }
}
