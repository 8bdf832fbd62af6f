// Stand-in for the Luck printer SDK's ConnectionConfig: link settings and printer state warnings.
package printer;

public abstract class ConnectionConfig {
    /** Connect timeout of the link in ms. */
    public int timeoutMillis = 3000;

    public abstract void onLuckLowVal();

    public abstract void onLuckOpenCover();

    public abstract void onLuckOutPaper();

    public abstract void onLuckOverHeat();
}
