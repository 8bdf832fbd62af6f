/*
 * Shows one contract text that the server sends. The title and the type arrive as intent extras,
 * and initViews sets the title and then asks the presenter for that type. The presenter reports
 * back through showContract, which puts the entity's content into tvContent. tvContent is found
 * before the request is made, so the answer always has a view to fill.
 */
package com.talratra.print.label.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.talratra.print.label.base.BaseMvpActivity;
import com.talratra.print.label.entity.UserContractEntity;
import com.talratra.print.label.lemin.R;

import app.presenter.ContractPresenter;

import label.contract.ContractView;

/**
 * Shows the user agreement (type 0) or the privacy policy (type 1) as the server sends it
 * (App.User.Contract).
 */
public class UserConcantActivity extends BaseMvpActivity<ContractPresenter> implements ContractView {

    /**
     * These two keys are the contract between newIntent and initViews, so they must match on both
     * sides.
     */
    private static final String EXTRA_TITLE = "title";
    private static final String EXTRA_TYPE = "type";

    private TextView tvContent;

    public static Intent newIntent(Context context, String title, int type) {
        Intent intent = new Intent(context, UserConcantActivity.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_TYPE, type);
        // Callers start the activity with this intent, which carries the screen title and the
        // contract type.
        return intent;
    }

    public static Intent createIntent(Context context, String title, int type) {
        // Builds the same intent as newIntent under a second name.
        return newIntent(context, title, type);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_concant;
    }

    @Override
    protected ContractPresenter createPresenter() {
        return new ContractPresenter(this);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setTitleWithBack(getIntent().getStringExtra(EXTRA_TITLE), true);
        // This lookup must come before loadContract, so that an answer arriving through
        // showContract finds tvContent already set.
        tvContent = findViewById(R.id.tvContent);
        // A missing type extra reads as 0, so the screen falls back to the user agreement.
        presenter.loadContract(getIntent().getIntExtra(EXTRA_TYPE, 0));
    }

    @Override
    public void showContract(UserContractEntity entity) {
        tvContent.setText(entity.getContent());
    }
}
