/*
 * Checks, under Robolectric with native graphics, the rules behind label items. Serial text and
 * barcode items compute each copy's number from their Format. The date item turns a fixed time, or
 * now plus an offset, into text. Each barcode type accepts or rejects content, and the barcode
 * image leaves room for its caption. Items are attached to a bare FrameLayout page at scale 1, and
 * results are read back from the views, their data objects and BarcodeEncoder bitmaps.
 */
package com.talratra.print.label.print;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import barcode2.BarcodeEncoder;

import com.talratra.print.label.entity.DateFormat;
import com.talratra.print.label.entity.DateTimePrintData;
import com.talratra.print.label.entity.Format;
import com.talratra.print.label.entity.Time;
import com.talratra.print.label.lemin.R;
import com.talratra.print.label.print.data.SerialBarPrintData;
import com.talratra.print.label.print.data.SerialLabelPrintData;
import com.talratra.print.label.print.view.view.BarPrintView;
import com.talratra.print.label.print.view.view.DateTimePrintView;
import com.talratra.print.label.print.view.view.SerialTextLabelView;
import com.talratra.print.label.utils.BarcodeFormatUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

/**
 * Rules the label jobs rest on: serial numbering, date offsets and formats, and which barcode
 * contents each format takes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LabelRulesTest {

    /**
     * Builds a numbering Format whose shown text is prefix, then initial plus increment times the
     * copy index, then suffix.
     */
    private static Format format(String prefix, int initial, int increment, String suffix) {
        Format format = new Format();
        format.setPrefix(prefix);
        format.setInitialNumber(initial);
        format.setIncrementalData(increment);
        format.setSuffix(suffix);
        return format;
    }

    @Test
    public void serialItemsNumberEachCopyAsPrefixInitialPlusIncrementTimesCopySuffix() {
        // A plain FrameLayout from the Robolectric application serves as the page the items attach
        // to.
        FrameLayout page = new FrameLayout(RuntimeEnvironment.getApplication());

        SerialLabelPrintData textData = SerialTextLabelView.createDefaultData(750);
        textData.setFormat(format("No.", 5, 3, "-B"));
        SerialTextLabelView textView = new SerialTextLabelView(page.getContext(), textData, 1f);
        textView.attachToGroup(page);
        // The first child of the real container shows the number; its text field is read by
        // reflection, so the check does not depend on the child's type.
        Object shown = textView.getRealContainer().getChildAt(0);
        assertEquals("No.5-B", ReflectionHelpers.getField(shown, "text"));
        textView.setNumberPrintText(2);
        // For copy 2 the number is 5 + 3 × 2 = 11, so the text becomes No.11-B; copy 0 gave
        // No.5-B.
        assertEquals("No.11-B", ReflectionHelpers.getField(shown, "text"));

        SerialBarPrintData barData = BarPrintView.createDefaultData(750);
        barData.setFormat(format("", 100, 10, ""));
        BarPrintView barView = new BarPrintView(page.getContext(), barData, 1f);
        barView.addToContainer(page);
        barView.setNumberPrintText(4);
        // For copy 4 with initial 100 and step 10 the number is 100 + 10 × 4 = 140, shown in the
        // caption under the bars.
        assertEquals("140", ((TextView) barView.findViewById(R.id.tvBottom)).getText().toString());
        // the numbering shows per copy only: the saved item keeps its first number
        assertEquals("100", barView.getText());
        // The Format in the data object is also untouched, so later copies still count from 100.
        assertEquals(100, barData.getFormat().getInitialNumber());
    }

    @Test
    public void dateItemShowsItsFixedTimeOrNowPlusOffsetInTheChosenFormats() {
        DateTimePrintData data = DateTimePrintView.createDefaultData(750);
        Calendar fixed = Calendar.getInstance();
        fixed.set(2024, Calendar.MARCH, 5, 9, 7, 30);
        // The fixed moment set above goes into the format's Time; with auto update off, that
        // moment is what gets shown.
        data.getFormat().setTime(new Time().setTimeByDate(fixed.getTime()));
        data.getFormat().setDateFormat(DateFormat.DateFormatType.Tpye_yyyy_MM_dd);
        data.getFormat().setTimeFormat(DateFormat.TimeFormatType.Type_HHmm);
        // Date and time are joined by a space, and the HH:mm choice drops the seconds.
        assertEquals("2024-03-05 09:07", DateTimePrintView.getDisplayText(data));

        data.getFormat().setDateFormat(DateFormat.DateFormatType.Tpye_dd_MM_yyyy);
        data.getFormat().setTimeFormat(DateFormat.TimeFormatType.Type_none);
        assertEquals("05-03-2024", DateTimePrintView.getDateText(data));
        // With Type_none the time part is the empty string, not null.
        assertEquals("", DateTimePrintView.getTimeText(data));

        // auto update: today moved by the offset (here three days), the fixed time is ignored
        data.setAutoUpdateTime(true);
        // The offset is in milliseconds: 3 × 24 × 60 × 60 × 1000 = 259,200,000, which is three
        // days.
        data.getFormat().setOffsetTime(3L * 24 * 60 * 60 * 1000);
        data.getFormat().setDateFormat(DateFormat.DateFormatType.Tpye_yyyy_MM_dd);
        // The expected text applies the same offset to the current clock in the default locale, so
        // the view must read the clock itself rather than the stored time.
        String expected = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                .format(new Date(System.currentTimeMillis() + 3L * 24 * 60 * 60 * 1000));
        assertEquals(expected, DateTimePrintView.getDateText(data));
        // The offset string splits 259,200,000 ms into years, days, hours and minutes after a
        // leading plus: zero years, three days, zero hours and zero minutes.
        assertEquals("+0年3天0小时0分", DateTimePrintData.getDateOffsetTimeString(data.getFormat().getOffsetTime()));
    }

    @Test
    public void barcodeFormatsTakeOnlyTheContentTheyCanHold() {
        // new barcodes are type 3: CODE_128, which takes any printable text
        assertEquals(com.google.zxing.BarcodeFormat.CODE_128, BarcodeFormatUtils.getBarcodeFormat(3));
        assertNotNull(encode("CODE128", "abc-123"));
        // EAN-13: 12 digits (check digit added) or 13 with the right check digit; never letters
        int ean13 = BarcodeFormatUtils.getChooseBarcodeFormatList().get(5);
        assertEquals("EAN13", BarcodeFormatUtils.getChooseBarcodeName(ean13));
        // Twelve digits are accepted and the encoder supplies the check digit. The 13-digit form
        // ending in 7 also passes, while a final 8 or a letter makes the encoder return null.
        assertNotNull(encode(ean13, "590123412345"));
        assertNotNull(encode(ean13, "5901234123457"));
        assertNull(encode(ean13, "5901234123458"));
        assertNull(encode(ean13, "59012341234A"));
        // ITF: an even number of digits only
        int itf = BarcodeFormatUtils.getChooseBarcodeFormatList().get(6);
        assertNotNull(encode(itf, "12345678"));
        assertNull(encode(itf, "1234567"));
        // the QR encoder takes any text, Chinese too, and fills the asked size
        Bitmap qr = BarcodeEncoder.encodeBitmap("标签 1234", 120, 120);
        assertEquals(120, qr.getWidth());
        // Counts only fully opaque black pixels.
        int dark = 0;
        for (int y = 0; y < qr.getHeight(); y++) {
            for (int x = 0; x < qr.getWidth(); x++) {
                dark += qr.getPixel(x, y) == 0xFF000000 ? 1 : 0;
            }
        }
        // Dark pixels must be between a fifth and four fifths of the 14,400 pixels, so more than
        // 2,880 and fewer than 11,520.
        assertTrue(dark > 120 * 120 / 5 && dark < 120 * 120 * 4 / 5);
    }

    /**
     * Looks up a barcode type by its display name in the choice list; an unknown name fails the
     * test with an AssertionError carrying that name.
     */
    private static Bitmap encode(String name, String content) {
        for (int type : BarcodeFormatUtils.getChooseBarcodeFormatList()) {
            if (BarcodeFormatUtils.getChooseBarcodeName(type).equals(name)) {
                return encode(type, content);
            }
        }
        throw new AssertionError(name);
    }

    private static Bitmap encode(int type, String content) {
        // Encodes at 200 x 60; a null result is how these tests detect content the format rejects.
        return BarcodeEncoder.createBarcode(content, BarcodeFormatUtils.getBarcodeFormat(type), 200, 60, false);
    }

    @Test
    public void aBarcodeLeavesALineForItsShownCaptionAndTheWholeItemWhenTheCaptionIsHidden() {
        FrameLayout page = new FrameLayout(RuntimeEnvironment.getApplication());
        // With default data the caption starts in its shown position.
        BarPrintView barView = new BarPrintView(page.getContext(), BarPrintView.createDefaultData(750), 1f);
        barView.addToContainer(page);
        TextView caption = barView.findViewById(R.id.tvBottom);
        ImageView image = barView.findViewById(R.id.ivImage);
        // refreshBarcode redraws the image for the current size and caption setting, and the
        // height is read from the bitmap it installs.
        barView.refreshBarcode();
        int belowCaption = ((BitmapDrawable) image.getDrawable()).getBitmap().getHeight();
        // The bars must leave at least one caption line of the content height free.
        assertTrue(belowCaption <= barView.getContentHeight() - caption.getLineHeight());

        // Location 1 is the setting this test uses to hide the caption; the barcode must be
        // refreshed again before the height is checked.
        barView.setTextLocation(1);
        barView.refreshBarcode();
        // With no caption, the bars take the whole content height.
        assertEquals(barView.getContentHeight(), ((BitmapDrawable) image.getDrawable()).getBitmap().getHeight());
    }
}
