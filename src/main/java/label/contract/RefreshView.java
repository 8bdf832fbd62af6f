/*
 * View with a single onRefresh callback and no data parameters.
 */
package label.contract;

import mvp.MvpView;

public interface RefreshView extends MvpView {
    void onRefresh();
}
