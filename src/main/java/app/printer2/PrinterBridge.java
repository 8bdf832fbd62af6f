/*
 * Exposes one IDzPrinter and a Drawer built from it to web-page JavaScript. The constructor
 * initialises the SDK, takes the supplied printer or one from IDzPrinter.a_2.d(options), builds
 * the drawer from that printer, applies an optional PRINT_DPI and registers the listener. Drawing
 * calls take double coordinates, multiply them by 100 into ints through toScaled, and report
 * success only when the drawer returns 0. commit ends the drawer's job and then passes the drawer
 * to printer.d, while printBitmap sends a bitmap to printer.h without using the drawer.
 */
package app.printer2;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import app.sdk.SdkInitializer;

import com.syrovia.printer.IDzPrinter;

import java.io.InputStream;
import java.util.Arrays;
import java.util.List;

/**打印机，作为网页的桥接*/
public class PrinterBridge {

	/**定义印机监听器*/
	public interface Listener extends IDzPrinter.d_2 {
	}

	/**
	 * Both factories pass a null printer, so the constructor always obtains one from
	 * IDzPrinter.a_2.d; createDefault also passes null options, which skips the DPI step.
	 */
	public static class Builder {
		public static PrinterBridge createDefault(Listener listener) {
			return createWithBundle(null, listener);
		}

		public static PrinterBridge createWithBundle(Bundle options, Listener listener) {
			return new PrinterBridge(null, options, listener);
		}
	}

    /**印机引用*/
	protected final IDzPrinter printer;
    /**绘制引用*/
	protected final Drawer drawer;

	protected PrinterBridge() {
		this(null);
	}
	protected PrinterBridge(Listener listener) {
		this(null, listener);
	}
	protected PrinterBridge(IDzPrinter printer, Listener listener) {
		this(printer, null, listener);
	}
	/**
	 * The drawer must be created after this.printer is resolved, because it is built from that
	 * printer; the listener may be null when a shorter constructor was used.
	 */
	protected PrinterBridge(IDzPrinter printer, Bundle options, Listener listener) {
		SdkInitializer.initialize();
		this.printer = printer != null ? printer : IDzPrinter.a_2.d(options);
		this.drawer = Drawer.Factory.create(this.printer);
		//设置打印DPI
		if (options != null && options.containsKey("PRINT_DPI")) {
			this.drawer.setPrintDpi(options.getInt("PRINT_DPI"));
		}
		this.printer.j(null, listener);
	}

	/**
	 * Falls back to IDzPrinter.a_2.c(address) when the listed printers give no match; the result
	 * can still be null, which openPrinter checks for.
	 */
	public IDzPrinter.f_2 getPrinter(String address) {
		IDzPrinter.f_2 printerInfo = findPrinter(address);
		return printerInfo != null ? printerInfo : IDzPrinter.a_2.c(address);
	}

	/**
	 * The address may hold several entries separated by semicolons, and the first element of
	 * printer.q() whose e field equals any entry wins, in list order rather than address order:
	 * "A;B" against [B, A] returns B. A non-empty address with no match returns null, while an
	 * empty address returns element 0 even if it is null.
	 */
	private IDzPrinter.f_2 findPrinter(String address) {
		List<IDzPrinter.f_2> printers = printer.q();
		if (printers == null || printers.size() == 0) {
			return null;
		}
		IDzPrinter.f_2 firstPrinter = null;
		if (!TextUtils.isEmpty(address)) {
			List<String> addressList = Arrays.asList(address.split(";"));
			for (IDzPrinter.f_2 printerInfo : printers) {
				if (printerInfo == null) {
					continue;
				}
				if (addressList.contains(printerInfo.e)) {
					return printerInfo;
				}
			}
		} else {
			firstPrinter = printers.get(0);
		}
		return firstPrinter;
	}

	/**转换为放大100倍的整数单位*/
	private static int toScaled(double number) {
		return (int) (number * 100);
	}

	public boolean commit(Bundle options) {
		// The job is ended before printer.d receives the drawer, so a caller does not need to call
		// endJob before commit.
		drawer.endJob();
		return printer.d(drawer, options);
	}

	public boolean printBitmap(Bitmap bitmap, Bundle options) {
        return printer.h(bitmap, options);
	}

