/*
 * View callbacks for login: an error message, a success signal, the loaded user, a message after a
 * code is sent, and a code result.
 */
package label.contract;

import com.talratra.print.label.entity.CodeEntity;
import com.talratra.print.label.entity.UserEntity;

import mvp.MvpView;

public interface LoginView extends MvpView {
    void showLoginError(String errorMessage);

    void onLoginSuccess();

    void onUserLoaded(UserEntity entity);

    void onCodeSent(String message);

    void showCodeResult(CodeEntity entity);
}
