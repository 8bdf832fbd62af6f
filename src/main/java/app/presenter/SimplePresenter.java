package app.presenter;

import androidx.annotation.Nullable;

import base.BasePresenter;
import label.contract.PlainView;

/**
 * Binds a PlainView with no presenter logic of its own.
 */
public class SimplePresenter extends BasePresenter<PlainView> {
    public SimplePresenter(@Nullable PlainView view) {
        super(view);
    }
}
