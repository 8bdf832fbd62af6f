/*
 * Takes a label through the editor's canvas and back, using Robolectric's native graphics so drawn
 * pixels can be read. One test builds a 40 x 30 page, 668 draw units wide, inside a ScaleLayout
 * and adds one item of each of seven kinds. It drags the QR item with touch events, undoes the
 * drag from the MoveOverEvent, round-trips the label through its Base64 content, and renders the
 * loaded copy to a bitmap whose dark pixels are checked at each item's box. The other test loads a
 * Template through Glide and expects a thumbnail with dark pixels.
 */
package com.talratra.print.label.print;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.google.gson.Gson;
import com.talratra.print.label.entity.Template;
import com.talratra.print.label.entity.DateTimePrintData;
import com.talratra.print.label.entity.event.MoveOverEvent;
import com.talratra.print.label.enum1.ActionTemplate;
import com.talratra.print.label.print.data.BasePrintData;
import com.talratra.print.label.print.data.DrawBarPrintData;
import com.talratra.print.label.print.data.DrawBoxPrintData;
import com.talratra.print.label.print.data.DrawLinePrintData;
import com.talratra.print.label.print.data.DrawQRPrintData;
import com.talratra.print.label.print.data.SerialLabelPrintData;
import com.talratra.print.label.print.data.TextLabelData;
import com.talratra.print.label.print.view.base.PrintItemView;
import com.talratra.print.label.print.view.view.DateTimePrintView;
import com.talratra.print.label.print.view.view.DrawBarView;
import com.talratra.print.label.print.view.view.DrawBoxView;
import com.talratra.print.label.print.view.view.LinePrintView;
import com.talratra.print.label.print.view.view.QrPrintView;
import com.talratra.print.label.print.view.view.SerialTextLabelView;
import com.talratra.print.label.print.view.view.TextLabelView;
import com.talratra.print.label.utils.ViewChangeBitmapUtils;
import com.talratra.print.label.view.ScaleLayout;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import app.label.page.LabelPageView;

