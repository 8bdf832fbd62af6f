/*
 * Checks that IConnectFactory picks a driver class from the prefix of the Bluetooth name, and that
 * the Luck driver prints a transparent image as blank. switchOn is shared with PrintFamiliesTest.
 * It powers Robolectric's Bluetooth adapter, bonds one named device at ADDRESS and installs a
 * StandInPrinter for it. tearDown removes every installed printer, so each test starts with none.
 */
package com.talratra.print.label.utils.blueconnect;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.graphics.Bitmap;

import com.blankj.utilcode.util.Utils;
import com.talratra.print.label.utils.blueconnect.b11.B11IConnect;
import com.talratra.print.label.utils.blueconnect.g.GConnect;
import com.talratra.print.label.utils.blueconnect.l11.L11Connect;
import com.talratra.print.label.utils.blueconnect.luck.LuckConnect;
import com.talratra.print.label.utils.blueconnect.p50.P50Connect;
import com.talratra.print.label.utils.blueconnect.x.XConnect;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.Collections;

import printerdevice.StandInPrinter;

/**
 * Each printer family: the factory picks its driver by the Bluetooth name's prefix; the L11
 * driver asks the stand-in printer for its address.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PrinterFamiliesTest {
    /**
     * Every printer uses this one address; PrintFamiliesTest reuses it so both classes reach the
     * same device.
     */
    public static final String ADDRESS = "00:11:22:AA:BB:CC";

    public static StandInPrinter switchOn(String name) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Utils is given the application before any driver uses it.
        Utils.init(app);
        // Grants the runtime Bluetooth connect and scan permissions so permission checks on the
        // connect path pass.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        shadowOf(adapter).setState(BluetoothAdapter.STATE_ON);
        BluetoothDevice device = adapter.getRemoteDevice(ADDRESS);
        shadowOf(device).setName(name);
        // The device is named first and then made the only bonded device, so a lookup by name or
        // address finds it.
        shadowOf(adapter).setBondedDevices(Collections.singleton(device));
        // The returned printer is what tests inspect for received pages and configure, for example
        // with outOfPaper.
        return StandInPrinter.install(name, ADDRESS);
    }

    @After
    public void tearDown() {
        StandInPrinter.removeAll();
    }

    /** Connecting, reporting and disconnecting each family runs through BluetoothPresenter in PrintPresenterTest. */
    @Test
    public void theNamePrefixPicksTheFamily() {
        // A null name and an unknown prefix both fall back to L11Connect.
        assertSame(L11Connect.class, IConnectFactory.creatIConnect(null).getClass());
        assertSame(L11Connect.class, IConnectFactory.creatIConnect("Q9-1234").getClass());
        assertSame(L11Connect.class, IConnectFactory.creatIConnect("L11-8F21").getClass());
        // DP- and B11- names share B11IConnect; A50-, LIS- and P50- share P50Connect; a name
        // starting with Printer gets GConnect.
        assertSame(B11IConnect.class, IConnectFactory.creatIConnect("DP-23").getClass());
        assertSame(B11IConnect.class, IConnectFactory.creatIConnect("B11-0042").getClass());
        assertSame(LuckConnect.class, IConnectFactory.creatIConnect("LuckP_D1-77").getClass());
        assertSame(P50Connect.class, IConnectFactory.creatIConnect("A50-1").getClass());
        assertSame(P50Connect.class, IConnectFactory.creatIConnect("LIS-1").getClass());
        assertSame(P50Connect.class, IConnectFactory.creatIConnect("P50-3301").getClass());
        assertSame(XConnect.class, IConnectFactory.creatIConnect("XP-P323B").getClass());
        assertSame(GConnect.class, IConnectFactory.creatIConnect("Printer-001").getClass());
    }

    @Test
    public void aTransparentBackgroundPrintsBlankOnTheLuckPrinter() throws Exception {
        String name = "LuckP_D1-77";
        StandInPrinter printer = switchOn(name);
        // blockingFirst waits until the connect has emitted once before printing starts.
        LuckConnect.getInstance().connect(name, ADDRESS).blockingFirst();
        // A new ARGB_8888 bitmap is all zero pixels: transparent, with black colour channels, so
        // ignoring alpha would print black.
        LuckConnect.getInstance().printPP.printBitmapLuck(Bitmap.createBitmap(16, 8, Bitmap.Config.ARGB_8888), 0);
        // Waits up to 3000 ms for one page to arrive.
        assertTrue(printer.awaitPages(1, 3000));
        // The top-left dot came out white, so transparency was treated as background.
        assertFalse(printer.pages().get(0).isBlack(0, 0));
        LuckConnect.getInstance().disconnect(name, ADDRESS).blockingFirst();
    }
}
