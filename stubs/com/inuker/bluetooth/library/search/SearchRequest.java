// Stand-in for BluetoothKit: how long a classic Bluetooth search runs, and how many times.
package com.inuker.bluetooth.library.search;

public class SearchRequest {

    private final int duration;
    private final int times;

    private SearchRequest(int duration, int times) {
        this.duration = duration;
        this.times = times;
    }

    /** Milliseconds one search round runs. */
    public int getDuration() {
        return duration;
    }

    /** Search rounds run one after another. */
    public int getTimes() {
        return times;
    }

    public static class Builder {

        private int duration;
        private int times;

        public Builder searchBluetoothClassicDevice(int duration) {
            return searchBluetoothClassicDevice(duration, 1);
        }

        public Builder searchBluetoothClassicDevice(int duration, int times) {
            this.duration = duration;
            this.times = times;
            return this;
        }

        public SearchRequest build() {
            return new SearchRequest(duration, times);
        }
    }
}
