/*
 * Stores the current device in the default MMKV store under one key and reads it back. When
 * nothing is stored, it returns DeviceTypeEntity.createDefault(). The singleton opens the store on
 * the first getInstance, so MMKV must already be initialized by then.
 */
package com.talratra.print.label.utils;

import com.tencent.mmkv.MMKV;
import com.talratra.print.label.entity.DeviceTypeEntity;

public class MmkvUtils {
    private MMKV kv;

    private final String TAG_DEVICES = "devices";

    public DeviceTypeEntity getCurrentDevice() {
        DeviceTypeEntity deviceTypeEntity = kv.decodeParcelable(TAG_DEVICES, DeviceTypeEntity.class);
        if (deviceTypeEntity == null) {
            deviceTypeEntity = DeviceTypeEntity.createDefault();
        }
        return deviceTypeEntity;
    }

    static class  InnerClass{
        private static MmkvUtils instance = new MmkvUtils();

    }
    private MmkvUtils(){
        kv = MMKV.defaultMMKV();
    }

    public static MmkvUtils getInstance(){
        return InnerClass.instance;
    }

    public void saveCurrentDevice(DeviceTypeEntity entityParcelable){
        kv.encode(TAG_DEVICES, entityParcelable);
    }


}
