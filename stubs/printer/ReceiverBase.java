// Stand-in for the Luck printer SDK's ReceiverBase: base of its Bluetooth broadcast receivers.
package printer;

import android.content.BroadcastReceiver;

abstract class ReceiverBase extends BroadcastReceiver {
}
