// Stand-in for the L11 (ESC) printer SDK's label printer: sends a label's copies, one page each, through the tree's ImagePrinter, and reports the printer's answer to the first.
package esc;

import android.graphics.Bitmap;

import com.cyderen.printer.sdk.esc.ImagePrinter;
import com.talratra.print.label.utils.PrintCheckUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.packet.PacketBytes;
import config.PrinterConfig;

public class LabelPrinter {
    private final ImagePrinter imagePrinter;

    LabelPrinter(PrinterConfig config) {
        imagePrinter = new ImagePrinter(config);
    }

    /**
     * Sends count pages of the bitmap at density, with the printer's paper type code as the gap;
     * true once the printer answers that it printed (10 05 06 01), false when a page is not taken,
     * the printer answers otherwise (out of paper: 10 05 02 01) or not at all in 3 s. The cable
     * settings and isPro change nothing here.
     */
    public boolean printBitmap(int x, int y, Bitmap bitmap, int paperType, int count, int density, Integer cableDirect, int cableSize, boolean isPro) {
        Answer answer = new Answer();
        EventBus.getDefault().register(answer);
        try {
            for (int i = 0; i < count; i++) {
                if (!imagePrinter.printBitmap(x, y, bitmap, density, 0, paperType, i, count, false)) {
                    return false;
                }
            }
            byte[] reply = answer.await();
            return reply != null && PrintCheckUtils.isPrintSuccess(reply) == 0;
        } finally {
            EventBus.getDefault().unregister(answer);
        }
    }

    /** The printer's first answer, as the connection's reader posts it. */
    public static class Answer {
        private final CountDownLatch answered = new CountDownLatch(1);
        private volatile byte[] bytes;

        @Subscribe
        public void onReply(PacketBytes reply) {
            if (reply.getBytes() != null && bytes == null) {
                bytes = reply.getBytes();
                answered.countDown();
            }
        }

        byte[] await() {
            try {
                answered.await(3, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            return bytes;
        }
    }
}
