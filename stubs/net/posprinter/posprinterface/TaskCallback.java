// Stand-in for the Xprinter SDK's TaskCallback: outcome of a port task.
package net.posprinter.posprinterface;

public interface TaskCallback {
    void OnSucceed();

    void OnFailed();
}
