/*
 * Encodes and decodes framed packets. Each frame holds a start marker, a type, a length, the
 * payload and a checksum byte. The length takes one byte below 192, or two bytes flagged with
 * 0xC0. Type-0 packets are raw payload with no framing. parse takes a buffer that may hold only
 * part of a packet: it returns null until enough bytes have arrived, and throws
 * InvalidObjectException on a wrong marker or a bad checksum. The static marker and checksum
 * settings are global, so changing them affects every later encode and parse. PacketReader reads
 * one packet's payload from a moving position.
 */
package app.printer.protocol;

import com.syrovia.common.ByteArrays;
import com.syrovia.common.IntRef;
import com.syrovia.common.StringCodec;

import java.io.InvalidObjectException;
import java.util.Arrays;

public final class Packet {

    /**
     * When true, encode writes 0x88 in place of the computed checksum. parse always accepts 0x88
     * in the checksum position.
     */
    public static boolean fixedChecksum = false;

    // 起始标记：默认0x1F
    public static byte startMarker = 0x1F;

    // 期望收到的包的起始标记：默认 0x1F
    public static byte expectedMarker = 0x1F;

    /**
     * Checks only startMarker, not expectedMarker.
     */
    public static boolean hasDefaultMarkers() {
        return (startMarker == 0x1F);
    }

    public static void resetMarkers() {
        startMarker = 0x1F;
        expectedMarker = 0x1F;
    }

    /**
     * After this call, outgoing packets start with 0xAA and incoming ones must start with 0xBB.
     * resetMarkers sets both back to 0x1F.
     */
    public static void useAltMarkers() {
        startMarker = (byte) 0xAA;
        expectedMarker = (byte) 0xBB;
    }

    private static byte[] EMPTY = {};

    /**
     * Casts len to short, so values above 32767 wrap before writeLengthPrefix sees them.
     */
    public static int writeLength(byte[] data, int pos, int len) {
        return writeLengthPrefix(data, pos, (short) len);
    }

    /**
     * Returns the bitwise complement of the unsigned sum over [offset, end). If the range also
     * covers the checksum byte, the sum's low byte is 0xFF and its complement is 0; parse relies
     * on this to verify packets.
     */
    private static byte checksum(byte[] data, int offset, int end) {
        int sum = 0;
        while (offset < end)
            sum += (int) data[offset++] & 0xFF;
        return (byte) (~sum);
    }

    /**
     * Writes the length at offs and returns the next free offset. A length below 192 takes one
     * byte. 300 takes two bytes, 193 then 44, since 300 = 1 * 256 + 44. Only six bits of the first
     * byte carry the length, so values must stay below 16384.
     */
    public static int writeLengthPrefix(byte[] result, int offs, short len) {
        if (len < 0xC0) {
            result[offs++] = (byte) len;
        } else {
            result[offs++] = (byte) ((len >>> 8) | 0xC0);
            result[offs++] = (byte) len;
        }

        return offs;
    }

    /**
     * Builds a type-0 packet, which encode returns as the payload bytes unchanged.
     */
    public static Packet of(byte... bytes) {
        return new Packet((byte) 0, bytes);
    }

    /**
     * When length equals the array size, the array itself becomes the payload. Otherwise the first
     * length bytes are copied into a new array.
     */
    public static Packet fromBytes(byte[] bytes, int length) {
        if (length == bytes.length) {
            return of(bytes);
        } else {
            byte[] dest = new byte[length];
            ByteArrays.copy(dest, 0, bytes, 0, length);
            return of(dest);
        }
    }

