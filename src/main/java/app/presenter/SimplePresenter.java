/*
 * Binds a PlainView to the base presenter without adding any requests or behaviour of its own.
 */
package app.presenter;

import androidx.annotation.Nullable;

import com.talratra.print.label.base.mvp.BasePresenter;
import label.contract.PlainView;

public class SimplePresenter extends BasePresenter<PlainView> {
    public SimplePresenter(@Nullable PlainView view) {
        super(view);
    }
}
