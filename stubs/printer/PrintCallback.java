// Stand-in for the Luck printer SDK's PrintCallback: outcome of a print job start.
package printer;

public interface PrintCallback {
    void onFailure();

    void onResult(int status);
}
