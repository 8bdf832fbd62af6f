// Stand-in for a Bluetooth label printer (the device itself): reads what the host writes on its RFCOMM socket, keeps each page, answers.
package printerdevice;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;
import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.zip.Inflater;

/**
 * One printer within reach, known by its Bluetooth name and address. It understands the page
 * forms the printer SDKs send: ESC/POS raster ({@code 1D 76 30}), ESC bit-image bands
 * ({@code 1B 2A} / zlib {@code 1B 3A}, page ends with {@code 0C}), compressed raster
 * ({@code 1F 00}, raw deflate) and TSPL ({@code SIZE}, {@code BITMAP}, {@code PRINT n}).
 * After each page it answers {@code 10 05 06 01} (printed; {@code AA} for the compressed form)
 * or, with {@link #outOfPaper} set, {@code 10 05 02 01} and keeps nothing.
 */
public class StandInPrinter {
    public static final UUID SPP = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    public static final byte[] PRINTED = {0x10, 0x05, 0x06, 0x01};
    public static final byte[] OUT_OF_PAPER = {0x10, 0x05, 0x02, 0x01};

    private static final Map<String, StandInPrinter> PRINTERS = new HashMap<>();

    /** One received page: size in dots and its 1-bit rows (msb first, black = 1). */
    public static class Page {
        public final int width;
        public final int height;
        public final byte[] bits;
        public final String language;

        Page(int width, int height, byte[] bits, String language) {
            this.width = width;
            this.height = height;
            this.bits = bits;
            this.language = language;
        }

        public boolean isBlack(int x, int y) {
            int rowBytes = (width + 7) / 8;
            return (bits[y * rowBytes + x / 8] & (0x80 >> (x % 8))) != 0;
        }

