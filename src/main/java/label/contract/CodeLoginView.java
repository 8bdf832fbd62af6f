/*
 * View callbacks for a code-based login: a code error message, the code details, and the logged-in
 * user on success.
 */
package label.contract;

import com.talratra.print.label.entity.CodeEntity;
import com.talratra.print.label.entity.UserEntity;

import mvp.MvpView;

public interface CodeLoginView extends MvpView {
    void showCodeError(String message);

    void showCodeInfo(CodeEntity code);

    void onCodeLoginSuccess(UserEntity entity);
}
