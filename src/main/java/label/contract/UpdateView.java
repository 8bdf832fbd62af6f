/*
 * View that receives update info, or a separate callback when there is no update.
 */
package label.contract;

import com.talratra.print.label.entity.CheckUpdateData;

import mvp.MvpView;

public interface UpdateView extends MvpView {
    void showUpdateInfo(CheckUpdateData update);

    void onNoUpdate();
}
