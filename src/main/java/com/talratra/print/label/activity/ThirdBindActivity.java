/*
 * Shows BindThirdFragment in the R.id.fl container under a bind-phone-number title, passing it the
 * BindData that the starting intent carries under the key "Extra_Name".
 */
package com.talratra.print.label.activity;

import android.os.Bundle;

import com.talratra.print.label.base.BaseMvpActivity;
import com.talratra.print.label.entity.BindData;
import com.talratra.print.label.fragment.BindThirdFragment;
import com.talratra.print.label.lemin.R;

import com.talratra.print.label.base.mvp.BasePresenter;

public class ThirdBindActivity extends BaseMvpActivity {

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setTitleWithBack(getString(R.string.bind_phone_number), true);
        BindData bindData = (BindData) getIntent().getSerializableExtra("Extra_Name");
        // commitAllowingStateLoss lets the replace go through even after the activity's state has
        // been saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl,
                BindThirdFragment.newInstance(bindData)).commitAllowingStateLoss();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bind_third;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }
}
