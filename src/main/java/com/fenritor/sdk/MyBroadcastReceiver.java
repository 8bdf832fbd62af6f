/*
 * A BroadcastReceiver subclass whose onReceive takes no action on any intent it is given.
 */
package com.fenritor.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MyBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
