// Stand-in for the Xprinter SDK's ProcessData: the commands of one send, built when it is sent.
package net.posprinter.posprinterface;

import java.util.List;

public interface ProcessData {
    List<byte[]> processDataBeforeSend();
}
