/*
 * Checks how the printers' answers decide a job. With outOfPaper set, both the single job and the
 * numbered-row job fail with the print_fail text for the B11, L11, P50, XP and G names. In that
 * case no page is kept, and every reply posted on the EventBus reads as unsuccessful. A normal L11
 * print produces a reply that PrintCheckUtils reads as 0. printOne switches a printer on, connects
 * it, lets IBluePrintFactory pick the print class and compares the received page with the label
 * image.
 */
package com.talratra.print.label.utils.blueprint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.talratra.print.label.entity.ConnectData;
import com.talratra.print.label.lemin.R;
import com.talratra.print.label.print.AllPrintData;
import com.talratra.print.label.utils.blueconnect.IConnectFactory;
import com.talratra.print.label.utils.blueconnect.PrinterFamiliesTest;
import com.talratra.print.label.utils.blueprint.l11.L11Print;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowBluetoothDevice;

import com.talratra.print.label.utils.PrintCheckUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.io.FileOutputStream;

import app.packet.PacketBytes;
import app.print.BlueConnectManager;
import printerdevice.StandInPrinter;

/**
 * The printer's answers: an out-of-paper printer fails the job (B11, L11, P50, XP, G),
 * and the L11 printer's reply reaches the next-page check. (Each family's plain print runs through the presenters in PrintPresenterTest.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PrintFamiliesTest {
    private static final String ADDRESS = PrinterFamiliesTest.ADDRESS;

    @After
    public void tearDown() {
        // Both the installed printers and the connection held by the BlueConnectManager singleton
        // are reset, so the next test connects from scratch.
        StandInPrinter.removeAll();
        BlueConnectManager.getInstance().disconnect();
    }

    /** A label image: white, with a black square at the top left (40 x 40 dots). */
    private static String labelFile() throws Exception {
        // The image is 320 x 240 dots, which the received page must match exactly.
        Bitmap bitmap = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint();
        paint.setColor(Color.BLACK);
        canvas.drawRect(0, 0, 40, 40, paint);
        // Every call writes to the same cache file, overwriting the previous image.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "label.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    private static AllPrintData label() {
        // Print size 40 by 30 with paper type and feed direction 0; the page size checked later is
        // the image's 320 x 240.
        AllPrintData data = new AllPrintData();
        data.setPrintWidth(40);
        data.setPrintHeight(30);
        data.setPaperType(0);
        data.setFeedDirect(0);
        return data;
    }

    private static StandInPrinter printOne(String name, Class<? extends IBluePrint> family) throws Exception {
        StandInPrinter printer = PrinterFamiliesTest.switchOn(name);
        // The family's IConnect connects first; BlueConnectManager is then given the same name and
        // address before the factory chooses the print class.
        IConnectFactory.creatIConnect(name).connect(name, ADDRESS).blockingFirst();
        BlueConnectManager.getInstance().connect(new ConnectData(name, ADDRESS));
        IBluePrint print = IBluePrintFactory.creatIBluePrint();
        assertSame(family, print.getClass());
        String result = print.doPrintObservable(labelFile(), label(), 0, 0, 1, 3, 2).blockingFirst();
        // The families answer either OK or the Chinese word for success; on mismatch, the
        // assertion message shows the actual answer.
        assertTrue(result, "OK".equals(result) || "成功".equals(result));
        assertTrue(printer.awaitPages(1, 5000));
        StandInPrinter.Page page = printer.pages().get(0);
        assertEquals(320, page.width);
        assertEquals(240, page.height);
        // Point (10,10) lies inside the 40 x 40 black square, and (200,200) lies in the white
        // area.
        assertTrue(page.isBlack(10, 10));
        assertFalse(page.isBlack(200, 200));
        return printer;
    }

    @Test
    public void anOutOfPaperPrinterFailsTheJobAndKeepsNoPage() throws Exception {
        Replies replies = new Replies();
        EventBus.getDefault().register(replies);
        try {
            for (String name : new String[]{"B11-0042", "L11-8F21", "P50-3301", "XP-P323B", "Printer-001"}) {
                // Each name starts with no printers and reset Bluetooth device shadows, so the
                // previous family's device cannot answer.
                StandInPrinter.removeAll();
                ShadowBluetoothDevice.reset();
                StandInPrinter printer = PrinterFamiliesTest.switchOn(name);
                // Set before connecting, so every print in this round meets a printer without
                // paper.
                printer.outOfPaper = true;
                IConnectFactory.creatIConnect(name).connect(name, ADDRESS).blockingFirst();
                BlueConnectManager.getInstance().connect(new ConnectData(name, ADDRESS));
                try {
                    // fail throws an AssertionError, which the RuntimeException catch does not
                    // take, so a job that succeeds still fails the test.
                    fail(name + " said " + IBluePrintFactory.creatIBluePrint().doPrintObservable(labelFile(), label(), 0, 0, 1, 3, 2).blockingFirst());
                } catch (RuntimeException e) {
                    // The job's error arrives from blockingFirst as the cause of the
                    // RuntimeException; its message must be the print_fail text, and the family
                    // name labels any mismatch.
                    assertEquals(name, RuntimeEnvironment.getApplication().getString(R.string.print_fail), e.getCause().getMessage());
                }
                // a numbered or sheet row fails too, and the print screen is not told to send the next one
                try {
                    fail(name + " said " + IBluePrintFactory.creatIBluePrint().doPrintSeriverNumberObservable(labelFile(), label(), 0, 0, 0, 3, 2).blockingFirst());
                } catch (RuntimeException e) {
                    assertEquals(name, RuntimeEnvironment.getApplication().getString(R.string.print_fail), e.getCause().getMessage());
                }
                // Gives late replies 300 ms to arrive before they are checked.
                Thread.sleep(300);
                for (byte[] reply : replies.received) {
                    // Every reply received so far, from this family and earlier ones, must be
                    // non-zero, unlike the 0 a successful L11 print yields below.
                    assertTrue(name, PrintCheckUtils.isPrintSuccess(reply) != 0);
                }
                // No page reached the printer.
                assertTrue(name, printer.pages().isEmpty());
            }
        } finally {
            EventBus.getDefault().unregister(replies);
        }
    }

    public static class Replies {
        /**
         * CopyOnWriteArrayList lets the test thread read while EventBus adds replies from
         * whichever thread posts them.
         */
        final List<byte[]> received = new CopyOnWriteArrayList<>();

        @Subscribe
        public void onReply(PacketBytes packet) {
            received.add(packet.getBytes());
        }
    }

    @Test
    public void theL11PrinterReplyReachesTheNextPageCheck() throws Exception {
        Replies replies = new Replies();
        EventBus.getDefault().register(replies);
        try {
            printOne("L11-8F21", L11Print.class);
            // Polls every 10 ms, for up to 3000 ms, for the printer's reply.
            long end = System.currentTimeMillis() + 3000;
            while (replies.received.isEmpty() && System.currentTimeMillis() < end) Thread.sleep(10);
            // 0 is the success value; if no reply came in time, get(0) throws and the test fails.
            assertEquals(0, PrintCheckUtils.isPrintSuccess(replies.received.get(0)));
        } finally {
            EventBus.getDefault().unregister(replies);
        }
    }
}
