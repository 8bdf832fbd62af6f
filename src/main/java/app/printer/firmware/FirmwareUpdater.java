/*
 * Runs a firmware upgrade over a printer port on a background thread. start2 loads the image into
 * blocks, then runAndDisconnect calls runUpdate and disconnects afterwards. runUpdate wakes the
 * printer and polls command 0x02 until it answers. It then sends 0x03 with the version and address
 * range, sends every block as 0x04, checks with 0x02 again and ends with 0x07. Each request passes
 * through sendQuery or sendCommand, which frame it with PacketCodec and wait for the reply.
 * Replies are matched through PacketCodec.getLastCommand, which holds static state from the last
 * frame parsed.
 */
package app.printer.firmware;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.fenritor.sdk.PrinterPort;

/**
 * Sends a firmware image over PrinterPort and reports through handler. It sends 241 with progress,
 * 243 after the handshake, 244 on success and 242 on each failure.
 */
public class FirmwareUpdater {
    private byte[] data;
    private PrinterPort port;
    private Handler handler;
    private int progress = 0;
    /**
     * Base address passed to FirmwareImage.load. The end address sent in command 0x03 is this
     * value plus the image length.
     */
    private int baseFlags = 134250496;
    private boolean running = false;
    private FirmwareImage firmware = new FirmwareImage();

    public FirmwareUpdater(PrinterPort port, byte[] img, Handler handler) {
        this.data = img;
        this.handler = handler;
        this.port = port;
    }

