/*
 * Runs a firmware update over a PrinterListener port. start3 loads the raw bytes into a
 * FirmwareImage and starts an UpdateTask thread, which calls runUpdate; runUpdate runs
 * performUpdate and then disconnects. performUpdate sends a handshake, polls with query 0x02,
 * sends start command 0x03 with the type and address range, sends each block with command 0x04,
 * then queries 0x02 again and sends 0x07. It reports to the Handler: what 1 carries a percentage,
 * 3 marks the first 0x02 reply, 2 means failure and 68 means success. The returned 6, 7, 8 or 10
 * names the failing stage, and 0 means success.
 */
package app.welravik;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.util.Random;

import printer.PrinterListener;

public class LuckUpdater {

    /**
     * Percentage of blocks sent, as last posted to the handler.
     */
    private int progress = 0;
    /**
     * Flash address where the image starts; start3 sets it again before loading.
     */
    private int baseAddress = 0x08008000;
    private boolean updating = false;
    private FirmwareImage firmware = new FirmwareImage();

    private byte[] data;
    private Handler handler;
    private PrinterListener port;

    /**
     * Only stores its arguments; nothing is sent until start3 is called.
     */
    public LuckUpdater(PrinterListener port,byte[] data, Handler handler) {
        this.data = data;
        this.handler = handler;
        this.port = port;

    }


