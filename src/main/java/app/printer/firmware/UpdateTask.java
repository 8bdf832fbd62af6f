/*
 * Empty Runnable base class that start2 subclasses anonymously to run the update.
 */
package app.printer.firmware;

public abstract class UpdateTask implements Runnable {

}
