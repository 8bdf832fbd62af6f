/*
 * Drives a Bluetooth printer through a PrinterChannel. connect stores the device string and opens
 * the channel. The print methods build byte commands, and most of them go out through writeBytes,
 * which sends at most 1024 bytes per write. Bitmaps become one bit per pixel with each row padded
 * to whole bytes, then are either sent after an 8-byte header or passed through Code.code and sent
 * after a 10-byte header that carries a length. The fields callback, ready, awaitingStatus and
 * awaitingReply are shared with PrinterConnection and BluetoothStateReceiver: startPrint must run
 * before the status handshake in PrinterConnection.onData, and waitForReset sets ready so that the
 * next disconnect broadcast is not reported.
 */
package printer;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.example.sdk.Code;

import java.io.UnsupportedEncodingException;

/**
 * 打印机实现
 */
public abstract class BluetoothPrinter {
    /**
     * Set by startPrint. PrinterConnection reports status results and handshake write failures to
     * it, so it is only used after startPrint has run.
     */
    PrintCallback callback;
    /**
     * Created in the constructor; all reads, writes and the connected flag go through this object.
     */
    PrinterChannel channel = null;
    /**
     * Connect timeout passed to channel.connect; nothing in this class changes it.
     */
    private int timeoutMillis = 3000;

    /**
     * Marks a disconnect made on purpose by waitForReset. BluetoothStateReceiver skips
     * onDisconnected while it is true and clears it on the next ACL disconnect broadcast.
     */
    boolean ready = false;
    /**
     * Second handshake stage: set by PrinterConnection after its follow-up write succeeds, and
     * cleared by the next two-byte reply whose first byte is not 79.
     */
    boolean awaitingReply = false;
    /**
     * First handshake stage: armed by startPrint and cleared by PrinterConnection on the first
     * two-byte reply whose first byte is 79.
     */
    boolean awaitingStatus = false;
    /**
     * The string given to connect. The prepare, reset and print-dispatch methods test substrings
     * of it, and they do nothing while it is null or empty.
     */
    private String deviceAddress = null;


    /**
     * Field initializers run before the constructor body, so this receiver already exists when
     * registerReceivers is called.
     */
    private BroadcastReceiver stateReceiver = new BluetoothStateReceiver(this) ;
    private Context context;


    /**
     * @param connectionConfig：连接配置
     */
    public BluetoothPrinter(Context context, ConnectionConfig connectionConfig) {

        this.channel = new PrinterConnection(this, connectionConfig);
        this.context = context;
        registerReceivers();
    }

    private void registerReceivers() {
        IntentFilter stateFilter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
        IntentFilter connectedFilter = new IntentFilter(BluetoothDevice.ACTION_ACL_CONNECTED);
        IntentFilter disconnectedFilter = new IntentFilter(BluetoothDevice.ACTION_ACL_DISCONNECTED);

        // One receiver instance is registered under three separate filters, so it gets adapter
        // state changes and both ACL events.
        context.registerReceiver(stateReceiver, stateFilter);
        context.registerReceiver(stateReceiver, connectedFilter);
        context.registerReceiver(stateReceiver, disconnectedFilter);
    }

    /**
     * True only for null or zero length; text made only of spaces counts as not blank.
     */
    private static boolean isBlank(CharSequence text) {
        return text == null || text.length() == 0;
    }

