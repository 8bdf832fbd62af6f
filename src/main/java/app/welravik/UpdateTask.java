/*
 * Runnable that lets a new thread call LuckUpdater.runUpdate; the result code it returns is
 * discarded.
 */
package app.welravik;

class UpdateTask implements Runnable {

    final LuckUpdater updater;

    UpdateTask(LuckUpdater updater) {
        this.updater = updater;
    }

    @Override
    public void run() {
        updater.runUpdate();
    }
}
