/*
 * Feeds JSON envelopes through HttpResultSubscriber and checks which outcome hook runs. Only ret
 * 200 with err_code 0 reaches doSuccess; any other err_code, or a failed envelope, reaches
 * doErrorAndFail. err_code 440 also clears the saved login and starts LoginActivity. Gson parses
 * the single-quoted JSON leniently, and Observable.just delivers on the calling thread, so each
 * Probe's flags are settled by the time receive returns.
 */
package com.talratra.print.label.rx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talratra.print.label.activity.LoginActivity;
import com.talratra.print.label.entity.UserEntity;
import com.talratra.print.label.http.HttpResult;
import com.talratra.print.label.utils.SpHelper;

import api.ApiResult;
import io.reactivex.Observable;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The envelope rule: {ret, msg, data:{err_code, err_msg}} through HttpResultSubscriber and ErrorHandler. */
@RunWith(RobolectricTestRunner.class)
public class HttpResultSubscriberTest {

    /**
     * Records which of the two outcome hooks ran; a hook that is never called leaves its flag
     * false.
     */
    private static class Probe extends HttpResultSubscriber<ApiResult> {
        boolean succeeded;
        boolean failed;

        @Override
        protected void doSuccess(ApiResult data) {
            succeeded = true;
        }

        @Override
        protected void doErrorAndFail() {
            failed = true;
        }
    }

    private static Probe receive(String json) {
        // The TypeToken keeps the generic type, so data is parsed as an ApiResult rather than a
        // map.
        HttpResult<ApiResult> envelope = new Gson().fromJson(json, new TypeToken<HttpResult<ApiResult>>() { }.getType());
        Probe probe = new Probe();
        Observable.just(envelope).subscribe(probe);
        return probe;
    }

    @Test
    public void onlyASuccessInsideASuccessfulEnvelopeReachesDoSuccess() {
        Probe ok = receive("{ret:'200', msg:'', data:{err_code:'0', err_msg:''}}");
        assertTrue(ok.succeeded);
        assertFalse(ok.failed);

        Probe wrongCode = receive("{ret:'200', msg:'', data:{err_code:'3', err_msg:'wrong code'}}");
        assertFalse(wrongCode.succeeded);
        assertTrue(wrongCode.failed);

        // This envelope has no data object at all; the non-200 ret alone makes it a failure.
        Probe badEnvelope = receive("{ret:'400', msg:'bad request'}");
        assertFalse(badEnvelope.succeeded);
        assertTrue(badEnvelope.failed);
        // None of these failures opens a screen; only the 440 case below does.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void code440LogsTheUserOutAndOpensLogin() {
        UserEntity user = new Gson().fromJson("{uuid:'u1', token:'t1', username:'13800000002'}", UserEntity.class);
        // A login is saved first so the test can see the 440 answer clear it.
        SpHelper.getInstance().saveLoginUserEntity(user);
        assertNotNull(SpHelper.getInstance().getLoginUserEntity());

        Probe probe = receive("{ret:'200', msg:'', data:{err_code:'440', err_msg:'signed in elsewhere'}}");

        assertTrue(probe.failed);
        // After the 440 answer the saved user is gone, and LoginActivity is the next activity
        // started.
        assertNull(SpHelper.getInstance().getLoginUserEntity());
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
