/*
 * Drives the home activity under Robolectric. Each test builds Main1Activity with
 * buildActivity().setup() and acts on views inside HomePageFragment or MyAccountFragment, looked
 * up by tag. It then checks the outcome through the intents the activity started, the latest
 * dialog, the template table, the BlueConnectManager singleton or the server held by the
 * CloudScreens rule. Main-looper posts from a click are flushed with idle(), while database,
 * network, Bluetooth and download work is awaited with CloudScreens.waitFor polling a condition.
 * State is shared across tests through SpHelper preferences, the template DAO and
 * BlueConnectManager, so the printer test undoes its changes in a finally block.
 */
package com.talratra.print.label.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.AppUtils;
import com.talratra.print.label.database.PrintDataBaseUtils;
import com.talratra.print.label.entity.ConnectData;
import com.talratra.print.label.entity.Template;
import com.talratra.print.label.entity.UserEntity;
import com.talratra.print.label.fragment.HomePageFragment;
import com.talratra.print.label.fragment.MyAccountFragment;
import com.talratra.print.label.lemin.R;
import com.talratra.print.label.utils.blueconnect.PrinterFamiliesTest;
import com.talratra.print.label.service.TempleService;
import com.talratra.print.label.utils.BigDataSendByActivityUtils;
import com.talratra.print.label.utils.SpHelper;
import com.zhpan.bannerview.BannerViewPager;

import app.print.BlueConnectManager;
import io.reactivex.schedulers.Schedulers;
import printerdevice.StandInPrinter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipFile;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The home screen: its two tabs, the local template grid, create label, scan to log in on the web, help page, the last printer reconnected with the template the cloud assigns its model, the template sync, the ad banner, the update download. */
@RunWith(RobolectricTestRunner.class)
public class Main1ActivityTest {

    /**
     * JUnit rule whose register, logIn, webScanKey and server members are used here to prepare
     * accounts, log in through the real login screen and read what the server holds for a scan
     * key.
     */
    @Rule
    public CloudScreens cloud = new CloudScreens();

    /**
     * Fragments are found by the tag equal to their simple class name; if no fragment carries that
     * tag the result is null, and callers that call isVisible or requireView on it throw
     * NullPointerException.
     */
    private static Fragment tab(Main1Activity home, Class<? extends Fragment> type) {
        return home.getSupportFragmentManager().findFragmentByTag(type.getSimpleName());
    }

    @Test
    public void theTwoTabsSwitch() {
        // setup() takes the activity through create, start, postCreate, resume and visible, so
        // both tabs are attached before visibility is read.
        Main1Activity home = Robolectric.buildActivity(Main1Activity.class).setup().get();
        assertTrue(tab(home, HomePageFragment.class).isVisible());
        assertFalse(tab(home, MyAccountFragment.class).isVisible());

        home.findViewById(R.id.rlPerson).performClick();
        // The tab switch is posted to the main looper, so it must be flushed before visibility and
        // selection are asserted.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(tab(home, MyAccountFragment.class).isVisible());
        assertFalse(tab(home, HomePageFragment.class).isVisible());
        assertTrue(home.findViewById(R.id.tv_person).isSelected());

        home.findViewById(R.id.rlHome).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(tab(home, HomePageFragment.class).isVisible());
        assertTrue(home.findViewById(R.id.tv_home).isSelected());
    }