    /**
     * Returns null when the buffer is too short for the header or for the declared payload, so the
     * caller can wait for more data and retry. data[offset] is read before len is checked, so at
     * least one byte must be present.
     */
    public static Packet parse(byte[] data, int offset, int len) throws InvalidObjectException {
        if (data[offset] != expectedMarker)
            throw new InvalidObjectException("Package should start with 0x" + IntRef.toHex(expectedMarker));

        int checksum, length;

        if (len < 4) {
            // 还没有包头部0xAA，type，长度，crc的4 bytes长度的包
            return null;
        } else if ((data[offset + 2] & 0xFF) < 0xC0) {
            // Short form: one length byte at offset + 2, the payload from offset + 3 and the
            // checksum right after it. A 10-byte payload needs 14 bytes in all.
            length = (int) data[offset + 2] & 0xFF;
            if (len < 4 + length) {
                // 还没有完整的包
                return null;
            }

            checksum = offset + 3 + length;
        } else {
            if (len < 5) {
                // 还没有包头部0xAA，type，长度1/2，长度2/2，crc的5 bytes长度的包
                return null;
            }

            // Long form: the length comes from byte 3 and from byte 2 with its 0xC0 flag bits
            // cleared, and the payload starts at offset + 4.
            length = IntRef.toWord(data[offset + 3], (byte) (data[offset + 2] & ~0xC0));
            if (len < 5 + length) {
                // 还没有完整的包
                return null;
            }

            checksum = offset + 4 + length;
        }

        // 对于有些设备，CRC是固定的，不进行计算；否则要计算
        if (data[checksum] != (byte) 0x88 && checksum(data, offset + 1, checksum + 1) != 0x00)
            throw new InvalidObjectException("Package CRC error!");
        // A zero length gives the shared empty payload. Otherwise the payload is copied out of the
        // buffer, so later changes to data do not reach the packet.
        if (length <= 0) {
            return new Packet(data[offset + 1]);
        } else {
            return new Packet(data[offset + 1], Arrays.copyOfRange(data, checksum - length, checksum));
        }
    }

    public final byte type;
    public final byte[] payload;

    public Packet(byte type) {
        this.type = type;
        this.payload = EMPTY;
    }

    /**
     * Stores the given array without copying it. A null payload becomes the shared empty array.
     */
    public Packet(byte type, byte[] payload) {
        this.type = type;
        this.payload = payload != null ? payload : EMPTY;
    }

    /**
     * The payload is h from hpos for hLen bytes, followed by c from cpos for cLen bytes.
     */
    public Packet(byte type, byte[] h, int hpos, int hLen, byte[] c, int cpos, int cLen) {
        this.type = type;
        this.payload = new byte[cLen + hLen];

        ByteArrays.copy(payload, 0, h, hpos, hLen);
        ByteArrays.copy(payload, hLen, c, cpos, cLen);
    }

    public Packet(byte type, byte data1) {
        this.type = type;
        this.payload = new byte[1];
        this.payload[0] = data1;
    }

    public Packet(byte type, byte data1, byte data2) {
        this.type = type;
        this.payload = new byte[2];
        this.payload[0] = data1;
        this.payload[1] = data2;
    }

    public Packet(byte type, byte data1, byte data2, byte data3) {
        this.type = type;
        this.payload = new byte[3];
        this.payload[0] = data1;
        this.payload[1] = data2;
        this.payload[2] = data3;
    }

    public Packet(byte type, short data) {
        this(type, data, false);
    }

    /**
     * With shortened true, the value uses the same one- or two-byte form as writeLengthPrefix.
     * Otherwise it always takes two bytes, high byte first.
     */
    public Packet(byte type, short data, boolean shortened) {
        this.type = type;

        if (shortened) {
            if (data >= 0xc0) {
                this.payload = new byte[2];
                this.payload[0] = (byte) (0xc0 | (data >>> 8));
                this.payload[1] = (byte) data;
            } else {
                this.payload = new byte[1];
                this.payload[0] = (byte) data;
            }
        } else {
            this.payload = new byte[2];
            this.payload[0] = (byte) (data >>> 8);
            this.payload[1] = (byte) data;
        }
    }

    /**
     * The framing adds a marker, the type, one or two length bytes and a checksum. A 10-byte
     * payload encodes to 14 bytes; a 200-byte payload encodes to 205.
     */
    public int encodedLength() {
        final int len = payload.length;

        if (type == 0)
            return len;
        else if (len >= 0xC0)
            return 5 + len;
        else
            return 4 + len;
    }