	@JavascriptInterface
	public String getAllPrinters(String printerAddressConstraint) {
		List<IDzPrinter.f_2> printers = IDzPrinter.a_2.a(printerAddressConstraint);
		String ret = "";
		if (printers != null && !printers.isEmpty()) {
			for (IDzPrinter.f_2 printer : printers) {
				ret += "," + printer.e;
			}
			return ret.substring(1);
		}
		return "";
	}

	@JavascriptInterface
	public String getFirstPrinter(String printerAddressConstraint) {
		// With an empty constraint this is element 0 of printer.q(), or the a_2.c fallback when
		// that list is empty.
		IDzPrinter.f_2 printerInfo = getPrinter(printerAddressConstraint);
		if (printerInfo == null) {
			return "";
		}
		return printerInfo.e;
	}

	@JavascriptInterface
	public String getPrinterName() {
		// Returns "" rather than null when printer.i() yields nothing.
		IDzPrinter.g_2 printerState = printer.i();
		if (printerState == null) {
			return "";
		}
		return printerState.d;
	}

	@JavascriptInterface
	public boolean openPrinter(String printerAddressConstraint) {
		// When no printer entry is found, printer.l is not called and the method returns false.
		IDzPrinter.f_2 printer = getPrinter(printerAddressConstraint);
		return printer != null && this.printer.l(printer);
	}

	@JavascriptInterface
	public boolean openPrinterSync(String printerAddressConstraint) {
		IDzPrinter.f_2 printer = getPrinter(printerAddressConstraint);
		// Same lookup as openPrinter, but the entry goes to printer.m instead of printer.l.
		return printer != null && this.printer.m(printer);
	}

	@JavascriptInterface
	public boolean reopenPrinter() {
		return printer.o();
	}

	@JavascriptInterface
	public boolean reopenPrinterSync() {
		return printer.b();
	}

	@JavascriptInterface
	public void quit() {
		printer.p();
	}

	@JavascriptInterface
	public void closePrinter() {
		printer.disconnect();
	}

	@JavascriptInterface
	public void cancel() {
		printer.cancel();
	}

	@JavascriptInterface
	public boolean isPrinterOpened() {
		// Every state other than Disconnected and Connecting counts as opened, including any state
		// not named here.
		switch (printer.e()) {
		case Disconnected:
		case Connecting:
			return false;
		default:
			return true;
		}
	}

	@JavascriptInterface
	public boolean isPrinterSupported(String deviceModel, String verNo) {
		return IDzPrinter.a_2.e(deviceModel, verNo);
	}

	@JavascriptInterface
	public void setBackground(int background) {
		drawer.setBackground(background);
	}

	@JavascriptInterface
	public void setItemHorizontalAlignment(int itemHorizontalAlignment) {
		drawer.setItemHorizontalAlignment(itemHorizontalAlignment);
	}

	@JavascriptInterface
	public int getItemHorizontalAlignment() {
		return drawer.getItemHorizontalAlignment();
	}

	@JavascriptInterface
	public void setItemPenAlignment(int penAlignment) {
		drawer.setItemPenAlignment(penAlignment);
	}

	@JavascriptInterface
	public int getItemPenAlignment() {
		return drawer.getItemPenAlignment();
	}

	@JavascriptInterface
	public void setItemVerticalAlignment(int itemVerticalAlignment) {
		drawer.setItemVerticalAlignment(itemVerticalAlignment);
	}

	@JavascriptInterface
	public int getItemVerticalAlignment() {
		return drawer.getItemVerticalAlignment();
	}

	@JavascriptInterface
	public void setItemOrientation(int itemOrientation) {
		drawer.setItemOrientation(itemOrientation);
	}

	@JavascriptInterface
	public int getItemOrientation() {
		return drawer.getItemOrientation();
	}

	@JavascriptInterface
	public void setDrawParam(String name, Object value) {
		drawer.setDrawParam(name, value);
	}

	@JavascriptInterface
	public boolean startJob(double width, double height, int copies) {
		drawer.setItemOrientation(0);
		drawer.setItemHorizontalAlignment(0);
		drawer.setItemVerticalAlignment(0);
		drawer.setItemPenAlignment(0);
		return drawer.startJob(toScaled(width), toScaled(height), 0, copies, 1, null) == 0;
	}

	@JavascriptInterface
	public void abortJob() {
		drawer.abortJob();
	}

	@JavascriptInterface
	public void endJob() {
		drawer.endJob();
	}

	@JavascriptInterface
	public boolean commitJob() {
		return commit(null);
	}