    /**
     * Packs the bitmap into rows of whole bytes, with the leftmost pixel in the most significant
     * bit. A set bit means a dark pixel. Any exception, for example from getPixels on a bitmap
     * smaller than width by height, is printed and gives null.
     */
    private byte[] rasterize(Bitmap image, int width, int height, int threshold) {
        try {
            // Rounds up, so a width of 10 gives 2 bytes per row, with the last 6 bits as padding.
            int bytesPerRow = (width % 8 == 0) ? width / 8 : width / 8 + 1;
            int bufferSize = height * bytesPerRow;
            final byte[] compressedData = new byte[bufferSize];

            for (int i = 0; i < bufferSize; i++) {
                compressedData[i] = 0;
            }

            int byteIndex = 0;
            for (int row = 0; row < height; row++) {
                int[] rowPixels = new int[width];
                image.getPixels(rowPixels, 0, width, 0, row, width, 1);

                int bitPosition = 0;
                for (int col = 0; col < width; col++) {
                    // The bit counter runs from 1 to 8. The ninth pixel moves to the next byte, so
                    // columns 0 to 7 fill the first byte and columns 8 to 15 fill the second.
                    bitPosition++;
                    int pixelColor = rowPixels[col];

                    if (bitPosition > 8) {
                        byteIndex++;
                        bitPosition = 1;
                    }

                    // In Android color ints, -1 is opaque white. White and fully transparent
                    // pixels both leave their bit at 0.
                    if (pixelColor != -1 && Color.alpha(pixelColor) != 0) {
                        // A bitPosition of 1 gives mask 128 and a bitPosition of 8 gives mask 1.
                        int bitMask = 1 << (8 - bitPosition);
                        int avgIntensity = (Color.red(pixelColor) + Color.green(pixelColor)
                                + Color.blue(pixelColor)) / 3;

                        // The average of the three channels is compared to the threshold:
                        // (100,100,100) averages 100 and is set at threshold 128, while
                        // (130,130,130) is not.
                        if (avgIntensity < threshold) {
                            compressedData[byteIndex] = (byte) (compressedData[byteIndex] | bitMask);
                        }
                    }
                }
                // Restarts at the first byte of the next row whatever the counter reached, so the
                // padding bits at the end of each row stay 0.
                byteIndex = bytesPerRow * (row + 1);
            }
            return compressedData;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Splits density into a high and a low byte after a fixed three-byte prefix, so 300 sends 1
     * and 44.
     */
    void sendDensity(int density) {
        int param = density / 256;
        int block = density % 256;
        writeBytes(new byte[]{16, -1, 18, (byte) param, (byte) block});
    }

    /**
     * Rasterizes the bitmap, compresses it with Code.code, and sends a 10-byte header plus the
     * compressed data as one writeBytes call. The alignment argument is not used in building the
     * command.
     */
    public void printCompressedBitmap(Bitmap image, int alignment, int threshold) {
        int width = image.getWidth();
        int height = image.getHeight();
        int widthBytesA = (width % 8 != 0) ? (width / 8 + 1) : (width / 8);

        byte[] rawData = rasterize(image, width, height, threshold);

        // Only the bytes from index 2 onward of this result are sent and counted in the header
        // length.
        byte[] compressed = Code.code(rawData);


        // The header is two fixed bytes, then the width in bytes and the height, each high byte
        // first, then the sent data length as four bytes, high byte first. A 384-pixel width gives
        // 0 and 48.
        byte[] cmd = new byte[]{31, 0, (byte) (widthBytesA / 256), (byte) (widthBytesA % 256),
                (byte) (height / 256),
                (byte) (height % 256),
                (byte) (((compressed.length - 2) >> 24) & 255), (byte) (((compressed.length - 2) >> 16) & 255),
                (byte) (((compressed.length - 2) >> 8) & 255), (byte) ((compressed.length - 2) & 255)};

        // The header and the compressed data without its first two bytes are joined so they go out
        // in a single writeBytes call.
        byte[] finalData = new byte[(cmd.length + compressed.length) - 2];
        System.arraycopy(cmd, 0, finalData, 0, cmd.length);
        System.arraycopy(compressed, 2, finalData, cmd.length, compressed.length - 2);

        writeBytes(finalData);
    }

    /**
     * Same framing as printCompressedBitmap, but for rows the caller has already packed at
     * ceil(bitmapWidth/8) bytes each.
     */
    public void printCompressedRaster(byte[] rasterBits, int bitmapHeight, int bitmapWidth, int alignment) {
        int remainder = bitmapWidth % 8;
        int widthBytes = bitmapWidth / 8;
        if (remainder != 0) {
            widthBytes++;
        }

        byte[] compressedData = Code.code(rasterBits);

        byte[] header = {
                31,
                0,
                (byte) (widthBytes / 256),
                (byte) (widthBytes % 256),
                (byte) (bitmapHeight / 256),
                (byte) (bitmapHeight % 256),
                (byte) (((compressedData.length - 2) >> 24) & 255),
                (byte) (((compressedData.length - 2) >> 16) & 255),
                (byte) (((compressedData.length - 2) >> 8) & 255),
                (byte) ((compressedData.length - 2) & 255)
        };

        byte[] payload = new byte[(header.length + compressedData.length) - 2];
        System.arraycopy(header, 0, payload, 0, header.length);
        System.arraycopy(compressedData, 2, payload, header.length,
            compressedData.length - 2);



        writeBytes(payload);
    }

    /**
     * @desc : 蓝牙已打开
     */
    public abstract void onPrinterOn();

    void sendNullCommand(int delay) {
        writeBytes(new byte[]{});
    }

    public void flushBuffer() {
        channel.flush();
    }

    /**
     * Does nothing when not connected. Blocks the caller for about 0.4 s in total. Setting ready
     * right after disconnect keeps BluetoothStateReceiver from reporting this disconnect. An
     * interrupt during the first sleep skips both the disconnect and the flag.
     */
    public void waitForReset() {

        if (channel.connected) {
            try {
                Thread.sleep(100L); // 当前线程睡眠 0.1 秒
                channel.disconnect();
                ready = true;
                Thread.sleep(300L); // 当前线程睡眠 0.3 秒
            } catch (InterruptedException e) {
                e.printStackTrace(); // 打印异常堆栈信息
            }

        }
    }

    public void closeChannel() {
        channel.close();
    }

    public void sendInitCommand() {
        writeBytes(new byte[]{});
    }

    public void sendCancelCommand() {
        writeBytes(new byte[]{});
    }

    public void sendStatusRequest() {
        writeBytes(new byte[]{});
    }

    public void sendLineFeed() {
        writeBytes(new byte[]{});
    }

    /**
     *            是否连接？
     */
    public boolean isConnected() {
        // Reads the channel flag, which BluetoothStateReceiver clears on a disconnect not marked
        // by ready.
        return channel.connected;
    }

    /**
     * Flushes before writing and returns the channel's write result, or false without touching the
     * channel when not connected.
     */
    public boolean sendPing() {
        if (channel.connected) {

            channel.flush();
            byte[] data = {};
            return channel.write(data, 0, 3);
        } else {

            return false;
        }
    }

    public void sendEmptyCommand() {
        if (channel.connected) {

            writeBytes(new byte[]{});
        }
    }

    public void prepareDevice() {
        // Acts only when connected and the device string is non-empty. A string containing any of
        // the three names in the first test also gets a follow-up sendEmptyCommand.
        if (channel.connected && this.deviceAddress != null) {
            if (!this.deviceAddress.equals("")) {
                if (this.deviceAddress.contains("LuckP_") || this.deviceAddress.contains("Q2_MIN") || this.deviceAddress.contains("Q1_MIN")) {
                    writeBytes(new byte[]{});
                    this.sendEmptyCommand();
                } else if (this.deviceAddress.contains("")) {

                    writeBytes(new byte[]{});
                } else if (this.deviceAddress.contains("") || this.deviceAddress.contains("") || this.deviceAddress.contains("")) {
                    writeBytes(new byte[]{});
                } else {

                    writeBytes(new byte[]{});
                    this.sendEmptyCommand();
                }

            }
        }
    }

    public void resetPrinter() {
        // Has the same guards as prepareDevice: connected, and a device string that is neither
        // null nor empty.
        if (channel.connected && this.deviceAddress != null) {
            if (!this.deviceAddress.equals("")) {
                if (this.deviceAddress.contains("")) {

                    writeBytes(new byte[]{});
                } else {
                    writeBytes(new byte[]{});
                }

            }
        }
    }

    void sendWakeup() {

        writeBytes(new byte[]{});
    }

    void sendSleep() {

        writeBytes(new byte[]{});
    }

    /**
     * This method and the next six share one shape: when connected, flush and then write straight
     * to the channel. That skips writeBytes with its chunking and 1 ms pause, and the result is
     * not returned.
     */
    public void flushAndSend() {
        if (channel.connected) {
            byte[] command = {};

            channel.flush();
            channel.write(command, 0, 4);
        }
    }

    public void sendKeepAlive() {
        if (channel.connected) {
            byte[] command = {};

            channel.flush();
            channel.write(command, 0, 4);
        }
    }

    public void sendTestPage() {
        if (channel.connected) {
            byte[] command = {};

            channel.flush();
            channel.write(command, 0, 4);
        }
    }

    public void sendCutCommand() {
        if (channel.connected) {
            byte[] command = {};

            channel.flush();
            channel.write(command, 0, 4);
        }
    }

    public void sendWakeSignal() {
        if (channel.connected) {
            byte[] command = {};

            channel.flush();
            channel.write(command, 0, 4);
        }
    }

    public void sendBeep() {
        if (channel.connected) {
            byte[] command = {};

            channel.flush();
            channel.write(command, 0, 4);
        }
    }

    public void sendPulse() {
        if (channel.connected) {
            byte[] command = {};

            channel.flush();
            channel.write(command, 0, 4);
        }
    }

    /**
     * @desc : 连接成功
     */
    public abstract void onConnected();

    /**
     * Only the low 8 bits of lines are sent, so 300 sends 44.
     */
    public void feedLines(int lines) {
        writeBytes(new byte[]{27, 74, (byte) lines});
    }

    /**
     * Runs the print sequence on the calling thread, then arms the status handshake that
     * PrinterConnection.onData completes. The callback is stored first so that onData can report
     * through it.
     */
    public void startPrint(int printerType, PrintCallback callback) {
        this.callback = callback;

        if (channel.connected) { // 如果已连接打印机
            this.prepareDevice(); // 准备打印机

            // Zero or a negative count sends no line feeds.
            for (int i = 0; i < printerType; ++i) { // 按次数循环
                this.sendLineFeed(); // 发送换行命令
            }

            this.resetPrinter(); // 重置打印机

            try {
                // The calling thread blocks for 3 s, and the handshake flags are only set after
                // this sleep.
                Thread.sleep(3000L); // 等待 3 秒
            } catch (InterruptedException e) {
                e.printStackTrace(); // 打印异常堆栈错误
            }

            this.awaitingStatus = true; // 设置等待状态
            this.awaitingReply = false; // 设置非等待回复状态

        } else {
            // When not connected, only the given callback is notified; the handshake flags stay as
            // they were.
            callback.onFailure(); // 如果未连接，调用错误回调
        }

    }

    /**
     * Uses a fixed threshold of 128. Does nothing when the device string is null or empty;
     * otherwise substring tests on it choose between the uncompressed and compressed bitmap
     * routines.
     */
    public void printBitmap(Bitmap image, int alignment) {
        if (null != this.deviceAddress && !this.deviceAddress.equals("")) {
            if (!this.deviceAddress.contains("LuckP_L3") && !this.deviceAddress.contains("")) {
                this.printRasterImage(image, alignment, 128);
            } else {
                this.printCompressedBitmap(image, alignment, 128);
            }

        }
    }

    /**
     * Same dispatch as printBitmap, with a threshold chosen by the caller.
     */
    public void printBitmapWithThreshold(Bitmap image, int alignmentMode, int threshold) {
        if (null != this.deviceAddress && !this.deviceAddress.equals("")) {
            if (!this.deviceAddress.contains("LuckP_L3") && !this.deviceAddress.contains("")) {
                this.printRasterImage(image, alignmentMode, threshold);
            } else {
                this.printCompressedBitmap(image, alignmentMode, threshold);
            }

        }
    }

    /**
     * Called by PrinterConnection for every reply that the status handshake does not consume.
     */
    public abstract void onDataReceived(byte[] data);

    /**
     * Same device-string dispatch as printBitmap, for rows the caller has already packed.
     */
    public void printRaster(byte[] rasterBytes, int height, int width, int mode) {
        if (null != this.deviceAddress && !this.deviceAddress.equals("")) {
            if (!this.deviceAddress.contains("LuckP_L3") && !this.deviceAddress.contains("")) {
                this.printRasterBytes(rasterBytes, height, width, mode);
            } else {
                this.printCompressedRaster(rasterBytes, height, width, mode);
            }

        }
    }

    /**
     * Returns false for null text or an unsupported charset name instead of throwing; otherwise
     * returns the writeBytes result.
     */
    boolean sendText(String text) {
        if (text != null) {
            byte[] textBytes;
            try {
                textBytes = text.getBytes("");
            } catch (UnsupportedEncodingException e) {
                return false;
            }

            return writeBytes(textBytes);
        } else {
            return false;
        }
    }

    /**
     * The address is stored before validation, so even a rejected or failed call changes what the
     * other methods match against. Only connectionType is passed to channel.connect.
     */
    public boolean connect(String address, String connectionType) {
        this.deviceAddress = address;
        if (!isBlank(connectionType) && !isBlank(address)) {
            // Unlike waitForReset, this does not set ready, so BluetoothStateReceiver reports this
            // disconnect through onDisconnected.
            if (channel.connected) { // 如果已连接
                channel.disconnect(); // 断开当前连接
            }

            if (!channel.connect(connectionType, this.timeoutMillis)) { // 尝试连接指定设备，超时3秒
                return false; // 连接失败
            } else {
                // onConnected runs synchronously on the calling thread before true is returned.
                this.onConnected(); // 调用连接成功回调
                return true; // 返回连接成功
            }
        } else {
            return false; // 地址或连接类型无效
        }
    }

    /**
     * @desc : 连接断开
     */
    public abstract void onDisconnected();

    public void printRasterImage(Bitmap image, int alignmentMode, int threshold) {
        byte alignment = (byte) alignmentMode;
        // The cast happens before the range check, so 260 becomes 4, fails the check and falls
        // back to 0.
        if (alignment < 0 || alignment > 3) {
            alignment = 0;
        }

        int width = image.getWidth();
        int height = image.getHeight();

        // Rounds up: 385 pixels need 49 bytes per row.
        int widthBytes = (width % 8 != 0) ? (width / 8 + 1) : (width / 8);

        // Unlike the compressed header, this one puts the low byte first, so a height of 300 is
        // sent as 44 then 1.
        byte[] bytesArr = new byte[]{
                (byte) 29,
                (byte) 118,
                (byte) 48,
                (byte) alignment,
                (byte) (widthBytes % 256),
                (byte) (widthBytes / 256),
                (byte) (height % 256),
                (byte) (height / 256)
        };

        // The header and the pixel bytes go out as two separate writeBytes calls.
        writeBytes(bytesArr);
        byte[] bits = new byte[widthBytes * height];
        int k = 0;

        for (int i = 0; i < height; i++) {
            for (int j = 0; j < widthBytes; j++) {
                byte b = 0;
                for (int bit = 0; bit < 8; bit++) {
                    int n = j * 8 + bit;
                    // Bits for padding columns past the image width stay 0.
                    if (n < width) {
                        int pixel = image.getPixel(n, i);
                        int red = Color.red(pixel);
                        int green = Color.green(pixel);
                        int blue = Color.blue(pixel);
                        int alpha = Color.alpha(pixel); // 获取 Alpha 通道 (不透明度)
                        // A fully transparent pixel leaves its bit at 0, and continue moves on to
                        // the next bit.
                        if(alpha==0){
                            continue;
                        }
                        int gray = red + green + blue;

                        // (120,130,140) sums to 390 and averages 130, which is not below 128, so
                        // its bit stays 0.
                        if ((gray / 3) < threshold) {
                            b |= (128 >> bit); // 设置对应位为 1
                        }
                    }
                }
                bits[k] = b; // 存储当前行的字节数据
                k++; // 移动到下一个字节位置
            }
        }

        writeBytes(bits);
    }

    /**
     * Sends the 8-byte header, then rasterData exactly as given. Its length is not checked against
     * widthBytes times height.
     */
    public void printRasterBytes(byte[] rasterData, int height, int width, int alignment) {
        int remainder = width % 8;
        int widthBytes = width / 8;

        if (remainder != 0) {
            widthBytes++;
        }

        byte alignmentMode = (byte) alignment;
        if (alignmentMode < 0 || alignmentMode > 3) {
            alignmentMode = 0;
        }

        byte[] bitmapParams = {
                29,
                118,
                48,
                alignmentMode,
                (byte) (widthBytes % 256),
                (byte) (widthBytes / 256),
                (byte) (height % 256),
                (byte) (height / 256)
        };

        writeBytes(bitmapParams);
        writeBytes(rasterData);
    }

    /**
     * 分块写入，每块最多 1024 字节
     */
    public boolean writeBytes(byte[] data) {
        // Returns false when not connected. Otherwise the result is that of the last write, or
        // false as soon as a full 1024-byte write fails.
        if (channel.connected) {
            int remaining = data.length;

            while (true) {
                try {
                    // Pauses 1 ms before every chunk, including the first. An interrupt is printed
                    // and the write goes on.
                    Thread.sleep(1L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                // For 2500 bytes, it writes 1024 at offset 0, then 1024 at offset 1024, and
                // finally the remaining 452 at offset 2048.
                if (remaining <= 1024) {
                    return channel.write(data, data.length - remaining, remaining);
                }

                boolean sent = channel.write(data, data.length - remaining, 1024);
                if (!sent) {
                    return false;
                }

                remaining -= 1024;
            }
        } else {
            return false;
        }
    }

    public byte[] readBytes(int length) {
        return channel.read(length);
    }


    /**
     * @desc :蓝牙关闭
     */
    public abstract void onPowerOff();
}