    /**
     * Blocking sequence in which each step waits for a reply from readDataLuck. Any null or
     * undecodable reply, or an unexpected command byte, posts message 2 and returns that stage's
     * code.
     */
    private int performUpdate(FirmwareImage firmware)
    {
        // Send command 0xFFE0 with 0xAAAA
        port.portSendCmdLuck(new byte[]{0x10, (byte) 0xFF, (byte) 0xE0, (byte) 0xAA, (byte) 0xAA});

        try {
            // Pauses one second after the 0xFFE0 command before the next command is sent.
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        // Send command 0xFFFF with a random test value
        Random rand = new Random();
        // nextInt(0xFF) already gives 0..254, so % 256 changes nothing. The reply to this command
        // is read with a 2 s timeout and discarded.
        int ranNum = rand.nextInt(0xFF) % 256 + 0;
        port.portSendCmdLuck(new byte[]{0x10, (byte) 0xFF, (byte) 0xFF, (byte) ranNum});
        port.readDataLuck(2000);

        // Query up to 10 times until the reply carries command 0x02
        int try_count = 0;
        // Polls up to 10 times. A null or undecodable reply aborts at once, and any command other
        // than 2 causes another try. Whether the loop breaks or runs out, one more query follows,
        // and its reply decides whether the update goes on.
        while (try_count < 10) {
            byte[] testData = sendQuery((byte) 0x02);

            if (testData == null) {
                updating = false;
                handler.sendEmptyMessage(2);
                return 6;
            }

            byte[] fetchBuff = LuckPacket.decodePacket(testData);
            if (fetchBuff == null) {
                updating = false;
                handler.sendEmptyMessage(2);
                return 6;
            }
            // getCommand returns the static value that decodePacket stored just above.
            if (LuckPacket.getCommand() == (byte) 2) {
                if(PrinterListener.isDebug)
                    Log.e("WelraVikPrinter", "the length of  0x02  the revdata is:" + String.valueOf(fetchBuff.length) + "，the revdata is:" + bytesToHex(fetchBuff));
                handler.sendEmptyMessage(3);
                break;
            }
            try_count++;
        }

        byte[] testData = sendQuery((byte) 0x02);

        if (testData == null) {
            updating = false;
            handler.sendEmptyMessage(2);
            return 6;
        }

        byte[] fetchBuff = LuckPacket.decodePacket(testData);
        if (fetchBuff == null) {
            updating = false;
            handler.sendEmptyMessage(2);
            return 6;
        }

        if (LuckPacket.getCommand() == (byte) 2) {
            if(PrinterListener.isDebug)
                Log.e("WelraVikPrinter", "the length of  0x02  the revdata is:" + String.valueOf(fetchBuff.length) + "，the revdata is:" + bytesToHex(fetchBuff));

            //开始刷机
            byte[] start = new byte[9];
            // 9-byte start payload: type, then begin and end addresses big-endian. With base
            // 0x08008000 and 1000 bytes, end is 0x080083E8.
            start[0] = (byte) firmware.getType();
            int begin = firmware.getAddress();
            int end = firmware.getEndAddress();
            LuckPacket.writeInt(start, 1, begin);
            LuckPacket.writeInt(start, 5, end);

            // sendCommand waits an extra 2 s after sending 0x03 before it reads the reply.
            byte[] revdata = sendCommand((byte) 0x03, start);
            if (revdata == null) {
                if(PrinterListener.isDebug)
                    Log.e("WelraVikPrinter", "revdata = sendComm isSuccess = false;");
                handler.sendEmptyMessage(2);
                updating = false;
                return 7;
            }

            byte[] para = LuckPacket.decodePacket(revdata);

            if (para != null) {
                if(PrinterListener.isDebug)
                    Log.e("WelraVikPrinter", "the length of  0x03  the revdata is:" + String.valueOf(para.length) + "，the revdata is:" + bytesToHex(para));
            }
            else {
                if(PrinterListener.isDebug)
                    Log.e("WelraVikPrinter", "para = LuckDataAnalyze isSuccess = false;");
                handler.sendEmptyMessage(2);
                updating = false;
                return 7;
            }

            if (LuckPacket.getCommand() == (byte) 3) {
                // 7-byte block header: type, block index big-endian, then the block length in two
                // bytes. Block 2 of 88 bytes gives 00 00 00 00 02 00 58, and the block bytes
                // follow.
                byte[] data = new byte[7];

                data[0] = (byte) firmware.getType();
                for (int i = 0; i < firmware.getBlockCount(); i++) {
                    LuckPacket.writeInt(data, 1, i);

                    byte[] blockData = firmware.getBlock(i);
                    data[5] = (byte) (blockData.length / 256);
                    data[6] = (byte) (blockData.length % 256);

                    byte[] sendData = new byte[blockData.length + 7];
                    for (int j = 0; j < 7; j++)
                        sendData[j] = data[j];

                    for (int j = 0; j < blockData.length; j++) {
                        sendData[7 + j] = blockData[j];
                    }
                    revdata = sendCommand((byte) 0x04, sendData);
                    if (revdata == null) {
                        handler.sendEmptyMessage(2);
                        updating = false;
                        return 8;
                    }

                    para = LuckPacket.decodePacket(revdata);
                    if (para != null) {
                        if(PrinterListener.isDebug)
                            Log.e("WelraVikPrinter", "the length of  0x04  the revdata is:" + String.valueOf(para.length) + "，the revdata is:" + bytesToHex(para));
                    }
                    else
                    {
                        handler.sendEmptyMessage(2);
                        updating = false;
                        return 8;
                    }

                    if (LuckPacket.getCommand() != (byte) 4) {
                        handler.sendEmptyMessage(2);
                        updating = false;
                        return 8;
                    }
                    else
                    {
                        Message message = new Message();
                        // Uses the index before it is counted as done, so with 10 blocks the last
                        // message carries 90. Completion is signalled separately by message 68.
                        progress = (int) (i * 100 / firmware.getBlockCount());
                        message.what = 1;
                        message.obj = (int) progress;
                        handler.sendMessage(message);
                    }
                }

                start[0] = (byte) firmware.getType();

                begin = firmware.getAddress();
                end = firmware.getEndAddress();
                LuckPacket.writeInt(start, 1, begin);
                LuckPacket.writeInt(start, 5, end);
                // A final 0x02 query checks that the device still answers with command 2 after all
                // blocks are sent.
                byte[] requestbuff = sendQuery((byte) 0x2);
                if (requestbuff == null) {
                    handler.sendEmptyMessage(2);
                    updating = false;
                    return 10;
                }

                byte[] addressBuff = LuckPacket.decodePacket(requestbuff);
                if (addressBuff != null) {
                    if(PrinterListener.isDebug)
                        Log.e("WelraVikPrinter", "the length of  0x02  the revdata is:" + String.valueOf(addressBuff.length) + "，the revdata is:" + bytesToHex(addressBuff));
                }
                else
                {
                    handler.sendEmptyMessage(2);
                    updating = false;
                    return 10;
                }


                if (LuckPacket.getCommand() == (byte) 2) {
                    handler.sendEmptyMessage(68);
                    progress = (int) (progress + 0.01);
                    // Sends 0x07 and ignores its reply; the method returns 0 whatever that reply
                    // is.
                    sendQuery((byte) 0x07);
                    return 0;

                } else {
                    handler.sendEmptyMessage(2);
                    updating = false;
                    return 10;
                }



            } else {
                handler.sendEmptyMessage(2);
                updating = false;
                return 7;
            }




        }
        else
        {
            handler.sendEmptyMessage(2);
            updating = false;
            return 6;
        }

    }

    /**
     * Formats each byte as two upper-case hex digits with a 0x prefix and a trailing comma, so
     * {0x0A, 0xFF} becomes "0x0A,0xFF,"; an empty array gives "".
     */
    public static String bytesToHex(byte[] bytes) {
        String result = "";
        for (int i = 0; i < bytes.length; i++) {
            String hexString = Integer.toHexString(bytes[i] & 0xFF);
            hexString = hexString.toUpperCase();
            if (hexString.length() == 1) {
                hexString = '0' + hexString;
            }
            result += "0x" + hexString + ",";
        }
        return result;
    }

    /**
     * Frames the payload, writes it, then waits up to 10 s for a reply. Callers treat a null
     * return as failure.
     */
    private byte[] sendCommand(byte cmd, byte[] parameter) {
        byte[] sendByte;

        sendByte = LuckPacket.encodePacket((byte)cmd, parameter, parameter.length);
        port.portSendCmdLuck(sendByte);
        if(cmd == (byte)0x03)
        {
            try {
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        return port.readDataLuck(10000);
    }

    // Runs the update and disconnects the port afterwards
    final int runUpdate() {
        int	err = 0;
        err = performUpdate(firmware);

        Log.e("WelraVikPrinter","the err is"+String.valueOf(err));
        if (err != 0) {
            port.disconnectLuck();
            updating = false;
        }
        else
        {
            port.disconnectLuck();
        }
        return err;
    }


    /**
     * Flushes the port before each empty-payload command. sendCommand does not flush, so replies
     * to 0x03 and 0x04 are read without a prior flush.
     */
    private byte[] sendQuery(byte cmd) {
        byte[] parameter = {};
        port.flushLuck();
        return sendCommand(cmd, parameter);
    }

    /**
     * Does nothing when data is null. Because load always returns 0, any non-null data starts the
     * update, and it runs on a new thread since performUpdate blocks on sleeps and reads.
     */
    public void start3()
    {
        baseAddress = 0x08008000;

        if(data != null)
        {
            firmware.setAppName("APP ");
            firmware.setDeviceName("未知");
            firmware.setType((byte)0x00);
            if (firmware.load(baseAddress, data) == 0) {
                new Thread(new UpdateTask(this)).start();
            }
        }
    }


}
