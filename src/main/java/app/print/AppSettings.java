package app.print;

import android.content.Context;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Holds the WeChat API. A WeChat sign-in answers in WXEntryActivity, which hands the auth code to
 * the login callback; the callback passes it on to the message listener the login screen set.
 */
public class AppSettings {

    /** The WeChat app id, the same one the WeChat token request sends. */
    private static final String WX_APP_ID = "YOUR_WX_APP_ID";

    public interface LoginCallback {
        void onLoginCode(String code);
    }

    public interface MessageListener {
        void onMessage(String data);
    }

    private static final AppSettings INSTANCE = new AppSettings();

    private IWXAPI wxApi;
    private MessageListener messageListener;

    private final LoginCallback loginCallback = code -> {
        MessageListener listener = messageListener;
        if (listener != null) {
            listener.onMessage(code);
        }
    };

    private AppSettings() {
    }

    public static AppSettings getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        wxApi = WXAPIFactory.createWXAPI(context, WX_APP_ID, true);
        wxApi.registerApp(WX_APP_ID);
    }

    public IWXAPI getWxApi() {
        return wxApi;
    }

    public LoginCallback getLoginCallback() {
        return loginCallback;
    }

    /**
     * Null clears the listener, so a code that arrives later is dropped.
     */
    public void setMessageListener(MessageListener listener) {
        messageListener = listener;
    }

    /**
     * Asks WeChat for an auth code with the user's profile scope.
     */
    public void startWeixinLogin() {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "label_login";
        wxApi.sendReq(req);
    }
}
