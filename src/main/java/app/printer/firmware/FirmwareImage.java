/*
 * Splits a firmware byte array into 256-byte blocks and records the memory range it occupies, for
 * FirmwareUpdater to send one block at a time. load must run before any getter, because it sets
 * the base and end addresses, the block count and the blocks that getBlock and getBlockCount
 * return.
 */
package app.printer.firmware;

public class FirmwareImage {
   private int baseAddress = 0;
   private int endAddress = 0;
   private int length = 0;
   private int checksum = 0;
   private byte version = 0;
   private String label = "";
   private String name = "";
   private String title = "";
   private int blockCount = 0;
   private byte[][] blocks = null;

   public int load(int address, byte[] data) {
      this.baseAddress = address;
      this.length = data.length;
      this.endAddress = this.baseAddress + this.length;
      // Rounds up. 600 bytes give 600 / 256 = 2, plus one block for the 88 bytes left over, so 3
      // blocks. 512 bytes give exactly 2.
      int block = this.length % 256 == 0?this.length / 256:this.length / 256 + 1;
      this.blockCount = block;
      this.checksum = 0;

      int j;
      // Sums the bytes as unsigned values from 0 to 255. A negative Java byte has 256 added, so
      // the byte 0xFF counts as 255.
      for(j = 0; j < this.length; ++j) {
         if(data[j] < 0) {
            this.checksum +=  256 + data[j];
         }else {
            this.checksum += data[j];
         }
      }

      this.blocks = new byte[this.blockCount][];
      // Every block except the last is a full 256-byte copy. The last block is handled below
      // because it may be shorter.
      for (j = 0; j < this.blockCount - 1; ++j) {
         this.blocks[j] = new byte[256];

         for (int k = 0; k < 256; ++k) {
            this.blocks[j][k] = data[j * 256 + k];
         }
      }

      // When the length divides evenly by 256, the last block is full; otherwise it holds only the
      // remainder, such as 88 bytes for 600. Empty data gives blockCount 0, and index -1 then
      // throws, so data must be non-empty.
      if (this.length % 256 == 0) {
         this.blocks[this.blockCount-1] = new byte[256];

         for(j = 0; j < 256; ++j) {
            this.blocks[this.blockCount-1][j] = data[(this.blockCount-1) * 256 + j];
         }
      } else {
         this.blocks[this.blockCount-1] = new byte[this.length % 256];

         for(j = 0; j < this.length % 256; ++j) {
            this.blocks[this.blockCount-1][j] = data[(this.blockCount-1) * 256 + j];
         }
      }

      return 0;
   }

   public void setVersion(byte version) {
      this.version = version;
   }

   public void setName(String name) {
      this.name = name;
   }

   public byte[] getBlock(int index) {
      return this.blocks[index];
   }

   public void setTitle(String title) {
      this.title = title;
   }

   public int getEndAddress() {
      return this.endAddress;
   }

   public byte getVersion() {
      return this.version;
   }

   public int getBlockCount() {
      return this.blockCount;
   }

   public int getBaseAddress() {
      return this.baseAddress;
   }
}
