/*
 * Robolectric tests that drive the login screens against the server run by the CloudScreens rule:
 * they type into fragment views, click buttons, then poll with CloudScreens.waitFor until a screen
 * finishes, an activity is started or a toast appears. Logins by phone code, by password and after
 * a WeChat or QQ sign-in are checked by reading the saved user back from SpHelper. A verification
 * code must be requested before it can be typed, since each test reads it from
 * cloud.server.lastCode only after the Get Code button turns disabled. QQ answers must be set on
 * Tencent and UserInfo before the QQ button is clicked.
 */
package com.talratra.print.label.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.SPUtils;
import com.talratra.print.label.entity.UserEntity;
import com.talratra.print.label.fragment.MyAccountFragment;
import com.talratra.print.label.fragment.PasswordLoginFragment;
import com.talratra.print.label.fragment.PhoneLoginFragment;
import com.talratra.print.label.lemin.R;
import com.talratra.print.label.lemin.wxapi.WXEntryActivity;
import com.talratra.print.label.utils.SpHelper;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.connect.UserInfo;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.tauth.Tencent;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Logging in on LoginActivity's two tabs, by WeChat and QQ, and what the login form refuses. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * JUnit needs rule fields to be public; the rule supplies the server, lastToast, started and
     * register used throughout.
     */
    @Rule
    public CloudScreens cloud = new CloudScreens();

    /**
     * Searches only the fragments the activity's fragment manager holds directly and returns the
     * view of the first one that is an instance of type. A hidden tab is still found, which the
     * password test relies on.
     */
    private static View tab(LoginActivity login, Class<? extends Fragment> type) {
        for (Fragment f : login.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.requireView();
            }
        }
        // Failing here names the missing fragment type instead of surfacing later as a
        // NullPointerException on a null view.
        throw new AssertionError("no " + type.getSimpleName());
    }

    /**
     * Sets the text in one call, replacing whatever the field held.
     */
    private static void type(View form, int id, String text) {
        ((EditText) form.findViewById(id)).setText(text);
    }

    @Test
    public void phoneCodeLoginKeepsTheUserAndTheAccountTabShowsIt() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        View form = tab(login, PhoneLoginFragment.class);
        type(form, R.id.edPhone, "13800000001");
        form.findViewById(R.id.btGetCode).performClick();
        // The Get Code button turning disabled is taken as the sign that the server answered, so
        // lastCode is only read after it.
        CloudScreens.waitFor(() -> !form.findViewById(R.id.btGetCode).isEnabled());
        String code = cloud.server.lastCode("13800000001");
        type(form, R.id.edCode, code);
        // the agreement is asked for first
        form.findViewById(R.id.btLogin).performClick();
        // Running the main looper lets the click's toast be posted before lastToast is read; the
        // refusal needs no server round trip, so a single idle is enough.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(login.getString(R.string.please_agree), CloudScreens.lastToast());
        assertFalse(login.isFinishing());
        ((CheckBox) form.findViewById(R.id.checkbox)).setChecked(true);
        form.findViewById(R.id.btLogin).performClick();
        // The login finishes the screen only after the server answers, so the test polls instead
        // of idling once.
        CloudScreens.waitFor(() -> login.isFinishing());

        UserEntity user = SpHelper.getInstance().getLoginUserEntity();
        assertEquals("13800000001", user.getUsername());
        // The next started intent is the one the login screen fired on success, checked without
        // building that activity.
        assertEquals(Main1Activity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());

        // the account tab of the home that opens shows the user
        Main1Activity home = Robolectric.buildActivity(Main1Activity.class).setup().get();
        // The account fragment is looked up by a tag equal to its class's simple name.
        View account = home.getSupportFragmentManager().findFragmentByTag(MyAccountFragment.class.getSimpleName()).requireView();
        assertEquals("13800000001", ((TextView) account.findViewById(R.id.tvPhone)).getText().toString());
        assertEquals(View.GONE, account.findViewById(R.id.tvLogin).getVisibility());
    }

    @Test
    public void anEmptyPhoneNumberIsRefusedBeforeAnyCodeIsSent() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        View form = tab(login, PhoneLoginFragment.class);
        form.findViewById(R.id.btGetCode).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(login.getString(R.string.phone_not_empty), CloudScreens.lastToast());
        // The button staying enabled shows no code request was made for the empty number.
        assertTrue(form.findViewById(R.id.btGetCode).isEnabled());
    }

    @Test
    public void aRegisteredAccountLogsInOnThePasswordTab() {
        // Registration goes through the rule, which also leaves the register-success toast that is
        // checked next.
        cloud.register("13800000002", "secret12");
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.register_success), CloudScreens.lastToast());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tvPasswordChoose).performClick();
        // Idling commits the tab switch before the fragments' visibility is checked.
        shadowOf(Looper.getMainLooper()).idle();
        View form = tab(login, PasswordLoginFragment.class);
        assertTrue(form.isShown());
        // Both tab fragments stay in the manager; switching only hides the phone form, so tab
        // still finds it.
        assertFalse(tab(login, PhoneLoginFragment.class).isShown());
        type(form, R.id.edPhone, "13800000002");
        type(form, R.id.edPassword, "secret12");
        ((CheckBox) form.findViewById(R.id.checkbox)).setChecked(true);
        form.findViewById(R.id.btLogin).performClick();
        CloudScreens.waitFor(() -> login.isFinishing());

        assertEquals("13800000002", SpHelper.getInstance().getLoginUserEntity().getUsername());
        // the password itself is not kept on the device
        assertFalse(SPUtils.getInstance().contains("password"));
    }

    @Test
    public void aWeChatAnswerForAnUnboundAccountLeadsToBindingAPhoneThatLogsIn() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // the answer intent the WeChat app sends back to WXEntryActivity after a sign-in
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = "wx-auth-code-1";
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        Intent answer = new Intent().putExtras(extras)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", "")
                .putExtra("_mmessage_sdkVersion", Build.SDK_INT)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                // the SDK's own checksum of content, SDK version and sender package
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a("", Build.SDK_INT, "com.tencent.mm"));
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, answer).setup().get();
        // The entry activity finishes as soon as it has handed on the answer.
        assertTrue(entry.isFinishing());

        // A one-element array lets the polling lambda store the intent found by
        // CloudScreens.started, which it cannot do with a plain local.
        Intent[] bind = new Intent[1];
        CloudScreens.waitFor(() -> (bind[0] = CloudScreens.started(login, "ThirdBindActivity")) != null);
        // An unbound account leads to the bind screen and saves no user.
        assertNull(SpHelper.getInstance().getLoginUserEntity());

        // binding a phone number to the WeChat account logs in with it
        ThirdBindActivity binding = Robolectric.buildActivity(ThirdBindActivity.class, bind[0]).setup().get();
        // The bind form is whichever fragment sits in the R.id.fl container.
        View form = binding.getSupportFragmentManager().findFragmentById(R.id.fl).requireView();
        type(form, R.id.edPhone, "13800000008");
        form.findViewById(R.id.btGetCode).performClick();
        CloudScreens.waitFor(() -> !form.findViewById(R.id.btGetCode).isEnabled());
        type(form, R.id.edCode, cloud.server.lastCode("13800000008"));
        ((CheckBox) form.findViewById(R.id.checkbox)).setChecked(true);
        form.findViewById(R.id.btBind).performClick();
        // Binding finishes the screen once the server logs the user in, after which the bound
        // phone number is the saved username.
        CloudScreens.waitFor(binding::isFinishing);
        assertEquals("13800000008", SpHelper.getInstance().getLoginUserEntity().getUsername());
    }

    @Test
    public void aQqSignInForAnUnboundAccountLeadsToBindingAPhone() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // what QQ answers: the token, then the profile
        Tencent.setLoginAnswer(new JSONObject("{\"ret\":0,\"openid\":\"qq-open-1\",\"access_token\":\"qq-token-1\",\"expires_in\":\"7776000\"}"));
        UserInfo.setUserInfoAnswer(new JSONObject("{\"ret\":0,\"nickname\":\"QQ user\",\"figureurl\":\"\"}"));
        login.findViewById(R.id.tvQQLogin).performClick();

        Intent[] bind = new Intent[1];
        CloudScreens.waitFor(() -> (bind[0] = CloudScreens.started(login, "ThirdBindActivity")) != null);
        ThirdBindActivity binding = Robolectric.buildActivity(ThirdBindActivity.class, bind[0]).setup().get();
        View form = binding.getSupportFragmentManager().findFragmentById(R.id.fl).requireView();
        // The nickname from the profile answer reaches the bind screen through the intent built by
        // the login screen.
        assertEquals("QQ user", ((TextView) form.findViewById(R.id.tvThirdName)).getText().toString());
    }

    @Test
    public void aQqSignInTheServerRefusesShowsItsReason() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // An empty openid makes the server refuse the sign-in, and its message is expected
        // verbatim as the toast text.
        Tencent.setLoginAnswer(new JSONObject("{\"ret\":0,\"openid\":\"\",\"access_token\":\"qq-token-2\",\"expires_in\":\"7776000\"}"));
        UserInfo.setUserInfoAnswer(new JSONObject("{\"ret\":0,\"nickname\":\"QQ user\",\"figureurl\":\"\"}"));
        login.findViewById(R.id.tvQQLogin).performClick();

        CloudScreens.waitFor(() -> "Missing parameter: qq_openid".equals(CloudScreens.lastToast()));
    }
}