        public Bitmap toBitmap() {
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    bitmap.setPixel(x, y, isBlack(x, y) ? Color.BLACK : Color.WHITE);
                }
            }
            return bitmap;
        }
    }

    public final String name;
    public final String address;
    /** Set by a run to make the next pages fail with "out of paper". */
    public volatile boolean outOfPaper;
    private final List<Page> pages = Collections.synchronizedList(new ArrayList<>());
    private final List<String> commands = Collections.synchronizedList(new ArrayList<>());
    private final ByteArrayOutputStream received = new ByteArrayOutputStream();
    private OutputStream toHost;
    private final java.util.concurrent.BlockingQueue<byte[]> answers = new java.util.concurrent.LinkedBlockingQueue<>();
    private Thread reader;
    private volatile boolean on = true;

    private StandInPrinter(String name, String address) {
        this.name = name;
        this.address = address;
    }

    /**
     * Switches a printer on within reach: it takes the RFCOMM socket a host gets for this address
     * and listens on it. The host must find the device by this name (bonded list / scan) itself.
     */
    public static synchronized StandInPrinter install(String name, String address) throws IOException {
        StandInPrinter printer = new StandInPrinter(name, address);
        BluetoothSocket socket = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address)
                .createRfcommSocketToServiceRecord(SPP);
        printer.plug(socket);
        PRINTERS.put(address.toUpperCase(), printer);
        return printer;
    }

    public static synchronized StandInPrinter at(String address) {
        return address == null ? null : PRINTERS.get(address.toUpperCase());
    }

    public static synchronized void removeAll() {
        for (StandInPrinter printer : PRINTERS.values()) {
            printer.on = false;
        }
        PRINTERS.clear();
    }

    public List<Page> pages() {
        synchronized (pages) {
            return new ArrayList<>(pages);
        }
    }

    /** Text commands seen (TSPL lines), in order. */
    public List<String> commands() {
        synchronized (commands) {
            return new ArrayList<>(commands);
        }
    }

    public synchronized byte[] receivedBytes() {
        return received.toByteArray();
    }

    /** Waits up to timeoutMs until at least count pages came in. */
    public boolean awaitPages(int count, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (pages.size() < count && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        return pages.size() >= count;
    }

    /**
     * The air between host and printer: the socket's far ends. Under Robolectric these are the
     * pipes of the socket's shadow (what the host writes / what the host reads).
     */
    private void plug(BluetoothSocket socket) throws IOException {
        InputStream fromHost;
        try {
            Field field = BluetoothSocket.class.getDeclaredField("__robo_data__");
            field.setAccessible(true);
            Object far = field.get(socket);
            fromHost = (InputStream) far.getClass().getMethod("getOutputStreamSink").invoke(far);
            toHost = (OutputStream) far.getClass().getMethod("getInputStreamFeeder").invoke(far);
        } catch (ReflectiveOperationException | RuntimeException e) {
            throw new IOException("no stand-in radio for " + address, e);
        }
        reader = new Thread(() -> listen(fromHost), "stand-in printer " + name);
        reader.setDaemon(true);
        reader.start();
        Thread speaker = new Thread(this::speak, "stand-in printer answers " + name);
        speaker.setDaemon(true);
        speaker.start();
    }

    private void listen(InputStream in) {
        Parser parser = new Parser();
        byte[] buffer = new byte[4096];
        while (on) {
            int n;
            try {
                // a pipe's read wakes only on the writer's flush or after a second; the host's
                // socket writes need no flush, so the printer looks for bytes every 10 ms, and
                // wakes a writer that waits for room once it has read
                if (in.available() == 0) {
                    sleep();
                    continue;
                }
                n = in.read(buffer);
                synchronized (in) {
                    in.notifyAll();
                }
            } catch (IOException e) {
                // The writing thread of a pipe may end between two jobs; the pipe stays usable.
                if (!on || "Pipe closed".equals(e.getMessage())) {
                    return;
                }
                sleep();
                continue;
            }
            if (n < 0) {
                sleep();
                continue;
            }
            synchronized (this) {
                received.write(buffer, 0, n);
            }
            parser.feed(buffer, n);
        }
    }

    private static void sleep() {
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Answers go out on their own thread: a host that never reads them cannot stall the printer. */
    void answer(byte[] bytes) {
        answers.add(bytes);
    }

    private void speak() {
        while (on) {
            try {
                byte[] bytes = answers.poll(200, java.util.concurrent.TimeUnit.MILLISECONDS);
                if (bytes != null) {
                    toHost.write(bytes);
                    toHost.flush();
                }
            } catch (IOException e) {
                // host gone: nobody to answer
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    void pageDone(int width, int height, byte[] bits, String language, boolean compressedReply) {
        if (outOfPaper) {
            answer(OUT_OF_PAPER);
            return;
        }
        pages.add(new Page(width, height, bits, language));
        answer(compressedReply ? new byte[]{(byte) 0xAA} : PRINTED);
    }

    /** Byte-stream parser: collects bytes until a whole command is there. */
    private class Parser {
        private byte[] data = new byte[0];
        private int bandWidth;
        private ByteArrayOutputStream bands = new ByteArrayOutputStream();
        private int bandRows;
        private byte[] tsplBitmap;
        private int tsplWidth;
        private int tsplHeight;

        void feed(byte[] chunk, int n) {
            byte[] joined = new byte[data.length + n];
            System.arraycopy(data, 0, joined, 0, data.length);
            System.arraycopy(chunk, 0, joined, data.length, n);
            data = joined;
            int used;
            while (data.length > 0 && (used = next()) > 0) {
                byte[] rest = new byte[data.length - used];
                System.arraycopy(data, used, rest, 0, rest.length);
                data = rest;
            }
        }

        private int u(int i) {
            return data[i] & 0xFF;
        }

        /** @return bytes used by the first command, 0 when it is not complete yet */
        private int next() {
            int b = u(0);
            if (b == 0x1D && data.length >= 2 && u(1) == 0x76) {
                if (data.length < 8) return 0;
                int rowBytes = u(4) + u(5) * 256;
                int height = u(6) + u(7) * 256;
                int size = 8 + rowBytes * height;
                if (data.length < size) return 0;
                byte[] bits = new byte[rowBytes * height];
                System.arraycopy(data, 8, bits, 0, bits.length);
                pageDone(rowBytes * 8, height, bits, "raster", false);
                return size;
            }
            if (b == 0x1F && data.length >= 2 && u(1) == 0x00) {
                if (data.length < 10) return 0;
                int rowBytes = u(2) * 256 + u(3);
                int height = u(4) * 256 + u(5);
                int length = (u(6) << 24) | (u(7) << 16) | (u(8) << 8) | u(9);
                if (data.length < 10 + length) return 0;
                byte[] bits = inflate(data, 10, length, true, rowBytes * height);
                pageDone(rowBytes * 8, height, bits, "compressed", true);
                return 10 + length;
            }
            if (b == 0x1B && data.length >= 2 && (u(1) == 0x2A || u(1) == 0x3A)) {
                if (data.length < 5) return 0;
                int width = u(3) + u(4) * 256;
                int size;
                byte[] band;
                if (u(1) == 0x2A) {
                    size = 5 + width;
                    if (data.length < size) return 0;
                    band = new byte[width];
                    System.arraycopy(data, 5, band, 0, width);
                } else {
                    // zlib stream of one band; its end is where the stream finishes
                    Inflater inflater = new Inflater();
                    inflater.setInput(data, 5, data.length - 5);
                    band = new byte[width];
                    try {
                        int done = 0;
                        while (done < width && !inflater.finished()) {
                            int n = inflater.inflate(band, done, width - done);
                            if (n == 0 && inflater.needsInput()) break;
                            done += n;
                        }
                        if (!inflater.finished()) return 0;
                    } catch (java.util.zip.DataFormatException e) {
                        return data.length;
                    } finally {
                        size = data.length - inflater.getRemaining();
                        inflater.end();
                    }
                }
                bandWidth = width;
                bands.write(band, 0, band.length);
                bandRows += 8;
                return size;
            }
            if (b == 0x0C) {
                if (bandRows > 0) {
                    pageDone(bandWidth, bandRows, columnsToRows(bands.toByteArray(), bandWidth, bandRows), "bands", false);
                }
                bands = new ByteArrayOutputStream();
                bandRows = 0;
                return 1;
            }
            if (b >= 'A' && b <= 'Z') {
                return tspl();
            }
            return 1;
        }

        private int tspl() {
            int end = -1;
            for (int i = 0; i < data.length; i++) {
                if (data[i] == '\n') {
                    end = i;
                    break;
                }
                if ((data[i] < 0x20 && data[i] != '\r') || data[i] >= 0x7F) {
                    // not a text command: a stray byte
                    return 1;
                }
                if (i >= 6 && new String(data, 0, 7, StandardCharsets.US_ASCII).equals("BITMAP ")) {
                    return tsplBitmap();
                }
            }
            if (end < 0) return 0;
            String line = new String(data, 0, end, StandardCharsets.US_ASCII).trim();
            commands.add(line);
            if (line.startsWith("PRINT") && tsplBitmap != null) {
                String[] args = line.substring(5).trim().split(",");
                int copies = args[0].isEmpty() ? 1 : Integer.parseInt(args[0].trim());
                for (int i = 0; i < copies; i++) {
                    pageDone(tsplWidth, tsplHeight, tsplBitmap, "tspl", false);
                }
            } else if (line.startsWith("CLS")) {
                tsplBitmap = null;
            }
            return end + 1;
        }

        /** BITMAP x,y,widthBytes,height,mode,data (TSPL: 1 = white, so bits are inverted here). */
        private int tsplBitmap() {
            int commas = 0;
            int start = -1;
            for (int i = 7; i < data.length; i++) {
                if (data[i] == ',' && ++commas == 5) {
                    start = i + 1;
                    break;
                }
            }
            if (start < 0) return 0;
            String[] args = new String(data, 7, start - 8, StandardCharsets.US_ASCII).split(",");
            int rowBytes = Integer.parseInt(args[2].trim());
            int height = Integer.parseInt(args[3].trim());
            if (data.length < start + rowBytes * height) return 0;
            byte[] bits = new byte[rowBytes * height];
            for (int i = 0; i < bits.length; i++) {
                bits[i] = (byte) ~data[start + i];
            }
            commands.add("BITMAP " + args[0] + "," + args[1] + "," + rowBytes + "," + height);
            tsplBitmap = bits;
            tsplWidth = rowBytes * 8;
            tsplHeight = height;
            int used = start + bits.length;
            while (used < data.length && (data[used] == '\r' || data[used] == '\n')) used++;
            return used;
        }
    }

    private static byte[] inflate(byte[] data, int offset, int length, boolean raw, int expected) {
        Inflater inflater = new Inflater(raw);
        inflater.setInput(data, offset, length);
        byte[] out = new byte[expected];
        try {
            int done = 0;
            while (done < expected && !inflater.finished()) {
                int n = inflater.inflate(out, done, expected - done);
                if (n == 0 && (inflater.needsInput() || inflater.needsDictionary())) break;
                done += n;
            }
        } catch (java.util.zip.DataFormatException e) {
            // a broken page prints what came through
        } finally {
            inflater.end();
        }
        return out;
    }

    /** 8-dot bands (one byte per column, msb on top) to 1-bit rows. */
    private static byte[] columnsToRows(byte[] bands, int width, int height) {
        int rowBytes = (width + 7) / 8;
        byte[] rows = new byte[rowBytes * height];
        for (int band = 0; band < height / 8; band++) {
            for (int x = 0; x < width; x++) {
                int column = bands[band * width + x] & 0xFF;
                for (int bit = 0; bit < 8; bit++) {
                    if ((column & (0x80 >> bit)) != 0) {
                        int y = band * 8 + bit;
                        rows[y * rowBytes + x / 8] |= (byte) (0x80 >> (x % 8));
                    }
                }
            }
        }
        return rows;
    }
}