	@JavascriptInterface
	public boolean startPage() {
		return drawer.startPage() == 0;
	}

	@JavascriptInterface
	public void endPage() {
		drawer.endPage();
	}

	@JavascriptInterface
	public boolean drawLine(double x1, double y1, double x2, double y2, double lineWidth) {
		return drawer.drawLine(toScaled(x1), toScaled(y1), toScaled(x2), toScaled(y2), toScaled(lineWidth)) == 0;
	}

	@JavascriptInterface
	public boolean drawDashLine(double x1, double x2, double x3, double x4, double x5, double[] x6, int dashOffset) {
		// A null dash array returns false without drawing; dash lengths are scaled, but dashOffset
		// is passed unscaled.
		if (x6 == null) {
			return false;
		}
		int[] scaledDashes = new int[x6.length];
		for (int i = 0; i < scaledDashes.length; i++) {
			scaledDashes[i] = toScaled(x6[i]);
		}
		return drawer.drawDashLine(toScaled(x1), toScaled(x2), toScaled(x3), toScaled(x4), toScaled(x5), scaledDashes, dashOffset) == 0;
	}

	@JavascriptInterface
	public boolean drawDashLine2(double x1, double y1, double x2, double y2, double x3, double y3, double lineWidth) {
		return drawer.drawDashLine2(toScaled(x1), toScaled(y1), toScaled(x2), toScaled(y2), toScaled(x3), toScaled(y3), toScaled(lineWidth)) == 0;
	}

	@JavascriptInterface
	public boolean drawDashLine4(double x1, double y1, double x2, double y2, double x3, double y3, double x4, double y4, double lineWidth) {
		return drawer.drawDashLine4(toScaled(x1), toScaled(y1), toScaled(x2), toScaled(y2), toScaled(x3), toScaled(y3), toScaled(x4), toScaled(y4), toScaled(lineWidth)) == 0;
	}

	@JavascriptInterface
	public boolean drawText(String text, double x, double y, double width, double height, double lineSpace) {
		// Uses textAlign 0 and textSize 0.
		return drawTextRegular(text, x, y, width, height, lineSpace, 0, 0);
	}

	@JavascriptInterface
	public boolean drawTextRegular(String text, double x, double y, double width, double height, double lineSpace, int textAlign, float textSize) {
		// textAlign and textSize are passed unscaled; only positions, sizes and line spacing are
		// multiplied by 100.
		return drawer.drawText(text, toScaled(x), toScaled(y), toScaled(width), toScaled(height), toScaled(lineSpace), textAlign, textSize) == 0;
	}

	@JavascriptInterface
	public boolean drawTextWithScale(String text, double x, double y, double width, double height, double lineSpace, int textAlign, float textSize, boolean canScale) {
		// The final flag is false here, while drawTextWithIndent sets both flags to true.
		return drawer.drawTextWithOptions(text, toScaled(x), toScaled(y), toScaled(width), toScaled(height), toScaled(lineSpace), textAlign, textSize, canScale, false) == 0;
	}

	@JavascriptInterface
	public boolean drawTextWithIndent(String text, double x, double y, double width, double height, double lineSpace, int textAlign, float textSize) {
		return drawer.drawTextWithOptions(text, toScaled(x), toScaled(y), toScaled(width), toScaled(height), toScaled(lineSpace), textAlign, textSize, true, true) == 0;
	}

	@JavascriptInterface
	public boolean drawRichText(String richText, double x, double y, double width, double height, double lineSpace, int textAlign) {
		return drawer.drawRichText(richText, toScaled(x), toScaled(y), toScaled(width), toScaled(height), toScaled(lineSpace), textAlign) == 0;
	}

	@JavascriptInterface
	public double measureFontHeight(String text, double x, double y, double width, double height, double lineSpace, float textSize) {
		// Divides the drawer's scaled result by 100 to return caller units: 450 becomes 4.5.
		return drawer.measureFontHeight(text, toScaled(x), toScaled(y), toScaled(width), toScaled(height), toScaled(lineSpace), textSize) / 100.0;
	}

	@JavascriptInterface
	public boolean drawImage(String imagePath, double x, double y, double width, double height) {
		return drawer.drawImage(imagePath, toScaled(x), toScaled(y), toScaled(width), toScaled(height)) == 0;
	}