    /**
     * Returns 0 on success, or a stage code on failure: 6 for the handshake, 7 for the 0x03 info
     * command, 8 for any block and 10 for the final check. Every failure path posts 242 before
     * returning.
     */
    private int runUpdate(final FirmwareImage firmware) {
        // 激活
        port.portSendCmd(new byte[]{(byte) 0x10, (byte) 0xFF, (byte) 0XE0, (byte) 0XAA, (byte) 0XAA});
        // The wake-up bytes above go out raw, not through buildFrame. The one-second sleep
        // separates them from the first framed query.
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        int times = 0;
        // Polls 0x02 up to 10 times until a reply parses with command 2. A missing or unparseable
        // reply aborts at once with 6, while a well-formed reply for another command only triggers
        // another try. If all 10 tries miss, execution still continues to the query below.
        for(; times < 10; ++times) {
            byte[] revdata = sendQuery((byte) 0x02);
            if (revdata != null) {
                byte[] para = PacketCodec.parseFrame(revdata);
                if (para != null) {
                    if (PacketCodec.getLastCommand() == 2) {
                        if(PrinterPort.isDebug) {
                            Log.e("UpdatePrinter", "the length of  0x02  the revdata is:" + String.valueOf(para.length) + "，the revdata is:" + toHexString(para));
                        }

                        this.handler.sendEmptyMessage(243);
                        break;
                    }
                } else {
                    this.running = false;
                    this.handler.sendEmptyMessage(242);
                    return 6;
                }
            } else {
                this.running = false;
                this.handler.sendEmptyMessage(242);
                return 6;
            }
        }

        // This second 0x02 query must succeed before the image information is sent; any failure
        // here also returns 6.
        byte[] revdata = this.sendQuery((byte) 0x02);
        if (revdata != null) {
            byte[] para = PacketCodec.parseFrame(revdata);
            if (para != null) {
                if (PacketCodec.getLastCommand() == 2) {
                    if(PrinterPort.isDebug) {
                        Log.e("UpdatePrinter", "the length of  0x02  the revdata is:" + String.valueOf(para.length) + "，the revdata is:" + toHexString(para));
                    }

                    // The 9-byte payload holds the version at index 0, the base address big-endian
                    // at 1 to 4 and the end address big-endian at 5 to 8.
                    byte[] temp = new byte[9];
                    temp[0] = firmware.getVersion();
                    firmware.getBaseAddress();
                    firmware.getEndAddress();
                    PacketCodec.writeInt(temp, 1, firmware.getBaseAddress());
                    PacketCodec.writeInt(temp, 5, firmware.getEndAddress());

                    //发送升级固件信息
                    revdata = this.sendCommand((byte)0x03, temp);
                    if (revdata != null) {
                        para = PacketCodec.parseFrame(revdata);
                        if (para != null) {
                            if (PrinterPort.isDebug) {
                                Log.e("UpdatePrinter", "the length of  0x03  the revdata is:" + String.valueOf(para.length) + "，the revdata is:" + toHexString(para));
                            }

                            if (PacketCodec.getLastCommand() == 3) {
                                // The 7-byte block header holds the version, the block index
                                // big-endian at 1 to 4, then the block length as high and low
                                // bytes. A full block gives 1 and 0; an 88-byte block gives 0 and
                                // 88.
                                temp = new byte[7];
                                temp[0] = firmware.getVersion();

                                for (int i = 0; i < firmware.getBlockCount(); ++i) {
                                    PacketCodec.writeInt(temp, 1, i);
                                    byte[] block = firmware.getBlock(i);
                                    temp[5] = (byte) (block.length / 256);
                                    temp[6] = (byte) (block.length % 256);

                                    // The header and the block are joined into one payload of at
                                    // most 7 + 256 = 263 bytes, which buildFrame wraps into a
                                    // 276-byte frame.
                                    byte[] blockdata = new byte[temp.length + block.length];
                                    for (int k = 0; k < temp.length; k++) {
                                        blockdata[k] = temp[k];
                                    }

                                    //将payload数据添加到temp尾部，数据整合完毕
                                    for (int k = 0; k < block.length; k++) {
                                        blockdata[temp.length + k] = block[k];
                                    }

                                    revdata = sendCommand((byte) 0x04, blockdata);
                                    if (revdata != null) {
                                        para = PacketCodec.parseFrame(revdata);
                                        if (para != null) {
                                            if (PrinterPort.isDebug) {
                                                Log.e("UpdatePrinter", "the length of  0x04  the revdata is:" + String.valueOf(para.length) + "，the revdata is:" + toHexString(para));
                                            }

                                            // The reply must echo command 4. Any other command
                                            // stops the transfer with 8, and the remaining blocks
                                            // are not sent.
                                            if (PacketCodec.getLastCommand() != 4) {
                                                this.handler.sendEmptyMessage(242);
                                                this.running = false;
                                                return 8;
                                            }

                                            //当前传输块的进度
                                            this.progress = i * 100 / firmware.getBlockCount();
                                            Message msg = new Message();
                                            msg.what = 241;
                                            msg.obj = Integer.valueOf(this.progress);
                                            handler.sendMessage(msg);
                                        } else {
                                            this.handler.sendEmptyMessage(242);
                                            this.running = false;
                                            return 8;
                                        }
                                    } else {
                                        this.handler.sendEmptyMessage(242);
                                        this.running = false;
                                        return 8;
                                    }
                                }

                                // After all blocks are sent, a final 0x02 query must answer with
                                // command 2 before 244 is reported.
                                revdata = this.sendQuery((byte) 0x02);
                                if (revdata != null) {
                                    para = PacketCodec.parseFrame(revdata);
                                    if (para != null) {
                                        if (PrinterPort.isDebug) {
                                            Log.e("UpdatePrinter", "the length of  0x02  the revdata is:" + String.valueOf(para.length) + "，the revdata is:" + toHexString(para));
                                        }

                                        if (PacketCodec.getLastCommand() == 2) {
                                            this.handler.sendEmptyMessage(244);
                                            this.progress = (int) ((double) this.progress + 0.01D);
                                            // The reply to command 0x07 is not examined; the
                                            // method returns 0 either way.
                                            this.sendQuery((byte) 0x07);
                                            return 0;
                                        }

                                        this.handler.sendEmptyMessage(242);
                                        this.running = false;
                                        return 10;
                                    }

                                    this.handler.sendEmptyMessage(242);
                                    this.running = false;
                                    return 10;
                                }

                                this.handler.sendEmptyMessage(242);
                                this.running = false;
                                return 10;
                            }

                            this.handler.sendEmptyMessage(242);
                            this.running = false;
                            return 7;
                        }

                        if (PrinterPort.isDebug) {
                            Log.e("UpdatePrinter", "para = DataAnalyze isSuccess = false;");
                        }

                        this.handler.sendEmptyMessage(242);
                        this.running = false;
                        return 7;
                    }

                    if (PrinterPort.isDebug) {
                        Log.e("UpdatePrinter", "revdata = sendComm isSuccess = false;");
                    }

                    this.handler.sendEmptyMessage(242);
                    this.running = false;
                    return 7;
                }

                this.handler.sendEmptyMessage(242);
                this.running = false;
                return 6;
            }

            this.handler.sendEmptyMessage(242);
            this.running = false;
            return 6;
        }

        this.handler.sendEmptyMessage(242);
        this.running = false;
        return 6;
    }

