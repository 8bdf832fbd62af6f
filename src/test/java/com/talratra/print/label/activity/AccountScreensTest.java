/*
 * Drives the account screens through Robolectric against the local label-cloud server, which the
 * CloudScreens rule starts and stops around every test. Each test builds its screen, types into
 * fields by view id and taps buttons. It then lets CloudScreens.waitFor run the main looper until
 * a server answer shows: a finishing screen, a toast, or a cleared login. Users are seeded either
 * through the register screen with codes read from the server's log, or by saving a UserEntity
 * straight into SpHelper. Started screens are read back from Robolectric's shadows.
 */
package com.talratra.print.label.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.CheckBox;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import com.talratra.print.label.dialog.BottomDialogFragment;
import com.talratra.print.label.entity.ListCountryEntity;
import com.talratra.print.label.entity.UserEntity;
import com.talratra.print.label.lemin.R;
import com.talratra.print.label.utils.LanguageUtils;
import com.talratra.print.label.utils.SPUtil;
import com.talratra.print.label.utils.SpHelper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The account screens around the login: reset password, mail login, country list, settings (update check, language, log out, delete account), feedback. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {

    /**
     * JUnit 4 needs a rule field to be public. The rule gives each test its own server, clears the
     * SPUtils preferences before it and destroys the screens opened through it afterwards.
     */
    @Rule
    public CloudScreens cloud = new CloudScreens();

    /**
     * Sets the field's text in one step. The cast throws ClassCastException if the id is not an
     * EditText, and an id missing from the screen gives a NullPointerException.
     */
    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    @Test
    public void aResetPasswordIsTheOneTheNextLoginTakes() {
        // The account has to exist on the server before its password can be reset. register goes
        // through the register screen and returns once that screen finishes.
        cloud.register("13800000003", "first123");
        ResetPasswordActivity reset = Robolectric.buildActivity(ResetPasswordActivity.class).setup().get();
        type(reset, R.id.edPhone, "13800000003");
        reset.findViewById(R.id.btGetCode).performClick();
        // The test takes the disabled code button as the sign that the code request went through,
        // and only then reads the code from the server.
        CloudScreens.waitFor(() -> !reset.findViewById(R.id.btGetCode).isEnabled());
        // lastCode reads the code the server issued for this number, so the test needs no SMS.
        type(reset, R.id.edCode, cloud.server.lastCode("13800000003"));
        type(reset, R.id.edPassword, "second45");
        reset.findViewById(R.id.btResret).performClick();
        // The screen finishing marks the reset as done, so the toast is read only after that.
        CloudScreens.waitFor(reset::isFinishing);
        assertEquals(reset.getString(R.string.reset_password_success), CloudScreens.lastToast());
    }

    @Test
    public void mailCodeLoginKeepsTheUser() {
        EmailLoginActivity mail = Robolectric.buildActivity(EmailLoginActivity.class).setup().get();
        type(mail, R.id.edEmail, "ann@example.org");
        mail.findViewById(R.id.btGetCode).performClick();
        CloudScreens.waitFor(() -> !mail.findViewById(R.id.btGetCode).isEnabled());
        type(mail, R.id.edCode, cloud.server.lastCode("ann@example.org"));
        // the agreement is asked for first
        mail.findViewById(R.id.btLogin).performClick();
        // Only the main looper is run here, because the refusal is shown without waiting on the
        // server.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(mail.getString(R.string.please_agree), CloudScreens.lastToast());
        // The screen stays open, so no login has happened yet.
        assertFalse(mail.isFinishing());
        ((CheckBox) mail.findViewById(R.id.checkbox)).setChecked(true);
        mail.findViewById(R.id.btLogin).performClick();
        CloudScreens.waitFor(mail::isFinishing);

        // The saved login's user name is the address itself, which shows that the mail login is
        // kept in SpHelper.
        assertEquals("ann@example.org", SpHelper.getInstance().getLoginUserEntity().getUsername());
    }

    @Test
    public void pickingACountryHandsItsDiallingCodeToTheForm() {
        // The register screen is opened first and kept alive, because the test later reads the
        // picked country from its fields.
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        ChooseCountryActivity countries = Robolectric.buildActivity(ChooseCountryActivity.class).setup().get();
        RecyclerView list = countries.findViewById(R.id.recyclerView);
        // The country list fills in asynchronously, so the test waits until the adapter holds
        // rows.
        CloudScreens.waitFor(() -> list.getAdapter().getItemCount() > 0);
        // The list is measured and laid out at a phone-sized 1080 by 1920 so that view holders
        // exist for its visible rows. Without this, findViewHolderForAdapterPosition would return
        // null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // the first row is a letter header; the row after it is a country
        ListCountryEntity.CountrySectionData row = (ListCountryEntity.CountrySectionData)
                ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().get(1);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(countries.isFinishing());
        // The dialling field shows a plus sign before the row's code; a row with code 86 shows
        // +86. The country field shows the row's cn value.
        assertEquals("+" + row.t.getCountry(), ((TextView) register.findViewById(R.id.tvPhone)).getText().toString());
        assertEquals(row.t.getCn(), ((TextView) register.findViewById(R.id.tvContry)).getText().toString());
    }

    @Test
    public void loggingOutForgetsTheUserAndOpensTheLogin() {
        // The log-out is checked right after the tap with no wait, so the saved login must be
        // cleared on the main thread. A user with only a name is enough for that.
        UserEntity user = new UserEntity();
        user.setUsername("13800000004");
        SpHelper.getInstance().saveLoginUserEntity(user);
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.btExit).performClick();

        assertNull(SpHelper.getInstance().getLoginUserEntity());
        // Robolectric records started screens without launching them, so the login screen is read
        // from the setting screen's shadow.
        assertEquals(LoginActivity.class.getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void deletingTheAccountRemovesItOnTheServerAndLogsOut() {
        cloud.register("13800000005", "secret12");
        ActivityController<LoginActivity> login = cloud.logIn("13800000005", "secret12");
        CloudScreens.waitFor(login.get()::isFinishing);
        // The login screen is destroyed once it has finished. From here on only the saved user and
        // its token are needed.
        login.destroy();

        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Emptying the queue of started screens means the later assertion reads the LoginActivity
        // that the log-off started, not one left over.
        while (shadowOf(setting).getNextStartedActivity() != null) {
            // the screens the login opened
        }
        setting.findViewById(R.id.tvLogOff).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The login is cleared only after the server answers, so the test waits on SpHelper
        // instead of idling once.
        CloudScreens.waitFor(() -> SpHelper.getInstance().getLoginUserEntity() == null);
        assertEquals(LoginActivity.class.getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());

        // the server no longer knows the account
        LoginActivity again = cloud.logIn("13800000005", "secret12").get();
        // The server's refusal arrives as a toast. The wait matches only part of its text, which
        // is enough to know the login failed.
        CloudScreens.waitFor(() -> CloudScreens.lastToast() != null && CloudScreens.lastToast().contains("Wrong account or password"));
        assertFalse(again.isFinishing());
        assertNull(SpHelper.getInstance().getLoginUserEntity());
    }

    @Test
    public void aLogOffTheServerRefusesKeepsTheUser() {
        UserEntity user = new UserEntity();
        user.setUsername("13800000006");
        // A uuid and token that the server never issued make it refuse the deletion.
        user.setUuid("unknown");
        user.setToken("unknown");
        SpHelper.getInstance().saveLoginUserEntity(user);
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.tvLogOff).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The refusal toast showing means the log-off request has been answered.
        CloudScreens.waitFor(() -> "This account does not exist".equals(CloudScreens.lastToast()));

        // The saved user stays and no screen is started, so a refused log-off changes nothing
        // locally.
        assertEquals("13800000006", SpHelper.getInstance().getLoginUserEntity().getUsername());
        assertNull(shadowOf(setting).getNextStartedActivity());
    }

    @Test
    public void theUpdateCheckSaysTheAppIsTheNewest() {
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.tvVersion).performClick();
        CloudScreens.waitFor(() -> CloudScreens.lastToast() != null);
        // The local server reports no newer release, and the screen shows that as the
        // not_can_update toast.
        assertEquals(setting.getString(R.string.not_can_update), CloudScreens.lastToast());
    }

    @Test
    public void aNewLanguageIsSavedAndTheHomeRestartsWithIt() {
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.tvLanguage).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Tapping the language row only records an intent. The test builds LanguageActivity from
        // the intent that CloudScreens.started picks out.
        LanguageActivity language = Robolectric.buildActivity(LanguageActivity.class,
                CloudScreens.started(setting, "LanguageActivity")).setup().get();
        RecyclerView list = language.findViewById(R.id.recyclerView);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // the list follows LanguageUtils: Japanese is the fourth row
        list.findViewHolderForAdapterPosition(3).itemView.performClick();
        // Backing out after a change brings up a BottomDialogFragment, found by its class's simple
        // name used as the tag.
        language.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment restart = (DialogFragment) language.getSupportFragmentManager()
                .findFragmentByTag(BottomDialogFragment.class.getSimpleName());
        // tvFirst is the dialog's choice that saves the language, finishes the screen and starts
        // the home screen, as the assertions below check.
        restart.requireView().findViewById(R.id.tvFirst).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(LanguageUtils.LanguageType.Japanese, SPUtil.getInstance(language).getSelectLanguage());
        assertTrue(language.isFinishing());
        assertNotNull(CloudScreens.started(language, "Main1Activity"));
        // the settings' language row names the chosen language in its own words
        setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals("日本語", ((TextView) setting.findViewById(R.id.tvLanguageName)).getText().toString());
    }

    @Test
    public void feedbackWithoutContentIsRefusedAndWithContentIsSent() {
        FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        type(feedback, R.id.etEMail, "ann@example.org");
        // With only the address filled in, submitting is refused at once with the not_allow_ull
        // toast, and the screen stays open.
        feedback.findViewById(R.id.btSumbit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(feedback.getString(R.string.not_allow_ull), CloudScreens.lastToast());
        assertFalse(feedback.isFinishing());

        type(feedback, R.id.etContent, "The labels print well.");
        feedback.findViewById(R.id.btSumbit).performClick();
        // With content, the feedback goes to the server, and the screen finishes once the answer
        // arrives.
        CloudScreens.waitFor(feedback::isFinishing);
        assertEquals(feedback.getString(R.string.commit_feed_back_success), CloudScreens.lastToast());
    }
}
