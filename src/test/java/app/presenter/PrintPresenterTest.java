/*
 * The tests work through shared state: BlueConnectManager holds the connected name and address,
 * StandInPrinter holds the printers that are switched on, and the CloudScreens rule holds the
 * label cloud server. Screen and ConnectScreen record what the presenters report, so a test can
 * wait on them with CloudScreens.waitFor. tearDown clears the printers and the connection after
 * each test. reportedDevices reads the server's device reports by reflection, and labelPage builds
 * the page that every print uses.
 */
package app.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Looper;
import android.widget.FrameLayout;

import com.talratra.print.label.entity.BluetoothData;
import com.talratra.print.label.entity.CheckUpdateData;
import com.talratra.print.label.entity.ConnectData;
import com.talratra.print.label.lemin.R;
import com.talratra.print.label.print.AllPrintData;
import com.talratra.print.label.utils.blueconnect.IConnectFactory;
import com.talratra.print.label.utils.blueconnect.PrinterFamiliesTest;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowBluetoothDevice;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.label.page.LabelPageView;
import app.print.BlueConnectManager;
import label.contract.BluetoothView;
import label.contract.FeedbackView;
import labelcloud.LabelCloudServer;

import com.talratra.print.label.activity.CloudScreens;
import printerdevice.StandInPrinter;

