/*
 * Holds one of two fixed four-byte sequences, chosen by a boolean, or a caller's array, which is
 * kept by reference and returned as is.
 */
package app.packet;

public class PacketBytes {

    public byte[] bytes;

    public PacketBytes(boolean isNew) {
        if (isNew) {
            bytes = new byte[]{0x10, 0x05, 0x06, 0x01};
        } else {
            bytes = new byte[]{0x10, 0x05, 0x02, 0x00};
        }
    }

    public PacketBytes(byte[] bytes) {
        this.bytes = bytes;
    }

    public byte[] getBytes() {
        return bytes;
    }
}