    /**
     * Type-0 packets return the payload array itself. All other types get a new framed array whose
     * checksum covers the type through the payload, but not the marker.
     */
    public byte[] encode() {
        if (type == 0)
            return payload;

        byte[] result = new byte[encodedLength()];

        result[0] = startMarker;
        result[1] = type;

        final byte[] data = payload;
        final int len = data.length;
        if (len >= 0xC0) {
            result[2] = (byte) (0xC0 | (len >>> 8));
            result[3] = (byte) len;
            ByteArrays.copy(result, 4, data, 0, len);
            if (fixedChecksum) {
                result[4 + len] = (byte) 0x88;
            } else {
                result[4 + len] = checksum(result, 1, 4 + len);
            }
        } else {
            result[2] = (byte) len;
            ByteArrays.copy(result, 3, data, 0, len);
            if (fixedChecksum) {
                result[3 + len] = (byte) 0x88;
            } else {
                result[3 + len] = checksum(result, 1, 3 + len);
            }
        }
        return result;
    }

    @Override
    public String toString() {
        return ByteArrays.format(encode(), ByteArrays.Format.HEX);
    }

    /**
     * Reads the outer packet's payload in order, and each read advances position. Reads past the
     * end return 0, an empty string or null instead of throwing.
     */
    public final class PacketReader {
        private Packet packet = Packet.this;
        private int position = 0;

        public final int remaining() {
            return packet.payload.length - position;
        }

        /**
         * Decodes from position with StringCodec, which moves position forward through the IntRef.
         * A null result from decoding becomes an empty string.
         */
        public final String readString(String charset) {
            if (remaining() <= 0)
                return "";

            String s = null;
            IntRef indexer = new IntRef(position);
            s = StringCodec.decode(packet.payload, indexer, packet.payload.length, charset);
            position = indexer.value;
            if (null == s) {
                s = "";
            }
            return s;
        }

        /**
         * Returns null without moving position when fewer than count bytes remain. A count of 0
         * gives an empty array.
         */
        public final byte[] readBytes(int count) {
            if (count > remaining())
                return null;

            byte[] result = new byte[count];
            for (int i = 0; i < count; i++) {
                result[i] = packet.payload[position + i];
            }
            position += count;
            return result;
        }

        public final byte readByte() {
            byte value = 0;
            if (position < packet.payload.length) {
                value = packet.payload[position++];
            }

            return value;
        }

        /**
         * Combines the bytes at position and position + 1 through IntRef.toWord. With only one
         * byte left, it returns that byte as an unsigned value and consumes it.
         */
        public final short readShort() {
            short value = 0;
            if (position + 2 <= packet.payload.length) {
                value = (short) IntRef.toWord(packet.payload[position + 1], packet.payload[position]);
                position += 2;
            } else if (position < packet.payload.length) {
                value = (short) (packet.payload[position++] & 0xFF);
            }

            return value;
        }

        /**
         * Reverses writeLengthPrefix. A first byte below 192 is the value itself; otherwise that
         * byte, with its flag bits removed, and the next byte form the value. If the flag is set
         * but only one byte remains, that byte is returned unchanged and position moves by one.
         */
        public final short readLengthPrefixedShort() {
            short value = 0;
            if (position < packet.payload.length) {
                value = (short) (packet.payload[position] & 0xFF);
                if (value >= 0xC0 && (position + 2) <= packet.payload.length) {
                    value = (short) IntRef.toWord(packet.payload[position + 1], (byte) (value & ~0xC0));
                    position += 2;
                } else {
                    position += 1;
                }
            }

            return value;
        }

        /**
         * Reads big-endian. With fewer than four bytes left, it returns 0 and leaves position
         * unchanged.
         */
        public final int readInt() {
            int value = 0;
            if (position + 4 <= packet.payload.length) {
                value = (packet.payload[position] & 0xFF) << 24 | (packet.payload[position + 1] & 0xFF) << 16 | (packet.payload[position + 2] & 0xFF) << 8 | (0xFF & packet.payload[position + 3]);
                position += 4;
            }

            return value;
        }

        /**
         * Consumes every remaining byte, each as a value from 0 to 255.
         */
        public final int[] readUnsignedBytes() {
            int count = remaining();
            if (count > remaining())
                return null;

            int[] result = new int[count];
            for (int i = 0; i < count; i++) {
                result[i] = packet.payload[position + i] & 0xFF;
            }
            position += count;
            return result;
        }

        /**
         * Passes a null charset to StringCodec.decode.
         */
        public final String readRestString() {
            return readString(null);
        }

        public final byte[] readRest() {
            return readBytes(remaining());
        }
    }
}
