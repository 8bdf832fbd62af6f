/*
 * Takes one account through sign-up and both kinds of log-in, using the app's UserApi and
 * RegisterApi against the label cloud server that the CloudScreens rule sets up. Each call is
 * awaited until it gives a single answer. The verification codes are read back from the server
 * with lastCode.
 */
package app.label.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;


import com.talratra.print.label.entity.CodeEntity;
import com.talratra.print.label.entity.RegisterEntity;
import com.talratra.print.label.entity.UserEntity;
import com.talratra.print.label.http.HttpResult;

import io.reactivex.Observable;
import io.reactivex.observers.TestObserver;
import com.talratra.print.label.activity.CloudScreens;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** An account on the label-cloud stand-in through the app's own Api classes. */
@RunWith(RobolectricTestRunner.class)
public class AccountApiTest {

    private static final String PHONE = "13800000001";
    /**
     * Provides the server whose lastCode gives the code that was issued for a phone.
     */
    @Rule
    public CloudScreens cloud = new CloudScreens();

    /** Runs a call to its end; answers come on the main thread. */
    private static <T> T await(Observable<T> call) throws InterruptedException {
        // test() subscribes at once, and waitFor polls until a value or an error has arrived. The
        // call must then have given exactly one value and no error, and that value is returned.
        TestObserver<T> observer = call.test();
        CloudScreens.waitFor(() -> observer.valueCount() > 0 || observer.errorCount() > 0);
        observer.assertNoErrors().assertValueCount(1);
        return observer.values().get(0);
    }

    @Test
    public void registerAndLogInWithTheTextedCode() throws Exception {
        UserApi userApi = new UserApi();
        RegisterApi registerApi = new RegisterApi();
        HttpResult<CodeEntity> sent = await(userApi.getVerifyCode("1", "86", PHONE));
        assertTrue(sent.isSuccess() && sent.getData().isSuccess());

        // A code other than the issued one: the HTTP result succeeds, but the register answer
        // fails with err_code "3".
        HttpResult<RegisterEntity> wrong = await(registerApi.register("1", "86", PHONE, "secret", "000000"));
        assertTrue(wrong.isSuccess());
        assertFalse(wrong.getData().isSuccess());
        assertEquals("3", wrong.getData().getErr_code());

        HttpResult<RegisterEntity> registered = await(registerApi.register("1", "86", PHONE, "secret", cloud.server.lastCode(PHONE)));
        assertTrue(registered.getData().isSuccess());

        // A new code is requested for the log-in, and lastCode then returns that one.
        await(userApi.getVerifyCode("1", "86", PHONE));
        HttpResult<UserEntity> login = await(userApi.loginByMobile("1", "86", PHONE, cloud.server.lastCode(PHONE)));
        assertTrue(login.getData().isSuccess());
        assertEquals(PHONE, login.getData().getUsername());
        assertNotNull(login.getData().getToken());

        // A password log-in with the phone as the user name and the password given at
        // registration.
        HttpResult<UserEntity> byPassword = await(userApi.loginByUsername(PHONE, "secret"));
        assertTrue(byPassword.getData().isSuccess());
    }
}