    /**
     * Calls port.flush(), then sends commandID with an empty payload and returns whatever
     * sendCommand returns, including null.
     */
    private byte[] sendQuery(byte commandID) {
        byte[] data = new byte[0];
        port.flush();
        byte[] revdata = this.sendCommand(commandID, data);
        return revdata;
    }

    /**
     * Runs the whole update and disconnects the port after both success and failure. runUpdate's
     * code is logged and returned unchanged, but start2 ignores it, so callers learn the outcome
     * only through the handler.
     */
    private int runAndDisconnect() {
        int err = this.runUpdate(this.firmware);
        Log.e("UpdatePrinter", "the err is" + String.valueOf(err));
        if (err != 0) {
            this.port.disconnect();
            this.running = false;
            return err;
        } else {
            this.port.disconnect();
            return 0;
        }
    }

    /**
     * Frames commandID and data with PacketCodec.buildFrame, writes the frame, then reads the
     * reply with port.readData(10000). Only command 0x03 waits two extra seconds before the read.
     * Because data.length is passed as the length, buildFrame's length check always passes.
     */
    private byte[] sendCommand(final byte commandID, final byte[] data) {
        byte[] revdata = null;
        //构造指令数据
        byte[] cmdData = PacketCodec.buildFrame(commandID, data, data.length);
        this.port.portSendCmd(cmdData);
        //等接收命令完全接收完最好加延时
        try {
            if(commandID == 0x03) {
                Thread.sleep(2000);
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        //获取应答数据
        revdata = port.readData(10000);
        return revdata;
    }

    /**
     * Formats each byte as 0x, two upper-case hex digits and a comma, so {1, -1} becomes
     * 0x01,0xFF, with a trailing comma. It is used for the debug logs.
     */
    public static String toHexString(byte[] b) {
        String ret = "";
        for (int i = 0; i < b.length; i++) {
            String hex = Integer.toHexString(b[i] & 0xFF).toUpperCase();
            if (hex.length() == 1) {
                hex = '0' + hex;
            }
            ret += "0x" + hex + ",";
        }
        return ret;
    }

    /**
     * Does nothing when no image was given. Otherwise it loads the image at baseFlags with version
     * 0 and runs runAndDisconnect on a new thread. load returns 0 whenever it completes, so the
     * thread starts unless load throws. The method returns at once.
     */
    public void start2() {
        baseFlags = 134250496;
        if (data != null) {
            firmware.setName("APP ");
            firmware.setTitle("未知");
            firmware.setVersion((byte)0);
            int result = firmware.load(baseFlags, data);
            if (result == 0){
                new Thread(new UpdateTask() {
                    @Override
                    public void run() {
                        runAndDisconnect();
                    }
                }).start();
            }
        }
    }

}
