/*
 * View callbacks for registration: error messages, a code entity, the registration result, a start
 * signal, and a username and password as strings.
 */
package label.contract;

import com.talratra.print.label.entity.CodeEntity;
import com.talratra.print.label.entity.RegisterEntity;

import mvp.MvpView;

public interface RegisterView extends MvpView {
    void showRegisterError(String message);

    void showRegisterCode(CodeEntity entity);

    void onRegisterResult(RegisterEntity entity);

    void onRegisterStart();

    void onCredentialsSet(String username, String password);
}
