/*
 * View with one callback that receives a UserEntity holding user details.
 */
package label.contract;

import com.talratra.print.label.entity.UserEntity;

import mvp.MvpView;

public interface UserDetailView extends MvpView {
    void showUserDetail(UserEntity details);
}
