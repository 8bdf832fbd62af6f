package mvp;

/**
 * What a presenter asks of its screen besides the screen's own callbacks.
 */
public interface MvpView {

    void showLoading();

    void hideLoading();

    void showToast(String msg);
}
