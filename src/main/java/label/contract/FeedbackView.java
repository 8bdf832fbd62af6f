package label.contract;

import mvp.MvpView;

/**
 * The print screen: told when a page went to the printer (showNickname) or failed (showFailure).
 */
public interface FeedbackView extends MvpView {
    void showNickname(String nickname);

    void showFailure(String message);
}
