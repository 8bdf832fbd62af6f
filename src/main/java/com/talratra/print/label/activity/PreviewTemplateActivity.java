/*
 * Shows a read-only render of a label template. On first creation the template comes from the
 * launching Intent; after recreation it comes from the saved Bundle. onSaveInstanceState writes it
 * back, so it survives configuration changes. showLabel clears the container and renders a
 * LabelPageView built from the template's print data and background.
 */
package com.talratra.print.label.activity;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.blankj.utilcode.util.ToastUtils;
import com.talratra.print.label.base.BaseMvpActivity;
import com.talratra.print.label.entity.Template;
import com.talratra.print.label.lemin.R;
import com.talratra.print.label.print.AllPrintData;
import com.talratra.print.label.utils.BigDataSendByActivityUtils;

import com.talratra.print.label.base.mvp.BasePresenter;

import app.label.page.LabelPageView;

public class PreviewTemplateActivity extends BaseMvpActivity {
    Template template;
    @BindView(R.id.llContent)
    FrameLayout llContent;
    private LabelPageView labelView;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setTitleWithBack(getString(R.string.preview), true);
        // A null Bundle means a fresh start. Otherwise the copy saved in onSaveInstanceState is
        // used, since the Intent path covers only the first launch.
        if (savedInstanceState == null) {
            template = BigDataSendByActivityUtils.getTemplate(getIntent());
        } else {
            template = BigDataSendByActivityUtils.getTemplate(savedInstanceState);
        }

        // Finishing and returning here keeps showLabel from ever running with a null template.
        if (template == null) {
            ToastUtils.showLong(getResources().getText(R.string.unkown_error));
            finish();
            return;
        }
        showLabel(template.getAllPrintData(), template.getBackground());
    }

    private void showLabel(AllPrintData allPrintData, String backgroundBase64) {
        // The container is cleared before each render, so a second call replaces the earlier label
        // instead of stacking a new one on top of it.
        llContent.removeAllViews();
        // The trailing flags here are false, true, whereas PrintSettingActivity's preview passes
        // false, false.
        labelView = new LabelPageView(getApplicationContext(), allPrintData, backgroundBase64, llContent,false,true);
        labelView.render();
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        // The template is saved before the superclass call, so the Bundle that initViews reads
        // after recreation holds it.
        BigDataSendByActivityUtils.saveTempToBundle(outState, template);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_template_preview;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }
}
