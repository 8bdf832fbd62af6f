/*
 * View callbacks that receive the list of bound users and the result of a bind request.
 */
package label.contract;

import com.talratra.print.label.entity.BindData;
import com.talratra.print.label.entity.UserEntity;

import java.util.List;

import mvp.MvpView;

public interface BindView2 extends MvpView {
    void showBoundUsers(List<UserEntity> userList);

    void showBindResult(BindData data);
}