    @Test
    public void theGridShowsTheUsersLocalTemplatesAfterTheCreateTileAndOpensThem() {
        // The saved user's uuid equals the templates' uuid, and only templates carrying the
        // logged-in user's uuid are expected in this user's grid.
        UserEntity user = new UserEntity();
        user.setUuid("u-home-grid");
        user.setUsername("13800000006");
        SpHelper.getInstance().saveLoginUserEntity(user);
        Template shelf = new Template();
        shelf.setUuid("u-home-grid");
        shelf.setName("Shelf label");
        shelf.setTime("2026-12-16 12:00:00");
        // The content is Base64 of JSON with printWidth 40 and printHeight 30, and the card
        // subtitle below is expected to read "40*30", the width and height joined by an asterisk.
        shelf.setContent(Base64.encodeToString(
                "{\"printWidth\":40,\"printHeight\":30,\"drawWidth\":668,\"drawHeight\":501}".getBytes(), Base64.NO_WRAP));
        // blockingAwait on the io scheduler makes the insert finish before the activity queries
        // the table.
        PrintDataBaseUtils.getTemplateDao().insert(shelf).subscribeOn(Schedulers.io()).blockingAwait();
        // an older template without print data gets a card too
        Template blank = new Template();
        blank.setUuid("u-home-grid");
        blank.setName("Blank");
        blank.setTime("2026-12-15 12:00:00");
        PrintDataBaseUtils.getTemplateDao().insert(blank).subscribeOn(Schedulers.io()).blockingAwait();

        Main1Activity home = Robolectric.buildActivity(Main1Activity.class).setup().get();
        View page = tab(home, HomePageFragment.class).requireView();
        RecyclerView grid = page.findViewById(R.id.recyclerView);
        // Three items are one create tile at position 0 plus the two templates, with the newer
        // "Shelf label" at 1 ahead of "Blank" at 2.
        CloudScreens.waitFor(() -> grid.getAdapter().getItemCount() == 3);
        // Without an explicit measure and layout the RecyclerView binds no view holders, and
        // findViewHolderForAdapterPosition would return null.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        TextView card = grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tvLabel);
        assertEquals("Shelf label", card.getText().toString());
        assertEquals("40*30", ((TextView) grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tvbeizhu)).getText().toString());
        assertEquals("Blank", ((TextView) grid.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.tvLabel)).getText().toString());
        // With templates present the groupCreate view is expected to be GONE.
        assertEquals(View.GONE, page.findViewById(R.id.groupCreate).getVisibility());

        // a card opens the template's detail screen
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        // started returns the intent of a started activity whose class name matches, or null when
        // none was started, as the assertNull in the next test relies on.
        Intent detail = CloudScreens.started(home, "LabelDetailActivity");
        // The template travels through BigDataSendByActivityUtils rather than as a plain extra, so
        // it is read back with that class's getTemplate.
        assertEquals("Shelf label", BigDataSendByActivityUtils.getTemplate(detail).getName());
    }

    @Test
    public void creatingALabelAsksForAConnectedPrinterFirst() {
        // No printer is connected in this test, so the create click shows a question dialog
        // instead of opening the label editor.
        Main1Activity home = Robolectric.buildActivity(Main1Activity.class).setup().get();
        tab(home, HomePageFragment.class).requireView().findViewById(R.id.tvAddLabel).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        assertNull(CloudScreens.started(home, "CreateEditLabelActivity"));
        // Accepting the dialog leads to the printer connect screen, not the editor.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(CloudScreens.started(home, "PrinterConnectActivity"));
    }

    @Test
    public void aScannedWebLoginCodeIsConfirmedForTheLoggedInUser() throws Exception {
        // The account is registered and logged in through the login screen; waiting for it to
        // finish means the login completed and the session was saved for the home screen to use.
        cloud.register("13800000007", "secret12");
        ActivityController<LoginActivity> login = cloud.logIn("13800000007", "secret12");
        CloudScreens.waitFor(login.get()::isFinishing);
        login.destroy();
        // Called with null, webScanKey yields a fresh key. Called later with that key, it returns
        // the key's state, including the username that confirmed it.
        String key = cloud.webScanKey(null).get("key").getAsString();

        // With the camera granted, the scan click opens CaptureActivity directly instead of asking
        // for the permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Main1Activity home = Robolectric.buildActivity(Main1Activity.class).setup().get();
        tab(home, HomePageFragment.class).requireView().findViewById(R.id.tvSweepCodeTemplate).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent scanner = CloudScreens.started(home, "CaptureActivity");
        // Hands the key back as if the capture screen had returned it in the "codedContent" extra.
        shadowOf(home).receiveResult(scanner, Activity.RESULT_OK, new Intent().putExtra("codedContent", key));

        // A one-element array lets the lambda keep the found intent, since a captured local must
        // be effectively final.
        Intent[] confirmation = new Intent[1];
        CloudScreens.waitFor(() -> (confirmation[0] = CloudScreens.started(home, "SweepCodeLoginConfimActivity")) != null);
        // Robolectric does not launch started activities, so the confirmation screen is built from
        // the captured intent.
        SweepCodeLoginConfimActivity confirm = Robolectric.buildActivity(SweepCodeLoginConfimActivity.class, confirmation[0]).setup().get();
        confirm.findViewById(R.id.btConfirm).performClick();
        CloudScreens.waitFor(confirm::isFinishing);
        assertEquals(confirm.getString(R.string.sweep_login_success), CloudScreens.lastToast());
        // After the confirmation the server reports the logged-in user as the one who claimed the
        // key.
        assertEquals("13800000007", cloud.webScanKey(key).get("username").getAsString());
    }

    @Test
    public void aScannedTemplateCodeOpensThatTemplate() {
        // The user has an empty uuid and token, yet the scanned code is still expected to resolve
        // to a template, so this path does not rely on the user's own templates.
        UserEntity user = new UserEntity();
        user.setUuid("");
        user.setToken("");
        user.setUsername("13800000009");
        SpHelper.getInstance().saveLoginUserEntity(user);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Main1Activity home = Robolectric.buildActivity(Main1Activity.class).setup().get();
        tab(home, HomePageFragment.class).requireView().findViewById(R.id.tvSweepCodeTemplate).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // the code printed on a public template's label
        shadowOf(home).receiveResult(CloudScreens.started(home, "CaptureActivity"), Activity.RESULT_OK,
                new Intent().putExtra("codedContent", "C1020001"));

        Intent[] detail = new Intent[1];
        CloudScreens.waitFor(() -> (detail[0] = CloudScreens.started(home, "LabelDetailActivity")) != null);
        // The detail screen is expected to be opened with the TYPE extra set to 4 on this path.
        assertEquals(4, detail[0].getIntExtra("TYPE", 0));
        assertEquals("Shelf label", BigDataSendByActivityUtils.getTemplate(detail[0]).getName());
    }

    @Test
    public void theAccountTabsHelpOpensTheHelpPageInTheWebView() {
        Main1Activity home = Robolectric.buildActivity(Main1Activity.class).setup().get();
        // Each click posts work to the main looper, so the tab switch and the help click are
        // flushed one after the other.
        home.findViewById(R.id.rlPerson).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        tab(home, MyAccountFragment.class).requireView().findViewById(R.id.tvHelp).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class,
                CloudScreens.started(home, "WebViewActivity")).setup().get();
        // The page title is the help_center string, and the web view's shadow records the URL it
        // was last asked to load.
        assertEquals(page.getString(R.string.help_center), ((TextView) page.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("http://www.printhelp.example/help.html",
                shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void theLastPrinterIsReconnectedAtStartAndGetsTheTemplateTheCloudAssignsItsModel() throws Exception {
        // switchOn prepares the named printer at ADDRESS for the connection the home screen makes
        // at start; removeAll in the finally block undoes it.
        String name = "A50-0427", address = PrinterFamiliesTest.ADDRESS;
        PrinterFamiliesTest.switchOn(name);
        try {
            // The saved name and address are what the home screen reconnects to when it starts.
            SpHelper.getInstance().saveConnectInfo(new ConnectData(name, address));
            Main1Activity home = Robolectric.buildActivity(Main1Activity.class).setup().get();
            TextView printer = tab(home, HomePageFragment.class).requireView().findViewById(R.id.tvRight);
            // Waits for both the manager's connection and the printer label's selected state,
            // since the view is updated after the connection succeeds.
            CloudScreens.waitFor(() -> BlueConnectManager.getInstance().isConnected() && printer.isSelected());
            assertEquals(home.getString(R.string.have_connect), printer.getText().toString());
            assertEquals(address, BlueConnectManager.getInstance().getConnectAddress());
            // the seed assigns the "Asset tag" template to model A50; it is kept as the printer's one
            List<Template> kept = new ArrayList<>();
            // addAll returns true only when the "updateDevice" query yields at least one row, so
            // waitFor keeps polling until the assigned template has been stored locally.
            CloudScreens.waitFor(() -> kept.addAll(PrintDataBaseUtils.getTemplateDao().getTemplateList("updateDevice").subscribeOn(Schedulers.io()).blockingGet()));
            assertEquals("Asset tag", kept.get(0).getName());
            assertEquals(-66L, kept.get(0).getLocalId());
        } finally {
            // Cleanup deletes the kept row, disconnects the singleton manager and removes the
            // prepared printers, so later tests start with no connection and no extra template.
            PrintDataBaseUtils.getTemplateDao().delete(-66).subscribeOn(Schedulers.io()).blockingAwait();
            BlueConnectManager.getInstance().disconnect();
            StandInPrinter.removeAll();
        }
    }

    @Test
    public void withoutTheBluetoothGrantTheHomeAsksForIt() {
        // No Bluetooth permission is granted here, unlike the camera grants elsewhere. A saved
        // printer makes the home screen try to reconnect, and that triggers the permission
        // request.
        SpHelper.getInstance().saveConnectInfo(new ConnectData("L11-8F21", "00:11:22:AA:BB:CC"));
        Main1Activity home = Robolectric.buildActivity(Main1Activity.class).setup().get();
        // blankj's PermissionUtils asks through its own transparent activity
        assertNotNull(CloudScreens.started(home, "UtilsTransActivity"));
    }

    @Test
    public void aLoggedInUserGetsTheServersNewerVersionDownloaded() throws Exception {
        UserEntity user = new UserEntity();
        user.setUuid("u-update");
        user.setUsername("13800000010");
        SpHelper.getInstance().saveLoginUserEntity(user);
        // the manifest names no version, so the app here is version 0, as the seed's answer: offer one above it
        String url = cloud.server.offerVersion(AppUtils.getAppVersionCode() + 1);

        Main1Activity home = Robolectric.buildActivity(Main1Activity.class).setup().get();
        // The download is expected under the cache directory's versionCheckLib folder, named by
        // the URL's last path segment.
        File apk = new File(home.getCacheDir(), "versionCheckLib/" + Uri.parse(url).getLastPathSegment());
        CloudScreens.waitFor(apk::isFile);
        // Opening the file as a zip and finding AndroidManifest.xml shows a complete APK archive
        // was written. try-with-resources closes the file.
        try (ZipFile zip = new ZipFile(apk)) {
            assertNotNull(zip.getEntry("AndroidManifest.xml"));
        }
    }

    @Test
    public void theHomeRunsTheTemplateSyncWhileItLives() {
        // getNextStartedService pops the first queued start, so the sync service's start is
        // checked before anything else consumes the queue.
        ActivityController<Main1Activity> home = Robolectric.buildActivity(Main1Activity.class).setup();
        Intent sync = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(TempleService.class.getName(), sync.getComponent().getClassName());
        // Destroying the activity is expected to stop the same service it started.
        home.destroy();
        assertEquals(TempleService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void theBannerShowsTheServersAdsAndTheCachedOnesOffline() {
        Main1Activity home = Robolectric.buildActivity(Main1Activity.class).setup().get();
        BannerViewPager<?, ?> banner = tab(home, HomePageFragment.class).requireView().findViewById(R.id.bannerView);
        // Two ads are expected from the server.
        CloudScreens.waitFor(() -> banner.getList().size() == 2);

        // the cloud out of reach: a closed port
        System.setProperty("labelcloud.url", "http://127.0.0.1:1/");
        Main1Activity offline = Robolectric.buildActivity(Main1Activity.class).setup().get();
        BannerViewPager<?, ?> cached = tab(offline, HomePageFragment.class).requireView().findViewById(R.id.bannerView);
        CloudScreens.waitFor(() -> cached.getList().size() == 2);
    }
}
