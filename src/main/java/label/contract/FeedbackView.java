/*
 * View with one callback that receives a nickname string.
 */
package label.contract;

import mvp.MvpView;

public interface FeedbackView extends MvpView {
    void showNickname(String nickname);
}