	@JavascriptInterface
	public boolean drawImageWithThreshold(String imagePath, double x, double y, double width, double height, int threshold) {
		// threshold is passed through unscaled.
		return drawer.drawImageWithThreshold(imagePath, toScaled(x), toScaled(y), toScaled(width), toScaled(height), threshold) == 0;
	}

	@JavascriptInterface
	public boolean drawImageWithActualSize(String imagePath, double x, double y) {
		return drawer.drawImageWithActualSize(imagePath, toScaled(x), toScaled(y)) == 0;
	}

	@JavascriptInterface
	public boolean drawBitmapStream(InputStream input, double x, double y, double width, double height) {
		// The stream is handed to the drawer as is.
		return drawer.drawBitmapStream(input, toScaled(x), toScaled(y), toScaled(width), toScaled(height)) == 0;
	}

	@JavascriptInterface
	public boolean drawBitmapStreamWithThreshold(InputStream input, double x, double y, double width, double height, int threshold) {
		return drawer.drawBitmapStreamWithThreshold(input, toScaled(x), toScaled(y), toScaled(width), toScaled(height), threshold) == 0;
	}

	@JavascriptInterface
	public boolean drawBitmapStreamWithActualSize(InputStream input, double x, double y) {
		return drawer.drawBitmapStreamWithActualSize(input, toScaled(x), toScaled(y)) == 0;
	}

	@JavascriptInterface
	public boolean draw1DBarcode(String content, int type, double x, double y, double width, double height, double barcodeHeight) {
		// type is passed unscaled, while barcodeHeight is scaled like the other lengths.
		return drawer.draw1DBarcode(content, type, toScaled(x), toScaled(y), toScaled(width), toScaled(height), toScaled(barcodeHeight)) == 0;
	}

	@JavascriptInterface
	public boolean draw2DQRCode(String content, double x, double y, double width) {
		// width is passed for both sides, so the code is always square.
		return drawer.draw2DQRCode(content, toScaled(x), toScaled(y), toScaled(width), toScaled(width)) == 0;
	}

	@JavascriptInterface
	public boolean drawCircle(double x, double y, double radius, double lineWidth) {
		// Converts centre and radius to a bounding box: x=10, y=20, r=5 gives left 500, top 1500
		// and diameter 1000.
		return drawer.drawCircle(toScaled(x - radius), toScaled(y - radius), toScaled(radius * 2), toScaled(lineWidth)) == 0;
	}

	@JavascriptInterface
	public boolean drawEllipse(double x, double y, double width, double height, double lineWidth) {
		return drawer.drawEllipse(toScaled(x), toScaled(y), toScaled(width), toScaled(height), toScaled(lineWidth)) == 0;
	}

	@JavascriptInterface
	public boolean drawRectangle(double x, double y, double width, double height, double lineWidth) {
		return drawer.drawRectangle(toScaled(x), toScaled(y), toScaled(width), toScaled(height), toScaled(lineWidth)) == 0;
	}

	@JavascriptInterface
	public boolean drawRoundRectangle(double x, double y, double width, double height, double arcWidth, double arcHeight, double lineWidth) {
		// The arc width and height are scaled like the other lengths.
		return drawer.drawRoundRectangle(toScaled(x), toScaled(y), toScaled(width), toScaled(height), toScaled(arcWidth), toScaled(arcHeight), toScaled(lineWidth)) == 0;
	}

	@JavascriptInterface
	public boolean fillCircle(double x, double y, double radius) {
		// Uses the same centre-to-bounding-box conversion as drawCircle, without a line width.
		return drawer.fillCircle(toScaled(x - radius), toScaled(y - radius), toScaled(radius * 2)) == 0;
	}

	@JavascriptInterface
	public boolean fillEllipse(double x, double y, double width, double height) {
		return drawer.fillEllipse(toScaled(x), toScaled(y), toScaled(width), toScaled(height)) == 0;
	}

	@JavascriptInterface
	public boolean fillRectangle(double x, double y, double width, double height) {
		return drawer.fillRectangle(toScaled(x), toScaled(y), toScaled(width), toScaled(height)) == 0;
	}

	@JavascriptInterface
	public boolean fillRoundRectangle(double x, double y, double width, double height, double arcWidth, double arcHeight) {
		return drawer.fillRoundRectangle(toScaled(x), toScaled(y), toScaled(width), toScaled(height), toScaled(arcWidth), toScaled(arcHeight)) == 0;
	}
}
