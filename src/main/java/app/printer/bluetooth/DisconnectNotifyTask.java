/*
 * When run, passes a fixed event code to the channel's notifyEvent.
 */
package app.printer.bluetooth;

final class DisconnectNotifyTask implements Runnable {
    private BleDataChannel bleChannel;

    DisconnectNotifyTask(BleDataChannel bleChannel) {
        this.bleChannel = bleChannel;
    }

    @Override
    public final void run() {
        bleChannel.notifyEvent(16777216);
    }
}
