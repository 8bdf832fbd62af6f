/*
 * Takes share text typed or pasted into etContent and, for a logged-in user, passes it to
 * TemplatePresenter.fetchPublicTemplate. A template returned through showTemplate is offered in
 * ShareGetTemplateDialogFragment, and opening it starts LabelDetailActivity. Of the
 * TemplateEditView callbacks, only showTemplate acts; the rest have empty bodies.
 */
package com.talratra.print.label.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.talratra.print.label.base.BaseMvpActivity;
import com.talratra.print.label.dialog.ShareGetTemplateDialogFragment;
import com.talratra.print.label.entity.AdData;
import com.talratra.print.label.entity.Template;
import com.talratra.print.label.lemin.R;
import com.talratra.print.label.utils.BigDataSendByActivityUtils;
import com.talratra.print.label.utils.SpHelper;

import java.util.List;

import app.presenter.TemplatePresenter;

import label.contract.TemplateEditView;

public class ShareActivity extends BaseMvpActivity<TemplatePresenter> implements TemplateEditView {
    @BindView(R.id.etContent)
    EditText etContent;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setTitleWithBack(getString(R.string.getsharing), true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_share;
    }

    @Override
    protected TemplatePresenter createPresenter() {
        return new TemplatePresenter(this);
    }

    @OnClick(R.id.btSumbit)
    public void doSumbit() {
        sendShareContent(etContent.getText().toString());
    }

    private void sendShareContent(String shareContent) {
        // With no saved login user, nothing happens and no message is shown; empty text gets the
        // not_allow_ull toast instead of a request.
        if (SpHelper.getInstance().getLoginUserEntity() != null) {
            if (!TextUtils.isEmpty(shareContent)) {
                presenter.fetchPublicTemplate(shareContent);
            }else{
                ToastUtils.showShort(R.string.not_allow_ull);
            }
        }
    }

    @Override
    public void showTemplate(Template template) {

        // The template reaches LabelDetailActivity through
        // BigDataSendByActivityUtils.getTempleIntent, with an int extra TYPE of 2 added before
        // starting.
        ShareGetTemplateDialogFragment.newInstance(template)
                .setTemplateListener(new ShareGetTemplateDialogFragment.TemplateListener() {
                    @Override
                    public void onTemplateOpen(Template openedTemplate) {
                        Intent intent = BigDataSendByActivityUtils.getTempleIntent(ShareActivity.this, LabelDetailActivity.class, template);
                        intent.putExtra("TYPE", 2);
                        startActivity(intent);
                    }
                }).show(getSupportFragmentManager(), ShareGetTemplateDialogFragment.class.getSimpleName());
    }

    @Override
    public void showAds(List<AdData> adDataList) {

    }

    @Override
    public void showHint(String content) {

    }


    @Override
    public void showTemplateList(List<Template> templateList) {

    }



    @Override
    public void onTemplateSaved(Template template) {

    }

    @Override
    public void onTemplateRenamed(Template template, String templateName) {

    }

    @Override
    public void showError(String error) {

    }
}
