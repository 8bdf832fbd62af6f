/*
 * Builds and parses the framed messages FirmwareUpdater exchanges with the printer. A frame starts
 * with 27, 16, the inner length in 2 bytes and two zero bytes. The inner block follows: command
 * ID, three zeros, payload length in 2 bytes and the payload. A one-byte additive checksum closes
 * the frame. parseFrame stores the reply's command ID in the static lastCommand, which
 * getLastCommand reads afterwards.
 */
package app.printer.firmware;

public class PacketCodec {
   /**
    * Shared by all callers and threads. Only a frame that parseFrame accepts updates it, so after
    * a rejected frame it still holds the earlier value.
    */
   private static byte lastCommand;

   public static byte getLastCommand() {
      return lastCommand;
   }

   /**
    * Writes big-endian: value 258 becomes 0, 0, 1, 2 at offset through offset + 3.
    */
   public static void writeInt(byte[] dest, int offset, int value) {
      dest[offset + 0] = (byte) (value >> 24);
      dest[offset + 1] = (byte) (value >> 16);
      dest[offset + 2] = (byte) (value >> 8);
      dest[offset + 3] = (byte) (value >> 0);
   }


   public static byte[] buildFrame(byte commandID, byte[] data, int dataLength) {
      if(dataLength > data.length) {
         return new byte[0];
      } else {
         // An empty payload gives a 6-byte inner block and a 13-byte frame, which is the smallest
         // frame parseFrame accepts.
         int frameLength = dataLength + 6;
         byte[] CmdData = new byte[frameLength];
         int i = 0;
         CmdData[i++] = commandID;
         CmdData[i++] = 0;
         CmdData[i++] = 0;
         CmdData[i++] = 0;
         CmdData[i++] = (byte)(dataLength / 256);
         CmdData[i++] = (byte)(dataLength % 256);

         for(int j = 0; j < dataLength; ++j) {
            CmdData[i++] = data[j];
         }

         byte[] CmdFrame = new byte[dataLength + 6 + 7];
         int k = 0;
         CmdFrame[k++] = 27;
         CmdFrame[k++] = 16;
         CmdFrame[k++] = (byte)(CmdData.length / 256);
         CmdFrame[k++] = (byte)(CmdData.length % 256);
         // bytes 4 and 5 stay zero
         k += 2;

         for(i = 0; i < CmdData.length; ++i) {
            CmdFrame[k++] = CmdData[i];
         }

         // The checksum is the low byte of the sum of every preceding byte, since byte addition
         // wraps.
         byte checksum = 0;

         for(i = 0; i < CmdFrame.length - 1; ++i) {
            checksum += CmdFrame[i];
         }

         CmdFrame[CmdFrame.length - 1] = checksum;
         return CmdFrame;
      }
   }

   public static byte[] parseFrame(byte[] FrameData) {
      int sum = 0;

      if(FrameData.length < 13 || FrameData.length > 320
              || (FrameData[0] != 27 || FrameData[1] != 16)) {
         return null;
      } else {
         // Summing signed bytes into an int and then casting to byte keeps the same low 8 bits as
         // buildFrame's byte sum.
         for(int i = 0; i < FrameData.length - 1; ++i) {
            sum += FrameData[i];
         }

         if((byte)sum != FrameData[FrameData.length - 1]) {
            return null;
         } else {
            // The command ID sits at offset 6, the payload length at offsets 10 and 11, and the
            // payload starts at 12, matching buildFrame. The payload may be at most 300 bytes and
            // must fit inside the frame.
            int dataLength = (FrameData[10] & 0xFF) * 256 + (FrameData[11] & 0xFF);
            if(dataLength > 300 || dataLength > FrameData.length - 13) {
               return null;
            } else {
               lastCommand = FrameData[6];
               byte[] result = new byte[dataLength];

               for(int i1 = 0; i1 < dataLength; ++i1) {
                  result[i1] = FrameData[i1 + 12];
               }

               return result;
            }
         }
      }
   }
}