/**
 * The connect screen's and the print screen's path for every printer family: BluetoothPresenter
 * connects by name and address and reports the device to the label cloud, PrintPresenter renders
 * the 40 x 30 mm label page to an image and hands it to the connected printer's driver (one
 * 320 x 240 dot page), and BluetoothPresenter disconnects.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PrintPresenterTest {
    /**
     * Shared with PrinterFamiliesTest, whose switchOn brings printers up; every family except L11
     * is expected to report this same address.
     */
    private static final String ADDRESS = PrinterFamiliesTest.ADDRESS;

    /**
     * Its server is the one that reportedDevices reads.
     */
    @Rule
    public CloudScreens cloud = new CloudScreens();

    /**
     * Records what the print screen is told: the test counts each showNickname call as a print
     * result, keeps each toast, and hideLoading only sets a flag.
     */
    static class Screen implements FeedbackView {
        final List<String> results = new ArrayList<>();
        final List<String> toasts = new ArrayList<>();
        boolean loadingHidden;

        @Override
        public void showNickname(String nickname) {
            results.add(nickname);
        }

        @Override
        public void showLoading() {
        }

        @Override
        public void hideLoading() {
            loadingHidden = true;
        }

        @Override
        public void showToast(String msg) {
            toasts.add(msg);
        }
    }

    /** The connect screen: records the name and address it is told of and, like the screen, keeps them in BlueConnectManager. */
    static class ConnectScreen extends Screen implements BluetoothView {
        /**
         * Each stays null until the presenter reports a connection or a disconnection.
         */
        String connectedName;
        String connectedAddress;
        String disconnected;

        @Override
        public void showDevices(List<BluetoothData> pairedDevices, String model, String lastAddress) {
            // showDevices is where a connection shows up in this test. The model argument carries
            // the device name and lastAddress carries the address, as the test asserts.
            connectedName = model;
            connectedAddress = lastAddress;
            // Stores the connection in the singleton, as the real screen does; the print presenter
            // and the assertions read it from there.
            BlueConnectManager.getInstance().connect(new ConnectData(model, lastAddress));
        }

        @Override
        public void onDeviceDisconnected(String device) {
            disconnected = device;
            // Clears the singleton so the next family starts with no connection.
            BlueConnectManager.getInstance().disconnect();
        }

        @Override
        public void onScanStart() {
        }

        @Override
        public void showMessage(String message) {
        }

        @Override
        public void showPairedDevices(List<BluetoothData> data) {
        }

        @Override
        public void showUpdateInfo(CheckUpdateData updateInfo) {
        }

        @Override
        public void showPrintResult(List<BluetoothData> data, String message, int code) {
        }

        @Override
        public void onDeviceConnected(BluetoothData deivce) {
        }

        @Override
        public void onDisconnected() {
        }

        @Override
        public void onScanEnd() {
        }
    }

    @After
    public void tearDown() {
        // Both are shared across tests; clearing them here keeps a printer or a connection from
        // one test out of the next.
        StandInPrinter.removeAll();
        BlueConnectManager.getInstance().disconnect();
    }

    /** The devices the label cloud stand-in was told of (App.Device.UpdateDevice); it has no call that lists them. */
    @SuppressWarnings("unchecked")
    private List<Map<String, String>> reportedDevices() {
        try {
            // The list is kept in the private field devices of the server's service object.
            Field service = LabelCloudServer.class.getDeclaredField("service");
            service.setAccessible(true);
            Object state = service.get(cloud.server);
            Field devices = state.getClass().getDeclaredField("devices");
            devices.setAccessible(true);
            // Copied while holding the service object's monitor, so the assertions walk a snapshot
            // and not the server's own list.
            synchronized (state) {
                return new ArrayList<>((List<Map<String, String>>) devices.get(state));
            }
        } catch (ReflectiveOperationException e) {
            // A renamed or missing field fails the test instead of letting it pass silently.
            throw new AssertionError(e);
        }
    }

    /** The 40 x 30 mm label page, rendered. */
    private static LabelPageView labelPage() {
        // A 40 x 30 mm page is expected to print as 320 x 240 dots, which is 8 dots per mm in each
        // direction.
        AllPrintData data = new AllPrintData();
        data.setPrintWidth(40);
        data.setPrintHeight(30);
        Application app = RuntimeEnvironment.getApplication();
        LabelPageView page = new LabelPageView(app, data, null, new FrameLayout(app), false, false);
        page.render();
        return page;
    }

    @Test
    public void bluetoothTurningOnBeforeAnyScanStartsNoSearch() throws Exception {
        // A printer is switched on, but no scan is ever started.
        PrinterFamiliesTest.switchOn("L11-8F21");
        new BluetoothPresenter(new ConnectScreen());
        Application app = RuntimeEnvironment.getApplication();
        // Bluetooth reports STATE_ON, and idling the main looper delivers the broadcast to any
        // registered receivers.
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
        shadowOf(Looper.getMainLooper()).idle();
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(ADDRESS);
        // A device is reported as found, as if by discovery; the test then asserts that nothing
        // started a search.
        app.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(BluetoothAdapter.getDefaultAdapter().isDiscovering());
    }

    @Test
    public void aFailedSheetRowEndsTheLoadingAndSaysWhy() throws Exception {
        String name = "XP-P323B";
        // The printer is made to fail the print by running out of paper.
        PrinterFamiliesTest.switchOn(name).outOfPaper = true;
        // Connects the driver directly and waits for its first emission, then records the same
        // connection in the singleton, as the connect screen does.
        IConnectFactory.creatIConnect(name).connect(name, ADDRESS).blockingFirst();
        BlueConnectManager.getInstance().connect(new ConnectData(name, ADDRESS));
        Screen screen = new Screen();
        new PrintPresenter(screen).printSerialNumber(labelPage(), 0, 1, 0, 0, 3, 2);
        // The failure is expected to end in the print_fail toast, with the loading indicator
        // hidden.
        CloudScreens.waitFor(() -> !screen.toasts.isEmpty());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.print_fail), screen.toasts.get(0));
        assertTrue(screen.loadingHidden);
    }

    @Test
    public void eachFamilyConnectsReportsPrintsTheLabelPageAndDisconnects() throws Exception {
        // Each row gives the printer name, the expected device_model and the expected device_on
        // address, which differs from ADDRESS only for L11.
        String[][] families = {{"L11-8F21", "L11", "001122AABBCC"}, {"B11-0042", "B11", ADDRESS},
                {"LuckP_D1-77", "LuckP_D1", ADDRESS}, {"P50-3301", "P50", ADDRESS},
                {"XP-P323B", "XP", ADDRESS}, {"Printer-001", "Printer", ADDRESS}};
        for (String[] family : families) {
            String name = family[0];
            // Printers and shadow Bluetooth devices are reset at the start of each pass, so each
            // family runs on its own.
            StandInPrinter.removeAll();
            ShadowBluetoothDevice.reset();
            StandInPrinter printer = PrinterFamiliesTest.switchOn(name);

            ConnectScreen connectScreen = new ConnectScreen();
            BluetoothPresenter bluetooth = new BluetoothPresenter(connectScreen);
            // Counted before connecting, so the new report is the one at index reported: with 2
            // earlier reports, it is reportedDevices().get(2).
            int reported = reportedDevices().size();
            // Connecting is asynchronous, so the wait ends once ConnectScreen has received the
            // address.
            bluetooth.connectDevice(name, ADDRESS);
            CloudScreens.waitFor(() -> ADDRESS.equals(connectScreen.connectedAddress));
            assertEquals(name, connectScreen.connectedName);
            assertEquals(name, BlueConnectManager.getInstance().getConnectName());
            assertEquals(ADDRESS, BlueConnectManager.getInstance().getConnectAddress());
            // the model is the name up to its '-'; the L11 printer answers with its own address
            CloudScreens.waitFor(() -> reportedDevices().size() > reported);
            Map<String, String> device = reportedDevices().get(reported);
            assertEquals(name, family[1], device.get("device_model"));
            assertEquals(name, family[2], device.get("device_on"));

            Screen screen = new Screen();
            // The print must produce exactly one result on the screen and one page of 320 x 240
            // dots at the printer.
            new PrintPresenter(screen).printView(labelPage(), 0, 0, 1, 3, 2);
            CloudScreens.waitFor(() -> !screen.results.isEmpty());
            assertEquals(name, 1, screen.results.size());
            assertTrue(name, printer.awaitPages(1, 3000));
            StandInPrinter.Page printed = printer.pages().get(0);
            assertEquals(name, 320, printed.width);
            assertEquals(name, 240, printed.height);

            // Disconnecting must report the same address back; detachView then detaches the screen
            // from the presenter before the next family.
            bluetooth.disconnectDevice(name, ADDRESS);
            CloudScreens.waitFor(() -> connectScreen.disconnected != null);
            assertEquals(name, ADDRESS, connectScreen.disconnected);
            bluetooth.detachView();
        }
    }
}
