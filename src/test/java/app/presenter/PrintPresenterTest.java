package app.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.FrameLayout;

import com.talratra.print.label.entity.ConnectData;
import com.talratra.print.label.print.AllPrintData;
import com.talratra.print.label.utils.blueconnect.IConnectFactory;
import com.talratra.print.label.utils.blueconnect.PrinterFamiliesTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowBluetoothDevice;

import java.util.ArrayList;
import java.util.List;

import app.label.page.LabelPageView;
import app.print.BlueConnectManager;
import label.contract.FeedbackView;
import printerdevice.StandInPrinter;

/**
 * The print screen's path: PrintPresenter renders the 40 x 30 mm label page to an image and hands
 * it to the connected printer's driver; every family's printer gets one 320 x 240 dot page and the
 * screen hears the success.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PrintPresenterTest {
    private static final String ADDRESS = PrinterFamiliesTest.ADDRESS;

    static class Screen implements FeedbackView {
        final List<String> results = new ArrayList<>();

        @Override
        public void showNickname(String nickname) {
            results.add(nickname);
        }

        @Override
        public void showLoading() {
        }

        @Override
        public void hideLoading() {
        }

        @Override
        public void showToast(String msg) {
        }
    }

    @After
    public void tearDown() {
        StandInPrinter.removeAll();
        BlueConnectManager.getInstance().disconnect();
    }

    @Test
    public void eachFamilyPrintsTheLabelPage() throws Exception {
        for (String name : new String[]{"L11-8F21", "B11-0042", "LuckP_D1-77", "P50-3301", "XP-P323B", "Printer-001"}) {
            StandInPrinter.removeAll();
            ShadowBluetoothDevice.reset();
            StandInPrinter printer = PrinterFamiliesTest.switchOn(name);
            IConnectFactory.creatIConnect(name).connect(name, ADDRESS).blockingFirst();
            BlueConnectManager.getInstance().connect(new ConnectData(name, ADDRESS));

            AllPrintData data = new AllPrintData();
            data.setPrintWidth(40);
            data.setPrintHeight(30);
            Application app = RuntimeEnvironment.getApplication();
            LabelPageView page = new LabelPageView(app, data, null, new FrameLayout(app), false, false);
            page.render();
            Screen screen = new Screen();
            new PrintPresenter(screen).printView(page, 0, 0, 1, 3, 2);

            long end = System.currentTimeMillis() + 5000;
            while (screen.results.isEmpty() && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            assertEquals(name, 1, screen.results.size());
            assertTrue(name, printer.awaitPages(1, 3000));
            StandInPrinter.Page printed = printer.pages().get(0);
            assertEquals(name, 320, printed.width);
            assertEquals(name, 240, printed.height);
        }
    }
}
