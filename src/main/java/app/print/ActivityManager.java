package app.print;

import android.app.Activity;
import android.content.Context;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

/**
 * Holds the QQ SDK instance the QQ sign-in goes through.
 */
public class ActivityManager {

    private static final String QQ_APP_ID = "YOUR_QQ_APP_ID";

    private static final ActivityManager INSTANCE = new ActivityManager();

    private Tencent qqManager;

    private ActivityManager() {
    }

    public static ActivityManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        qqManager = Tencent.createInstance(QQ_APP_ID, context);
    }

    public Tencent getQqManager() {
        return qqManager;
    }

    /**
     * The answer reaches the listener: the token JSON on success, onCancel or onError otherwise.
     */
    public void loginQq(Activity activity, IUiListener listener) {
        qqManager.login(activity, "all", listener);
    }
}
