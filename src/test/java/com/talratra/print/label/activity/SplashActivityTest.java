/*
 * Builds SplashActivity with Robolectric and works the AllowUserDialogFragment it shows on first
 * start, found by its simple class name as tag. Agreeing stores IS_AGREE_KEY in SPUtils and starts
 * Main1Activity. Cancelling finishes without starting anything. A stored true skips the dialog,
 * and the home screen starts only after a delay. The last case follows the first clickable span in
 * the dialog text to UserConcantActivity and waits for that page's text to load.
 */
package com.talratra.print.label.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.blankj.utilcode.util.SPUtils;
import com.talratra.print.label.dialog.AllowUserDialogFragment;
import com.talratra.print.label.lemin.R;

import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** First start: the consent dialog, its answers, its links, and the later start without it. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Rule
    public CloudScreens cloud = new CloudScreens();

    /**
     * Returns null when no dialog was added, which the later-start test relies on.
     */
    private static AllowUserDialogFragment consent(SplashActivity splash) {
        return (AllowUserDialogFragment) splash.getSupportFragmentManager()
                .findFragmentByTag(AllowUserDialogFragment.class.getSimpleName());
    }

    @Test
    public void agreeingStoresTheConsentAndOpensTheHome() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        DialogFragment dialog = consent(splash);
        dialog.requireView().findViewById(R.id.tvSure).performClick();
        // Draining the main looper runs the work the click posted before the asserts read its
        // results.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(SPUtils.getInstance().getBoolean("IS_AGREE_KEY", false));
        assertTrue(splash.isFinishing());
        assertEquals(Main1Activity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void disagreeingClosesWithoutTheHome() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        consent(splash).requireView().findViewById(R.id.tvCancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Reading with a default of false makes the check pass whether the key is missing or
        // stored as false.
        assertFalse(SPUtils.getInstance().getBoolean("IS_AGREE_KEY", false));
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void aLaterStartSkipsTheDialogAndOpensTheHomeAfterHalfASecond() {
        SPUtils.getInstance().put("IS_AGREE_KEY", true);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertNull(consent(splash));
        // Right after setup nothing has started yet, because the home screen opens after a delay
        // rather than at once.
        assertNull(shadowOf(splash).getNextStartedActivity());

        // waitFor gives the delayed start time to run; the finish and the start of Main1Activity
        // happen together.
        CloudScreens.waitFor(() -> splash.isFinishing());
        assertEquals(Main1Activity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theDialogsPrivacyLinkShowsTheServersPrivacyText() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TextView text = consent(splash).requireView().findViewById(R.id.tvShowText);
        ClickableSpan[] links = ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class);
        // The dialog text carries exactly two links; index 0 is the one that opens the privacy
        // page.
        assertEquals(2, links.length);
        links[0].onClick(text);

        Intent privacy = shadowOf(splash).getNextStartedActivity();
        assertEquals(UserConcantActivity.class.getName(), privacy.getComponent().getClassName());
        ActivityController<UserConcantActivity> page = Robolectric.buildActivity(UserConcantActivity.class, privacy).setup();
        TextView content = page.get().findViewById(R.id.tvContent);
        // The page's text loads asynchronously, so the test waits until the view is no longer
        // empty.
        CloudScreens.waitFor(() -> content.length() > 0);
        assertTrue(content.getText().toString().startsWith("The label cloud stand-in keeps"));
        // The title is compared with the clear_cace string resource, whatever its name suggests.
        assertEquals(page.get().getString(R.string.clear_cace), ((TextView) page.get().findViewById(R.id.tvTitle)).getText().toString());
    }
}
