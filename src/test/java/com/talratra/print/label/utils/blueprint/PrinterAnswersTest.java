package com.talratra.print.label.utils.blueprint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.talratra.print.label.entity.ConnectData;
import com.talratra.print.label.lemin.R;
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

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

import app.print.BlueConnectManager;
import printerdevice.StandInPrinter;

/** A job as the print screen hands it to the connected printer's driver, and what the printer answers. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PrinterAnswersTest {

    @After
    public void tearDown() {
        StandInPrinter.removeAll();
        BlueConnectManager.getInstance().disconnect();
    }

    /** Connects the named printer and sends a black 40 x 30 mm label: copies at density, gap 2. */
    private static String print(StandInPrinter printer, int copies, int density) throws Exception {
        IConnectFactory.creatIConnect(printer.name).connect(printer.name, printer.address).blockingFirst();
        BlueConnectManager.getInstance().connect(new ConnectData(printer.name, printer.address));
        Bitmap bitmap = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLACK);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "label.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        AllPrintData label = new AllPrintData();
        label.setPrintWidth(40);
        label.setPrintHeight(30);
        return IBluePrintFactory.creatIBluePrint().doPrintObservable(file.getAbsolutePath(), label, 0, 0, copies, density, 2).blockingFirst();
    }

    @Test
    public void l11PrintsEachCopyAtTheChosenDensity() throws Exception {
        StandInPrinter printer = PrinterFamiliesTest.switchOn("L11-8F21");
        print(printer, 2, 5);
        assertTrue(printer.awaitPages(2, 5000));
        assertEquals(2, printer.pages().size());
        // density command 10 FF 10 00 n
        assertTrue(new String(printer.receivedBytes(), StandardCharsets.ISO_8859_1).contains("\u0010\u00FF\u0010\u0000\u0005"));
    }

    @Test
    public void outOfPaperIsNotReportedAsPrinted() throws Exception {
        for (String name : new String[]{"L11-8F21", "P50-3301", "XP-P323B", "Printer-001"}) {
            StandInPrinter.removeAll();
            ShadowBluetoothDevice.reset();
            StandInPrinter printer = PrinterFamiliesTest.switchOn(name);
            printer.outOfPaper = true;
            try {
                fail(name + " said " + print(printer, 1, 3));
            } catch (RuntimeException e) {
                assertEquals(name, RuntimeEnvironment.getApplication().getString(R.string.print_fail), e.getCause().getMessage());
            }
        }
    }
}