/**
 * The label job: build a label of every kind of item on the editor's canvas, drag one item and
 * undo the drag, save the label, load it back and render it to the bitmap that is printed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LabelPageJobTest {

    /**
     * Collects the MoveOverEvents posted while the test is registered; the drag must post exactly
     * one.
     */
    private final List<MoveOverEvent> moves = new ArrayList<>();

    @Subscribe
    public void onMoveOver(MoveOverEvent event) {
        moves.add(event);
    }

    @After
    public void unregister() {
        // Unregistering after each test keeps the default bus from holding this test instance
        // afterwards.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Sets the position in page units and returns the same object, so each add call can take it
     * inline.
     */
    private static <T extends BasePrintData> T at(T data, float x, float y) {
        data.setX(x);
        data.setY(y);
        return data;
    }

    @Test
    public void buildMoveUndoSaveLoadAndRenderALabel() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // the editor's canvas: ScaleLayout > content frame > page
        ScaleLayout canvas = new ScaleLayout(activity, null);
        FrameLayout content = new FrameLayout(activity);
        canvas.addView(content, new ScaleLayout.LayoutParams(-1, -1));
        activity.setContentView(canvas);

        AllPrintData label = new AllPrintData();
        label.setPrintWidth(40);
        label.setPrintHeight(30);
        label.setDrawWidth(668);
        // Keeps the 40:30 ratio: 668 * 30 / 40 = 501 draw units.
        label.setDrawHeight(668 * 30 / 40f);
        LabelPageView page = new LabelPageView(activity, label, null, content, true, false);
        page.render();

        page.addTextLabel(at(TextLabelView.createTextData("Label 42", 668), 20, 10));
        page.addBarLabel(at(DrawBarView.createBarcodeData("12345678", 668), 330, 10));
        page.addQrLabel(at(QrPrintView.createDefaultData("1234"), 20, 120));
        page.addLineLabel(at(LinePrintView.createDefaultData(), 260, 200));
        page.addFigureLabel(at(DrawBoxView.createDefaultData(), 480, 150));
        page.addDateLabel(at(DateTimePrintView.createDefaultData(668), 20, 400));
        page.addSerialLabel(at(SerialTextLabelView.createDefaultData(668), 330, 400));
        // Draining the main looper lets the added views be attached before they are counted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(7, page.getAddPrintViewList().size());

        // drag the QR code by 30 x 20 px through the canvas, then undo the drag as the editor does
        EventBus.getDefault().register(this);
        DrawQRPrintData qr = label.getQrLabel().get(0);
        PrintItemView qrView = page.findViewByTokenId(qr.getTokenId());
        int[] where = new int[2];
        qrView.getLocationOnScreen(where);
        // The touch point is the centre of the QR view in screen coordinates.
        float x = where[0] + qrView.getWidth() / 2f;
        float y = where[1] + qrView.getHeight() / 2f;
        // The events are dispatched at the canvas, not at the QR view, so they pass through
        // ScaleLayout as a finger's touches would.
        touch(canvas, MotionEvent.ACTION_DOWN, x, y);
        touch(canvas, MotionEvent.ACTION_MOVE, x + 30, y + 20);
        touch(canvas, MotionEvent.ACTION_UP, x + 30, y + 20);
        assertEquals(1, moves.size());
        float zoom = page.getZoom();
        // Screen pixels divided by the page's zoom give page units: at zoom 0.5, a 30 px drag
        // would move the item 60 units, from 20 to 80.
        assertEquals(20 + 30 / zoom, qr.getX(), 0.01f);
        assertEquals(120 + 20 / zoom, qr.getY(), 0.01f);
        // the editor records the drag as a move action and undoes it by the view's token id
        MoveOverEvent move = moves.get(0);
        ActionTemplate action = ActionTemplate.createMoveAction(move.getBasePrintView(), move.getOldXy(), move.getNewXy());
        // Undo finds the view again by the token id stored in the action and sets it back to the
        // first recorded old position.
        PrintItemView moved = page.findViewByTokenId(action.getViewTokenId().get(0));
        moved.setNewX(action.getOldXyList().get(0)[0]);
        moved.setNewY(action.getOldXyList().get(0)[1]);
        // The undo changes the data object itself, so the QR item is back at exactly 20, 120.
        assertEquals(20, qr.getX(), 0.01f);
        assertEquals(120, qr.getY(), 0.01f);

        // save as the template content, then load it back as the app does
        String content64 = label.getContentBase64();
        AllPrintData loaded = decode(content64);
        assertNotNull(loaded);
        assertEquals("Label 42", loaded.getTextLabel().get(0).getText());
        assertEquals("12345678", loaded.getBarLabel().get(0).getText());
        // The loaded QR and serial and date items must equal the originals, position included,
        // after the Base64 round trip.
        assertEquals(qr, loaded.getQrLabel().get(0));
        assertEquals(label.getSerialLabel().get(0), loaded.getSerialLabel().get(0));
        assertEquals(label.getDateLabel().get(0), loaded.getDateLabel().get(0));

        FrameLayout printHost = new FrameLayout(activity);
        activity.setContentView(printHost);
        // The loaded label gets its own host and is built with the editing flag false, as for
        // printing.
        LabelPageView printed = new LabelPageView(activity, loaded, null, printHost, false, false);
        printed.render();
        shadowOf(Looper.getMainLooper()).idle();
        Bitmap bitmap = ViewChangeBitmapUtils.viewConversionBitmap(printed);

        // the label's size (40 x 30) at the page's width
        assertEquals(printed.getWidth(), bitmap.getWidth());
        // The height is allowed to be off by one pixel for rounding; a width of 668 gives 501.
        assertEquals(Math.round(bitmap.getWidth() * 30 / 40f), bitmap.getHeight(), 1);
        // z turns page units into bitmap pixels for the box checks below.
        float z = printed.getZoom();
        TextLabelData text = loaded.getTextLabel().get(0);
        DrawBarPrintData bar = loaded.getBarLabel().get(0);
        DrawLinePrintData line = loaded.getLineLabel().get(0);
        DrawBoxPrintData box = loaded.getFigureLabel().get(0);
        DateTimePrintData date = loaded.getDateLabel().get(0);
        SerialLabelPrintData serial = loaded.getSerialLabel().get(0);
        for (BasePrintData item : new BasePrintData[]{text, bar, loaded.getQrLabel().get(0), line, box, date, serial}) {
            // Each item's box in pixels, truncated to whole pixels.
            Rect r = new Rect((int) (item.getX() * z), (int) (item.getY() * z),
                    (int) ((item.getX() + item.getWidth()) * z), (int) ((item.getY() + item.getHeight()) * z));
            r.inset(-1, -1); // a hairline may fall on the next pixel row
            assertTrue(item.getClass().getSimpleName() + " drawn in " + r, dark(bitmap, r) > 0);
        }
        // and nothing where no item is
        assertEquals(0, dark(bitmap, new Rect((int) (300 * z), (int) (300 * z), (int) (420 * z), (int) (380 * z))));
    }

    /** Template content back to the label, the reverse of AllPrintData.getContentBase64. */
    private static AllPrintData decode(String content) {
        // Base64 NO_WRAP to UTF-8 JSON, then Gson into AllPrintData; empty content yields null,
        // which the caller's assertNotNull catches.
        return new Gson().fromJson(new String(Base64.decode(content, Base64.NO_WRAP), StandardCharsets.UTF_8), AllPrintData.class);
    }

    /**
     * The timeout bounds the wait loop below if Glide never finishes.
     */
    @Test(timeout = 60000)
    public void templateThumbnailComesThroughGlide() throws Exception {
        AllPrintData label = new AllPrintData();
        label.setPrintWidth(40);
        label.setPrintHeight(20);
        label.setDrawWidth(668);
        label.setDrawHeight(334);
        label.setQrLabel(new ArrayList<>());
        label.getQrLabel().add(at(QrPrintView.createDefaultData("thumb"), 10, 10));
        Template template = new Template();
        template.setContent(label.getContentBase64());

        // Glide gets the Template itself as its model, so a loader registered for Template has to
        // turn its content into a bitmap.
        FutureTarget<Bitmap> loading = Glide.with(RuntimeEnvironment.getApplication()).asBitmap().load(template).submit();
        // Glide delivers its result on the main thread, so the loop drains the main looper each
        // round; otherwise isDone might never turn true.
        while (!loading.isDone()) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        Bitmap thumbnail = loading.get();

        assertTrue(thumbnail.getWidth() > 0);
        assertTrue(dark(thumbnail, new Rect(0, 0, thumbnail.getWidth(), thumbnail.getHeight())) > 0);
    }

    private static void touch(View target, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now, with no meta keys; the event is recycled once
        // dispatched.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        target.dispatchTouchEvent(event);
        event.recycle();
        // Draining the main looper runs anything the touch posted before the next event.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Counts the pixels that are fairly opaque and dark. The loop bounds clamp the rectangle to
     * the bitmap, so the outward inset near an edge is harmless.
     */
    private static int dark(Bitmap bitmap, Rect r) {
        int count = 0;
        for (int y = Math.max(0, r.top); y < Math.min(bitmap.getHeight(), r.bottom); y++) {
            for (int x = Math.max(0, r.left); x < Math.min(bitmap.getWidth(), r.right); x++) {
                int p = bitmap.getPixel(x, y);
                // Reads ARGB: alpha above 128, and blue, green and red each below 100. Opaque
                // black 0xFF000000 counts; mid grey 0xFF808080 does not, since 128 is not below
                // 100.
                if ((p >>> 24) > 128 && (p & 0xFF) < 100 && ((p >> 8) & 0xFF) < 100 && ((p >> 16) & 0xFF) < 100) {
                    count++;
                }
            }
        }
        return count;
    }
}
