/*
 * Builds and parses the framed packets used by the firmware updater. encodePacket puts a command
 * and payload into an inner frame, wraps that frame after a 0x1B 0x10 header and a two-byte
 * length, and appends a one-byte sum. decodePacket checks the header, size and sum, stores the
 * reply's command byte in a static field and returns the payload. Because that field is shared,
 * getCommand reflects only the most recent successful decode and must be read straight after it.
 */
package app.welravik;

public class LuckPacket {
    private static byte command;

    public static byte getCommand() {
        return command;
    }
    /**
     * Writes value big-endian into four bytes; for example, 0x08008000 becomes 08 00 80 00.
     */
    public static void writeInt(byte[] buffer, int offset, int value) {
        buffer[offset + 0] = (byte) (value >> 24);
        buffer[offset + 1] = (byte) (value >> 16);
        buffer[offset + 2] = (byte) (value >> 8);
        buffer[offset + 3] = (byte) (value >> 0);
    }

    //指令
    //长度
    //指令数据
    //校验和
    public static byte[] encodePacket(byte command, byte[] data, int length) {
        byte[] revData;
        int sum;
        // Asking for more payload bytes than data holds yields an empty array instead of a frame.
        if(length > data.length)
        {
            return new byte[0];
        }
        // Inner frame: command at 0, a zero at 1, bytes 2-3 left zero, payload length big-endian
        // at 4-5, payload from 6. A payload of 263 bytes stores 0x01, 0x07.
        byte[] buf = new byte[6 + length];
        buf[0] = (byte) command;
        buf[1] = 0;

        buf[4] = (byte) (length / 256);
        buf[5] = (byte) (length % 256);

        for(int i = 0;i < length;i++)
        {
            buf[6 + i] = (byte) data[i];
        }

        // Outer frame: 0x1B 0x10, the inner frame's length at 2-3, bytes 4-5 left zero, the inner
        // frame from 6, and the sum in the last byte. The total size is 13 plus the payload
        // length.
        revData = new byte[7 + buf.length];

        revData[0] = 0x1B;
        revData[1] = 0x10;

        revData[2] = (byte) (buf.length / 256);
        revData[3] = (byte) (buf.length % 256);

        for(int i = 0;i < buf.length;i++)
        {
            revData[6 + i] = (byte) buf[i];
        }
        sum = 0;
        // Adds the signed bytes; the cast keeps the low 8 bits even when sum % 256 is negative,
        // which matches decodePacket's wrapping byte sum.
        for(int i = 0;i < (revData.length - 1);i++)
        {
            sum += revData[i];
        }
        revData[revData.length - 1] = (byte) (sum % 256);

        return revData;
    }



    //解析方法
    public static byte[] decodePacket(byte[] data) {
        int sum;
        byte sum2 = 0;

        // 13 is the smallest possible frame (two 6-byte headers plus the sum byte); frames longer
        // than 320 bytes are rejected.
        if(data.length < 13 || data.length > 160 * 2)
        {
            return null;
        }
        if(data[0] != 0x1B || data[1] != 0x10)
        {
            return  null;
        }

        for(int i = 0;i < (data.length - 1);i++)
        {
            sum2 += data[i];
        }

        if(sum2 != data[data.length - 1])//包错误 校验和不相等
            return  null;
        // The payload length sits at outer offset 6 plus inner offset 4, so at bytes 10-11. The
        // command byte is at data[6] and the payload starts at 12.
        sum = (data[10] & 0xFF) * 256 + (data[11] & 0xFF);

        if(sum < 0 || sum > 300 || 12 + sum > data.length)
        {
            return  null;
        }

        command = data[6];
        byte[] buff2 = new byte[sum];
        for(int i = 0; i < buff2.length; i++)
        {
            buff2[i] = data[12 + i];
        }
        return buff2;
    }
}
