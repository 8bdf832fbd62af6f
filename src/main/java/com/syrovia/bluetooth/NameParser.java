/*
 * Base parser that recognises no names, so every call returns NONE.
 */
package com.syrovia.bluetooth;

/**
 * 基础版本不解析名称
 */
public abstract class NameParser {

    public static int parse(String name, BluetoothUtils.PrintSettings settings) {
        return BluetoothUtils.MatchResult.NONE;
    }

}
