/*
 * View that shows messages and receives a start time and an end time as longs.
 */
package label.contract;

import mvp.MvpView;

public interface ConfigView extends MvpView {
    void showMessage(String message);

    void setStartTime(long startTime);

    void setEndTime(long endTime);
}
