// Stand-in for the Xprinter SDK's IMyBinder: the printer service's port operations.
package net.posprinter.posprinterface;

public interface IMyBinder {
    void ConnectBtPort(String address, TaskCallback callback);

    void DisconnectCurrentPort(TaskCallback callback);

    void WriteSendData(TaskCallback callback, ProcessData processData);
}
