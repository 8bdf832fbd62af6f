package com.talratra.print.label.base;

import mvp.MvpView;

/**
 * The view of the mvp contracts: an {@link MvpView} whose presenters end the loading state under the
 * name dismissLoading.
 */
public interface BaseView extends MvpView {

    default void dismissLoading() {
        hideLoading();
    }
}
