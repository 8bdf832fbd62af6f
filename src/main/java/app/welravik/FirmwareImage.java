/*
 * Holds a firmware image cut into 256-byte blocks for sending. load records the start address, an
 * end address one past the last byte, and a sum of the unsigned byte values, then copies the bytes
 * into blocks. Every block is full except possibly the last. The updater reads the type, the
 * address range and the blocks one at a time through the getters.
 */
package app.welravik;

public class FirmwareImage {
    private int address = 0;
    private int endAddress = 0;
    private int length = 0;
    private int checksum = 0;
    private byte type = 0;

    private String title = "";
    private String appName = "";
    private String deviceName = "";
    private int block_count = 0;

    private byte[][] blocks = null;

    public int getAddress() {
        return address;
    }

    public int load(int address, byte[] bytes) {

        this.address = address;
        this.length = bytes.length;
        this.endAddress = (int) (address + this.length);
        // Ceiling of length / 256: 600 bytes gives 600 / 256 + 1 = 3 blocks, while exactly 512
        // bytes gives 2.
        this.block_count = (int) this.length % 256 != 0 ? (int) this.length / 256 + 1 : this.length / 256;

        this.checksum = 0;
        for (int i = 0; i < this.length; i++) {
            int t = (int) bytes[i];
            // Java bytes are signed, so 256 is added to count each byte as 0..255; for example, -1
            // (0xFF) adds 255 to the sum.
            if (t < 0) t += 256;
            this.checksum += t;
        }

        this.blocks = new byte[this.block_count][];

        // Copies every block except the last as a full 256 bytes; the last block's size depends on
        // the remainder and is handled below.
        for (int i = 0; i < this.block_count - 1; i++) {
            this.blocks[i] = new byte[256];
            for (int j = 0; j < 256; j++) {
                byte t = bytes[i * 256 + j];
                this.blocks[i][j] = t;
            }
        }
        // When the length is an exact multiple of 256 the last block is full; otherwise it holds
        // only the remainder, so 600 bytes leaves a last block of 88.
        if (this.length % 256 == 0) {
            this.blocks[this.block_count - 1] = new byte[256];
            for (int j = 0; j < 256; j++) {
                this.blocks[(int) this.block_count - 1][j] = bytes[(int) (this.block_count - 1) * 256 + j];
            }
        } else {
            this.blocks[this.block_count - 1] = new byte[this.length % 256];
            for (int j = 0; j < this.length % 256; j++) {
                this.blocks[(int) this.block_count - 1][j] = bytes[(int) (this.block_count - 1) * 256 + j];
            }
        }
        // Returns 0 on every path; the updater starts its thread only when it sees this 0.
        return 0;
    }

    public void setType(byte type) {
        this.type = type;
    }
    public int getEndAddress() {
        return this.endAddress;
    }
    public void setAppName(String appName) {
        this.appName = appName;
    }
    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }
    public byte getType() {
        return this.type;
    }
    public byte[] getBlock(int i)
    {
        return blocks[i];
    }
    public int getBlockCount()
    {
        return this.block_count;
    }
}
