// Stand-in for BluetoothKit's client, on Android's own Bluetooth API: classic device search, switching Bluetooth on, and state and bond listeners.
package com.inuker.bluetooth.library;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.inuker.bluetooth.library.connect.listener.BluetoothStateListener;
import com.inuker.bluetooth.library.receiver.listener.BluetoothBondListener;
import com.inuker.bluetooth.library.search.SearchRequest;
import com.inuker.bluetooth.library.search.SearchResult;
import com.inuker.bluetooth.library.search.response.SearchResponse;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@SuppressLint("MissingPermission")
public class BluetoothClient {

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BluetoothStateListener> stateListeners = new CopyOnWriteArrayList<>();
    private final List<BluetoothBondListener> bondListeners = new CopyOnWriteArrayList<>();

    private Search search;

    public BluetoothClient(Context context) {
        this.context = context.getApplicationContext();
        IntentFilter filter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        register(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction())) {
                    int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                    if (state == BluetoothAdapter.STATE_ON || state == BluetoothAdapter.STATE_OFF) {
                        for (BluetoothStateListener listener : stateListeners) {
                            listener.onBluetoothStateChanged(state == BluetoothAdapter.STATE_ON);
                        }
                    }
                } else {
                    BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    int bondState = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_NONE);
                    if (device != null) {
                        for (BluetoothBondListener listener : bondListeners) {
                            listener.onBondStateChanged(device.getAddress(), bondState);
                        }
                    }
                }
            }
        }, filter);
    }

    private void register(BroadcastReceiver receiver, IntentFilter filter) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }

    private static BluetoothAdapter adapter() {
        return BluetoothAdapter.getDefaultAdapter();
    }

    public boolean isBluetoothOpened() {
        BluetoothAdapter adapter = adapter();
        return adapter != null && adapter.isEnabled();
    }

    public boolean openBluetooth() {
        BluetoothAdapter adapter = adapter();
        return adapter != null && adapter.enable();
    }

    public void registerBluetoothStateListener(BluetoothStateListener listener) {
        if (listener != null && !stateListeners.contains(listener)) {
            stateListeners.add(listener);
        }
    }

    public void unregisterBluetoothStateListener(BluetoothStateListener listener) {
        stateListeners.remove(listener);
    }

    public void registerBluetoothBondListener(BluetoothBondListener listener) {
        if (listener != null && !bondListeners.contains(listener)) {
            bondListeners.add(listener);
        }
    }

    public void unregisterBluetoothBondListener(BluetoothBondListener listener) {
        bondListeners.remove(listener);
    }

    /**
     * Runs the request's rounds of classic discovery one after another, reporting each device
     * found; a search still running is cancelled first.
     */
    public void search(SearchRequest request, SearchResponse response) {
        stopSearch();
        search = new Search(request, response);
        search.start();
    }

    public void stopSearch() {
        if (search != null) {
            Search running = search;
            search = null;
            running.finish(true);
        }
    }

    private final class Search extends BroadcastReceiver {

        private final SearchRequest request;
        private final SearchResponse response;
        private final Runnable nextRound = this::nextRound;
        private int roundsLeft;
        private boolean finished;

        Search(SearchRequest request, SearchResponse response) {
            this.request = request;
            this.response = response;
            // A times of zero or less still runs one round in this stub; BluetoothKit's builder
            // adds one search task per time, so a times of zero there runs no search task.
            this.roundsLeft = Math.max(1, request.getTimes());
        }

        void start() {
            BluetoothAdapter adapter = adapter();
            if (adapter == null || !adapter.isEnabled()) {
                search = null;
                response.onSearchStopped();
                return;
            }
            register(this, new IntentFilter(BluetoothDevice.ACTION_FOUND));
            response.onSearchStarted();
            nextRound();
        }

        private void nextRound() {
            BluetoothAdapter adapter = adapter();
            if (adapter.isDiscovering()) {
                adapter.cancelDiscovery();
            }
            if (roundsLeft-- <= 0 || !adapter.startDiscovery()) {
                if (search == this) {
                    search = null;
                }
                finish(false);
                return;
            }
            handler.postDelayed(nextRound, request.getDuration());
        }

        void finish(boolean cancelled) {
            if (finished) {
                return;
            }
            finished = true;
            handler.removeCallbacks(nextRound);
            context.unregisterReceiver(this);
            BluetoothAdapter adapter = adapter();
            if (adapter != null && adapter.isDiscovering()) {
                adapter.cancelDiscovery();
            }
            if (cancelled) {
                response.onSearchCanceled();
            } else {
                response.onSearchStopped();
            }
        }

        @Override
        public void onReceive(Context c, Intent intent) {
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            if (!finished && device != null) {
                response.onDeviceFounded(new SearchResult(device));
            }
        }
    }
}
