/*
 * Maps each MatchResult code to its position in declaration order, indexed by the code minus one.
 * IGNORED gets 1 and SERIES_0 gets 4, while the NONE slot stays 0.
 */
package com.syrovia.bluetooth;

final class MatchResultMap {
    static final int[] ORDINAL_MAP = new int[BluetoothUtils.MatchResult.values().length];

    static {
        try {
            ORDINAL_MAP[BluetoothUtils.MatchResult.IGNORED - 1] = 1;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            ORDINAL_MAP[BluetoothUtils.MatchResult.SERIES_1 - 1] = 2;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            ORDINAL_MAP[BluetoothUtils.MatchResult.SERIES_2 - 1] = 3;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            ORDINAL_MAP[BluetoothUtils.MatchResult.SERIES_0 - 1] = 4;
        } catch (NoSuchFieldError ignored) {
        }
    }
}
