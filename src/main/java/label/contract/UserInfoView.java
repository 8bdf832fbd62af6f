/*
 * View that receives user info as a UserEntity and has a logout callback.
 */
package label.contract;

import com.talratra.print.label.entity.UserEntity;

import mvp.MvpView;

public interface UserInfoView extends MvpView {
    void showUserInfo(UserEntity userInfo);

    void onLogout();
}
