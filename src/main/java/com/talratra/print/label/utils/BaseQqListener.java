/*
 * Handles the cancel and error callbacks of a QQ IUiListener by toasting through an optional
 * MvpView and leaves the success callback to subclasses. A listener built without a view does
 * nothing in either callback.
 */
package com.talratra.print.label.utils;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import mvp.MvpView;

public abstract class BaseQqListener implements IUiListener {
    private MvpView view;

    public BaseQqListener(MvpView view) {
        this.view = view;
    }

    public BaseQqListener() {
    }

    @Override
    public void onCancel() {
        if (view != null) {
            view.showToast("QQ登录取消");
        }
    }

    @Override
    public void onError(UiError uiError) {
        if (view != null) {
            view.showToast(uiError.errorMessage);
        }
    }
}
